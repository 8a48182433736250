/*
 * Binds each ReceiverExpressResp into a waybill row for a list that also supports load-more
 * paging. Each bind fills the sender, receiver and status texts, sets the progress bar from the
 * item's process values, adjusts the card's top margin, and rebuilds a row of function buttons
 * from the item's funEntity list. Taps on those buttons go through clickFun to the listener stored
 * by setOnItemFunClickListener. That setter must run before any button is tapped, because the
 * field is lateinit and reading it unset throws.
 */
package cn.obvatra.zhongtong.query.ui.adapter

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.query.listener.OnItemFunClickListener
import cn.obvatra.zhongtong.query.model.FunEntity
import cn.obvatra.zhongtong.query.model.resp.ReceiverExpressResp
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.brivitro.base.ext.ClickExt
import com.brivitro.base.ext.InflateExt
import com.brivitro.base.ui.adapter.BaseSingleAdapter
import org.jetbrains.anko.dip

class ReceiverExpressAdapter : BaseSingleAdapter<ReceiverExpressResp>
    (R.layout.item_waybill_address), LoadMoreModule {
    private lateinit var mOnItemFunClickListener: OnItemFunClickListener
    init {
        // Registers the waybill code text and the copy icon for the base adapter's child-click
        // callbacks, which are separate from the function buttons.
        addChildClickViewIds(R.id.mTVWaybillCode,R.id.mIvCopy)
    }
    override fun convert(helper: BaseViewHolder, item: ReceiverExpressResp) {
        helper.setText(R.id.mTVWaybillCode, "运单号:${item.waybillCode}")
            .setText(R.id.mTvSendCity, item.senderCity)
            .setText(R.id.mTvSendName, item.senderName)
            .setText(R.id.mTvReceiveCity, item.receiveCity)
            .setText(R.id.mTvReceiveName, item.receiveName)
            .setText(R.id.mTvStatus, item.waybillDes)
        val progressBar = helper.getView<ProgressBar>(R.id.mPb)
        progressBar.max = item.maxProcess
        progressBar.progress = item.curProcess
        // Only the first row gets a 10dp top gap. The else branch resets it to 0 because a
        // recycled holder may still carry the first row's margin. The cast requires mClItem's
        // parent to be a FrameLayout.
        if (helper.layoutPosition == 0) {
            val layoutParams = helper.getView<View>(R.id.mClItem).layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin = context.dip(10)
        } else {
            val layoutParams = helper.getView<View>(R.id.mClItem).layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin = 0
        }
        val flexboxLayout = helper.getView<FlexboxLayout>(R.id.mFlbFun)
        // Cleared first because a recycled holder still holds the previous item's buttons; without
        // this they would pile up.
        flexboxLayout.removeAllViews()
        for (funEntity in item.funEntity) {
            val layout = InflateExt.inflate(flexboxLayout.context, R.layout.item_btn_fun)
            val btn = layout.findViewById<Button>(R.id.mBtnFun)
            btn.text = funEntity.name
            ClickExt.onClick(btn) {
                // layoutPosition is read at tap time rather than bind time, so it matches the
                // row's current position.
                clickFun(funEntity,helper.layoutPosition)
            }
            flexboxLayout.addView(layout)
        }
    }

    fun setOnItemFunClickListener(onItemFunClickListener: OnItemFunClickListener) {
        mOnItemFunClickListener = onItemFunClickListener
    }

    private fun ReceiverExpressAdapter.clickFun(funEntity: FunEntity, layoutPosition: Int){
        mOnItemFunClickListener.onFunClick(this,funEntity,layoutPosition)
    }

}
