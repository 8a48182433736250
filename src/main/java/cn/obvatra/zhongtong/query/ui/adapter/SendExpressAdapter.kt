/*
 * Binds each SendExpressResp into the same waybill row layout used for received parcels, with
 * load-more paging. Besides the sender, receiver, status and progress values, each bind shows the
 * order time and hides the copy icon when there is no waybill code. Function buttons are rebuilt
 * from funEntity on every bind, and their taps reach the listener through clickFun.
 * setOnItemFunClickListener must run before the first tap, since the field is lateinit.
 */
package cn.obvatra.zhongtong.query.ui.adapter

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.query.listener.OnItemFunClickListener
import cn.obvatra.zhongtong.query.model.FunEntity
import cn.obvatra.zhongtong.query.model.resp.SendExpressResp
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.brivitro.base.ext.ClickExt
import com.brivitro.base.ext.ConditionExt
import com.brivitro.base.ext.InflateExt
import com.brivitro.base.ui.adapter.BaseSingleAdapter
import org.jetbrains.anko.dip
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SendExpressAdapter : BaseSingleAdapter<SendExpressResp>
    (R.layout.item_waybill_address), LoadMoreModule {
    private lateinit var mOnItemFunClickListener: OnItemFunClickListener
    init {
        // The copy icon registered here is hidden for rows without a code, so its child click can
        // only come from rows that have one.
        addChildClickViewIds(R.id.mTVWaybillCode,R.id.mIvCopy)
    }
    override fun convert(helper: BaseViewHolder, item: SendExpressResp) {
        // In the chain below, createdTime is read as epoch milliseconds and formatted as
        // yyyy-MM-dd HH:mm:ss in the device's default locale and time zone. The order time view is
        // set visible on every bind.
        val mailNo = item.waybillCode
        // Shows a placeholder when there is no waybill code yet
        helper.setText(R.id.mTVWaybillCode, "运单号:${ConditionExt.choose(mailNo.isNullOrBlank(), "暂无", item.waybillCode)}")
            .setText(R.id.mTvSendCity, item.senderCity)
            .setText(R.id.mTvSendName, item.senderName)
            .setText(R.id.mTvReceiveCity, item.receiverCity)
            .setText(R.id.mTvReceiveName, item.receiverName)
            .setText(R.id.mTvStatus, item.waybillDes)
            .setText(R.id.mTvOrderTime, "下单时间："+
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .format(Date(item.createdTime))
            )
            .setVisible(R.id.mTvOrderTime,true)
            .setGone(R.id.mIvCopy, item.waybillCode.isNullOrBlank())
        // Row 0 gets a 10dp top gap and every other row is reset to 0, so a recycled holder never
        // keeps the first row's margin.
        if (helper.layoutPosition == 0) {
            val layoutParams = helper.getView<View>(R.id.mClItem).layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin = context.dip(10)
        } else {
            val layoutParams = helper.getView<View>(R.id.mClItem).layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin = 0
        }
        val progressBar = helper.getView<ProgressBar>(R.id.mPb)
        progressBar.max = item.maxProcess
        progressBar.progress = item.curProcess
        val flexboxLayout = helper.getView<FlexboxLayout>(R.id.mFlbFun)
        // Old buttons are removed first so that a recycled row shows only this item's functions.
        flexboxLayout.removeAllViews()
        for (funEntity in item.funEntity) {
            val layout = InflateExt.inflate(flexboxLayout.context, R.layout.item_btn_fun)
            val btn = layout.findViewById<Button>(R.id.mBtnFun)
            btn.text = funEntity.name
            ClickExt.onClick(btn) {
                clickFun(funEntity,helper.layoutPosition)
            }
            flexboxLayout.addView(layout)
        }
    }

    private fun SendExpressAdapter.clickFun(funEntity: FunEntity, layoutPosition: Int){
        mOnItemFunClickListener.onFunClick(this,funEntity,layoutPosition)
    }

    fun setOnItemFunClickListener(onItemFunClickListener: OnItemFunClickListener) {
        mOnItemFunClickListener = onItemFunClickListener
    }

}
