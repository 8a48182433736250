/*
 * Fixes printType to "0" and turns the current selection into Bluetooth or cloud print requests.
 * It also drops printed bills from the shown list.
 */
package cn.obvatra.businesses.batchprint.tobeprinted

import cn.obvatra.businesses.batchprint.BBatchPrintingViewModel

class BToBePrintedViewModel : BBatchPrintingViewModel() {

    override val printType: String = "0"

    fun printSelected() {
        loading2.value = false
        data.value?.run {
            val billCodes = filter { it.selected }
            // The Bluetooth path receives the whole selected items, not just their codes.
            bluetoothPrint(billCodes.toMutableList())
        }
    }

    /**
     * 打印
     */
    fun printSelectedBillCodes() {
        data.value?.run {
            val billList = filter { it.selected }
            // Selected bills whose billCode is null are left out of the cloud request.
            cloudPrint(billList.mapNotNull { it.billCode })
        }
    }

    fun removePrintedList(billCodes: List<String>?) {
        billCodes?.run {
            // Drops the printed bills from the current list.
            run {
                data.value?.run {
                    // Keeps only items whose billCode is not in the list; for example, printed
                    // ["A"] leaves [B, C] from [A, B, C]. A null list changes nothing.
                    val reduce = filter { !billCodes.contains(it.billCode) }
                    setData(reduce)
                }
            }
        }
    }


}
