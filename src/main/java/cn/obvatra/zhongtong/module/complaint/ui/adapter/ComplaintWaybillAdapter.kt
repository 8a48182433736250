/*
 * Displays complaint waybill rows in the item_complaint_waybill layout with load-more paging mixed
 * in; each row is filled by the bindView extension on its ComplaintWaybillData item.
 */
package cn.obvatra.zhongtong.module.complaint.ui.adapter

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.complaint.model.ComplaintWaybillData
import cn.obvatra.zhongtong.module.complaint.ui.bindView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ComplaintWaybillAdapter : BaseQuickAdapter<ComplaintWaybillData, BaseViewHolder>(R.layout.item_complaint_waybill), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: ComplaintWaybillData) {
        item.bindView(holder)
    }
}
