/*
 * Adds printed-bill actions to the batch printing view model. It sends the selected entries of
 * data to Bluetooth printing as items or to cloud printing as bill codes, and it can drop entries
 * whose codes were printed.
 */
package cn.obvatra.businesses.batchprint.printed

import cn.obvatra.businesses.api.bbus.entity.BillPrintListItem
import cn.obvatra.businesses.batchprint.BBatchPrintingViewModel

class BPrintedViewModel : BBatchPrintingViewModel() {

    /**
     * 打印选中的单号
     */
    fun printSelectedItems() {
        loading2.value = false
        data.value?.let {
            val data = arrayListOf<BillPrintListItem>().apply {
                addAll(it.filter { item ->
                    item.selected
                })
            }
            bluetoothPrint(data)
        }
    }

    /**
     * 打印选中的单号
     */
    fun printSelectedCodes() {
        data.value?.let {
            val data = it.filter {
                it.selected
            }.mapNotNull {
                it.billCode
            }
            cloudPrint(data)
        }
    }

    /**
     * 删除已打印的数据
     * @param printCodes 已打印的单号
     */
    fun removePrintedList(printCodes: List<String>?) {
        // A null code list leaves data unchanged; otherwise, every item whose billCode appears in
        // the list is removed.
        printCodes?.apply {
            data.value?.let {
                setData(it.filter { item ->
                    !this.contains(item.billCode)
                })
            }
        }
    }

    override val printType: String
        get() = "1"

}
