/*
 * Binds complaint records into list rows, with LoadMoreModule adding the adapter's load-more
 * support. Each row shows a code, the complaint type, the status text and colour, and the
 * submission time, and it offers a button that copies the code.
 */
package cn.obvatra.zhongtong.module.complaint.ui.adapter

import android.view.View
import android.widget.Toast

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.utils.TimeFormatUtils
import cn.obvatra.zhongtong.module.complaint.model.resp.WorkOrderList
import cn.obvatra.zhongtong.module.complaint.model.resp.WorkOrderStatus
import cn.obvatra.zhongtong.module.complaint.model.resp.getWorkOrderStatusDes

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.ifElseValue
import com.brivitro.base.ext.setClipboardText
import com.brivitro.base.ext.setOnClick

class ComplaintRecordAdapter: BaseQuickAdapter<WorkOrderList, BaseViewHolder>(R.layout.item_complaint_record),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: WorkOrderList) {
        // Chooses between the order code and the bill code by whether billCode is null or empty;
        // the copy button below applies the same test, so the copied value matches this heading.
        holder.setText(R.id.mComplaintOrderId,
            item.billCode.isNullOrEmpty().ifElseValue(
                "订单号：${item.orderCode}",
                "运单号：${item.billCode.orEmpty()}"
            )
        )
        // Records with version 1 get a fixed historical-complaint label instead of their
        // workOrderTypeName.
        holder.setText(
            R.id.mComplaintType,
            "投诉类型：${
                (item.version == 1).ifElseValue(
                    "历史投诉",
                    item.workOrderTypeName.orEmpty()
                )
            }"
        )
        holder.setText(R.id.mComplaintSchedule, item.getWorkOrderStatusDes())
        // The status text is grey only for the EndProgress status and blue for every other status.
        holder.setTextColorRes(
            R.id.mComplaintSchedule,
            (item.workOrderStatus == WorkOrderStatus.EndProgress.status).ifElseValue(
                R.color.gray6,
                R.color.base_blue
            )
        )
        holder.setText(
            R.id.mComplaintTime,
            "提交时间：${TimeFormatUtils.formatTime(item.createTime)}"
        )
        // Each bind installs a listener that captures the current item; its code is copied to the
        // clipboard and confirmed with a short toast.
        holder.getView<View>(R.id.mComplaintCopy).setOnClick {
            context.setClipboardText(
                item.billCode.isNullOrEmpty().ifElseValue(item.orderCode, item.billCode.orEmpty())
            )
            Toast.makeText(context, R.string.copy_success, Toast.LENGTH_SHORT).show()
        }
    }
}
