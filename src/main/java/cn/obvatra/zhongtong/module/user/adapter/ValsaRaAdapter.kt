/*
 * Binds each account record to one row of the account list layout, writing labelled name, both
 * balances and partner site text, and choosing the selection icon from the record's default flag.
 */
package cn.obvatra.zhongtong.module.user.adapter

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.user.model.ValsaRaListBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 *账号管理列表
 */
class ValsaRaAdapter:BaseQuickAdapter<ValsaRaListBean,BaseViewHolder>(R.layout.item_sheet_account_list){
    override fun convert(holder: BaseViewHolder, item: ValsaRaListBean) {
        // The calls chain on the same holder; only an isDefault of exactly 1 shows the selected
        // icon, and any other value such as 0 or 2 shows the unselected one.
        holder.setText(R.id.tvAccount,"账号名称："+item.customerName)
                .setText(R.id.tvBalanceNormal,"普通面单余额："+item.balance)
                .setText(R.id.tvBalanceStar,"星联面单余额："+item.starBalance)
                .setText(R.id.tvSite,"合作网点："+item.siteName)
                .setImageResource(R.id.ivSelect,if(1==item.isDefault)  R.mipmap.icon_selected else R.mipmap.icon_unselected)
    }
}
