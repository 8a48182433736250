/*
 * Binds each PrinterData row of the printer management list into item_printer_management, showing
 * the printer's display name and an icon chosen by isBluetooth between the bluetooth and cloud
 * printer icons.
 */
package cn.obvatra.zhongtong.module.printe.ui.adapter

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.printe.model.PrinterData
import cn.obvatra.zhongtong.module.printe.model.showName
import cn.obvatra.zhongtong.module.printe.model.isBluetooth
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.ifElseValue

/**
 * @description：打印机管理适配器
 */
class PrinterManagementAdapter :
    BaseQuickAdapter<PrinterData, BaseViewHolder>(R.layout.item_printer_management) {
    /**
     * Runs for each bound row; setText returns the holder, so the icon is set in the same chained
     * call.
     */
    override fun convert(holder: BaseViewHolder, item: PrinterData) {
        holder.setText(R.id.mPrinterName, item.showName)
            .setImageResource(R.id.mPrinterType, item.isBluetooth.ifElseValue(R.mipmap.icon_printer_bluetooth, R.mipmap.icon_printer_cloud))
    }
}
