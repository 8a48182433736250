/*
 * Lists the parcels the user received and handles taps on them. setupLoadAndRefresh registers this
 * fragment as the adapter's function-button listener and installs a diff callback. Row taps open
 * waybill details, and copy taps put the waybill code on the clipboard. The share, return and urge
 * buttons each trigger their action and log an analytics event. Returning a parcel goes through
 * onDataUpdated, which opens the send screen prefilled with the waybill code.
 */
package cn.obvatra.zhongtong.module.query.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import cn.obvatra.zhongtong.module.query.model.FunEntity
import cn.obvatra.zhongtong.module.query.model.SendExpressEntity
import cn.obvatra.zhongtong.module.query.model.resp.ReceiverExpressResp
import cn.obvatra.zhongtong.module.query.ui.adapter.ReceiverExpressAdapter
import cn.obvatra.zhongtong.module.query.ui.dialog.RushDeliveryDialog
import cn.obvatra.zhongtong.module.query.viewmodel.ReceiverExpressViewModel
import cn.obvatra.zhongtong.module.send.ui.activity.MultiSendActivity
import app.query.callback.FunItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivitro.base.ext.EventBusHelper
import com.brivitro.base.ext.setClipboardText
import com.brivitro.base.ext.showToast
import org.jetbrains.anko.support.v4.startActivity

//我收到的快递
class ReceiverExpressFragment : BaseExpressFragment<ReceiverExpressViewModel, ReceiverExpressResp>(),
    FunItemClickListener {

    /**
     * The fun-item listener and diff callback are installed after the base setup, which is
     * expected to have created mViewModel.adapter.
     */
    override fun setupLoadAndRefresh() {
        super.setupLoadAndRefresh()
        (mViewModel.adapter as ReceiverExpressAdapter).setOnItemFunClickListener(this)
        // Rows count as the same parcel when their waybill codes match. Any difference by equals
        // between such rows rebinds that row.
        mViewModel.adapter.setDiffCallback(object :DiffUtil.ItemCallback<ReceiverExpressResp>(){
            override fun areItemsTheSame(
                oldItem: ReceiverExpressResp,
                newItem: ReceiverExpressResp
            ): Boolean {
               return oldItem.waybillCode == newItem.waybillCode
            }

            override fun areContentsTheSame(
                oldItem: ReceiverExpressResp,
                newItem: ReceiverExpressResp
            ): Boolean {
                return oldItem == newItem
            }

        })
    }

    override fun onFunItemClick(adapter: BaseQuickAdapter<*, *>, entity: FunEntity, position: Int) {
        // The row is fetched by position from the adapter data, so position must be a current
        // index in that list.
        val item = adapter.data[position] as ReceiverExpressResp
        // Buttons are matched by their displayed name against string resources. A name matching
        // none of the three does nothing.
        when (entity.name) {
            //分享
            getString(R.string.text_share) -> {
                // Shares with no extra payload, passing only the waybill code.
                mViewModel.shareOrder(activity as Activity, null, item.waybillCode)
                AnalyticsHelper.onEvent(mContext, "my_receiver_share_click")
            }
            //退货
            getString(R.string.order_return) -> {
                // Calls the extension below on the tapped item, which opens MultiSendActivity.
                item.onDataUpdated()
                AnalyticsHelper.onEvent(mContext, "my_receiver_return_goods_click")
            }
            //催件
            getString(R.string.order_reminder_simple) -> {
                // The dialog is created by reflection with a null eventMessage argument. Its
                // submit block passes the entered value, cast to String, together with the waybill
                // code to urgeDispatch.
                RushDeliveryDialog::class.java.newInstance().apply {
                    arguments = Bundle().apply { putSerializable("eventMessage", null) }
                }.withSubmitBlock {
                    mViewModel.urgeDispatch(item.waybillCode, it as String)
                }.showInFragment(this)
                AnalyticsHelper.onEvent(mContext, "my_receiver_urge_dispatch_click")
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        val item = adapter.data[position] as ReceiverExpressResp
        // Tapping either the copy icon or the waybill number copies the code and shows a toast.
        if (view.id == R.id.mIVCopy || view.id == R.id.mTVWaybillCode) {
            mContext.setClipboardText(item.waybillCode)
            showToast(R.string.copy_success)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val item = adapter.data[position] as ReceiverExpressResp
        // Opens the detail view for this waybill, then logs the click.
        goWaybill(number = item.waybillCode)
        AnalyticsHelper.onEvent(mContext, "my_receiver_more_details_click")
    }

    /**
     * Wraps a SendExpressEntity holding only this item's waybill code into an event message and
     * passes it to MultiSendActivity under the eventMessage key.
     */
    override fun ReceiverExpressResp.onDataUpdated() {
        //去填写我寄出的信息
        startActivity<MultiSendActivity>(
            "eventMessage" to EventBusHelper.toEventMessage(
                SendExpressEntity(
                    waybillCode = waybillCode
                )
            )
        )
    }

    override fun onDestroyView() {
        // Does nothing beyond the superclass teardown.
        super.onDestroyView()
    }
}
