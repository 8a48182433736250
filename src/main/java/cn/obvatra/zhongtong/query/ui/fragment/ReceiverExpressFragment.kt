/*
 * Handles taps on a list of received shipments. Tapping a row opens that waybill, tapping its code
 * or copy icon copies the code, and function buttons are routed by their label to share, reorder
 * or urge dispatch. setListener makes this fragment the adapter's function-button listener and
 * gives the adapter a diff rule keyed on waybill code. The view model owns that adapter and
 * performs the share and urge requests.
 */
package cn.obvatra.zhongtong.query.ui.fragment

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.listener.OnItemFunClickListener
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import cn.obvatra.zhongtong.mvp.view.order.NewOrderActivity
import cn.obvatra.zhongtong.query.model.FunEntity
import cn.obvatra.zhongtong.query.model.SendExpressEntity
import cn.obvatra.zhongtong.query.model.resp.ReceiverExpressResp
import cn.obvatra.zhongtong.query.ui.adapter.ReceiverExpressAdapter
import cn.obvatra.zhongtong.query.ui.dialog.RushDeliveryDialog
import cn.obvatra.zhongtong.query.viewmodel.ReceiverExpressViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivitro.base.ext.getResString
import com.brivitro.base.ext.showToast
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.dialog.BaseDialogFragment
import com.brivitro.utils.common.ClipboardUtils
import org.jetbrains.anko.startActivity

class ReceiverExpressFragment :
    BaseExpressFragment<ReceiverExpressViewModel, ReceiverExpressResp>(),
    OnItemFunClickListener {

    override fun onFunClick(adapter: BaseQuickAdapter<*, *>, entity: FunEntity, position: Int) {
        // The position indexes adapter.data directly, and the cast fails if a row is not a
        // ReceiverExpressResp.
        val resp = adapter.data[position] as ReceiverExpressResp
        // Labels are compared with resource strings resolved at click time, so FunEntity names
        // must come from the same resources. A label matching no branch does nothing.
        when (entity.name) {
            // 分享
            getResString(R.string.text_share) -> {
                getViewModel().shareOrder(activity as Activity, null, resp.waybillCode)
            }
            // 再下一单
            getResString(R.string.order_return) -> {
                resp.handleNewOrder()
            }
            // 催单
            getResString(R.string.order_reminder_simple) -> {
                // activity!! throws if the fragment is detached when the button is tapped.
                BaseDialogFragment.newInstance<RushDeliveryDialog>(null)
                    .setConfirmListener {
                        // the dialog hands back the entered text as its receiver
                        getViewModel().urgeDispatch(resp.waybillCode, this as String)
                    }.show(activity!!)
                // Logged when the dialog opens, whether or not the user confirms.
                AnalyticsHelper.onEvent(getMContext(), "order_details_urge_dispatch_click")
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        val resp = adapter.data[position] as ReceiverExpressResp
        when (view.id) {
            // Both views copy the same code. Other child views get only the base handling.
            R.id.mIvCopy, R.id.mTVWaybillCode -> {
                // 复制运单号
                ClipboardUtils.copy(getMContext(), resp.waybillCode)
                showToast(R.string.copy_success)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        val resp = adapter.data[position] as ReceiverExpressResp
        // Only the waybill code is passed to the detail screen.
        goWaybill(waybillCode = resp.waybillCode)
    }

    override fun setListener() {
        super.setListener()
        (getViewModel().adapter as ReceiverExpressAdapter).setOnItemFunClickListener(this)
        getViewModel().adapter.setDiffCallback(object :
                DiffUtil.ItemCallback<ReceiverExpressResp>() {
                // Rows with the same waybill code are treated as one item, so a changed status
                // updates the row in place instead of replacing it.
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
                    // Content equality relies on ReceiverExpressResp's equals.
                    return oldItem == newItem
                }
            })
    }

    /**
     * 再下一单
     */
    override fun ReceiverExpressResp.handleNewOrder() {
        // Only the waybill code is prefilled, and every other field keeps its default.
        val sendExpressInfo = SendExpressEntity(
            waybillCode = this.waybillCode
        )
        val data = sendExpressInfo.toEventMessage()
        // The order screen gets the entity under the "eventMessage" extra key.
        requireActivity().startActivity<NewOrderActivity>("eventMessage" to data)
    }
}
