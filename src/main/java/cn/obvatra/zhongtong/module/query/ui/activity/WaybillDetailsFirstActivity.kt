/*
 * Shows one order or waybill: a route map on top, a draggable bottom sheet with courier, address
 * and service rows, and a bar of actions such as edit, cancel, complain, share and online support.
 * WaybillDetailsFirstViewModel loads the data, and dataBindView observes its LiveData. Each
 * WaybillDetailsEntity goes through updateView into the status bar, postman header and address
 * headers, and the GIS point list goes through handleGisMap, which places markers and asks
 * RouteSearch for driving routes. The query arrives as an OrderBillReq inside the event message,
 * either at start in initData or through onNewIntent, and most refreshes go back through
 * refreshOrderDetails. A second view model checks real-name status, and its two results decide
 * whether a full phone number may be revealed.
 */
package cn.obvatra.zhongtong.module.query.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Keep
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.model.RoutePlanEvent
import cn.obvatra.zhongtong.common.ui.activity.RealNameActivity
import cn.obvatra.zhongtong.common.ui.activity.RoutePlanActivity
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.common.ui.dialog.SelectBean
import cn.obvatra.zhongtong.common.ui.dialog.SelectDialog
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import cn.obvatra.zhongtong.common.utils.NotificationHelper
import cn.obvatra.zhongtong.common.utils.PhoneMasker
import cn.obvatra.zhongtong.common.utils.TimeFormatUtils
import cn.obvatra.zhongtong.common.viewmodel.RealNameViewModel
import cn.obvatra.zhongtong.ext.showMultiPhoneDialog
import cn.obvatra.zhongtong.ext.ensureLogin
import cn.obvatra.zhongtong.module.address.model.AddressInfo
import cn.obvatra.zhongtong.module.complaint.model.ComplaintWaybillCreateEvent
import cn.obvatra.zhongtong.module.complaint.model.toComplaintWaybillData
import cn.obvatra.zhongtong.module.complaint.ui.activity.ComplaintWaybillCreateActivity
import cn.obvatra.zhongtong.module.printe.ui.activity.BatchPrintingActivity
import cn.obvatra.zhongtong.module.query.model.Agent
import cn.obvatra.zhongtong.module.query.model.Arrived
import cn.obvatra.zhongtong.module.query.model.Canceled
import cn.obvatra.zhongtong.module.query.model.Collected
import cn.obvatra.zhongtong.module.query.model.Dispatching
import cn.obvatra.zhongtong.module.query.model.EditOrderEntity
import cn.obvatra.zhongtong.module.query.model.Empty
import cn.obvatra.zhongtong.module.query.model.FunEntity
import cn.obvatra.zhongtong.module.query.model.LocalGisInfo
import cn.obvatra.zhongtong.module.query.model.Pending
import cn.obvatra.zhongtong.module.query.model.PostmanEntity
import cn.obvatra.zhongtong.module.query.model.Received
import cn.obvatra.zhongtong.module.query.model.SendExpressEntity
import cn.obvatra.zhongtong.module.query.model.Signed
import cn.obvatra.zhongtong.module.query.model.Transiting
import cn.obvatra.zhongtong.module.query.model.WaybillDetailsEntity
import cn.obvatra.zhongtong.module.query.model.req.OrderBillReq
import cn.obvatra.zhongtong.module.query.model.resp.CourierCommentResult
import cn.obvatra.zhongtong.module.query.model.resp.OrderDetailsResp
import cn.obvatra.zhongtong.module.query.ui.dialog.AgentDialog
import cn.obvatra.zhongtong.module.query.utils.WaybillDetailsViewProvider
import cn.obvatra.zhongtong.module.query.viewmodel.WaybillDetailsFirstViewModel
import cn.obvatra.zhongtong.module.send.model.MultiSendEntity
import cn.obvatra.zhongtong.module.send.model.SendQrCodeEntity
import cn.obvatra.zhongtong.module.send.ui.activity.EditOrderActivity
import cn.obvatra.zhongtong.module.send.ui.activity.MultiSendActivity
import cn.obvatra.zhongtong.module.send.ui.dialog.SendQrCodeDialog
import cn.obvatra.zhongtong.module.send.utils.colorSpan
import cn.obvatra.zhongtong.mvp.view.web.CommonWebActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.RouteSearch
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.brivitro.base.ext.ClipboardUtil
import com.brivitro.base.ext.EventBusHelper
import com.brivitro.base.ext.getColorCompat
import com.brivitro.base.ext.getResString
import com.brivitro.base.ext.isNotBlank
import com.brivitro.base.ext.ifElseValue
import com.brivitro.base.ext.inflateView
import com.brivitro.base.ext.bindActivityIds
import com.brivitro.base.ext.bindActivityViews
import com.brivitro.base.ext.splitToList
import com.brivitro.base.model.event.EventMessage
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.brivitro.loadview.LoadStatus
import com.brivitro.widget.StarBarView
import app.loadview.callback.LoadViewStateListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.brivitro.utils.common.AppCache
import kotlinx.android.synthetic.main.activity_waybill_details_first.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import service.CustomerServiceUrls

@Keep
class WaybillDetailsFirstActivity : BaseMVVMActivity<WaybillDetailsFirstViewModel>(R.layout.activity_waybill_details_first) {

    /**
     * 骨架图
     */
    private lateinit var skeletonScreen: SkeletonScreen

    /**
     * Whether the receiver's full number is on screen; showPhoneIcon flips it on each allowed tap.
     */
    private var isReceiverPhoneShow = false
    /**
     * Sender counterpart of isReceiverPhoneShow; the two flags toggle independently.
     */
    private var isSendPhoneShow = false

    /**
     * Answers whether the logged-in account is real-name verified; created in onCreate and
     * observed in dataBindView.
     */
    private lateinit var mRealNameViewModel: RealNameViewModel

    /**
     * Set from checkRealNameResult; true lets checkRealNameByMobile toggle a number open.
     */
    private var isRealName: Boolean = false
    /**
     * Set from realNameVerifiedResult. While false, a tap on a phone icon re-runs the check
     * instead of acting, and showRealNameDialog sets it back to false so the next tap asks again.
     */
    private var isHasResult: Boolean = false
    /**
     * Full phone number of the logged-in user, read in initData; an empty value skips every
     * real-name check.
     */
    private lateinit var mPhone: String

    /**
     * Header views inflated once in initView and added to the adapter; their click handlers are
     * bound in setListener and their contents rewritten on every update, so they must exist before
     * either runs.
     */
    private lateinit var mPostmanView: View
    private lateinit var mQrCodeView: View
    private lateinit var mTrailAddressView: View
    private lateinit var mTrailTopAddressView: View

    /**
     * Created in initData; searchPlan submits async driving queries to it and the results go to
     * mRouteSearchListener.
     */
    private lateinit var mRouteSearch: RouteSearch

    /**
     * Nullable because it is looked up in onCreate; every lifecycle forward uses a safe call.
     */
    private var mMapView: MapView? = null
    var aMap: AMap? = null

    /**
     * Set when the user closes the notification banner; it lives only as long as this instance, so
     * the banner can return after the activity is recreated.
     */
    private var isNotificationClose = false

    private var mBehavior: BottomSheetBehavior<LinearLayout>? = null

    /**
     * Built on first access, which is the setRouteSearchListener call in initData; it holds this
     * activity so it can draw results.
     */
    private val mRouteSearchListener: RouteSearch.OnRouteSearchListener by lazy { RouteSearchResultListener(this@WaybillDetailsFirstActivity) }

    /**
     * The real-name view model is created before super.onCreate so it is ready for any hook that
     * reads it, such as initData and dataBindView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mRealNameViewModel = ViewModelProvider(this).get(RealNameViewModel::class.java)
        mRealNameViewModel.lifecycleProvider = this
        super.onCreate(savedInstanceState)
        // Swaps the load view's state pages for the ones this screen provides.
        mLoadView.setLoadViewProvider(WaybillDetailsViewProvider())
        // MapView needs each activity lifecycle call forwarded to it; onCreate here pairs with the
        // forwards in onResume, onPause, onSaveInstanceState and onDestroy.
        mMapView = findViewById<View>(R.id.mapview) as MapView
        mMapView?.onCreate(savedInstanceState)
        // aMap starts null on every new instance, so this block runs once per creation and also
        // assigns the lateinit skeletonScreen.
        if (aMap == null) {
            aMap = mMapView?.map
            aMap?.uiSettings?.isZoomControlsEnabled = false
            //取消地图旋转手势
            aMap?.uiSettings?.isRotateGesturesEnabled = false
            //取消地图倾斜手势
            aMap?.uiSettings?.isTiltGesturesEnabled = false
            // Starting zoom only; moveToMarker later zooms to 18 once points are known.
            aMap?.moveCamera(CameraUpdateFactory.zoomTo(17.toFloat()))
            // Shows a placeholder layout over viewSkeletion until data arrives; updateView and the
            // load-view listener hide it.
            skeletonScreen = Skeleton.bind(viewSkeletion)
                .load(R.layout.view_waybill_details_skeleton)
                .shimmer(false)
                .angle(20)
                .show()
        }
    }

    /**
     * Sets the title, inflates the header views and hooks the bottom sheet's slide to the map,
     * title bar and top block.
     */
    override fun initView() {
        super.initView()
        mTvTitle.text = getString(R.string.order_details)
        ivBack.setOnClickListener { finish() }
        // Starts hidden; handleOrder shows it only when the compact top address header is gone.
        mTrailAddressView = inflateView(R.layout.view_waybill_trail_address)
        mTrailAddressView.visibility = View.GONE
        mPostmanView = inflateView(R.layout.item_waybill_postman)
        mQrCodeView = inflateView(R.layout.item_waybill_qr_code)
        mTrailTopAddressView = inflateView(R.layout.view_waybill_trail_top_address)

        // Header order is fixed by the add order: postman row, full address card, then compact
        // address header, all above the list rows.
        with(mRvContent) {
            mViewModel.mAdapter.apply {
                addHeaderView(mPostmanView)
                addHeaderView(mTrailAddressView)
                addHeaderView(mTrailTopAddressView)
            }.also { adapter = it }
        }
        // llBottom is the bottom sheet; its slide offset drives the fades below.
        mBehavior = BottomSheetBehavior.from(llBottom)
        mBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The map may have been hidden; any upward drag makes it visible again before its
                // alpha is set.
                if (viewMap.visibility == View.INVISIBLE && slideOffset > 0) {
                    viewMap.visibility = View.VISIBLE
                }
                // While the sheet's top edge is still below llTopContent, the map overlay stays
                // clear. Once the sheet covers it, alpha follows the offset: at slideOffset 0.5
                // the map alpha is 0.85 × 0.5 = 0.425.
                if (llBottom.top > llTopContent.bottom) {
                    viewMap.alpha = 0f
                } else {
                    viewMap.alpha = (0.85 * slideOffset).toFloat()
                }

                // When the sheet reaches the top block, the compact title bar fades in with the
                // offset and the top block is hidden; sliding back reverses both. The bottom > 0
                // check skips the case where the top block has not been laid out.
                if (llBottom.top <= llTopContent.bottom) {
                    if (mTitleBar.visibility != View.VISIBLE) {
                        mTitleBar.visibility = View.VISIBLE
                    }
                    // Alpha equals the offset, so the bar is fully opaque only when the sheet is
                    // fully expanded.
                    mTitleBar.alpha = slideOffset
                    if (llTopContent.bottom > 0 && llTopContent.visibility == View.VISIBLE) {
                        llTopContent.visibility = View.INVISIBLE
                    }
                } else {
                    if (mTitleBar.visibility != View.GONE) {
                        mTitleBar.visibility = View.GONE
                    }
                    if (llTopContent.bottom > 0 && llTopContent.visibility == View.INVISIBLE) {
                        llTopContent.visibility = View.VISIBLE
                    }
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }
        })
    }

    /**
     * Forwarded so the map pauses its rendering along with the activity.
     */
    override fun onPause() {
        super.onPause()
        mMapView?.onPause()
    }

    /**
     * Forwards saved state to the map so it can restore it when onCreate passes the bundle back.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        mMapView?.onSaveInstanceState(outState)
    }

    /**
     * The banner is re-evaluated on every resume, so returning from system notification settings
     * with notifications now on hides it.
     */
    override fun onResume() {
        super.onResume()
        mMapView?.onResume()
        setNotification()
    }

    /**
     * Markers and polylines are cleared before the map is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        aMap?.clear()
        mMapView?.onDestroy()
    }

    /**
     * Reads the request passed to the activity, starts the first real-name check and creates the
     * route searcher.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        mEventMessage?.apply {
            // The event is cast to OrderBillReq; a refresh is requested only when submitOrderBill
            // returns true.
            if (mViewModel.submitOrderBill(event as OrderBillReq)) mViewModel.refreshOrderDetails()
        }
        mPhone = AppCache.getInstance().phoneAll
        // Starts the real-name check early so a later tap on a phone icon can act at once; with no
        // phone there is nothing to check.
        if (!isHasResult && mPhone.isNotEmpty()) {
            mRealNameViewModel.checkRealName(mPhone)
        }
        // Must exist before any GIS data arrives, because handleGisMap calls searchPlan, which
        // uses this lateinit field.
        mRouteSearch = RouteSearch(this)
        mRouteSearch.setRouteSearchListener(mRouteSearchListener)
    }

    /**
     * Wires every click on the screen; header views inflated in initView get their handlers here.
     */
    override fun setListener() {
        super.setListener()
        // These views dispatch to onClick, where the notification banner and close icon are
        // handled after the id switch.
        bindActivityViews(mLlNotification, mIvNotificationClose, mViewLocation, mViewPickCodeCall)
        // Postman-row controls also route to onClick, found inside mPostmanView rather than the
        // activity layout.
        bindActivityIds(
            R.id.mTvEvaluation, R.id.mIvEvaluation, R.id.mIvCall, R.id.mTvCall, R.id.ivUrge, R.id.mTvCallPhone,
            view = mPostmanView
        )
        tvServiceOnline.setOnClickListener {
            onlineCustomerService()
        }
        // Nothing happens until order details have loaded.
        tvEditOrder.setOnClickListener { mViewModel.waybillDetailsLiveData.value?.orderDetailsResp?.apply { changeOrder(this) } }
        // Cancelling passes the current OrderBillReq on to CancelOrderActivity; the analytics
        // event is logged after the start call.
        tvCancelOrder.setOnClickListener {
            AnkoInternals.internalStartActivity(
                this@WaybillDetailsFirstActivity,
                CancelOrderActivity::class.java,
                arrayOf("eventMessage" to EventBusHelper.toEventMessage(mViewModel.mOrderBillReq))
            )
            AnalyticsHelper.onEvent(this, "order_details_cancel_order_click")
        }
        // Builds the complaint payload from the loaded order and adds the waybill status, falling
        // back to the Empty status code and message when none is loaded.
        tvComplaint.setOnClickListener {
            mViewModel.waybillDetailsLiveData.value?.orderDetailsResp?.apply {
                val data = this.toComplaintWaybillData()
                    .copy(
                        billStatus = mViewModel.waybillDetailsLiveData.value?.waybillStatus?.billStatus ?: Empty.code,
                        billStatusDes = mViewModel.waybillDetailsLiveData.value?.waybillStatus?.billDesc ?: Empty.msg
                    )
                // Role sent to the complaint screen: 1 for a creator or sender, else 2 for a
                // receiver, else 0. A creator who is also the receiver gets 1.
                val position = (this.isCreator || this.isSender).ifElseValue(1, isReceiver.ifElseValue(2, 0))
                AnkoInternals.internalStartActivity(
                    this@WaybillDetailsFirstActivity,
                    ComplaintWaybillCreateActivity::class.java,
                    arrayOf("eventMessage" to EventBusHelper.toEventMessage(ComplaintWaybillCreateEvent(data, position)))
                )
            }
        }
        // Request code 800 matches the branch in onActivityResult that reads the chosen way back.
        tvSetReceiptMethod.setOnClickListener {
            val detailsWaybillData = mViewModel.waybillDetailsLiveData.value
            val waybillReceiveWayCode = mViewModel.waybillDetailsLiveData.value?.billDetailsResp?.waybillReceiveWay
            AnkoInternals.internalStartActivityForResult(
                this@WaybillDetailsFirstActivity,
                SetReceiptMethodActivity::class.java,
                800,
                arrayOf(
                    "ORDER_DETAIL" to detailsWaybillData?.orderDetailsResp,
                    "WAYBILL_RECEIVE_WAY" to waybillReceiveWayCode
                )
            )
        }
        // The action comes from the button's current text, which handleFun set. Share, and any
        // text other than order again (including share to receiver), shares; order again opens the
        // send screen prefilled with both addresses.
        tvFun.setOnClickListener {
            val funName = tvFun.text.toString()
            when (funName) {
                getResString(R.string.text_share) -> {
                    shareOrder()
                }
                getResString(R.string.order_again) -> {
                    mViewModel.waybillDetailsLiveData.value?.orderDetailsResp?.apply {
                        handleNewOrder(this)
                    }
                    AnalyticsHelper.onEvent(this, "order_details_repeat_order_click")
                }
                else -> shareOrder()
            }
        }
        mTrailAddressView.apply {
            // An order already printed (printStatus 1) opens batch printing with a built
            // EventMessage carrying the creation time and a trailing "1". Otherwise only the
            // creation time is wrapped as the event.
            findViewById<TextView>(R.id.tvPrint).setOnClickListener {
                val isOut = mViewModel.waybillDetailsLiveData.value?.orderDetailsResp?.printStatus == 1
                val billTime = mViewModel.waybillDetailsLiveData.value?.orderDetailsResp?.createdTime
                if (isOut) {
                    val message = EventMessage(-1000, billTime, "", "", "1")
                    AnkoInternals.internalStartActivity(
                        this@WaybillDetailsFirstActivity,
                        BatchPrintingActivity::class.java,
                        arrayOf("eventMessage" to message)
                    )
                } else {
                    AnkoInternals.internalStartActivity(
                        this@WaybillDetailsFirstActivity, BatchPrintingActivity::class.java,
                        arrayOf("eventMessage" to EventBusHelper.toEventMessage(billTime))
                    )
                }
            }
            // Copies the waybill code, or the order code when no waybill code exists yet.
            findViewById<TextView>(R.id.tvWaybillCode).setOnClickListener {
                if (mViewModel.waybillDetailsLiveData.value?.orderDetailsResp?.waybillCode.isNullOrEmpty())
                    copyWaybill(mViewModel.waybillDetailsLiveData.value?.orderDetailsResp?.orderCode)
                else copyWaybill(mViewModel.waybillDetailsLiveData.value?.orderDetailsResp?.waybillCode)
            }
            // Both eye icons go through the masked-number guard and then the real-name check
            // before anything is revealed.
            findViewById<ImageView>(R.id.ivSendShow).setOnClickListener {
                changeShowSenderPhone()
            }
            findViewById<ImageView>(R.id.ivReceiverShow).setOnClickListener {
                changeShowReceiverPhone()
            }
        }

        // Back arrow of the top status bar, shown instead of ivBack when the entity asks for it.
        ivTopBack.setOnClickListener { finish() }
        llTopSendCode.setOnClickListener { showQrCode() }
        // The error overlay over the map is also a retry: tapping it asks the view model to fetch
        // the GIS trail again.
        viewErrorMap.setOnClickListener {
            mViewModel.getWaybillGisTrail()
        }
        // Both the tip line and the pickup-code text open the agent dialog for the pickup point;
        // without a pickAgent they do nothing.
        tvStateTip.setOnClickListener {
            mViewModel.waybillDetailsLiveData.value?.pickAgent?.also { pickAgent ->
                val message = EventBusHelper.toEventMessage(pickAgent)
                AgentDialog().apply {
                    arguments = Bundle().apply { putSerializable("eventMessage", message) }
                }.showInActivity(this@WaybillDetailsFirstActivity)
            }
        }

        tvCabinetText.setOnClickListener {
            mViewModel.waybillDetailsLiveData.value?.pickAgent?.also { pickAgent ->
                val message = EventBusHelper.toEventMessage(pickAgent)
                AgentDialog().apply {
                    arguments = Bundle().apply { putSerializable("eventMessage", message) }
                }.showInActivity(this@WaybillDetailsFirstActivity)
            }
        }
        // While a load-view state page is attached, the skeleton shows and the bottom action bar
        // hides; once it is detached they swap back.
        mLoadView.setOnLoadingListener(object : LoadViewStateListener {
            override fun onViewDetached(view: View?) {
                skeletonScreen.hide()
                clBottomFun.visibility = View.VISIBLE
            }

            override fun onViewAttached(view: View?) {
                skeletonScreen.show()
                clBottomFun.visibility = View.GONE
            }

            override fun onViewRecycled(view: View?) {

            }

        })
    }

    /**
     * Receiver-side tap on the eye icon; the real-name check decides what follows.
     */
    private fun changeShowReceiverPhone() {
        // 号码已被打码时不切换显示
        if (mViewModel.waybillDetailsLiveData.value?.orderDetailsResp?.receiverMobile.toString().contains("*")) return
        checkRealNameByMobile(false)
    }

    /**
     * Sender-side twin of changeShowReceiverPhone with the same masked-number guard.
     */
    private fun changeShowSenderPhone() {
        if (mViewModel.waybillDetailsLiveData.value?.orderDetailsResp?.senderMobile.toString().contains("*")) return
        checkRealNameByMobile(true)
    }

    /**
     * Opens the full order page only after login and only when the entity allows it; otherwise a
     * warning toast is shown.
     */
    private fun checkDetails() {
        AnalyticsHelper.onEvent(this, "order_details_show_details_click")
        ensureLogin {
            mViewModel.waybillDetailsLiveData.value?.apply {
                if (isCheckOrderDetails) {
                    AnkoInternals.internalStartActivity(
                        this@WaybillDetailsFirstActivity,
                        OrderDetailActivity::class.java,
                        arrayOf("eventMessage" to EventBusHelper.toEventMessage(orderDetailsResp!!))
                    )
                } else {
                    onToast(getString(R.string.order_check_details_warning))
                }
            }
        }
    }

    /**
     * Decides what a tap on a phone eye icon does. With no result yet and a phone known, it only
     * starts the check, so the user has to tap again once the result arrives. A verified user
     * toggles the number; an unverified user with a result sees the verify dialog. When the phone
     * is empty and no result exists, neither of the first two branches applies and the toast
     * shows.
     */
    private fun checkRealNameByMobile(isSender: Boolean) {
        if (!isHasResult && mPhone.isNotEmpty()) {
            mRealNameViewModel.checkRealName(mPhone)
            return
        }
        when {
            isRealName -> {
                showPhoneIcon(isSender)
            }
            !isRealName && isHasResult -> {
                showRealNameDialog()
            }
            else -> Toast.makeText(this, R.string.many_query_error_toast, Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Flips the chosen side's flag and shows either the full number with the open-eye icon or the
     * PhoneMasker version with the closed-eye icon. The two sides use separate flags and views.
     */
    private fun showPhoneIcon(isSender: Boolean) {
        if (isSender) {
            isSendPhoneShow = !isSendPhoneShow
            if (isSendPhoneShow) {
                mTrailAddressView.findViewById<ImageView>(R.id.ivSendShow).setImageResource(R.mipmap.icon_waybill_trail_show_phone)
                mTrailAddressView.findViewById<TextView>(
                    R.id.tvSenderPhone
                ).text = mViewModel.waybillDetailsLiveData.value?.orderDetailsResp?.senderMobile ?: ""
            } else {
                mTrailAddressView.findViewById<ImageView>(R.id.ivSendShow).setImageResource(R.mipmap.icon_waybill_trail_dismiss_phone)
                mTrailAddressView.findViewById<TextView>(
                    R.id.tvSenderPhone
                ).text = PhoneMasker.maskPhoneNumber(mViewModel.waybillDetailsLiveData.value?.orderDetailsResp?.senderMobile)

            }
        } else {
            isReceiverPhoneShow = !isReceiverPhoneShow
            if (isReceiverPhoneShow) {
                mTrailAddressView.findViewById<ImageView>(R.id.ivReceiverShow).setImageResource(R.mipmap.icon_waybill_trail_show_phone)
                mTrailAddressView.findViewById<TextView>(
                    R.id.tvReceiverPhone
                ).text = mViewModel.waybillDetailsLiveData.value?.orderDetailsResp?.receiverMobile ?: ""
            } else {
                mTrailAddressView.findViewById<ImageView>(R.id.ivReceiverShow).setImageResource(R.mipmap.icon_waybill_trail_dismiss_phone)
                mTrailAddressView.findViewById<TextView>(
                    R.id.tvReceiverPhone
                ).text = PhoneMasker.maskPhoneNumber(mViewModel.waybillDetailsLiveData.value?.orderDetailsResp?.receiverMobile)
            }
        }
    }

    /**
     * Offers verification; submit opens RealNameActivity for the user's phone and clears
     * isHasResult so the next tap re-runs the check.
     */
    private fun showRealNameDialog() {
        val title = getString(R.string.order_details_realname_dialog_title)
        val content = getString(R.string.order_details_realname_dialog_content)
        val cancelStr = getString(R.string.cancel)
        val submitStr = getString(R.string.order_details_realname_dialog_submit)
        val message = EventBusHelper.toEventMessage(
            CommonDialog.DialogBean(
                title = title,
                content = content,
                cancel = cancelStr,
                submit = submitStr
            )
        )
        CommonDialog().apply {
            arguments = Bundle().apply {
                putSerializable("eventMessage", message)
            }
        }.withSubmitBlock {
            AnkoInternals.internalStartActivity(
                this@WaybillDetailsFirstActivity,
                RealNameActivity::class.java,
                arrayOf("eventMessage" to EventBusHelper.toEventMessage(AddressInfo(phoneNumber = mPhone)))
            )
            isHasResult = false
        }.showInActivity(this)
    }

    /**
     * Fills the top status block from the entity. Several lines write tvState and tvStateTip in
     * turn, and the last write wins: the cancel section runs last, so cancellation text replaces
     * any pickup-agent text.
     */
    private fun handleTopStatusBar(entity: WaybillDetailsEntity) {
        // The status bar and the plain back arrow are exclusive; exactly one of them is shown.
        if (entity.isShowTopStatusBarView) {
            clTopStatusBar.visibility = View.VISIBLE
            ivBack.visibility = View.GONE
        } else {
            clTopStatusBar.visibility = View.GONE
            ivBack.visibility = View.VISIBLE
        }
        tvState.text = entity.orderDetailsResp?.customBillStatusDesc
        // For the Arrived and Agent statuses, the server's description is replaced with a fixed
        // awaiting-pickup label.
        if (entity.orderDetailsResp?.customBillStatus == Arrived.code) {
            tvState.text = "待取件"
        } else if (entity.orderDetailsResp?.customBillStatus == Agent.code) {
            tvState.text = "待取件"
        }
        // The send-code row and the tip wording both follow twoHourEntity.show: with a code, the
        // user is told to show it to the courier; without one, to wait for the courier's visit.
        llTopSendCode.visibility = if (entity.twoHourEntity.show) View.VISIBLE else View.GONE
        tvStateTip.text = if (entity.twoHourEntity.show) {
            "请将寄件码出示给快递员"
        } else {
            "订单创建成功，请等待快递员上门"
        }

        tvTopCode.text = entity.twoHourEntity.code ?: ""

        // With a pickup agent, the pickup-code line and the agent tip are both forced visible, and
        // the tip becomes "【name】address", just the name, just the address, or empty, depending on
        // which is non-blank.
        entity.pickAgent?.apply {
            // Without a code, the label stands alone and a tap on the hint shows an explanation
            // for 3000 ms; the visibility check stops repeated taps from stacking timers while it
            // is shown.
            if (pickCode.isNullOrEmpty()) {
                tvCabinetTipText.visibility = View.VISIBLE
                // 显示取件码说明，3秒后自动隐藏
                tvCabinetTipText.setOnClickListener {
                    if (tvCabinetIconTip.visibility != View.VISIBLE) {
                        tvCabinetIconTip.visibility = View.VISIBLE
                        tvCabinetIconTip.postDelayed({
                            if (tvCabinetIconTip.visibility != View.GONE) {
                                tvCabinetIconTip.visibility = View.GONE
                            }
                        }, 3000)
                    }
                }
                tvCabinetText.text = "取件码"
            } else {
                tvCabinetTipText.visibility = View.GONE
                // Only the code part is coloured: with code "1234", the text "取件码 1234" has length
                // 8 and the span runs from tipStart.length 4 to 8.
                val tipStart = "取件码 "
                val pickCodeText = tipStart + pickCode
                tvCabinetText.text =
                    pickCodeText.colorSpan(
                        this@WaybillDetailsFirstActivity.getColorCompat(R.color.orange_top_tip_text),
                        tipStart.length,
                        pickCodeText.length
                    )
            }
            tvCabinetText.visibility = View.VISIBLE
            tvStateTip.visibility = View.VISIBLE

            if (agentName.isNotBlank && agentAddress.isNotBlank) {
                tvStateTip.text = "【${agentName}】${agentAddress}"
            } else if (agentName.isNotBlank) {
                tvStateTip.text = agentName
            } else if (agentAddress.isNotBlank) {
                tvStateTip.text = agentAddress
            } else {
                tvStateTip.text = ""
            }
        }
        // A cancelled order shows its cancel time and title. A null or empty reason falls back to
        // "其他" (other) after the first assignment.
        if (entity.orderDetailsResp?.cancelInfo != null) {
            tvStateTime.visibility = View.VISIBLE
            tvStateTime.text = entity.orderDetailsResp?.cancelInfo?.cancelDate
            tvStateTip.text = "取消原因: ${entity.orderDetailsResp?.cancelInfo?.cancelReason}"
            if (entity.orderDetailsResp?.cancelInfo?.cancelReason.isNullOrEmpty()) {
                tvStateTip.text = "取消原因: 其他"
            }
            tvState.text = entity.orderDetailsResp?.cancelInfo?.cancelTitle
        } else {
            tvStateTime.visibility = View.GONE
        }
    }

    /**
     * Fills both address headers from the order. The compact header shows unless the entity asks
     * for the detailed address view, and the full card shows exactly when the compact one is gone.
     */
    @SuppressLint("SetTextI18n")
    private fun handleOrder(resp: OrderDetailsResp?) {

        // The link to full order details is shown only when the entity allows checking details.
        mTrailTopAddressView.findViewById<Group>(R.id.groupDetail).visibility =
            if (mViewModel.waybillDetailsLiveData.value?.isCheckOrderDetails == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // With a null response, the compact header keeps its earlier visibility and content.
        resp?.let {
            mTrailTopAddressView.visibility =
                if (mViewModel.waybillDetailsLiveData.value?.isShowDetailsAddressView == true) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            mTrailTopAddressView.findViewById<TextView>(R.id.tvSender).text = it.senderName
            mTrailTopAddressView.findViewById<TextView>(R.id.tvReceiver).text = it.receiverName
            mTrailTopAddressView.findViewById<TextView>(R.id.tvSenderCity).text = it.senderCity
            mTrailTopAddressView.findViewById<TextView>(R.id.tvReceiverCity).text = it.receiverCity
            mTrailTopAddressView.findViewById<TextView>(R.id.tvTopWaybillCode).text =
                getOrderCodeText(it.waybillCode, it.orderCode)
            // Order-type styling supplies the header background, label, leading icon and an
            // optional end icon shown when its resource id is above 0.
            mViewModel.waybillDetailsLiveData.value?.orderTypeShowInfo?.apply {
                mTrailTopAddressView.findViewById<View>(R.id.viewTopOrderType).setBackgroundResource(topAreaBg)
                mTrailTopAddressView.findViewById<TextView>(R.id.tvTopOrderType).apply {
                    text = orderTypeText
                    setCompoundDrawablesRelativeWithIntrinsicBounds(this@WaybillDetailsFirstActivity.getDrawable(orderTypeIcon), null, null, null)
                }
                mTrailTopAddressView.findViewById<ImageView>(R.id.ivTopOrderTypeEnd).visibility = if (orderTypeIconEnd > 0) View.VISIBLE else View.GONE
            }

            mTrailTopAddressView.findViewById<TextView>(R.id.tvDetail).setOnClickListener {
                checkDetails()
            }

            // The lambda's own parameter is ignored so that it still refers to the response: the
            // waybill code is copied, or the order code before one exists.
            mTrailTopAddressView.findViewById<TextView>(R.id.tvTopWaybillCode).setOnClickListener { _ ->
                if (it.waybillCode.isNullOrEmpty()) {
                    copyWaybill(it.orderCode)
                } else {
                    copyWaybill(it.waybillCode)
                }
            }
        }

        // Computed after the compact header's visibility is set, so the two are never both
        // visible.
        mTrailAddressView.visibility = if (mTrailTopAddressView.visibility == View.GONE) View.VISIBLE else View.GONE
        resp?.let {
            with(mTrailAddressView) {
                findViewById<TextView>(R.id.tvSenderName).text = it.senderName
                findViewById<TextView>(R.id.tvReceiverName).text = it.receiverName
                // Numbers start masked; showPhoneIcon swaps in the full values later.
                findViewById<TextView>(R.id.tvSenderPhone).text = PhoneMasker.maskPhoneNumber(it.senderMobile)
                findViewById<TextView>(R.id.tvReceiverPhone).text = PhoneMasker.maskPhoneNumber(it.receiverMobile)
                findViewById<TextView>(R.id.tvSenderAddress).text = "${it.senderProvince}${it.senderCity}${it.senderCounty}${it.senderAddress}"
                findViewById<TextView>(R.id.tvReceiverAddress).text = "${it.receiverProvince}${it.receiverCity}${it.receiverCounty}${it.receiverAddress}"
                // A blank category shows "- -" instead of an empty value.
                findViewById<TextView>(R.id.tvGoodType).text =
                    if (it.category.isNullOrBlank()) "物品类别: - -" else "物品类别: ${it.category}"
                if (it.weight != null) {
                    findViewById<TextView>(R.id.tvGoodWeight).text =
                        "物品重量: ${it.weight}${getResString(R.string.kg)}"
                }
                findViewById<TextView>(R.id.tvOrderCode).text = "订单编号: ${it.orderCode}"
                findViewById<TextView>(R.id.tvOrderTime).text =
                    "${getString(R.string.order_time)}${it.createdTime?.let { time -> TimeFormatUtils.formatDateTime(time) } ?: ""}"
                // Courier name and phone rows are only turned visible here, when non-blank.
                if (it.assignEmp.isNotBlank) {
                    findViewById<TextView>(R.id.tvOrderExpressMan).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvOrderExpressMan).text = "取件快递员：${it.assignEmp}"
                }
                if (it.assignEmpMobile.isNotBlank) {
                    findViewById<TextView>(R.id.tvOrderExpressManPhone).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvOrderExpressManPhone).text = "快递员电话：${it.assignEmpMobile}"
                }
                // Print is offered only to the order's creator while the status is Pending and the
                // order type is not 100.
                findViewById<TextView>(R.id.tvPrint).visibility =
                    if (mViewModel.waybillDetailsLiveData.value?.orderDetailsResp?.isCreator == true && mViewModel.waybillDetailsLiveData.value?.orderDetailsResp?.customBillStatus == Pending.code && mViewModel.waybillDetailsLiveData.value?.orderDetailsResp?.orderType != 100) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                // An already printed order (printStatus 1) gets a reprint label.
                findViewById<TextView>(R.id.tvPrint).text = if (it.printStatus == 1) "重新打印" else "打印"
                findViewById<TextView>(R.id.tvWaybillCode).text = getOrderCodeText(it.waybillCode, it.orderCode)
                // The visit window is shown only with a positive start and a non-null end; the end
                // keeps only HH:mm because it is expected on the same day as the start.
                if (it.startDate != null && it.startDate > 0 && it.endDate != null) {
                    findViewById<TextView>(R.id.tvHomeTime).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvHomeTime).text = "预约上门时间：" + TimeFormatUtils.formatDateTimeWithPattern(
                        it.startDate.toLong(), "yyyy-MM-dd HH:mm"
                    ) + " - " + TimeFormatUtils.formatDateTimeWithPattern(it.endDate.toLong(), "HH:mm")
                }
                mViewModel.waybillDetailsLiveData.value?.orderTypeShowInfo?.apply {
                    findViewById<View>(R.id.viewOrderType).setBackgroundResource(topAreaBg)
                    findViewById<ImageView>(R.id.ivOrderTypeEnd).visibility = if (orderTypeIconEnd > 0) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.tvOrderType).apply {
                        text = orderTypeText
                        setCompoundDrawablesRelativeWithIntrinsicBounds(this@WaybillDetailsFirstActivity.getDrawable(orderTypeIcon), null, null, null)
                    }
                }
                // Builds one service line from the value-added entries. Types 1, 2 and 18 add
                // their label with the amount in yuan when the amount is above 0, type 6 adds its
                // label alone, and other types add nothing. Each piece ends in " 、". For type 1
                // with amount 10 and type 6, the text is "label(10元) 、vip 、", which removeSuffix
                // and trim turn into "label(10元) 、vip".
                if (!it.vasResults.isNullOrEmpty()) {
                    val sb = StringBuilder()
                    for (vas in it.vasResults) {
                        when (vas.type) {
                            1 -> {
                                sb.append(
                                    if (vas.amount > 0) "${
                                        getResString(
                                            R.string.order_detail_to_pay_label
                                        )
                                    }(${vas.amount}${getResString(R.string.yuan)}) 、" else "${getResString(
                                        R.string.order_detail_to_pay_label
                                    )} 、"
                                )
                            }
                            2 -> {
                                sb.append(
                                    if (vas.amount > 0) "${
                                        getResString(
                                            R.string.order_detail_collection_label
                                        )
                                    }(${vas.amount}${getResString(R.string.yuan)}) 、" else "${getResString(
                                        R.string.order_detail_collection_label
                                    )} 、"
                                )
                            }
                            6 -> {
                                sb.append("${getResString(R.string.order_detail_vip_label)} 、")
                            }
                            18 -> {
                                sb.append(
                                    if (vas.amount > 0) "${
                                        getResString(
                                            R.string.order_detail_insurance_label
                                        )
                                    }(${vas.amount}${getResString(R.string.yuan)}) 、" else "${getResString(
                                        R.string.order_detail_insurance_label
                                    )} 、"
                                )
                            }
                            else -> {
                            }
                        }
                    }
                    // When only unknown types were present, the builder stays empty and the tag
                    // and text both hide.
                    findViewById<TextView>(R.id.tvServiceTag).visibility =
                        if (sb.removeSuffix("、").trim().isNotEmpty()) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.tvService).visibility = if (sb.removeSuffix("、").trim().isNotEmpty()) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.tvService).text = sb.removeSuffix("、").trim()
                } else {
                    findViewById<TextView>(R.id.tvServiceTag).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Click dispatch for the ids bound in setListener; the notification views are compared by
     * identity after the when, since no id branch matches them.
     */
    override fun onClick(v: View, view: View?) {
        when (v.id) {
            R.id.mIvCall -> callPostman(mViewModel.waybillDetailsLiveData.value?.postmanEntity?.phone)
            // The score decides between writing an evaluation (0) and viewing one; the comment
            // LiveData is expected to be filled by loadCourierComment first.
            R.id.mTvEvaluation -> {
                evaluationPostman(
                    mViewModel.courierCommentLiveData.value!!.score,
                    mViewModel.waybillDetailsLiveData.value?.postmanEntity?.name ?: ""
                )
            }
            // The urge button has two modes, chosen by the label handlePostman put on tvUrge:
            // urging pickup, or asking for faster delivery.
            R.id.ivUrge -> {
                if (mPostmanView.findViewById<TextView>(R.id.tvUrge).text == getResString(R.string.urging)) {
                    // When urging is allowed and status is 0, a confirmation dialog shows and
                    // canUrging is cleared locally, so the next tap falls to the normal-timeframe
                    // dialog. Status other than 0 shows the already-urged dialog with a call
                    // action.
                    if (mViewModel.mIsCanUrgingServiceResp.canUrging) {
                        if (mViewModel.mIsCanUrgingServiceResp.status == 0) {
                            val message = EventBusHelper.toEventMessage(
                                CommonDialog.DialogBean(
                                    title = "已通知快递员",
                                    content = "若30分钟内快递员仍未与你联系，直接联系快递员沟通哦~",
                                    cancel = "",
                                    submit = "我知道了"
                                )
                            )
                            CommonDialog().apply {
                                arguments = Bundle().apply {
                                    putSerializable("eventMessage", message)
                                }
                            }.showInActivity(this)
                            mViewModel.mIsCanUrgingServiceResp = mViewModel.mIsCanUrgingServiceResp.copy(canUrging = false)
                        } else {
                            val cancelStr = getString(R.string.cancel)
                            val message = EventBusHelper.toEventMessage(
                                CommonDialog.DialogBean(
                                    title = "你已催取过了，请耐心等待",
                                    content = "你也可以直接联系快递员协商哦~",
                                    cancel = cancelStr,
                                    submit = "联系快递员"
                                )
                            )
                            CommonDialog().apply {
                                arguments = Bundle().apply {
                                    putSerializable("eventMessage", message)
                                }
                            }.withSubmitBlock {
                                callPostman(mViewModel.waybillDetailsLiveData.value?.postmanEntity?.phone)
                            }.showInActivity(this)
                        }

                    } else {
                        val cancelStr = getString(R.string.cancel)
                        val message = EventBusHelper.toEventMessage(
                            CommonDialog.DialogBean(
                                title = "",
                                content = "订单在正常时效内，请保持电话畅通，若有问题联系快递员沟通哦～",
                                cancel = cancelStr,
                                submit = "联系快递员"
                            )
                        )
                        CommonDialog()
                            .apply {
                                arguments = Bundle().apply { putSerializable("eventMessage", message) }
                            }.withSubmitBlock {
                                callPostman(mViewModel.waybillDetailsLiveData.value?.postmanEntity?.phone)
                            }.showInActivity(this)
                    }
                    AnalyticsHelper.onEvent(this, "order_details_urging_service_click")
                } else if (mPostmanView.findViewById<TextView>(R.id.tvUrge).text == getResString(R.string.order_reminder_simple)) {
                    mViewModel.urgeDispatch(
                        mViewModel.mOrderBillReq.billCode!!,
                        "请尽快安排派送"
                    )
                    AnalyticsHelper.onEvent(this, "order_details_urge_dispatch_click")
                }
            }
            // Route planning needs both a city and an agent address; missing either leaves the tap
            // without effect.
            R.id.mViewLocation -> {
                val waybillDetailsEntity = mViewModel.waybillDetailsLiveData.value ?: return
                val pickAgent = waybillDetailsEntity.pickAgent
                if (pickAgent == null || pickAgent.city == null || pickAgent.agentAddress == null) return
                val city = pickAgent.city
                val address = pickAgent.agentAddress
                AnkoInternals.internalStartActivity(
                    this@WaybillDetailsFirstActivity,
                    RoutePlanActivity::class.java,
                    arrayOf("eventMessage" to EventBusHelper.toEventMessage(RoutePlanEvent(city = city, placeName = address)))
                )
            }
            // Builds parallel lists so that a dialog row and its number share an index. With only
            // a courier number, there is one row, "快递员 <tel>", at index 0, and
            // PickCodeSelectListener receives numbers to dial by that index. With no numbers, no
            // dialog opens.
            R.id.mViewPickCodeCall -> {
                val waybillDetailsEntity = mViewModel.waybillDetailsLiveData.value ?: return
                val pickAgent = waybillDetailsEntity.pickAgent ?: return
                val numbers = arrayListOf<String>()
                val titles = arrayListOf<String>()
                var temp = pickAgent.agentTel
                if (temp != null) {
                    numbers.add(temp)
                    titles.add("代收点 $temp")
                }
                temp = pickAgent.postmanTel
                if (temp != null) {
                    numbers.add(temp)
                    titles.add("快递员 $temp")
                }
                if (numbers.isEmpty()) return
                SelectDialog()
                    .apply {
                        arguments = Bundle().apply {
                            putSerializable(
                                "eventMessage",
                                EventBusHelper.toEventMessage(titles.map { SelectBean(it) })
                            )
                        }
                    }
                    .setItemClickListener(PickCodeSelectListener(numbers, this@WaybillDetailsFirstActivity))
                    .showInActivity(this@WaybillDetailsFirstActivity)
            }
        }
        // Tapping the banner opens system notification settings; the close icon hides it for the
        // rest of this instance's life.
        if (v == mLlNotification) {
            NotificationHelper.openNotificationSettings(this@WaybillDetailsFirstActivity)
        } else if (v == mIvNotificationClose) {
            isNotificationClose = true
            mLlNotification.visibility = View.GONE
        }

    }

    /**
     * Opts in to bus events so onEventMessage receives them.
     */
    override fun eventEnabled(): Boolean = true

    override fun onEventMessage(eventMessage: EventMessage) {
        super.onEventMessage(eventMessage)
        // Events of type 4096 and 16384 both schedule one refresh after 2000 ms on the current
        // thread's looper; other types only reach the base handler.
        when (eventMessage.type) {
            4096 -> {
                Handler().postDelayed({ mViewModel.refreshOrderDetails() }, 2000)
            }
            16384 -> {
                Handler().postDelayed({ mViewModel.refreshOrderDetails() }, 2000)
            }
        }
    }

    /**
     * Pull-to-refresh reloads the order after the base handling.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        mViewModel.refreshOrderDetails()
    }

    /**
     * A new request delivered to the running activity replaces mEventMessage and goes through the
     * same submit-then-refresh path as initData. Intents without the extra are ignored.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return
        val message = intent.getSerializableExtra("eventMessage") ?: return
        mEventMessage = message as EventMessage
        mEventMessage?.apply {
            if (mViewModel.submitOrderBill(event as OrderBillReq)) {
                mViewModel.refreshOrderDetails()
            }
        }
    }

    /**
     * Request 100 comes from evaluationPostman and reloads the courier comment. Request 800 comes
     * from the receipt-method screen and accepts only 10 or 20. The missing-extra default of 0 is
     * dropped. The value is written straight into the current entity without posting it, so
     * observers are not notified.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            mViewModel.loadCourierComment()
        }
        if (requestCode == 800 && resultCode == Activity.RESULT_OK) {
            val resultCode = data?.getIntExtra("WAYBILL_RECEIVE_WAY", 0)
            if (resultCode != null) {
                if (resultCode == 10 || resultCode == 20) {
                    mViewModel.waybillDetailsLiveData.value?.billDetailsResp?.waybillReceiveWay = resultCode
                }
            }
        }
    }

    /**
     * Any login change reloads the order, since what the page may show depends on the user.
     */
    override fun onLogin(login: Boolean) {
        super.onLogin(login)
        mViewModel.refreshOrderDetails()
    }

    /**
     * Moves the map's screen anchor above the bottom sheet before zooming to 18 and centring the
     * point. With a 2000 px map, dip(300) = 900 px at 3× density and llTopContent.bottom 300, the
     * anchor y is (2000 − 900 + 300) / 2 = 700.
     */
    private fun moveToMarker(lat: Double?, lon: Double?) {
        aMap?.setPointToCenter(
            mMapView!!.width / 2,
            (mMapView!!.height - dip(300) + llTopContent.bottom) / 2
        )
        aMap!!.moveCamera(CameraUpdateFactory.zoomTo(18F))
        aMap?.moveCamera(CameraUpdateFactory.newLatLng(LatLng(lat!!, lon!!)))
    }

    /**
     * Public; fits the camera to the key points for the current status, using the same anchor as
     * moveToMarker. It returns before building bounds if fewer than two points exist.
     */
    fun moveMaptoShowOverlayPath() {
        aMap?.setPointToCenter(
            mMapView!!.width / 2,
            (mMapView!!.height - dip(300) + llTopContent.bottom) / 2
        )
        val builder = LatLngBounds.Builder()
        val list = mViewModel.gisInfosLiveData.value

        if (list == null || list.size < 2) return
        // Arrived and Agent frame only point 1, the pickup point. Dispatching frames point 1 and
        // the last point. Every other status frames first, point 1 and last.
        when {
            mViewModel.waybillDetailsLiveData.value?.orderDetailsResp?.customBillStatus == Arrived.code -> {
                builder.include(LatLng(list[1].latitude, list[1].longitude))
            }
            mViewModel.waybillDetailsLiveData.value?.orderDetailsResp?.customBillStatus == Agent.code -> {
                builder.include(LatLng(list[1].latitude, list[1].longitude))
            }
            mViewModel.waybillDetailsLiveData.value?.orderDetailsResp?.customBillStatus == Dispatching.code -> {
                builder.include(LatLng(list[1].latitude, list[1].longitude))
                builder.include(LatLng(list.last().latitude, list.last().longitude))
            }
            else -> {
                builder.include(LatLng(list.first().latitude, list.first().longitude))
                builder.include(LatLng(list[1].latitude, list[1].longitude))
                builder.include(LatLng(list.last().latitude, list.last().longitude))
            }
        }
        // Padding keeps the points clear of overlays: 70 dp at the sides, 60 dp plus the top
        // block's height at the top, and 320 dp at the bottom for the sheet.
        aMap?.moveCamera(
            CameraUpdateFactory.newLatLngBoundsRect(
                builder.build(),
                dip(70),
                dip(70),
                dip(60) + llTopContent.bottom,
                dip(320)
            )
        )
    }

    /**
     * Public; draws straight segments instead of route searches. It clears the map, redraws
     * markers through handleGisMap with isPlan false so no search runs, and links first to point
     * 1. A second segment from point 1 to last is added only when there are exactly three points.
     */
    fun addErrorArcOverlay() {
        val list = mViewModel.gisInfosLiveData.value ?: return
        if (list.size < 2) return
        aMap?.clear()
        handleGisMap(list, false)
        val polyOptions = PolylineOptions()
            .addAll(
                listOf(
                    LatLng(list.first().latitude, list.first().longitude),
                    LatLng(list[1].latitude, list[1].longitude)
                )
            )
            .width(10F)
            .color(Color.parseColor("#B4CCFE"))
        aMap?.addPolyline(polyOptions)
        if (list.size == 3) {
            aMap?.addPolyline(
                PolylineOptions()
                    .addAll(
                        listOf(
                            LatLng(list[1].latitude, list[1].longitude),
                            LatLng(list.last().latitude, list.last().longitude)
                        )
                    )
                    .width(10F)
                    .color(Color.parseColor("#B4CCFE"))
            )
        }
        moveMaptoShowOverlayPath()
    }

    /**
     * Places markers and requests routes for the current order status. It starts on the last
     * point, and some branches recentre afterwards. An empty list or a first latitude of 0.0 draws
     * nothing. isPlan false keeps the markers but turns every searchPlan call into a no-op.
     */
    private fun handleGisMap(
        lonLatList: List<LocalGisInfo>?,
        isPlan: Boolean = true
    ) {
        lonLatList?.apply {
            if (isEmpty() || first().latitude == 0.0) return
            moveToMarker(last().latitude, last().longitude)
            mViewModel.waybillDetailsLiveData.value?.orderDetailsResp?.apply {
                when (customBillStatus) {
                    // Canceled and Pending show one marker at the origin and centre on it.
                    // Canceled uses style 3 (grey), and Pending shows the contact-time tip in
                    // place of the status text when one exists.
                    Canceled.code -> {
                        addNormalMarkerToMap(
                            first().latitude,
                            first().longitude,
                            this.customBillStatusDesc,
                            3
                        )
                        moveToMarker(first().latitude, first().longitude)
                    }
                    Pending.code -> {
                        addNormalMarkerToMap(
                            first().latitude,
                            first().longitude,
                            (if (contactTimeTip.isNullOrEmpty()) this.customBillStatusDesc else this.contactTimeTip).toString(),
                            0
                        )
                        moveToMarker(first().latitude, first().longitude)
                    }
                    // Collected shows a moving marker at the origin, a receiver marker at the end
                    // and one route between them.
                    Collected.code -> {
                        addNormalMarkerToMap(
                            first().latitude,
                            first().longitude,
                            "快递即将开始运输",
                            1,
                            if (first().city.isNullOrEmpty()) null else "当前在${first().city}"
                        )

                        addReceiverMarkerToMap(last().latitude, last().longitude, last().city)

                        searchPlan(
                            first().latitude,
                            first().longitude,
                            last().latitude,
                            last().longitude,
                            isPlan
                        )
                    }
                    Received.code -> {
                        addReceiverMarkerToMap(last().latitude, last().longitude, last().city)
                        val nextHop = mViewModel.waybillDetailsLiveData.value?.isThirdMan
                        // nextHop is isThirdMan. The direct first-to-last route is drawn when
                        // isThirdMan is true or the list has at most two points. Otherwise the
                        // route goes through get(1) as two legs. When isThirdMan is null,
                        // nextHop?.not() is null, not false, so only size decides.
                        if ((nextHop?.not() == false) || (size <= 2)) {
                            searchPlan(
                                first().latitude,
                                first().longitude,
                                last().latitude,
                                last().longitude,
                                isPlan
                            )
                            addNormalMarkerToMap(
                                first().latitude,
                                first().longitude,
                                "快递已发出",
                                1,
                                if (first().city.isNullOrEmpty()) null else "当前在${first().city}"
                            )
                        } else {
                            searchPlan(
                                first().latitude,
                                first().longitude,
                                get(1).latitude,
                                get(1).longitude,
                                isPlan
                            )
                            searchPlan(
                                get(1).latitude,
                                get(1).longitude,
                                last().latitude,
                                last().longitude,
                                isPlan
                            )
                            addSenderMarkerToMap(first().latitude, first().longitude, first().city)
                            addNormalMarkerToMap(
                                get(1).latitude,
                                get(1).longitude,
                                "快递已发出",
                                1,
                                if (first().city.isNullOrEmpty()) null else "当前在${get(1).city}"
                            )
                        }
                    }
                    // Transiting always marks both ends. Two points give one route. With more, two
                    // legs run through point 1, where a marker shows that point's arrival hint,
                    // else the entity's arrivalTime, else the status text.
                    Transiting.code -> {
                        addSenderMarkerToMap(first().latitude, first().longitude, first().city)
                        addReceiverMarkerToMap(last().latitude, last().longitude, last().city)
                        if (size <= 2) {
                            searchPlan(
                                first().latitude,
                                first().longitude,
                                last().latitude,
                                last().longitude,
                                isPlan
                            )
                        } else {
                            searchPlan(
                                first().latitude,
                                first().longitude,
                                get(1).latitude,
                                get(1).longitude,
                                isPlan
                            )
                            searchPlan(
                                get(1).latitude,
                                get(1).longitude,
                                last().latitude,
                                last().longitude,
                                isPlan
                            )
                            val tip = if (get(1).expectArriveTimeHint.isNullOrEmpty()) {
                                mViewModel.waybillDetailsLiveData.value?.arrivalTime ?: this.customBillStatusDesc
                            } else {
                                get(1).expectArriveTimeHint.toString()
                            }

                            addNormalMarkerToMap(get(1).latitude, get(1).longitude, tip, 1, if (first().city.isNullOrEmpty()) null else "当前在${get(1).city}")
                        }
                    }
                    // Like Transiting, but the middle marker uses style 2 (e-bike) and a fixed
                    // delivering message.
                    Dispatching.code -> {
                        addSenderMarkerToMap(first().latitude, first().longitude, first().city)
                        addReceiverMarkerToMap(last().latitude, last().longitude, last().city)

                        // The same rule as the Received branch, written inline. A true isThirdMan,
                        // or a list of at most two points, draws one first-to-last leg. A null
                        // isThirdMan falls through to the size check.
                        if (size <= 2 || (mViewModel.waybillDetailsLiveData.value?.isThirdMan?.not() == false)) {
                            searchPlan(
                                first().latitude,
                                first().longitude,
                                last().latitude,
                                last().longitude,
                                isPlan
                            )
                        } else {
                            searchPlan(
                                first().latitude,
                                first().longitude,
                                get(1).latitude,
                                get(1).longitude,
                                isPlan
                            )
                            searchPlan(
                                get(1).latitude,
                                get(1).longitude,
                                last().latitude,
                                last().longitude,
                                isPlan
                            )
                            val tip = if (get(1).expectArriveTimeHint.isNullOrEmpty()) {
                                mViewModel.waybillDetailsLiveData.value?.arrivalTime ?: this.customBillStatusDesc
                            } else {
                                get(1).expectArriveTimeHint.toString()
                            }
                            addNormalMarkerToMap(
                                get(1).latitude,
                                get(1).longitude,
                                tip,
                                2,
                                "快递员正在快马加鞭的送货")
                        }
                    }
                    // These statuses read get(1), so a one-point list draws nothing here.
                    Arrived.code, Agent.code -> {
                        // The size guard keeps get(1) below from running on a one-point list. The
                        // agent brand becomes "已存入<brand>"; when the brand is null or empty, the
                        // content stays as it is, and addNormalMarkerToMap shows it only if it is
                        // non-null.
                        if (size < 2) return
                        addSenderMarkerToMap(first().latitude, first().longitude, first().city)
                        val tip = mViewModel.waybillDetailsLiveData.value?.pickAgent?.agentBrand
                        addNormalMarkerToMap(
                            get(1).latitude,
                            get(1).longitude,
                            "待取件",
                            0,
                            if (tip.isNullOrEmpty()) tip else "已存入${tip}"
                        )
                        searchPlan(
                            first().latitude,
                            first().longitude,
                            get(1).latitude,
                            get(1).longitude,
                            isPlan
                        )
                    }
                    // A signed order marks the receiver with style 2 (courier image) and the
                    // status text, and draws one route.
                    Signed.code -> {
                        addSenderMarkerToMap(first().latitude, first().longitude, first().city)
                        addReceiverMarkerToMap(last().latitude, last().longitude, customBillStatusDesc, 2)
                        searchPlan(
                            first().latitude,
                            first().longitude,
                            last().latitude,
                            last().longitude,
                            isPlan
                        )
                    }
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * Submits one asynchronous driving route query; the result goes to the listener set in
     * initData. Any coordinate equal to 0.0 is taken as unknown, and the query is skipped.
     */
    private fun searchPlan(
        fromLatitude: Double,
        fromLongitude: Double,
        toLatitude: Double,
        toLongitude: Double,
        isPlan: Boolean
    ) {
        if (!isPlan) return
        if (fromLatitude == 0.0 || fromLongitude == 0.0 || toLatitude == 0.0 || toLongitude == 0.0) return
        val fromAndTo = RouteSearch.FromAndTo(
            LatLonPoint(
                fromLatitude,
                fromLongitude
            ), LatLonPoint(toLatitude, toLongitude)
        )
        val query = RouteSearch.DriveRouteQuery(
            fromAndTo,
            0,
            null,
            null,
            ""
        )// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        mRouteSearch.calculateDriveRouteAsyn(query)
    }

    /**
     * Renders the sender layout to a bitmap and adds it as a marker at zIndex 18. A zero
     * coordinate or a map without a projection adds nothing. The bitmap is recycled once addMarker
     * has been called.
     */
    private fun addSenderMarkerToMap(lat: Double, lon: Double, title: String?) {
        if (lat == 0.0 || lon == 0.0) return
        if (aMap!!.projection == null) return
        val view = inflateView(R.layout.view_bill_trail_icon_with_text_marker)
        view.findViewById<TextView>(R.id.tvNormalMarker).text = title
        view.findViewById<TextView>(R.id.tvMarkIcon).text = getString(R.string.order_detail_sender)
        val bitmap = BitmapDescriptorFactory.fromView(view) ?: return
        val options = MarkerOptions()
            .icon(bitmap)
            .zIndex(18f)
            .position(LatLng(lat, lon))
        aMap?.addMarker(options)
        bitmap.recycle()
    }

    /**
     * Type 0 labels the marker as receiver, type 2 swaps the text icon for the courier image, and
     * other values keep the layout's defaults.
     */
    private fun addReceiverMarkerToMap(lat: Double, lon: Double, title: String?, type: Int = 0) {
        if (lat == 0.0 || lon == 0.0) return
        if (aMap!!.projection == null) return
        val view = inflateView(R.layout.view_bill_trail_icon_with_text_marker)
        view.findViewById<TextView>(R.id.tvNormalMarker).text = title
        when (type) {
            0 -> view.findViewById<TextView>(R.id.tvMarkIcon).text = getString(R.string.order_detail_receiver)
            2 -> {
                view.findViewById<TextView>(R.id.tvMarkIcon).visibility = View.GONE
                view.findViewById<ImageView>(R.id.ivMarkerMan).visibility = View.VISIBLE
            }
        }
        val bitmap = BitmapDescriptorFactory.fromView(view) ?: return
        val options = MarkerOptions()
            .icon(bitmap)
            .zIndex(18f)
            .position(LatLng(lat, lon))
        aMap?.addMarker(options)
        bitmap.recycle()
    }

    /**
     * Lat and lon are nullable here, unlike the two other marker helpers. Type 1 uses the car
     * icon, type 2 the e-bike icon and type 3 the grey bubble, while 0 keeps the default look. The
     * content line appears only when content is non-null.
     */
    private fun addNormalMarkerToMap(lat: Double?, lon: Double?, title: String?, type: Int = 0, content: String? = null) {
        if (null == lat || lat == 0.0 || lon == null || lon == 0.0) return
        val view = inflateView(R.layout.view_bill_trail_normal_marker)
        view.findViewById<TextView>(R.id.tvNormalMarkerTitle).text = title
        when (type) {
            1 -> {
                view.findViewById<ImageView>(R.id.ivMarkerPoint).setImageResource(R.mipmap.icon_waybill_trail_car)
            }
            2 -> {
                view.findViewById<ImageView>(R.id.ivMarkerPoint).setImageResource(R.mipmap.icon_waybill_trail_e_bike)
            }
            3 -> {
                view.findViewById<LinearLayout>(R.id.llMarkerContent).setBackgroundResource(R.drawable.drawable_bg_bill_trail_marker_gray)
                view.findViewById<ImageView>(R.id.ivMarkerTriangle).setImageResource(R.drawable.drawable_triangle_down_gray)
            }
        }
        if (null != content) {
            view.findViewById<TextView>(R.id.tvNormalMarkerContent).text = content
            view.findViewById<TextView>(R.id.tvNormalMarkerContent).visibility = View.VISIBLE
        }
        if (aMap!!.projection == null) return
        val bitmap = BitmapDescriptorFactory.fromView(view) ?: return
        val options = MarkerOptions()
            .icon(bitmap)
            .zIndex(18f)
            .position(LatLng(lat, lon))
        aMap?.addMarker(options)
        bitmap.recycle()
    }

    /**
     * Opens the send-code dialog only when a QR image exists; the entity's code is passed in both
     * code positions.
     */
    private fun showQrCode() {
        mViewModel.waybillDetailsLiveData.value?.twoHourEntity?.qrCodeImg?.apply {
            val message = EventBusHelper.toEventMessage(
                SendQrCodeEntity(
                    mViewModel.waybillDetailsLiveData.value?.twoHourEntity?.code,
                    mViewModel.waybillDetailsLiveData.value?.twoHourEntity?.name ?: "",
                    this,
                    mViewModel.waybillDetailsLiveData.value?.twoHourEntity?.code,
                    mViewModel.waybillDetailsLiveData.value?.orderDetailsResp?.senderCity,
                    mViewModel.waybillDetailsLiveData.value?.orderDetailsResp?.receiverName,
                    mViewModel.waybillDetailsLiveData.value?.orderDetailsResp?.receiverCity
                )
            )
            SendQrCodeDialog()
                .apply {
                    arguments = Bundle().apply { putSerializable("eventMessage", message) }
                }.showInActivity(this@WaybillDetailsFirstActivity)
        }
    }

    /**
     * Order matters for the postman row: handlePostman may call loadCourierComment, whose result
     * is drawn by handleComment.
     */
    private fun updateView(entity: WaybillDetailsEntity) {
        handleTopStatusBar(entity)
        handlePostman(entity.postmanEntity)
        handleOrder(entity.orderDetailsResp)
        skeletonScreen.hide()
    }

    /**
     * Connects every view-model stream to the screen. Each observer is tied to this activity's
     * lifecycle.
     */
    override fun dataBindView() {
        super.dataBindView()
        mViewModel.statusLiveData.observe(this, { type ->
            when (type) {
                "searchWaybillDetailSuccess" -> AnalyticsHelper.onEvent(this, "searchWaybillDetailSuccess")
                "searchWaybillDetailFail" -> AnalyticsHelper.onEvent(this, "searchWaybillDetailFail")
                "searchOrderDetailFail" -> AnalyticsHelper.onEvent(this, "searchOrderDetailFail")
                "searchOrderDetailSuccess" -> AnalyticsHelper.onEvent(this, "searchOrderDetailSuccess")
                "searchOrderDetail" -> AnalyticsHelper.onEvent(this, "searchOrderDetail")
                "searchWaybillDetail" -> AnalyticsHelper.onEvent(this, "searchOrderDetail")
                "requestFail" -> AnalyticsHelper.onEvent(this, "requestFail")
                else -> {

                }
            }
        })
        // Each new entity repaints the status bar, postman row and address headers.
        mViewModel.waybillDetailsLiveData.observe(this, { entity -> updateView(entity) })
        mViewModel.funEntitiesLiveData.observe(this, { handleFun(it) })
        mViewModel.courierCommentLiveData.observe(this, { handleComment(it) })

        // The two real-name results are stored separately; checkRealNameByMobile reads both
        // together.
        mRealNameViewModel.checkRealNameResult.observe(this, {
            isRealName = it.hasRealName
        })
        mRealNameViewModel.realNameVerifiedResult.observe(this, {
            isHasResult = it
        })
        // An empty or null list shows the retry overlay. Otherwise the map is cleared before
        // redrawing, so markers from an earlier list do not remain.
        mViewModel.gisInfosLiveData.observe(this, { list ->
            if (list.isNullOrEmpty()) {
                viewErrorMap.visibility = View.VISIBLE
            } else {
                viewErrorMap.visibility = View.GONE
                aMap?.clear()
                handleGisMap(list)
            }
        })
        // Outcome of urgeDispatch: 2 offers to call the courier, 1 confirms the courier was
        // notified, and other values show nothing.
        mViewModel.resultState.observe(this, { type ->
            when (type) {
                2 -> {
                    val cancelStr = getString(R.string.cancel)
                    val message = EventBusHelper.toEventMessage(
                        CommonDialog.DialogBean(
                            title = "你已经催过了，请耐心等待",
                            content = "若有其他需求，联系快递员协商哦~",
                            cancel = cancelStr,
                            submit = "联系快递员"
                        )
                    )
                    CommonDialog().apply {
                        arguments = Bundle().apply {
                            putSerializable("eventMessage", message)
                        }
                    }.withSubmitBlock {
                        callPostman(mViewModel.waybillDetailsLiveData.value?.postmanEntity?.phone)
                    }.showInActivity(this)
                }
                1 -> {
                    val message = EventBusHelper.toEventMessage(
                        CommonDialog.DialogBean(
                            title = "已通知快递员",
                            content = "若30分钟内快递员仍未与你联系，联系快递员询问进展",
                            cancel = "",
                            submit = "我知道了"
                        )
                    )
                    CommonDialog().apply {
                        arguments = Bundle().apply {
                            putSerializable("eventMessage", message)
                        }
                    }.showInActivity(this)
                }
                else -> {

                }
            }
        })
        // Success and UNDO show the action bar and re-check the banner. Fail and Empty hide both.
        mViewModel.loadStatus.observe(this, {
            when (it) {
                LoadStatus.SUCCESS, LoadStatus.UNDO -> {
                    clBottomFun.visibility = View.VISIBLE
                    setNotification()
                }
                LoadStatus.FAIL, LoadStatus.EMPTY -> {
                    clBottomFun.visibility = View.GONE
                    mLlNotification.visibility = View.GONE
                }
                else -> {

                }
            }
        })
    }

    /**
     * The banner shows only while notifications are off and the user has not closed it.
     */
    private fun setNotification() {
        if (NotificationHelper.areNotificationsEnabled(this) || isNotificationClose) {
            mLlNotification.visibility = View.GONE
        } else {
            mLlNotification.visibility = View.VISIBLE
        }
    }

    /**
     * 获取单号信息
     */
    private fun getOrderCodeText(waybillCode: String?, orderCode: String?): String {
        // Prefers the waybill code with its label; before a waybill exists, the order code is
        // shown with the order-code label.
        return if (waybillCode.isNullOrEmpty()) {
            "${getResString(R.string.order_code)}$orderCode"
        } else {
            "${getResString(R.string.order_details_billcode)}$waybillCode"
        }
    }

    /**
     * 评论处理
     */
    private fun handleComment(result: CourierCommentResult): View {
        // The evaluation entry is shown only when the urge controls are hidden. A score above 0
        // switches the entry to viewing the existing evaluation.
        if (mPostmanView.findViewById<Group>(R.id.groupUrge).visibility != View.VISIBLE) {
            with(mPostmanView) {
                findViewById<Group>(R.id.mViewEvaluation).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mTvEvaluation).text =
                    if (result.score > 0) "查看评价" else "评价"
                findViewById<ImageView>(R.id.mIvEvaluation).setImageResource(
                    if (result.score > 0) R.mipmap.icon_waybill_trail_show_evaluate else R.mipmap.icon_waybill_trail_evaluate
                )
            }
        }
        return mPostmanView
    }

    /**
     * 处理动作列表
     */
    private fun handleFun(list: List<FunEntity>) {
        // With an empty list or no login, the whole bar hides. Otherwise each named action sets
        // its button, and the bar shows.
        val viewGroup = clBottomFun
        if (list.isEmpty() || !AppCache.getInstance().isLogin) {
            viewGroup.visibility = View.GONE
        } else {
            for (action in list) {
                when (action.name) {
                    // Share, share to receiver and order again all write tvFun, so the last of
                    // them in the list decides its text and, through the click handler, its
                    // action.
                    list.getResString(R.string.text_share) -> {
                        tvFun.text = action.name
                    }
                    list.getResString(R.string.share_to_receiver) -> {
                        tvFun.text = action.name
                    }
                    list.getResString(R.string.order_again) -> {
                        tvFun.text = action.name
                    }
                    list.getResString(R.string.text_online_customer) -> {
                        tvServiceOnline.visibility =
                            action.show.ifElseValue(View.VISIBLE, View.GONE)
                    }
                    list.getResString(R.string.change_order) -> {
                        tvEditOrder.visibility =
                            action.show.ifElseValue(View.VISIBLE, View.GONE)
                    }
                    list.getResString(R.string.cancel_order) -> {
                        tvCancelOrder.visibility =
                            action.show.ifElseValue(View.VISIBLE, View.GONE)
                    }
                    list.getResString(R.string.complaint) -> {
                        tvComplaint.visibility =
                            action.show.ifElseValue(View.VISIBLE, View.GONE)
                    }
                    list.getResString(R.string.set_receipt_method) -> {
                        tvSetReceiptMethod.visibility =
                            action.show.ifElseValue(View.VISIBLE, View.GONE)
                    }
                }
            }
            viewGroup.visibility = View.VISIBLE
        }
    }

    /**
     * Fills the postman row. Type 0 gets the site avatar and, with no phone, a fixed number
     * written into the entity, so callPostman later dials that number. The call button shows only
     * for a non-blank phone.
     */
    private fun handlePostman(entity: PostmanEntity?): View {
        entity?.apply {
            with(mPostmanView) {
                findViewById<TextView>(R.id.mTvName).text = name ?: ""
                if (type == 0) {
                    findViewById<ImageView>(R.id.mIvAvatar).setImageResource(R.mipmap.icon_waybill_trail_site)
                }
                if (type == 0 && phone.isNullOrEmpty()) {
                    phone = "95100"
                }
                findViewById<Group>(R.id.mViewCall).visibility =
                    if (phone.isNullOrBlank()) View.GONE else View.VISIBLE
                // For type 1, the urge controls appear when the action list contains the named
                // action. If the action list has not arrived yet, contains yields null, and they
                // stay hidden.
                if (type == 1 && mViewModel.funEntitiesLiveData.value?.contains(
                        FunEntity(
                            name = getResString(R.string.urging_complaints)
                        )
                    ) == true
                ) {
                    findViewById<Group>(R.id.groupUrge).visibility = View.VISIBLE
                }
                if (type == 1 && mViewModel.funEntitiesLiveData.value?.contains(
                        FunEntity(
                            name = getResString(R.string.order_reminder_simple)
                        )
                    ) == true
                ) {
                    findViewById<Group>(R.id.groupUrge).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvUrge).text =
                        getResString(R.string.order_reminder_simple)
                }
                if (score == null) {
                    findViewById<StarBarView>(R.id.starBarView).visibility = View.GONE
                } else {
                    findViewById<StarBarView>(R.id.starBarView).star = score!!.toInt()
                    findViewById<StarBarView>(R.id.starBarView).visibility = View.VISIBLE
                }
                // Loads the courier comment only when the row is shown and evaluation is allowed;
                // handleComment then draws it.
                if (show && canEvaluation) {
                    mViewModel.loadCourierComment()
                }
            }
        }
        mPostmanView.visibility = if (entity?.show == true) View.VISIBLE else View.GONE
        return mPostmanView
    }

    /**
     * Logs the tap even when there is no number. The text is split into numbers that match the
     * pattern (11-digit mobiles starting with 1, 95 service numbers, 0-prefixed landlines), and
     * the dialog lets the user pick one.
     */
    fun callPostman(phoneNumber: String?) {
        AnalyticsHelper.onEvent(this@WaybillDetailsFirstActivity, "order_details_call_phone_click")
        if (phoneNumber.isNullOrBlank()) return
        showMultiPhoneDialog(
            splitToList(phoneNumber, "(?<!\\d)(?:(?:1[1-9]\\d{9})|(95[1-9]\\d{2,12})|(?:0[1-9]\\d{1,2}-?\\d{7,8}))(?!\\d)".toPattern())
        )
    }

    /**
     * Blank codes are ignored, so no success toast appears without a copy.
     */
    private fun copyWaybill(waybillCode: String?) {
        if (waybillCode.isNullOrBlank()) return
        ClipboardUtil.copy(this, waybillCode)
        Toast.makeText(this, R.string.copy_success, Toast.LENGTH_SHORT).show()
    }

    /**
     * Score 0 opens the evaluation form for result code 100, which reloads the comment in
     * onActivityResult; a scored courier opens the existing evaluation.
     */
    private fun evaluationPostman(score: Int, name: String) {
        if (score == 0) {
            AnkoInternals.internalStartActivityForResult(
                this, EvaluationPostmanActivity::class.java, 100, arrayOf(
                    "POSTMAN_NAME" to name,
                    "BILL_CODE" to mViewModel.mOrderBillReq.billCode
                )
            )
        } else {
            AnkoInternals.internalStartActivity(
                this@WaybillDetailsFirstActivity, ShowPostmanEvaluationActivity::class.java,
                arrayOf("COURIER_COMMENT" to mViewModel.courierCommentLiveData.value)
            )
        }
    }

    /**
     * Turns the loaded order into sender and receiver entries for EditOrderActivity. Both entries
     * carry the same services, goods type, memo and weight; weight defaults to 1.0. Service amount
     * and price are multiplied by 100, so an amount of 12 becomes 1200.
     */
    fun changeOrder(resp: OrderDetailsResp) {
        val order = MultiSendEntity().apply {
            with(AddressInfo()) {
                this.contactName = resp.senderName
                this.phoneNumber = resp.senderMobile
                this.city = resp.senderCity
                this.province = resp.senderProvince
                this.address = resp.senderAddress
                this.district = resp.senderCounty
                this
            }.also {
                addressInfo = it
            }
            vasDtos = resp.vasResults?.let { vas ->
                vas.map {
                    MultiSendEntity.VasResult(
                        it.amount * 100, it.detail,
                        it.price?.times(100), it.type?.toString()
                    )
                }
            }
            goodsType = resp.category
            toCourier = resp.memo
            weight = resp.weight ?: 1.0
        }
        val receive = MultiSendEntity().apply {
            with(AddressInfo()) {
                this.contactName = resp.receiverName
                this.phoneNumber = resp.receiverMobile
                this.city = resp.receiverCity
                this.province = resp.receiverProvince
                this.address = resp.receiverAddress
                this.district = resp.receiverCounty
                this
            }.also {
                addressInfo = it
            }
            vasDtos = resp.vasResults?.let { vas ->
                vas.map {
                    MultiSendEntity.VasResult(
                        it.amount * 100, it.detail,
                        it.price?.times(100), it.type?.toString()
                    )
                }
            }
            goodsType = resp.category
            toCourier = resp.memo
            weight = resp.weight ?: 1.0
        }
        AnkoInternals.internalStartActivity(
            this@WaybillDetailsFirstActivity,
            EditOrderActivity::class.java,
            arrayOf(
                "eventMessage" to EventBusHelper.toEventMessage(
                    EditOrderEntity(
                        order,
                        receive,
                        resp.orderCode,
                        resp.hasParacel,
                        resp.startDate,
                        resp.endDate
                    )
                )
            )
        )
    }

    /**
     * Shares using both codes from the current request.
     */
    private fun shareOrder() {
        mViewModel.shareOrder(this, mViewModel.mOrderBillReq.orderCode, mViewModel.mOrderBillReq.billCode)
        AnalyticsHelper.onEvent(this, "order_details_share_click")
    }

    /**
     * Reorders with only the two addresses copied; services, goods and weight are left for the
     * user to fill in on MultiSendActivity.
     */
    fun handleNewOrder(resp: OrderDetailsResp) {
        val order = MultiSendEntity().apply {
            with(AddressInfo()) {
                this.contactName = resp.senderName
                this.phoneNumber = resp.senderMobile
                this.city = resp.senderCity
                this.province = resp.senderProvince
                this.address = resp.senderAddress
                this.district = resp.senderCounty
                this
            }.also {
                addressInfo = it
            }
        }
        val receive = MultiSendEntity().apply {
            with(AddressInfo()) {
                this.contactName = resp.receiverName
                this.phoneNumber = resp.receiverMobile
                this.city = resp.receiverCity
                this.province = resp.receiverProvince
                this.address = resp.receiverAddress
                this.district = resp.receiverCounty
                this
            }.also {
                addressInfo = it
            }
        }
        AnkoInternals.internalStartActivity(
            this@WaybillDetailsFirstActivity,
            MultiSendActivity::class.java,
            arrayOf(
                "eventMessage" to EventBusHelper.toEventMessage(
                    SendExpressEntity(order, receive)
                )
            )
        )
    }

    /**
     * Chooses the identity sent to support in two passes. The first gives a non-creator
     * "recipient", a creator who is sender or receiver "recipient", and any other creator "". The
     * second turns any sender who is not also the receiver into "sender". A creator who is only
     * the sender ends as "sender"; a creator who is only the receiver ends as "recipient". The
     * analytics event is logged outside ensureLogin.
     */
    private fun onlineCustomerService() {
        ensureLogin {
            val detailsBean = mViewModel.waybillDetailsLiveData.value
            var identity: String
            if (detailsBean?.orderDetailsResp?.isCreator!!) {
                if (detailsBean?.orderDetailsResp?.isSender!!) {
                    identity = "recipient"
                } else if (detailsBean?.orderDetailsResp?.isReceiver!!) {
                    identity = "recipient"
                } else {
                    identity = ""
                }
            } else {
                identity = "recipient"
            }
            if (detailsBean?.orderDetailsResp?.isSender!!) {
                if (!detailsBean?.orderDetailsResp?.isReceiver!!) {
                    identity = "sender"
                }
            }
            CommonWebActivity.launch(
                this@WaybillDetailsFirstActivity,
                getString(R.string.tv_customer_text),
                CustomerServiceUrls.buildUrl(mViewModel.mOrderBillReq.billCode, identity)
            )
        }
        AnalyticsHelper.onEvent(this, "order_details_online_service_click")
    }

    /**
     * Retry from the no-network page reloads the order when the refresh button was tapped.
     */
    override fun onNetClick(v: View) {
        super.onNetClick(v)
        if (v.id == R.id.mRefresh) {
            mViewModel.refreshOrderDetails()
        }
    }

    /**
     * Same retry on the failure page.
     */
    override fun onFailClick(v: View) {
        super.onFailClick(v)
        if (v.id == R.id.mRefresh) {
            mViewModel.refreshOrderDetails()
        }
    }
}
