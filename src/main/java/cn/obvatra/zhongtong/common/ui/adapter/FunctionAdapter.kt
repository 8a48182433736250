/*
 * Binds a list of image resource ids to rows, where each row shows its image and only the final
 * row keeps the enter button.
 */
package cn.obvatra.zhongtong.common.ui.adapter

import cn.obvatra.zhongtong.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FunctionAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_new_function_layout) {

    //构造块的数据
    protected fun convertItem(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.ivImage, item)
        // setGone hides the button whenever the position differs from data.size - 1, so with three
        // items only position 2 shows it.
        holder.setGone(R.id.btnEnter, getItemPosition(item) != data.size - 1)
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        convertItem(holder, item)
    }
}
