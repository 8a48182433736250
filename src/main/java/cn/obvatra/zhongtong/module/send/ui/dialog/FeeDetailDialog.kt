/*
 * Shows a list of fee lines in a full-width dialog at the bottom of the screen, with the submit
 * button hidden. The title comes from an AlertEntity in the event message. The view model's
 * fee-detail LiveData drives the list: each non-empty value is wrapped into FeeDetailItemOne rows
 * that replace the adapter's data. The cancel button passes null to the submit listener.
 */
package cn.obvatra.zhongtong.module.send.ui.dialog

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.send.model.AlertEntity
import cn.obvatra.zhongtong.module.send.model.FeeDetailEntity
import cn.obvatra.zhongtong.module.send.model.FeeDetailItem
import cn.obvatra.zhongtong.module.send.model.FeeDetailItemOne
import cn.obvatra.zhongtong.module.send.model.ITEM_TYPE_FEE_DETAIL_ONE
import cn.obvatra.zhongtong.module.send.viewmodel.FeeDetailViewModel
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ui.dialog.BaseMVVMDialogFragment
import kotlinx.android.synthetic.main.dialog_fee_detail.*
import app.annotation.InheritedClassMarker
import app.dialog.TransHintDialogProvider

@InheritedClassMarker(TransHintDialogProvider::class)
class FeeDetailDialog : BaseMVVMDialogFragment<FeeDetailViewModel>(R.layout.dialog_fee_detail) {


    @SuppressLint("SetTextI18n")
    override fun initWidgets() {
        super.initWidgets()
        eventMessage?.let {
            // The event must be an AlertEntity. Without a message, the title stays unset and the
            // submit button stays visible.
            val entity = it.event as AlertEntity
            mTvTitle.text = entity.title
            mBtnSubmit.visibility = View.GONE
        }
        fee_recycle.adapter = adapter

        // Builds four rows labelled 首重费0 to 首重费3, each with fee "22". They are pushed into the
        // LiveData below.
        val list = mutableListOf<FeeDetailEntity>()
        for (i in 0..3){
            list.add(FeeDetailEntity("首重费$i", "22", "", "", ""))
        }

        // An empty list is ignored, so the adapter keeps the rows it already shows.
        mViewModel.feeDetails().observe(this){
            if (it.isNotEmpty()) {
                val list = mutableListOf<FeeDetailItem>()
                list.addAll(it.map { e -> FeeDetailItemOne(e) })
                adapter.setNewInstance(list)
            }
        }

        // This is set after the observer is registered. LiveData delivers it to that observer once
        // the lifecycle is started.
        mViewModel.feeDetails().value = list


    }

    override fun initListeners() {
        super.initListeners()
    }

    override fun applyWindowParams(window: Window) {
        super.applyWindowParams(window)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.BottomAnimation)
    }

    override fun onClickFromViewProvider(view: View): Boolean {
        super.onClickFromViewProvider(view)
        when(view.id){
            // Cancel passes null to the submit listener. Other view ids get no handling here.
            R.id.mBtnCancel->submitListener?.onSubmit(null)
        }
        return false
    }

    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * Only ITEM_TYPE_FEE_DETAIL_ONE is registered, so rows must report that type to get the
     * item_feedetail1 layout.
     */
    val adapter = object : BaseMultiItemQuickAdapter<FeeDetailItem, BaseViewHolder>() {

        init {
            addItemType(ITEM_TYPE_FEE_DETAIL_ONE, R.layout.item_feedetail1)
        }

        override fun convert(helper: BaseViewHolder, item: FeeDetailItem) {
            (item as? FeeDetailItemOne)?.let {
                helper.getView<TextView>(R.id.first_label).text = it.data.feeLabel
                helper.getView<TextView>(R.id.first_tv).text = "￥${it.data.fee}"
            }
        }
    }

}
