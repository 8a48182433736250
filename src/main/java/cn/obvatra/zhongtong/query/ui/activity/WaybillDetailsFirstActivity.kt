/*
 * Shows the details of one waybill as a list whose adapter comes from the view model, with two
 * header cards (address and status, then courier) and a footer that expands the logistics entries.
 * initData stores the request and starts the first query. Two LiveData streams then drive the
 * screen: the details stream goes to updateView and the function-list stream goes to handleFun.
 * Login changes, pull-to-refresh, the retry button and event type 1 all run queryOrder again. The
 * function buttons are matched by their label and lead to dialogs, other screens or view model
 * calls.
 */
package cn.obvatra.zhongtong.query.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.api.entity.request.AdressBean
import cn.obvatra.zhongtong.common.checkLogin
import cn.obvatra.zhongtong.utils.analytics.AnalyticsUtils
import cn.obvatra.zhongtong.mvp.view.order.NewOrderActivity
import cn.obvatra.zhongtong.mvp.view.order.adapter.SendAddressForm
import cn.obvatra.zhongtong.mvp.view.web.CommonWebActivity
import cn.obvatra.zhongtong.query.model.FunEntity
import cn.obvatra.zhongtong.query.model.PostmanEntity
import cn.obvatra.zhongtong.query.model.SendExpressEntity
import cn.obvatra.zhongtong.query.model.WaybillDetailsEntity
import cn.obvatra.zhongtong.query.model.WaybillStatusEntity
import cn.obvatra.zhongtong.query.model.req.OrderBillReq
import cn.obvatra.zhongtong.query.model.resp.OrderDetailsResp
import cn.obvatra.zhongtong.query.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.query.ui.dialog.RushDeliveryDialog
import cn.obvatra.zhongtong.query.ui.dialog.WaybillMoreServiceDialog
import cn.obvatra.zhongtong.query.viewmodel.WaybillDetailsFirstViewModel

import com.google.android.flexbox.FlexboxLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.brivitro.base.ext.getResString
import com.brivitro.base.ext.getStringById
import com.brivitro.base.ext.inflate
import com.brivitro.base.ext.onClick
import com.brivitro.base.ext.ternary
import com.brivitro.base.ext.toBeanJson
import com.brivitro.base.model.event.EventMessage
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.brivitro.base.ui.dialog.BaseDialogFragment
import com.brivitro.utils.common.ClipboardUtils
import com.brivitro.utils.common.SpUtill
import com.brivitro.web.view.PhoneDialogFragment

import kotlinx.android.synthetic.main.activity_waybill_details_first.*

import org.jetbrains.anko.startActivity

class WaybillDetailsFirstActivity :
    BaseMVVMActivity<WaybillDetailsFirstViewModel>(R.layout.activity_waybill_details_first) {

    /**
     * Header card holding the waybill code, route, status progress and function buttons. It is
     * inflated once in initView, and every later update writes into this same view.
     */
    private lateinit var mAddressView: View
    /**
     * Courier header card. It stays hidden until handlePostman gets a non-null entity whose show
     * flag is true.
     */
    private lateinit var mPostmanView: View
    /**
     * Footer with the expand and collapse control for the logistics entries. Its visibility
     * follows isShowMoreBill from each details update.
     */
    private lateinit var mWaybillMoreView: View

    /**
     * Both observers write into the lateinit header views, so they rely on initView having
     * inflated them before any value arrives.
     */
    override fun dataBindView() {
        super.dataBindView()
        mViewModel.getMOrderDetailsRespLiveData().observe(this, Observer {
            updateView(it)
        })
        mViewModel.getMOrderDetailsFunLiveData().observe(this, Observer {
            handleFun(it)
        })
    }

    /**
     * Only a click on mBtnLogin in the failure view runs the query again. Any other id gets the
     * base handling only.
     */
    override fun onFailClick(view: View) {
        super.onFailClick(view)
        when (view.id) {
            R.id.mBtnLogin -> {
                mViewModel.queryOrder()
            }
        }
    }

    override fun initView() {
        super.initView()
        mTvTitle.text = getString(R.string.order_details)
        // A tap on the details text or on the arrow both go through the same login-gated check.
        mAddressView = inflate(R.layout.item_waybill_address)
        mAddressView.findViewById<View>(R.id.mTvDetails).onClick {
            showCheckDetails()
        }
        mAddressView.findViewById<View>(R.id.mIvArrow).onClick {
            showCheckDetails()
        }
        // The code text and the copy icon both copy the bill code held in the view model's
        // request, not the one in the response. A null code becomes an empty string, which
        // copyWaybill ignores.
        mAddressView.findViewById<View>(R.id.mTVWaybillCode).onClick {
            copyWaybill(mViewModel.getMOrderWaybillReq().billCode ?: "")
        }
        mAddressView.findViewById<View>(R.id.mIvCopy).onClick {
            copyWaybill(mViewModel.getMOrderWaybillReq().billCode ?: "")
        }
        mPostmanView = inflate(R.layout.item_waybill_postman)
        mWaybillMoreView = inflate(R.layout.item_waybill_more)
        // Headers are added in order, so the address card sits above the courier card. All three
        // views start GONE, so nothing shows before the first result is bound.
        mRvContent.adapter = mViewModel.getMAdapter().apply {
            this.addHeaderView(mAddressView.apply {
                this.visibility = View.GONE
            })
            this.addHeaderView(mPostmanView.apply {
                this.visibility = View.GONE
            })
            this.addFooterView(mWaybillMoreView.apply {
                this.visibility = View.GONE
                findViewById<View>(R.id.mTvShowMore).onClick {
                    toggleLogistics()
                }
                findViewById<View>(R.id.mIvMoreUp).onClick {
                    toggleLogistics()
                }
            })
        }
    }

    /**
     * Runs only through checkLogin and reads the latest details value, doing nothing if none has
     * arrived yet. When isCheckOrderDetails is set, it opens OrderDetailActivity with the response
     * as JSON under the eventMessage key. Otherwise it shows a warning toast.
     */
    private fun showCheckDetails() {
        AnalyticsUtils.onEvent(this, "order_details_show_details_click")
        checkLogin(action = {
            mViewModel.getMOrderDetailsRespLiveData().value?.let {
                if (it.isCheckOrderDetails) {
                    startActivity<OrderDetailActivity>("eventMessage" to it.orderDetailsResp!!.toBeanJson())
                } else {
                    showToast(getString(R.string.order_check_details_warning))
                }
            }
        })
    }

    /**
     * Flips the adapter's show-more flag, then reads the flag back to set the footer. Collapsed
     * shows text_waybill_more with the arrow at 0 degrees; expanded shows the fixed label with the
     * arrow turned 180 degrees.
     */
    private fun toggleLogistics() {
        AnalyticsUtils.onEvent(this, "order_details_more_logistics_click")
        checkLogin(action = {
            mViewModel.getMAdapter().showMore(!mViewModel.getMAdapter().isShowMore())
            mWaybillMoreView.apply {
                if (!mViewModel.getMAdapter().isShowMore()) {
                    findViewById<TextView>(R.id.mTvShowMore).text =
                        this.getStringById(R.string.text_waybill_more)
                    findViewById<ImageView>(R.id.mIvMoreUp).rotation = 0f
                } else {
                    findViewById<TextView>(R.id.mTvShowMore).text = "收起"
                    findViewById<ImageView>(R.id.mIvMoreUp).rotation = 180f
                }
            }
        })
    }

    private fun copyWaybill(waybillCode: String) {
        // An empty or blank code is skipped without a toast, so nothing is copied and no message
        // appears.
        if (!waybillCode.isNullOrBlank()) {
            ClipboardUtils.copy(this, waybillCode)
            Toast.makeText(this, R.string.copy_success, Toast.LENGTH_SHORT).show()
        }
    }


    override fun setListener() {
        super.setListener()
        // The icon and the text both open the same more-services dialog.
        mIvMore.onClick {
            showMoreService()
        }
        mTvMore.onClick {
            showMoreService()
        }
        mBtnCustomer.onClick {
            openOnlineService()
        }
        mBtnShare.onClick {
            shareOrder()
        }
    }

    /**
     * Applies one details entity in a fixed order: address card, courier card, footer, then
     * estimated time. The estimated time is written even when bindOrderDetails has just hidden the
     * card.
     */
    private fun updateView(entity: WaybillDetailsEntity) {
        bindOrderDetails(entity.orderDetailsResp)
        updateStatus(entity.waybillStatus)
        handlePostman(entity.postmanEntity)
        mWaybillMoreView.visibility = if (entity.isShowMoreBill) View.VISIBLE else View.GONE
        mAddressView.findViewById<TextView>(R.id.mTvEstimatedTime).text = entity.arrivalTime
    }

    @SuppressLint("SetTextI18n")
    private fun bindOrderDetails(resp: OrderDetailsResp?): View {
        mAddressView.apply {
            updateAddressView()
            if (resp == null) {
                visibility = if (SpUtill.getInstance().isLogin()) View.GONE else View.VISIBLE
                return this
            }
            this.findViewById<TextView>(R.id.mTVWaybillCode).text = this.getResString(R.string.order_details_billcode) + ternary(
                resp.waybillCode.isNullOrBlank(),
                this.getResString(R.string.no_billcode),
                resp.waybillCode
            )
            findViewById<ImageView>(R.id.mIvCopy).visibility = ternary(!resp.waybillCode.isNullOrBlank(), View.VISIBLE,View.GONE) as Int
            findViewById<TextView>(R.id.mTvSendCity).text = resp.senderCity
            findViewById<TextView>(R.id.mTvSendName).text = resp.senderName
            findViewById<TextView>(R.id.mTvReceiveCity).text = resp.receiverCity
            findViewById<TextView>(R.id.mTvReceiveName).text = resp.receiverName
            visibility = View.VISIBLE
        }
        return mAddressView
    }

    @SuppressLint("SetTextI18n")
    private fun View.updateAddressView(): View {
        this.visibility = View.VISIBLE
        if (SpUtill.getInstance().isLogin()) {
            findViewById<Group>(R.id.mGroup).visibility = View.VISIBLE
            findViewById<Group>(R.id.mGroupLogin).visibility = View.GONE
        } else {
            // Takes the code from the request, so the label is filled even when no response has
            // been bound.
            val billCode = mViewModel.getMOrderWaybillReq().billCode
            findViewById<Group>(R.id.mGroup).visibility = View.GONE
            findViewById<Group>(R.id.mGroupLogin).visibility = View.VISIBLE
            findViewById<Group>(R.id.mGroupOperate).visibility = View.GONE
            findViewById<TextView>(R.id.mTVWaybillCode).text =
                this.getResString(R.string.order_details_billcode) + ternary(
                    billCode.isNullOrBlank(),
                    this.getResString(R.string.no_billcode),
                    billCode
                )
            findViewById<ImageView>(R.id.mIvCopy).visibility = ternary(!billCode.isNullOrBlank(), View.VISIBLE,View.GONE) as Int
            findViewById<View>(R.id.mBtnLogin).onClick {
                this@WaybillDetailsFirstActivity.checkLogin(false)
            }
        }
        return this
    }

    /**
     * Rebuilds the button row from scratch on each non-empty emission, inflating one item_btn_fun
     * per entry, so repeated updates never stack buttons. An entry whose show is false is still
     * added, but its button is GONE. The operation group appears only if at least one entry is
     * shown. For example, flags [false, true] give two children, one visible button and a visible
     * group. An empty list or a logged-out user hides the group and leaves the old buttons in
     * place.
     */
    private fun handleFun(list: MutableList<FunEntity>): View {
        mAddressView.apply {
            val mGroupOperator = findViewById<Group>(R.id.mGroupOperate)
            val mFlbFun = findViewById<FlexboxLayout>(R.id.mFlbFun)
            if (list.isNotEmpty() && SpUtill.getInstance().isLogin()) {
                mFlbFun.removeAllViews()
                // Becomes true once any entry has show set, and stays true for the rest of the
                // loop.
                var show = false
                list.forEachIndexed { index, functionEntity ->
                    show = show || functionEntity.show
                    mFlbFun.addView(
                        this@WaybillDetailsFirstActivity.inflate(
                            R.layout.item_btn_fun
                        ).apply {
                            val textButton = findViewById<Button>(R.id.mBtnFun)
                            textButton.visibility = ternary(
                                functionEntity.show,
                                View.VISIBLE,
                                View.GONE
                            ) as Int
                            textButton.text = functionEntity.name
                            textButton.onClick {
                                clickFun(functionEntity)
                            }
                        })
                }
                mGroupOperator.visibility = ternary(
                    show,
                    View.VISIBLE,
                    View.GONE
                ) as Int
            } else {
                mGroupOperator.visibility = View.GONE
            }
        }.also {
            return mAddressView
        }
    }

    /**
     * A null entity hides the card. Otherwise the name is bound, with null becoming empty, and the
     * call icon shows only for a non-blank phone; the click checks the phone again before calling.
     * The card's final visibility follows b.show, so the data may be bound into a hidden card.
     */
    private fun handlePostman(b: PostmanEntity?): View {
        mPostmanView.apply {
            if (b == null) {
                visibility = View.GONE
                return this
            }
            findViewById<TextView>(R.id.mTvName).text = b.name ?: ""
            findViewById<ImageView>(R.id.mIvCall).apply {
                visibility = if (b.phone.isNullOrBlank()) View.GONE else View.VISIBLE
                this.onClick {
                    if (!b.phone.isNullOrBlank()) {
                        callPostman(b.phone ?: "")
                    }
                }
            }
            visibility = if (b.show) View.VISIBLE else View.GONE
        }
        return mPostmanView
    }

    private fun updateStatus(entity: WaybillStatusEntity) {
        mAddressView.apply {
            findViewById<TextView>(R.id.mTvStatus).text = entity.billDesc
            findViewById<ProgressBar>(R.id.mPb).apply {
                // The bar is written only when max or progress differs, so an unchanged status
                // leaves it alone. max is set before progress so the new value is not clamped to
                // the old maximum.
                if (this.max != entity.maxProcess || this.progress != entity.curProcess) {
                    this.max = entity.maxProcess
                    this.progress = entity.curProcess
                }
            }

        }
    }

    private fun showMoreService() {
        // Confirming in this dialog opens NewOrderActivity with no extras. The analytics event is
        // logged after the dialog is shown.
        BaseDialogFragment.newInstance<WaybillMoreServiceDialog>(null)
            .setConfirmListener {
                this@WaybillDetailsFirstActivity.startActivity<NewOrderActivity>()
            }.show(this)
        AnalyticsUtils.onEvent(this, "order_details_more_service_click")
    }

    private fun openOnlineService() {
        // Only opening the web page waits on checkLogin. The analytics call sits outside it, so it
        // runs on every tap.
        checkLogin(action = {
            CommonWebActivity.start(
                this,
                this.getString(R.string.tv_customer_text),
                "https://kfapi.courier.example/im?channel=appAndroid"
            )
        })
        AnalyticsUtils.onEvent(this, "order_details_online_service_click")
    }

    private fun callPostman(phone: String) {
        PhoneDialogFragment.newInstance(phone).show(this)
        AnalyticsUtils.onEvent(this, "order_details_call_phone_click")
    }

    /**
     * Sharing uses the order code and bill code from the stored request, not from the response.
     */
    private fun shareOrder() {
        mViewModel.share(
            this,
            mViewModel.getMOrderWaybillReq().orderCode,
            mViewModel.getMOrderWaybillReq().billCode
        )
    }

    override fun onEventMessage(eventMessage: EventMessage) {
        super.onEventMessage(eventMessage)
        // Type 1 triggers a fresh query, and other types get only the base handling. Events arrive
        // at all only because eventEnabled returns true.
        if (eventMessage.type == 1) {
            mViewModel.queryOrder()
        }
    }

    /**
     * Prefills a new order from an existing one. Sender and receiver are copied field by field
     * from the response, with the county going into district. The form gets defaults of one
     * package, zero insured value, the "other" goods type, weight 1.0 and an empty remark. The
     * pair is sent to NewOrderActivity as JSON under the eventMessage key.
     */
    fun handleNewOrder(resp: OrderDetailsResp) {
        val sender = AdressBean().apply {
            this.contactName = resp.senderName //姓名
            this.phoneNumber = resp.senderMobile //手机号
            this.city = resp.senderCity //市
            this.province = resp.senderProvince //省
            this.address = resp.senderAddress //详细地址
            this.district = resp.senderCounty
        }
        val form = SendAddressForm().apply {
            this.setReceiveAddress(AdressBean().apply {
                this.contactName = resp.receiverName //姓名
                this.phoneNumber = resp.receiverMobile //手机号
                this.city = resp.receiverCity //市
                this.province = resp.receiverProvince //省
                this.address = resp.receiverAddress //详细地址
                this.district = resp.receiverCounty
            })
            this.setPackageCount(1)
            this.setInsuredPrice(0.0f)
            this.setGoodsType(this.getResString(R.string.other))
            this.setWeight(1.0f)
            this.setRemark("")
        }
        SendExpressEntity(sender, form).also {
            this.startActivity<NewOrderActivity>("eventMessage" to it.toBeanJson())
        }
    }

    /**
     * Handles a click on one of the function buttons, chosen by the button's name.
     *
     * @param funEntity FunEntity
     */
    private fun clickFun(funEntity: FunEntity) {
        // Each branch compares funEntity.name with the current resource string, so a name that
        // matches no label does nothing. What info holds depends on the branch: it is cast to
        // OrderDetailsResp for order_again and to String for order_call.
        when (funEntity.name) {
            getResString(R.string.urging_complaints) -> {
                BaseDialogFragment.newInstance<CommonDialog>(
                    CommonDialog.DialogBean(
                        getString(R.string.urging_complaints),
                        getString(R.string.urging_complaints_dialog_content),
                        getString(R.string.urging_complaints_dialog_cancel),
                        getString(R.string.urging_complaints_dialog_submit),
                        true
                    ).toBeanJson()
                )
                    .setConfirmListener {
                        // Both dialog buttons check the same status. Any non-zero status shows the
                        // repeat toast and sends nothing. With status 0, confirm sends
                        // urgingComplaint(true) and cancel sends urgingComplaint(false).
                        if (mViewModel.getMUrgingComplaintResp().status != 0) {
                            Toast.makeText(
                                this@WaybillDetailsFirstActivity,
                                R.string.urging_complaints_dialog_repeat_toast,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            mViewModel.urgingComplaint(true)
                        }
                    }.setCancelListener {
                        if (mViewModel.getMUrgingComplaintResp().status != 0) {
                            Toast.makeText(
                                this@WaybillDetailsFirstActivity,
                                R.string.urging_complaints_dialog_repeat_toast,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            mViewModel.urgingComplaint(false)
                        }
                    }.show(this)
                AnalyticsUtils.onEvent(this, "order_details_urging_service_click")
            }
            getResString(R.string.cancel_order) -> {
                // The cancel screen receives the stored request as JSON, not the response.
                startActivity<CancelOrderActivity>(
                    "eventMessage" to mViewModel.getMOrderWaybillReq().toBeanJson()
                )
                AnalyticsUtils.onEvent(this, "order_details_cancel_order_click")
            }
            getResString(R.string.order_again) -> {
                handleNewOrder(funEntity.info as OrderDetailsResp)
                AnalyticsUtils.onEvent(this, "order_details_repeat_order_click")
            }
            getResString(R.string.order_reminder) -> {
                BaseDialogFragment.newInstance<RushDeliveryDialog>(
                    null
                )
                    .setConfirmListener {
                        mViewModel.urgeDispatch(mViewModel.getMOrderWaybillReq().billCode!!, this as String)
                    }.show(this)
                AnalyticsUtils.onEvent(this, "order_details_urge_dispatch_click")
            }
            getResString(R.string.order_call) -> {
                AnalyticsUtils.onEvent(this, "order_details_free_phone_click")
                // funEntity.info is placed between two fixed strings to form the dialog text.
                // Confirm calls orderCall, and cancel only closes the dialog.
                BaseDialogFragment.newInstance<CommonDialog>(
                    CommonDialog.DialogBean(
                        getString(R.string.free_phone),
                        getString(R.string.free_phone_dialog_content_first) + (funEntity.info as String) + getString(
                            R.string.free_phone_dialog_content_second
                        ),
                        getString(R.string.cancel),
                        getString(R.string.free_call)
                    ).toBeanJson()
                )
                    .setConfirmListener {
                        mViewModel.orderCall()
                    }.setCancelListener { }.show(this)
            }
            getResString(R.string.order_confirm_goods) -> {
                // Confirmation of receipt runs at once, with no dialog.
                mViewModel.confirmReceipt()
                AnalyticsUtils.onEvent(this, "order_details_confirm_receipt_click")
            }
        }
    }

    /**
     * Any login change, in or out, runs the query again, so the header cards switch layouts.
     */
    override fun onLogin(isLogin: Boolean) {
        super.onLogin(isLogin)
        mViewModel.queryOrder()
    }

    override fun eventEnabled(): Boolean {
        return true
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        mViewModel.queryOrder()
    }

    /**
     * The screen loads only when opened with an event message. Its event is cast to OrderBillReq
     * and stored before the first query, because later queries, copy, share and cancel all read
     * that stored request.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        getEventMessage()?.let {
            mViewModel.setOrderWaybillReq(it.event as OrderBillReq)
            mViewModel.queryOrder()
        }
    }
}
