/*
 * Binds waybill rows showing the waybill number, sender and receiver city and name, status text
 * and a progress bar, with load-more support from LoadMoreModule. Each row also gets one button
 * per function entry of its item, built inside a FlexboxLayout. A button click goes to the
 * FunItemClickListener registered through setOnItemFunClickListener, together with the item's data
 * index.
 */
package cn.obvatra.zhongtong.module.query.ui.adapter

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import app.query.callback.FunItemClickListener
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.query.model.resp.ReceiverExpressResp
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.brivitro.base.ext.inflateView
import com.brivitro.base.ext.setOnClick
import com.brivitro.base.ui.adapter.BaseSingleAdapter
import org.jetbrains.anko.dip

class ReceiverExpressAdapter : BaseSingleAdapter<ReceiverExpressResp>(R.layout.item_waybill_address), LoadMoreModule {

    /**
     * This must be set before any function button is clicked; a click while it is uninitialized
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mOnItemFunClickListener: FunItemClickListener

    init {
        addChildClickViewIds(R.id.mTVWaybillCode, R.id.mFlbFun)
    }

    override fun convert(helper: BaseViewHolder, item: ReceiverExpressResp) {
        helper.setText(R.id.mTVWaybillCode, "运单号:${item.waybillCode}")
            .setText(R.id.mTvSendCity, item.senderCity)
            .setText(R.id.mTvSendName, item.senderName)
            .setText(R.id.mTvReceiveCity, item.receiveCity)
            .setText(R.id.mTvReceiveName, item.receiveName)
            .setText(R.id.mTvStatus, item.waybillDes)
        helper.getView<ProgressBar>(R.id.mPb).let {
            it.max = item.maxProcess
            it.progress = item.curProcess
        }

        // Only the row at layout position 0 gets a 10 dp top margin. Other rows reset it to 0
        // because recycled holders keep the margin set by an earlier bind.
        if (helper.layoutPosition == 0) {
            val layoutParams = helper.getView<View>(R.id.mClItem).layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin = context.dip(10)
        } else {
            val layoutParams = helper.getView<View>(R.id.mClItem).layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin = 0
        }
        // The buttons are cleared first because a recycled holder still contains the previous
        // item's buttons, which would otherwise accumulate.
        helper.getView<FlexboxLayout>(R.id.mFlbFun).let { flex ->
            flex.removeAllViews()
            item.funEntity.forEach { fun_ ->
                flex.context.inflateView(R.layout.item_btn_fun).apply {
                    findViewById<Button>(R.id.mBtnFun).apply {
                        text = fun_.name
                        setOnClick {
                            // The position is read at click time and excludes headers, so with one
                            // header a button at layout position 3 reports index 2.
                            mOnItemFunClickListener.onFunItemClick(
                                this@ReceiverExpressAdapter, fun_, helper.layoutPosition - headerLayoutCount
                            )
                        }
                    }
                    flex.addView(this)
                }
            }
        }
    }

    fun setOnItemFunClickListener(onItemFunClickListener: FunItemClickListener) {
        mOnItemFunClickListener = onItemFunClickListener
    }
}
