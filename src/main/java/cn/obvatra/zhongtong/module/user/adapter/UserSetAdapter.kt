/*
 * Shows a list of String titles, binding each one into the tvTitle view of an item_set_view row.
 */
package cn.obvatra.zhongtong.module.user.adapter

import cn.obvatra.zhongtong.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class UserSetAdapter : BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_set_view){
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvTitle,item)
    }
}
