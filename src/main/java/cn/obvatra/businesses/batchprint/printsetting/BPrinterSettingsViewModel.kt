/*
 * Hands the screen BPrinterManagement's own LiveData objects, so it observes shared printer and
 * template state.
 */
package cn.obvatra.businesses.batchprint.printsetting

import androidx.lifecycle.MutableLiveData

import cn.obvatra.businesses.printer.model.BPrinterManagement
import cn.obvatra.businesses.printer.model.BPrintTemplate
import cn.obvatra.zhongtong.module.printe.model.PrinterData

import com.brivitro.base.viewmodel.HttpViewModel

class BPrinterSettingsViewModel : HttpViewModel() {
    /**
     * Nullable because no printer may be selected.
     */
    val printerData: MutableLiveData<PrinterData?> = BPrinterManagement.selectedPrinter

    val printTemplate: MutableLiveData<BPrintTemplate> = BPrinterManagement.template
}
