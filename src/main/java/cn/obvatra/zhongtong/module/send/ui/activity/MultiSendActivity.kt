/*
 * Drives the batch send-express screen as one mutable list of MultiSendEntity: entry 0 is always
 * the sender and later entries are receivers, shown by MultiSendAdapter above a footer of summary
 * controls. Taps open dialogs, or address, courier, real-name and login screens. Their results
 * return through onActivityResult, dialog submit blocks, or SendViewModel LiveData observed in
 * dataBindView. Most edits end in requestBatchQuote and refreshBottomView, which re-price the
 * order and redraw the footer. The list is saved as a draft on stop and offered back for new
 * orders, and submitOrder validates it before creating the order.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.app.isInRealNameCity
import cn.obvatra.zhongtong.app.isMainlandMobile
import cn.obvatra.zhongtong.app.isMobileNumber
import cn.obvatra.zhongtong.app.getSpringEnabled
import cn.obvatra.zhongtong.app.getSpringMsgs
import cn.obvatra.zhongtong.app.getSpringUrl
import cn.obvatra.zhongtong.common.model.resp.CheckRealNameResp
import cn.obvatra.zhongtong.common.ui.activity.RealNameActivity
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.common.ui.dialog.CommonIconDialog
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import cn.obvatra.zhongtong.common.viewmodel.RealNameViewModel
import cn.obvatra.zhongtong.module.address.model.AddressInfo
import cn.obvatra.zhongtong.module.address.ui.activity.AddAndEditAddressActivity
import cn.obvatra.zhongtong.module.address.ui.activity.AddressBookActivity
import cn.obvatra.zhongtong.module.query.model.SendExpressEntity
import cn.obvatra.zhongtong.module.send.constants.SendPreferences
import cn.obvatra.zhongtong.module.send.model.GoodsWeightEntity
import cn.obvatra.zhongtong.module.send.model.MultiSendEntity
import cn.obvatra.zhongtong.module.send.model.ValueAddedServicesEntity
import cn.obvatra.zhongtong.module.send.model.req.BatchGetTwoHoursQuotedPriceRequest
import cn.obvatra.zhongtong.module.send.model.req.DefaultExpressManReq
import cn.obvatra.zhongtong.module.send.model.req.GetTwoHoursQuotedPriceReceiveRequest
import cn.obvatra.zhongtong.module.send.model.resp.BatchGetTwoHoursQuotedPriceResponse
import cn.obvatra.zhongtong.module.send.model.resp.DefaultAddressResp
import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp
import cn.obvatra.zhongtong.module.send.model.resp.OrderResultResp
import cn.obvatra.zhongtong.module.send.model.resp.Product
import cn.obvatra.zhongtong.module.send.model.resp.SitePickUpTime
import cn.obvatra.zhongtong.module.send.model.resp.TwoHourInfoResp
import cn.obvatra.zhongtong.module.send.ui.adapter.MultiSendAdapter
import cn.obvatra.zhongtong.module.send.ui.dialog.AddressTipDialog
import cn.obvatra.zhongtong.module.send.ui.dialog.EstimatedShippingCostDialog
import cn.obvatra.zhongtong.module.send.ui.dialog.ExpectedTimeDialog
import cn.obvatra.zhongtong.module.send.ui.dialog.ExpressServiceAgreementDialog
import cn.obvatra.zhongtong.module.send.ui.dialog.GoRealNameFragmentDialog
import cn.obvatra.zhongtong.module.send.ui.dialog.GoodsWeightDialog
import cn.obvatra.zhongtong.module.send.ui.dialog.InsuredDialog
import cn.obvatra.zhongtong.module.send.ui.dialog.ToCourierDialog
import cn.obvatra.zhongtong.module.send.ui.dialog.ValueAddedServicesDialog
import cn.obvatra.zhongtong.module.send.utils.colorSpan
import cn.obvatra.zhongtong.module.send.viewmodel.SendViewModel
import cn.obvatra.zhongtong.mvp.view.login.LoginActivity
import cn.obvatra.zhongtong.mvp.view.web.CommonWebActivity
import cn.obvatra.zhongtong.widget.SettingContentView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivitro.base.ext.formatTwoDecimals
import com.brivitro.base.ext.getClipboardText
import com.brivitro.base.ext.getColorCompat
import com.brivitro.base.ext.postEvent
import com.brivitro.base.ext.getResString
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ext.formatDecimal
import com.brivitro.base.model.event.EventMessage
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.brivitro.utils.common.AppCache

import kotlinx.android.synthetic.main.activity_multi_send.*
import kotlinx.android.synthetic.main.view_multi_send_bottom_new_layout.view.*

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.startActivity

/**
 * The layout id goes to BaseMVVMActivity, which also supplies mViewModel as the SendViewModel. The
 * real-name view model is a second one, created by hand in onCreate.
 */
class MultiSendActivity : BaseMVVMActivity<SendViewModel>(R.layout.activity_multi_send){

    /**
     * Assigned in initView. Because it is lateinit, any use before that throws, so the listeners
     * and observers that touch it depend on initView having run.
     */
    internal lateinit var mAdapter: MultiSendAdapter

    /**
     * Footer view holding the sender-type and order-type radios and the courier, time, fee,
     * weight, insurance, service and remark rows. updateFooter detaches it while logged out and
     * adds it back after login.
     */
    internal lateinit var mBottomView: View

    /**
     * Reads and writes go straight to the companion's entities, so replacing mList also replaces
     * what other readers of entities see. The getter throws while entities is null, so initData
     * must assign it before any other use.
     */
    internal var mList: MutableList<MultiSendEntity>
        get() = entities!!
        set(value) {
            entities = value
        }

    /**
     * Because it lives in the companion, entities is one list for the whole process rather than
     * one per activity instance.
     */
    companion object {
        /**
         * 当前寄件列表（物品信息页读取）
         */
        var entities: MutableList<MultiSendEntity>? = null
    }

    //是否为新建订单，false表示从已有订单信息进入
    private var isNewOrder = true

    /**
     * Row index remembered by openAddressEdit while the address form is open. The 104 result reads
     * it to choose between replacing that row's address and appending a new receiver.
     */
    private var editingReceiverIndex: Int = 0

    /**
     * Last sender number handed to onSenderPhoneChanged. Comparing against it stops the same
     * number from starting a second real-name check.
     */
    private var lastSenderPhone = ""

    /**
     * True only between openSenderAddressEdit(true) and the next sender-address result.
     * openSenderAddressBook also resets it, so a pick from the book always counts as a new sender.
     */
    private var addressChangePending = false

    //向TA下单时传入的专员，默认寄件地址加载后保留它，不再加载该地址的默认专员
    private var handedExpressMan: ExpressManResp? = null

    /**
     * Created by hand in onCreate rather than by the base class, and observed in dataBindView for
     * real-name check results.
     */
    private lateinit var mRealNameViewModel: RealNameViewModel

    /**
     * 已弹出恢复订单提示时不再弹出地址提示
     */
    private var addressTipShown = false

    /**
     * Every observer uses this activity as its lifecycle owner. Values set while the screen is not
     * started, such as the courier set in initData, are therefore delivered once it starts.
     */
    override fun dataBindView() {
        super.dataBindView()
        mViewModel.orderResult.observe(this) { onOrderResult(it) }
        mRealNameViewModel.realNameVerifiedResult.observe(this) { onRealNameStatusChanged(it) }
        mRealNameViewModel.checkRealNameResult.observe(this) { onCheckRealNameResult(it) }
        mViewModel.defaultAddress.observe(this) { onDefaultAddressLoaded(it) }
        mViewModel.expressMan.observe(this) { onExpressManLoaded(it) }
        mViewModel.twoHoursQuotedPrice.observe(this) { onBatchQuoteResult(it) }
        mViewModel.twoHourInfo.observe(this) { onTwoHourInfoChanged(it) }
        mViewModel.goodsWeight.observe(this) { onGoodsWeightChanged(it) }
        mViewModel.sitePickUpTime.observe(this) { onSitePickUpTimeChanged(it) }
        mViewModel.sendExpress.observe(this) { onSendExpressLoaded(it) }
        mViewModel.conflictFlag.observe(this) { onTimeOutFlagChanged(it) }
        mViewModel.recognizedAddress.observe(this) { onAddressRecognized(it) }
        mViewModel.promiseTypes.observe(this) { onSpringPromiseLoaded(it) }
        mViewModel.products.observe(this) { onProductsLoaded(it) }
    }

    override fun initBar() {
        super.initBar()
        findViewById<TextView>(R.id.mTvTitle).text = getString(R.string.send_express)
        findViewById<TextView>(R.id.mTvTitle).setTextColor(getColorCompat(R.color.white))
        findViewById<ConstraintLayout>(R.id.mTitleBar).setBackgroundResource(R.color.blue_0784FE)
        (mBackView as? ImageView)?.let {
            // Only reached when mBackView is an ImageView; otherwise no icon or back handler is
            // set here.
            it.setImageResource(R.mipmap.back)
            it.setOnClickListener { view -> onBackClick(view) }
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Entry 0 is always the sender and entries from 1 on are receivers. The list starts with
        // one placeholder sender that has no address.
        mList = mutableListOf(MultiSendEntity(addressInfo = null))

        // A message here means the screen was opened from an existing order. isNewOrder is cleared
        // so checkRestoreOrder does not offer the saved draft.
        val message = intent?.getSerializableExtra("eventMessage") as EventMessage?
        message?.event?.let {
            // 向专属快递员下单: handed on as the screen's loaded courier, which its observer applies once
            // started, after checkRestoreOrder has reset the sender type
            if (it is ExpressManResp) {
                handedExpressMan = it
                mViewModel.expressMan.value = it
                return@let
            }
            isNewOrder = false
            // Any event other than an ExpressManResp is expected to be a SendExpressEntity;
            // another type throws ClassCastException here.
            val bean = it as SendExpressEntity
            // Without a waybill code the passed entity is used directly; with one, the order
            // details are fetched first.
            if (bean.waybillCode.isNullOrEmpty()) {
                // Setting sendExpress directly makes onSendExpressLoaded build the sender and
                // receiver rows once the observer is active.
                mViewModel.sendExpress.value = bean
            } else {
                // waybillCode is known to be non-empty in this branch, so the !! cannot fail.
                mViewModel.loadOrderDetails(bean.waybillCode!!)
            }
        }
    }

    override fun initView() {
        super.initView()
        // Runs on the layout's initial tip text, before updateExpressManView appends any courier
        // site region to it.
        highlightAddressTip()
        mAdapter = MultiSendAdapter()
        rvSendList.adapter = mAdapter
        // The adapter starts with the single placeholder sender row created in initData.
        mAdapter.setList(mList)
        // Inflated with a null parent, so the footer's layout params are settled when the adapter
        // attaches it.
        mBottomView = LayoutInflater.from(this)
            .inflate(R.layout.view_multi_send_bottom_new_layout, null, false)
        mAdapter.addFooterView(mBottomView)
        // Restores the agreement choice that onAgreementChecked saved on an earlier visit.
        cbAgreement.isChecked = SendPreferences.isExpressServiceAgreement
        // A configured springMsg6 entry replaces the layout's tip text. If that entry's msg is
        // null, the built-in wording is used instead.
        getSpringMsgs()?.firstOrNull { info -> info.code.equals("springMsg6") }?.let { springInfo ->
            tvSpringTip.text =
                springInfo.msg ?: "春节期间服务区域、费用、揽件时间说明"
        }
        // The spring tip's visibility also decides whether updateTipVisibility may show the
        // real-name tip, since that tip stays hidden while the spring tip is visible.
        clSpringTip.visibility = if (getSpringEnabled()) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //获取收件人 地址薄
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            // The receiver address book can return several addresses. Each one is appended as a
            // new receiver after the existing entries.
            val addr = data!!.getSerializableExtra("address") as MutableList<AddressInfo>
            // Receivers are appended in the order the address book returned them. For example, a
            // lone sender plus two picks gives three rows, the sender still at 0.
            addr.forEach {
                mList.add(
                    mList.size, MultiSendEntity(
                        addressInfo = it
                    )
                )
            }
            // refreshBottomView then switches to the multi layout once there are more than two
            // entries, and it re-requests the quote.
            mAdapter.setList(mList)
            refreshBottomView()
        }
        //返回寄件人 地址薄
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            val addr = data!!.getSerializableExtra("address") as AddressInfo
            // Only the address is replaced; row 0 keeps its weight, goods type, services, remark
            // and VIP flag.
            mList[0].addressInfo = addr
            mAdapter.notifyItemChanged(0)
            // When the sender address was changed to match the chosen courier's site, the pending
            // flag skips onSenderPhoneUpdated. That call would clear the chosen courier.
            if (addressChangePending) {
                addressChangePending = false
            } else {
                // A new sender number clears the stored courier and the pick-up slot, then reloads
                // the default courier for this address.
                onSenderPhoneUpdated(addr.phoneNumber)
            }
        }
        //编辑/添加寄件人 地址
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            val addr = data!!.getSerializableExtra("address") as AddressInfo
            // Same handling as the address-book result, for a sender address typed or edited in
            // the form.
            mList[0].addressInfo = addr
            mAdapter.notifyItemChanged(0)
            if (addressChangePending) {
                addressChangePending = false
            } else {
                onSenderPhoneUpdated(addr.phoneNumber)
            }
        }
        //编辑 添加 收件人 地址
        if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            // editingReceiverIndex 0 means a new receiver is appended. Any other value replaces
            // that row's address.
            val addr = data!!.getSerializableExtra("address") as AddressInfo?
            if (editingReceiverIndex != 0) {
                // The edited address overwrites only that receiver's address; its weight, goods
                // type and services stay.
                mList[editingReceiverIndex].addressInfo = addr
            } else {
                // Appended as a new MultiSendEntity that carries only the address.
                mList.add(mList.size, MultiSendEntity(addressInfo = addr))
            }
            mAdapter.setList(mList)
            refreshBottomView()
        }
        //自选专员
        if (requestCode == 301) {
            if (resultCode == Activity.RESULT_OK) {
                // A null extra stores a null courier, which updateExpressManView then treats as
                // official sending.
                val info =
                    data?.getSerializableExtra("EXPRESSMAN") as ExpressManResp?
                SendPreferences.expressMan = info
            }
            // Refreshed even when cancelled, so the view matches whatever courier is stored in
            // SendPreferences.
            updateExpressManView()
        }
        if ((requestCode == 200 || requestCode == 300) && resultCode == Activity.RESULT_OK) {
            // Marks the sender as verified, which also hides the real-name tip.
            applyRealNameStatus(true)
        }
        // Code 2 is the login request from checkLoggedIn. A result code of 2 reloads the default
        // sender and courier.
        if (requestCode == 2 && resultCode == 2) {
            resetExpressMan()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate so the view model exists when dataBindView observes its
        // LiveData.
        mRealNameViewModel = ViewModelProvider(this)[RealNameViewModel::class.java]
        // The lifecycle provider is set before any real-name check can start.
        mRealNameViewModel.lifecycleProvider = this
        super.onCreate(savedInstanceState)
        // Reads isNewOrder, which initData clears when the screen is opened from an existing
        // order. It therefore has to run after the intent has been examined.
        checkRestoreOrder()
    }

    override fun onStart() {
        super.onStart()
        // Re-evaluated on each start, so returning from login updates the button's text and
        // colour.
        updateNextButton()
        // When logged out, this empties the list and the saved draft and removes the footer.
        updateFooter()
        // Redraws the courier row from SendPreferences.expressMan on every start and copies the
        // courier's ids onto the sender row.
        updateExpressManView()
        // Runs on every start, but the clipboard is only parsed when its text differs from the
        // last stored value.
        recognizeClipboardAddress()
    }

    override fun onStop() {
        super.onStop()
        // Cleared so the address tip can show again after the screen returns.
        addressTipShown = false
        // A draft is saved only when both the sender and the first receiver have addresses.
        // Otherwise the previous draft is kept.
        if (mList.size <= 1 || mList[0].addressInfo == null || mList[1].addressInfo == null) return
        // Saves the sender-first list as the draft that checkRestoreOrder later offers and
        // loadDraftOrder reads back.
        SendPreferences.multiSendList = mList
    }

    override fun setListener() {
        super.setListener()
        btnOff.setOnClickListener { onTipCloseClick(it) }
        btnRealNameOff.setOnClickListener { onRealNameTipCloseClick(it) }
        tvAgreement.setOnClickListener { onAgreementClick(it) }
        btnNext.setOnClickListener { onNextClick(it) }
        // Every change of the box is saved at once, including ticks made by the agreement dialog
        // or by code.
        cbAgreement.setOnCheckedChangeListener { buttonView, isChecked ->
            onAgreementChecked(
                buttonView,
                isChecked
            )
        }
        tvChange.setOnClickListener { onChangeSenderAddressClick(it) }
        tvGoRealName.setOnClickListener { onGoRealNameClick(it) }
        // Both add buttons open the add-receiver form. refreshBottomView shows the top one in
        // multi mode and the bottom one otherwise.
        mBottomView.llAddTop.setOnClickListener { onAddTopClick(it) }
        mBottomView.llAddBottom.setOnClickListener { onAddBottomClick(it) }
        mBottomView.scvFee.setOnClickListener { onEstimatedFeeClick(it) }
        mBottomView.scvInsurance.setOnClickListener { onInsuranceClick(it) }
        mBottomView.scvExpressman.setOnClickListener { onExpressmanClick(it) }
        // Tapping the courier radio opens the courier chooser. Because the tap also checks the
        // radio, onSenderTypeChanged runs as well.
        mBottomView.rbExpressMan.setOnClickListener { onExpressmanRadioClick(it) }
        mBottomView.scvRemark.setOnClickListener { onRemarkClick(it) }
        mBottomView.scvService.setOnClickListener { onServiceClick(it) }
        mBottomView.scvTime.setOnClickListener { onExpectedTimeClick(it) }
        mBottomView.scvWeight.setOnClickListener { onGoodsWeightClick(it) }
        mBottomView.scvTime.setTipOnClickListener { onExpectedTimeTipClick(it) }
        // Fires whenever the checked radio changes, including programmatic toggles from
        // updateExpressManView and resetExpressMan.
        mBottomView.rgSenderType.setOnCheckedChangeListener { group, checkedId ->
            onSenderTypeChanged(group, checkedId)
        }
        // Also fires when loadDraftOrder or onSitePickUpTimeChanged toggle rbVip or rbStandard in
        // code.
        mBottomView.rgOrderType.setOnCheckedChangeListener { group, checkedId ->
            onOrderTypeChanged(group, checkedId)
        }
        // Only the views listed here reach onItemChildClick. A new clickable view in a row has to
        // be added to this list to get a handler.
        mAdapter.addChildClickViewIds(
            R.id.btnConfirm,
            R.id.llSenderAddress,
            R.id.ivReceiveMobileBook,
            R.id.ivDelete,
            R.id.tvWeight,
            R.id.tvInsurance,
            R.id.tvService,
            R.id.ivReceiveAddressBook,
            R.id.tvSenderName2,
            R.id.tvReceiverAddress,
            R.id.tvSenderAddress,
            R.id.tvRealName,
            R.id.tvReceiverName,
            R.id.tvReceiverPhone,
            R.id.ivEditSenderAddress,
            R.id.tvSenderPhone2,
            R.id.ivReceiveEye,
            R.id.ivSenderEye,
            R.id.tvAddMore,
            R.id.ivAdd
        )
        mAdapter.setOnItemChildClickListener { adapter, view, position -> onItemChildClick(adapter, view, position) }
        // A tap elsewhere on a row opens the sender or receiver address form for that row.
        mAdapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
        clSpringTip.setOnClickListener { onSpringTipClick(it) }
    }

    private fun onTipCloseClick(view: View?) {
        // The null leaves the real-name tip unchanged while the address tip is hidden.
        updateTipVisibility(false, null)
    }

    private fun onRealNameTipCloseClick(view: View?) {
        updateTipVisibility(null, false)
    }

    private fun onAgreementClick(view: View?) {
        ExpressServiceAgreementDialog().apply {
            arguments = Bundle().apply { putSerializable("eventMessage", null) }
        }.withSubmitBlock {
            // Setting the box fires onAgreementChecked, so accepting the dialog also saves the
            // agreement.
            cbAgreement.isChecked = true
        }.showInActivity(this)
    }

    private fun onNextClick(view: View?) {
        // Without a login this opens the login screen instead of submitting.
        if (checkLoggedIn()) submitOrder()
    }

    private fun onAgreementChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        // Read back in initView the next time the screen opens.
        SendPreferences.isExpressServiceAgreement = isChecked
    }

    private fun onChangeSenderAddressClick(view: View?) {
        // true marks the change-to-courier-site flow, so the form is prefilled with the courier's
        // site region.
        openSenderAddressEdit(true)
    }

    private fun onGoRealNameClick(view: View?) {
        openRealNameActivity()
        AnalyticsHelper.onEvent(this, "send_express_real_name_click")
    }

    private fun highlightAddressTip() {
        // The span bounds are the prefix string's length and the whole text's length. For example,
        // a 12-character prefix in 20 characters of text gives 12 and 20, so the appended site
        // region is coloured.
        tvAddressTip.text = tvAddressTip.text.toString().colorSpan(
            getColorCompat(R.color.orange_top_tip_text),
            getResString(R.string.change_address_by_express_tip).count(),
            tvAddressTip.text.count()
        )
    }

    /**
     * 显示地址识别提示
     */
    private fun showAddressTip(info: AddressInfo?) {
        // Suppressed while the restore-draft dialog owns the screen, and for a null result.
        if (addressTipShown || info == null) {
            return
        }
        // The recognised address travels to the dialog as its event message.
        AddressTipDialog().apply {
            arguments = Bundle().apply { putSerializable("eventMessage", info.toEventMessage()) }
        }.withSubmitBlock {
            // The recognised address is appended as a new receiver.
            mList.add(MultiSendEntity(addressInfo = info))
            mAdapter.setList(mList)
            refreshBottomView()
        }.showInActivity(this)
    }

    /**
     * 添加地址
     */
    private fun onAddTopClick(view: View?) {
        openAddressEdit(0)
        AnalyticsHelper.onEvent(this, "send_express_more_receiver_click")
    }

    private fun onAddBottomClick(view: View?) {
        openAddressEdit(0)
        AnalyticsHelper.onEvent(this, "send_express_more_receiver_click")
    }

    /**
     * i is a list index. 0 adds a new receiver; a positive index edits that row, or adds if the
     * index is past the end.
     */
    private fun openAddressEdit(i: Int) {
        // When logged out, the login screen opens instead and editingReceiverIndex keeps its
        // previous value.
        if (checkLoggedIn().not()) return
        //i=0为添加地址；i!=0为编辑地址
        editingReceiverIndex = i
        if (i > 0) {
            if (mList.size > i) {
                // The form reports back under request 104, which onActivityResult handles using
                // editingReceiverIndex.
                AddAndEditAddressActivity.startActivity(
                    this@MultiSendActivity,
                    104,
                    6,
                    mList[editingReceiverIndex].addressInfo
                )
            } else {
                AddAndEditAddressActivity.startActivity(
                    this@MultiSendActivity,
                    104,
                    6,
                    null
                )
            }
        } else {
            AddAndEditAddressActivity.startActivity(
                this@MultiSendActivity,
                104,
                6,
                null
            )
        }
        AnalyticsHelper.onEvent(this, "send_express_edit_receiver_address_click")
    }

    /**
     * 预估运费
     */
    private fun onEstimatedFeeClick(view: View?) {
        // With no cached quote, a quote is requested instead of showing the dialog. A second tap
        // then loads the product prices, which the dialog shows.
        val data = mViewModel.twoHoursQuotedPrice.value
        // A null value means no quote has arrived yet. This includes the standard order type,
        // where requestBatchQuote sends nothing.
        if (data == null) {
            requestBatchQuote()
        } else {
            // loadPriceList fills products, and onProductsLoaded then opens the cost dialog for
            // the VIP product, or for the first one.
            mViewModel.loadPriceList(mList, 180)
        }
        AnalyticsHelper.onEvent(this, "send_express_estimated_fee_click")
    }

    /**
     * 批量预估价
     */
    internal fun requestBatchQuote() {
        // 将首项的服务信息同步到第一个收件人
        syncFirstReceiverToSecond()
        // Quotes are only requested for the order type behind rbVip, and only once a sender and at
        // least one receiver have addresses.
        if (mBottomView.findViewById<RadioGroup>(R.id.rgOrderType).checkedRadioButtonId == R.id.rbVip) {
            if (mList.size <= 1 || mList[0].addressInfo == null || mList[1].addressInfo == null) return
            // 第一项为寄件人，其余为收件人
            val req = BatchGetTwoHoursQuotedPriceRequest(
                sendName = mList[0].addressInfo?.contactName,
                sendProvince = mList[0].addressInfo?.province.orEmpty(),
                sendCity = mList[0].addressInfo?.city,
                sendDistrict = mList[0].addressInfo?.district,
                receives = mList.drop(1).map {
                    // Each receiver row becomes one quote line. The sync at the top of this method
                    // has already given row 1 the sender row's weight and services, so the values
                    // read here are current.
                    GetTwoHoursQuotedPriceReceiveRequest(
                        twoHours = true,
                        receiveName = it.addressInfo?.contactName,
                        receiveProvince = it.addressInfo?.province.orEmpty(),
                        receiveCity = it.addressInfo?.city,
                        receiveDistrict = it.addressInfo?.district,
                        weight = it.weight,
                        customerType = 2,
                        codAmount = vasAmountOf(it, "2"),
                        insAmount = vasAmountOf(it, "18"),
                    )
                }.toList()
            )
            // The answer arrives in twoHoursQuotedPrice and is shown by onBatchQuoteResult. While
            // the standard type is checked no request is made, and the previous quote stays in
            // that LiveData.
            mViewModel.loadTwoHoursQuotedPrice(req)
        }
    }

    /**
     * Amounts are stored in fen and sent in yuan, e.g. 1250 becomes 12.5. Returns null when that
     * service type is absent.
     */
    private fun vasAmountOf(it: MultiSendEntity, vasType: String) =
        it.vasDtos?.firstOrNull { vas -> vas.vasType == vasType }?.vasAmount?.div(100.0)

    //保价
    private fun onInsuranceClick(view: View?) {
        // Position 0 edits the sender row, whose services stand for the whole order in single
        // mode.
        showInsuredDialog(0) {
            mBottomView.scvInsurance.setContentText(getInsuranceText())
        }
        AnalyticsHelper.onEvent(this, "send_express_insurance_click")
    }


    private fun onExpressmanClick(view: View?) {
        // The sender row's courier id goes along as EXPRESSMAN_CODE, and the chosen courier comes
        // back under request 301.
        AnkoInternals.internalStartActivityForResult(
            this,
            AssignExpressmanActivity::class.java,
            301,
            arrayOf("EXPRESSMAN_CODE" to mList[0].prepareManId)
        )
    }

    /**
     * 读取剪贴板内容，有变化时识别地址
     */
    private fun recognizeClipboardAddress() {
        val clipboardText = getClipboardText()
        // Storing the text before analysing it stops the same clipboard content from being parsed
        // again on the next onStart.
        if (clipboardText.isNotEmpty() && clipboardText != SendPreferences.addressTip) {
            SendPreferences.addressTip = clipboardText
            // The parsed address arrives in recognizedAddress and reaches showAddressTip through
            // onAddressRecognized.
            mViewModel.analyseAddressByWord(clipboardText)
        }
    }

    /**
     * 寄件人手机号变化
     */
    private fun onSenderPhoneChanged(phone: String?) {
        // Repeated calls with the same number do nothing, so the real-name check runs once per
        // distinct number.
        if (phone == null || lastSenderPhone == phone) {
            return
        }
        // Stored before the check runs, so a failing or non-mainland number is not checked again
        // until the number changes.
        lastSenderPhone = phone
        //	实际手机号发生变化后，先隐藏掉旧的实名制提示条，等待新的接口回调后再显示
        updateTipVisibility(null, false)
        // The check only runs for mainland numbers. Other numbers get a null status, so no
        // real-name state is shown.
        if (phone.isMainlandMobile()) {
            // The answer is handled by onCheckRealNameResult, or by onRealNameStatusChanged when
            // the check fails.
            mRealNameViewModel.checkRealName(phone)
        } else {
            updateSenderRealName(null)
        }
    }

    private fun updateSenderRealName(isRealName: Boolean?) {
        // null means unknown, true verified and false not verified. Only false makes tvRealName
        // open the real-name screen, and only false blocks submission in real-name cities.
        mList[0].isRealName = isRealName
        mAdapter.notifyItemChanged(0)
    }

    private fun onExpressmanRadioClick(view: View?) {
        AnkoInternals.internalStartActivityForResult(
            this,
            AssignExpressmanActivity::class.java,
            301,
            arrayOf("EXPRESSMAN_CODE" to mList[0].prepareManId)
        )
    }

    private fun submitOrder() {
        // The checks run in this order and each stops submission with its own message: agreement,
        // sender, at least one receiver, real-name, count, then pick-up time.
        if (cbAgreement.isChecked.not()) {
            Toast.makeText(this, "请勾选同意快递服务协议", Toast.LENGTH_SHORT).show()
            return
        }

        // 必须有寄件人信息
        if (mList[0].addressInfo == null) {
            Toast.makeText(this, "请填写寄件人信息", Toast.LENGTH_SHORT).show()
            return
        }

        // 必须有收件人信息
        if (mList.size < 2) {
            Toast.makeText(this, "请填写收件人信息", Toast.LENGTH_SHORT).show()
            return
        }

        // The sender's city decides whether the real-name rule applies at all.
        val city = mList[0].addressInfo?.city

        // 寄件人实名制判断
        if (city.isInRealNameCity()) {
            // Only an explicit false blocks submission. A null status (unknown or non-mainland)
            // lets the order through.
            if (mList[0].isRealName == false) {
                val message = mList[0].addressInfo?.toEventMessage()
                GoRealNameFragmentDialog().apply {
                    arguments = Bundle().apply { putSerializable("eventMessage", message) }
                }.showInActivity(this)
                return
            }
        }

        // 最多50个收件人（第一项为寄件人）
        if (mList.size > 51) {
            // With the sender at 0, 51 entries hold 50 receivers; adding a 51st receiver makes 52
            // entries and is refused.
            Toast.makeText(this, "最多只能添加50个收件人", Toast.LENGTH_SHORT).show()
            return
        }

        // 如果有选择时间，判断是否在十五分钟内，若在十五分钟内提示重新选择时间
        val time = mViewModel.sitePickUpTime.value
        // 15 minutes in milliseconds. A pick-up slot starting sooner than that, or already
        // started, must be chosen again.
        val limit = 15 * 60 * 1000
        // For a slot starting 10 minutes from now, the gap is 600000 ms, below the 900000 ms
        // limit, so the timeout dialog opens. A slot 20 minutes away passes.
        if (time != null && time.startTimestamp - System.currentTimeMillis() < limit) {
            showTimeOutDialog()
            return
        }

        // Counts the incomplete addresses met so far in the loop below.
        var activeSum = 0
        // A return inside this inline lambda leaves submitOrder itself, so no order is created
        // after any failed check.
        mList.forEachIndexed { index, entity ->
            // 手机号码必填且格式正确
            if (entity.addressInfo?.phoneNumber?.isMobileNumber() != true) {
                // Row 0 is checked too. A placeholder row with no address stops here, because its
                // null phone does not give true.
                Toast.makeText(this@MultiSendActivity, "手机号格式不正确", Toast.LENGTH_SHORT).show()
                return
            }

            // 地址不完整
            if (entity.addressInfo?.isComplete == false) {
                // The first incomplete row stops the loop through the activeSum check below. The
                // count message appears only when there are two or more receivers.
                activeSum++
                if (index == 0) {
                    // For the sender, a 3-character address gets the minimum-length message and a
                    // 65-character address the maximum-length one. Any other incomplete address
                    // gets the general message.
                    when {
                        (entity.addressInfo?.address?.length ?: 0) < 4 -> {
                            Toast.makeText(
                                this@MultiSendActivity,
                                "寄件人详细地址至少输入4个字",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        (entity.addressInfo?.address?.length ?: 0) > 64 -> {
                            Toast.makeText(
                                this@MultiSendActivity,
                                "寄件人详细地址不能超过64个字",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        else -> {
                            Toast.makeText(
                                this@MultiSendActivity,
                                "请填写正确的寄件人信息",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    return
                } else if (index == 1 && mList.size == 2) {
                    // The same length rules apply to the only receiver. With several receivers, an
                    // incomplete one falls through to the count check instead.
                    when {
                        (entity.addressInfo?.address?.length ?: 0) < 4 -> {
                            Toast.makeText(
                                this@MultiSendActivity,
                                "收件人详细地址至少输入4个字",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        (entity.addressInfo?.address?.length ?: 0) > 64 -> {
                            Toast.makeText(
                                this@MultiSendActivity,
                                "收件人详细地址不能超过64个字",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        else -> {
                            Toast.makeText(
                                this@MultiSendActivity,
                                "请填写正确的收件人信息",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    return
                }
            }
            // With more than two entries, the first incomplete receiver arrives here with
            // activeSum at 1. For example, rows sender, complete, incomplete stop at index 2 with
            // a count of 1.
            if (activeSum > 0) {
                if (mList.size > 2) {
                    Toast.makeText(
                        this@MultiSendActivity,
                        "您有${activeSum}个收件人信息有误，请确认", Toast.LENGTH_SHORT
                    ).show()
                }
                // Rows before this one have already been given the remark and the VIP service, and
                // those changes stay on the list.
                return
            }
            // Every entry carries the sender row's remark.
            entity.toCourier = mList[0].toCourier
            // Service type "6" is attached to each entry when the sender row is flagged VIP, and
            // removed otherwise.
            if (mList[0].isVip) {
                entity.setVas(
                    listOf(
                        MultiSendEntity.VasResult(
                            null,
                            null,
                            null,
                            "6"
                        )
                    ),
                    "6"
                )
            } else {
                entity.setVas(emptyList(), "6")
            }
        }
        // 将首项的服务信息同步到第一个收件人
        syncFirstReceiverToSecond()
        // 专员休假时使用替班快递员下单
        if (mBottomView.findViewById<RadioButton>(R.id.rbExpressMan).isChecked && SendPreferences.expressMan != null) {
            // Only the sender row's ids change; the stored courier itself still names the original
            // courier.
            SendPreferences.expressMan?.let {
                if (it.isVacation) {
                    it.replaceExpressman?.let { expressman ->
                        mList[0].prepareManId = expressman.id
                        mList[0].prepareSiteCode = expressman.siteCode
                    }
                }
            }
            // Both paths pass the whole list, sender first, to the view model.
            mViewModel.createExclusiveOrder(mList)
        } else {
            mViewModel.createNewOrder(mList)
        }
        ArrayMap<String, String>().apply {
            // The sender is excluded from the reported count.
            put("orderNum", (mList.size - 1).toString())
            AnalyticsHelper.onEventWithMap(
                this@MultiSendActivity,
                "send_express_submit_click",
                this
            )
        }
    }

    /**
     * 备注
     */
    private fun onRemarkClick(view: View?) {
        ToCourierDialog().apply {
            arguments = Bundle().apply { putSerializable("eventMessage", mList[0].toCourier?.toEventMessage()) }
        }.withSubmitBlock {
            // The dialog result must be a String. The remark is stored on row 0 only, and
            // submitOrder copies it to every row.
            val remark = it as String
            mList[0].toCourier = remark
            mBottomView.scvRemark.setContentText(remark)
        }.showInActivity(this)
        AnalyticsHelper.onEvent(this, "send_express_remark_click")
    }

    /**
     * 增值服务
     */
    private fun onServiceClick(view: View?) {
        showValueAddedServicesDialog(0) {
            mBottomView.scvService.setContentText(getVasDescription())
        }
        AnalyticsHelper.onEvent(this, "send_express_service_click")
    }

    private fun showValueAddedServicesDialog(position: Int, callback: () -> Unit) {
        // The "2" amount is stored in fen and shown in yuan.
        val insurance = mList[position].vasDtos?.firstOrNull {
            it.vasType == "2"
        }?.vasAmount?.let {
            (it / 100.0).formatTwoDecimals()
        }
        // Only whether a "900" entry exists matters for the dialog's switch, not the entry's
        // fields.
        val isSafe = mList[position].vasDtos?.find {
            it.vasType == "900"
        } != null
        // The dialog opens with the current collection amount in yuan and the safe-number flag.
        // For example, 1250 fen shows as 12.5 with two decimals.
        ValueAddedServicesEntity(insurance, isSafe).toEventMessage().also {
            ValueAddedServicesDialog().apply {
                arguments = Bundle().apply { putSerializable("eventMessage", it) }
            }.withSubmitBlock { result ->
                val services = (result as ValueAddedServicesEntity).let { vas ->
                    listOfNotNull(
                        vas.cod?.toDoubleOrNull()?.takeIf { it != 0.0 }?.let { MultiSendEntity.VasResult(it * 100, "代收货款", null, "2") },
                        MultiSendEntity.VasResult(null, "安全号码服务", null, "900").takeIf { vas.safecode }
                    )
                }
                // Each type is replaced on its own, so a dialog result without a type clears that
                // service.
                // Row 1's services are kept on row 0, which syncFirstReceiverToSecond copies to row 1.
                mList[if (position == 1) 0 else position].setVas(services.filter { vas -> vas.vasType == "2" }, "2")
                // For example, a dialog amount "12.5" becomes a "2" entry of 1250.0. An empty,
                // zero or unparsable amount produces none, so this pair of calls drops any earlier
                // collection service.
                mList[if (position == 1) 0 else position].setVas(services.filter { vas -> vas.vasType == "900" }, "900")
                // Services change the price, so the quote is refreshed before the row is redrawn.
                requestBatchQuote()
                // The callback redraws either the footer text or the tapped row, depending on
                // where the dialog was opened from.
                callback()
            }
                .showInActivity(this)
        }
    }

    /**
     * 期待时间
     */
    private fun onExpectedTimeClick(view: View?) {
        // twoHourInfo is loaded by requestDefaultExpressMan when a sender address exists. A null
        // value opens the dialog with a null event message.
        val twoHourInfo = mViewModel.twoHourInfo.value
        val message = twoHourInfo?.toEventMessage()
        ExpectedTimeDialog().apply {
            arguments = Bundle().apply { putSerializable("eventMessage", message) }
        }.withSubmitBlock {
            // A null pick clears the slot. onSitePickUpTimeChanged then redraws the time row and
            // the lock on the standard order type.
            mViewModel.sitePickUpTime.value = it as SitePickUpTime?
        }.showInActivity(this)
    }

    /**
     * 货物重量
     */
    private fun onGoodsWeightClick(view: View?) {
        // Position 0 tells onGoodsWeightChanged the result belongs to the bottom summary.
        GoodsWeightEntity(
            mList[0].goodsType.orEmpty(),
            mList[0].weight,
            0,
        ).toEventMessage().also {
            // The result goes through goodsWeight, so onGoodsWeightChanged applies it and
            // refreshes the quote.
            GoodsWeightDialog().apply {
                arguments = Bundle().apply { putSerializable("eventMessage", it) }
            }.withSubmitBlock { result ->
                mViewModel.goodsWeight.value = result as GoodsWeightEntity
            }.showInActivity(this)
        }
        AnalyticsHelper.onEvent(this, "send_express_goods_weight_click")
    }

    /**
     * 揽件时间说明
     */
    private fun onExpectedTimeTipClick(view: View?) {
        startActivity<ExpectedTimeGuideActivity>()
    }

    private fun onSenderTypeChanged(group: RadioGroup, checkedId: Int) {
        // Only the official branch clears state. Switching to courier just shows the courier row;
        // a courier is set only by the chooser's result or by a load.
        if (checkedId == R.id.rbOfficial) {
            mBottomView.rbOfficial.setTextColor(getColorCompat(R.color.base_blue))
            mBottomView.rbExpressMan.setTextColor(
                getColorCompat(
                    R.color.tv_color_content
                )
            )

            mBottomView.scvExpressman.visibility = View.GONE
            // clearPending is only called when a courier had been chosen.
            if (SendPreferences.expressMan != null) {
                clearPending()
            }
            updateTipVisibility(false, null)
            mBottomView.scvExpressman.setContentText("")
            // Switching to official sending forgets the courier and the courier ids on the sender
            // row.
            SendPreferences.expressMan = null
            mList[0].prepareManId = null
            mList[0].prepareSiteCode = null
            // Both branches re-enable the standard option, so any sender-type change lifts the
            // lock that a pick-up slot put on it.
            mBottomView.rbStandard.isEnabled = true
            AnalyticsHelper.onEvent(this, "send_express_send_type_official_click")
        } else {
            mBottomView.rbExpressMan.setTextColor(
                getColorCompat(
                    R.color.base_blue
                )
            )
            mBottomView.rbOfficial.setTextColor(
                getColorCompat(
                    R.color.tv_color_content
                )
            )
            mBottomView.scvExpressman.visibility = View.VISIBLE
            mBottomView.rbStandard.isEnabled = true
            AnalyticsHelper.onEvent(this, "send_express_send_type_express_man_click")
        }
    }

    private fun onOrderTypeChanged(group: RadioGroup, checkedId: Int) {
        if (checkedId == R.id.rbVip) {
            // The fee row copies the order-type container's visibility, so it stays hidden while
            // that container is hidden.
            mBottomView.scvFee.visibility =
                (mBottomView.findViewById<ConstraintLayout>(R.id.clOrderType) as View).visibility
            mBottomView.viewOrderTypeLine.visibility = mBottomView.scvFee.visibility
            // The VIP flag is set on row 0 before the quote. requestBatchQuote finds rbVip already
            // checked, so the request is sent.
            receiverListFirstSetVip(true)
            // 刷新批量预估价
            requestBatchQuote()
            AnalyticsHelper.onEvent(this, "send_express_order_type_vip_click")
        } else {
            mBottomView.scvFee.visibility = View.GONE
            mBottomView.viewOrderTypeLine.visibility = mBottomView.scvFee.visibility
            // No quote is requested here. onBatchQuoteResult shows "--" for any result that
            // arrives while standard is checked.
            mList[0].isVip = false
        }
    }

    private fun receiverListFirstSetVip(isVip: Boolean) {
        // Row 0 carries the VIP flag for the whole order, and submitOrder spreads it to every row
        // as service "6".
        mList[0].isVip = isVip
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Taps on clSingleContent are left to the child-click handlers.
        if (view.id == R.id.clSingleContent) return
        // Row 0 opens the sender form without the courier-site prefill; any other row opens its
        // receiver form.
        if (position == 0) {
            openSenderAddressEdit(false)
        } else {
            openAddressEdit(position)
        }
    }

    internal fun getInsuranceText(): String {
        // vasPrice is in fen, so 350 becomes 3.5, shown with two decimals inside "保价费…元". A zero
        // or missing price gives an empty string.
        return mList[0].vasDtos?.firstOrNull {
            it.vasType == "18"
        }?.vasPrice?.toDouble()?.takeIf { it != 0.0 }?.let {
            "保价费${(it / 100).formatTwoDecimals()}元"
        }.orEmpty()
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            //寄件人与收件人互换
            R.id.btnConfirm -> {
                // Swap with a sender present: the summary fields are copied to the receiver, then
                // the sender moves to the end, so the old receiver becomes the sender. The new
                // sender's phone then resets the courier and the real-name state.
                if (mList.size == 2 && mList[0].addressInfo != null) {
                    syncFirstReceiverToSecond()
                    // Trace for rows [S, R]: add gives [S, R, S] and removeAt(0) gives [R, S], so
                    // R is now the sender and S the receiver.
                    mList.add(mList[0])
                    mList.removeAt(0)
                    mAdapter.setList(mList)
                    requestBatchQuote()
                    mList[0].addressInfo?.let { onSenderPhoneUpdated(it.phoneNumber) }
                } else if (mList.size == 1) {
                    val entity = mList[0]
                    // Trace for rows [S]: a new row without an address is inserted before S,
                    // giving [new, S], so the old sender becomes the receiver. The new row is
                    // built from S's VIP flag, weight, goods type, services and remark.
                    mList.add(
                        0,
                        MultiSendEntity(
                            null,
                            entity.isVip,
                            entity.weight,
                            entity.goodsType,
                            null,
                            null,
                            null,
                            entity.vasDtos,
                            entity.toCourier
                        )
                    )
                    mAdapter.setList(mList)
                } else if (mList.size == 2 && mList[0].addressInfo == null) {
                    // Trace for rows [blank, R]: the blank sender is dropped, leaving [R], so R
                    // becomes the sender. Any other list size leaves the swap button with no
                    // effect.
                    syncFirstReceiverToSecond()
                    mList.removeAt(0)
                    mAdapter.setList(mList)
                    mList[0].addressInfo?.let { onSenderPhoneUpdated(it.phoneNumber) }
                }
            }
            //添加收件人地址
            R.id.tvAddMore -> {
                // The first tap only switches the adapter to multi mode and ensures a receiver row
                // exists. Later taps open the add-receiver screen.
                if (mAdapter.isMultiMode) {
                    openAddressEdit(0)
                    AnalyticsHelper.onEvent(this, "send_express_more_receiver_click")
                } else {
                    mAdapter.isMultiMode = true
                    if (mList.size == 1) {
                        mList.add(MultiSendEntity(addressInfo = null))
                        mAdapter.setList(mList)
                    }
                    // A full refresh lets every row rebind for the new mode.
                    adapter.notifyDataSetChanged()
                }
            }
            R.id.ivAdd -> {
                // Same behaviour as tvAddMore: the first tap enters multi mode, and later taps
                // open the add-receiver form.
                if (mAdapter.isMultiMode) {
                    openAddressEdit(0)
                    AnalyticsHelper.onEvent(this, "send_express_more_receiver_click")
                } else {
                    mAdapter.isMultiMode = true
                    if (mList.size == 1) {
                        mList.add(MultiSendEntity(addressInfo = null))
                        mAdapter.setList(mList)
                    }
                    adapter.notifyDataSetChanged()
                }
            }
            //寄件人偏好地址薄
            R.id.llSenderAddress -> {
                openSenderAddressBook()
            }
            //寄件人编辑、添加
            R.id.ivEditSenderAddress, R.id.tvSenderName2, R.id.tvSenderPhone2, R.id.tvSenderAddress -> {
                // All of these open the sender form without the courier-site prefill.
                openSenderAddressEdit(false)
            }
            //实名制
            R.id.tvRealName -> {
                // 实名制/已实名
                if (mList[0].isRealName == false) {
                    // The screen opens only for an explicit false, and openRealNameActivity also
                    // needs a sender address.
                    openRealNameActivity()
                }
            }
            //收件人编辑地址
            R.id.tvReceiverName, R.id.tvReceiverPhone, R.id.tvReceiverAddress -> {
                // In single mode the receiver is row 1. With no receiver row yet, this adds one.
                if (mList.size == 1) {
                    openAddressEdit(0)
                    AnalyticsHelper.onEvent(this, "send_express_edit_receiver_address_click")
                } else {
                    openAddressEdit(1)
                }
            }
            //删除行地址信息
            R.id.ivDelete -> {
                // At least one receiver is always kept. After a removal, row 1's weight, goods
                // type and services are copied to row 0 for the summary.
                if (mList.size > 2) {
                    // Trace for rows [S, A, B] at position 1: A is removed, leaving [S, B], and
                    // B's weight, goods type and services become row 0's summary.
                    mList.removeAt(position)
                    mAdapter.setList(mList)
                    mList[0].vasDtos = mList[1].vasDtos
                    mList[0].weight = mList[1].weight
                    mList[0].goodsType = mList[1].goodsType
                }
                // Runs even when nothing was removed, so the footer and quote are refreshed either
                // way.
                refreshBottomView()
            }
            //寄件人名称切换显示
            R.id.ivSenderEye -> {
                // Flips the sender's reveal flag and redraws all rows; nothing happens when the
                // sender has no address.
                mList[0].addressInfo?.let { it ->
                    it.isOpenEye = !it.isOpenEye
                    adapter.notifyDataSetChanged()
                }
            }
            //收件人名称切换显示
            R.id.ivReceiveEye -> {
                // In single mode the eye always toggles receiver row 1, whatever the tapped
                // position.
                mList.getOrNull(if (!mAdapter.isMultiMode) 1 else position)?.addressInfo?.let { it ->
                    it.isOpenEye = !it.isOpenEye
                    adapter.notifyDataSetChanged()
                }
            }
            //保价
            R.id.tvInsurance -> {
                // Rows other than 1 get their own insurance. Position 1 is written to row 0 by
                // showInsuredDialog, and the sync copies it back to row 1.
                showInsuredDialog(position) {
                    adapter.notifyItemChanged(position)
                }
                AnalyticsHelper.onEvent(this, "send_express_insurance_click")
            }
            //增值服务
            R.id.tvService -> {
                showValueAddedServicesDialog(position) {
                    adapter.notifyItemChanged(position)
                }
                AnalyticsHelper.onEvent(this, "send_express_service_click")
            }
            //收件人偏好地址薄
            R.id.ivReceiveMobileBook, R.id.ivReceiveAddressBook -> {
                openReceiverAddressBook()
            }
            //货物重量
            R.id.tvWeight -> {
                // The tapped position travels inside the entity, so onGoodsWeightChanged knows
                // which row to update.
                GoodsWeightEntity(
                    mList[position].goodsType.orEmpty(),
                    mList[position].weight,
                    position,
                ).toEventMessage().also {
                    GoodsWeightDialog().apply {
                        arguments = Bundle().apply { putSerializable("eventMessage", it) }
                    }.withSubmitBlock { result ->
                        mViewModel.goodsWeight.value = result as GoodsWeightEntity
                    }.showInActivity(this)
                }
                AnalyticsHelper.onEvent(this, "send_express_goods_weight_click")
            }
        }
    }

    /**
     * 编辑寄件人地址
     */
    private fun openSenderAddressEdit(isChange: Boolean) {
        // The flag is set before the login check, so a later sender-address result may see it even
        // if this attempt stopped at login.
        this@MultiSendActivity.addressChangePending = isChange
        if (checkLoggedIn().not()) return
        // The current sender address is prefilled unless the courier-site branch below replaces
        // it; with no sender, the form opens empty.
        var address = mList[0].addressInfo

        // For a change to the courier's site, a new address is built from the courier's site
        // region with an empty street. The contact name and phone are kept. This branch needs a
        // stored courier.
        if (isChange && address != null) {
            address = AddressInfo().apply {
                this.address = ""
                this.city = SendPreferences.expressMan!!.siteCity
                this.province = SendPreferences.expressMan!!.siteProvince
                this.district = SendPreferences.expressMan!!.siteDistrict
                this.contactName = mList[0].addressInfo!!.contactName
                this.phoneNumber = mList[0].addressInfo!!.phoneNumber
            }
        }
        // The result arrives as request 103, where addressChangePending decides whether the
        // courier is reset.
        AddAndEditAddressActivity.startActivity(
            this@MultiSendActivity,
            103,
            5,
            address
        )
        if (isChange) {
            AnalyticsHelper.onEvent(this, "send_express_top_change_address_click")
        } else {
            AnalyticsHelper.onEvent(this, "send_express_edit_sender_address_click")
        }
    }

    /**
     * 打开实名制页面
     */
    private fun openRealNameActivity() {
        // Nothing opens until the sender has an address.
        val address = mList[0].addressInfo ?: return
        // Request 200 comes back, on an OK result, as a verified sender.
        AnkoInternals.internalStartActivityForResult(
            this,
            RealNameActivity::class.java,
            200,
            arrayOf("eventMessage" to address.toEventMessage())
        )
    }

    /**
     * 选择时间超时提醒
     */
    private fun showTimeOutDialog() {
        // The content asks for submission 15 minutes before the slot starts, matching the limit
        // checked in submitOrder.
        CommonDialog.DialogBean(
            title = "选择时间超时提醒",
            content = "请在预约开始时间前15分钟提交订单",
            cancel = getString(R.string.cancel),
            submit = "重新选择"
        ).also {
            CommonDialog().apply {
                arguments = Bundle().apply { putSerializable("eventMessage", it.toEventMessage()) }
            }.withSubmitBlock {
                // Opens the time picker. The late slot stays set until another is chosen, so
                // submitting again brings this dialog back.
                showSelectTimeDialog()
            }.showInActivity(this)
        }
    }

    /**
     * 打开寄件人偏好地址
     */
    private fun openSenderAddressBook() {
        if (checkLoggedIn().not()) return
        // Cleared so that an address chosen from the book is treated as a new sender and resets
        // the courier.
        addressChangePending = false
        AnkoInternals.internalStartActivityForResult(
            this,
            AddressBookActivity::class.java,
            101,
            arrayOf("eventMessage" to 1.toEventMessage())
        )
        AnalyticsHelper.onEvent(this, "send_express_select_sender_address_click")
    }

    /**
     * 打开收件人偏好地址
     */
    private fun openReceiverAddressBook() {
        if (checkLoggedIn().not()) return
        // Receivers picked here come back as a list under request 102.
        AnkoInternals.internalStartActivityForResult(
            this,
            AddressBookActivity::class.java,
            102,
            arrayOf("eventMessage" to 2.toEventMessage())
        )
        AnalyticsHelper.onEvent(this, "send_express_select_receiver_address_click")
    }

    /**
     * Code 2 matches the login branch in onActivityResult.
     */
    private fun checkLoggedIn(): Boolean {
        if (isLoggedIn().not()) {
            startActivityForResult(
                Intent(this@MultiSendActivity, LoginActivity::class.java),
                2
            )
            return false
        }
        return true
    }

    /**
     * 专员状态更新
     */
    internal fun updateExpressManView() {
        // A stored courier selects the courier option and writes its ids onto the sender row.
        SendPreferences.expressMan?.let { man ->
            mBottomView.rgSenderType.findViewById<RadioButton>(R.id.rbExpressMan).toggle()
            mList[0].prepareManId = man.id
            mList[0].prepareSiteCode = man.siteCode
            // Shown as the courier's name followed by the site's province-city-district in
            // brackets.
            mBottomView.scvExpressman.setContentText(
                "${man.name}(${man.siteProvince}-${man.siteCity}-${man.siteDistrict})"
            )
            // 寄件人地址与专员网点地址不一致时显示提示
            val senderAddress = mList[0].addressInfo
            // Without a sender address no comparison is made, and the tip keeps its current state.
            if (senderAddress != null) {
                // The tip shows when any of province, city or district differs between the sender
                // address and the courier's site.
                if (senderAddress.province != man.siteProvince || senderAddress.city != man.siteCity || senderAddress.district != man.siteDistrict) {
                    // 地址不同，显示提示
                    tvAddressTip.text = getString(R.string.change_address_by_express_tip) + "${man.siteProvince}-${man.siteCity}-${man.siteDistrict}"
                    highlightAddressTip()
                    // The null leaves the real-name tip untouched.
                    updateTipVisibility(true, null)
                } else {
                    updateTipVisibility(false, null)
                }
            }
            // A chosen courier cancels any pick-up slot and hides the time row.
            mViewModel.sitePickUpTime.value = null
            mBottomView.scvTime.visibility = View.GONE
        } ?: kotlin.run {
            mList[0].prepareManId = null
            // The toggle runs onSenderTypeChanged when the selection changes. That handler also
            // clears prepareSiteCode and hides the address tip.
            mBottomView.rgSenderType.findViewById<RadioButton>(R.id.rbOfficial).toggle()
            mBottomView.scvExpressman.setContentText("")
            mBottomView.scvExpressman.visibility = View.GONE
        }
    }

    private fun showSelectTimeDialog() {
        // The same picker as onExpectedTimeClick, reached from the timeout dialog.
        val data = mViewModel.twoHourInfo.value
        ExpectedTimeDialog().apply {
            arguments = Bundle().apply { putSerializable("eventMessage", data?.toEventMessage()) }
        }.withSubmitBlock {
            mViewModel.sitePickUpTime.value = it as SitePickUpTime?
        }.showInActivity(this)
    }

    /**
     * 服务费说明
     */
    internal fun getVasDescription(): String {
        // Trace: a "900" entry plus a "2" amount of 1250 gives "安全号码，代收货款：", then 12.5 with two
        // decimals, then "元". Only "900" gives "安全号码", and neither gives an empty string.
        var result = ""
        val safe = mList[0].vasDtos?.find {
            it.vasType == "900"
        }
        if (safe != null) {
            result = "安全号码"
        }
        val value = mList[0].vasDtos?.firstOrNull {
            it.vasType == "2"
        }?.vasAmount?.let {
            (it / 100).formatTwoDecimals()
        } ?: return result
        result += if (result.isEmpty()) {
            "代收货款：${value}元"
        } else {
            "，代收货款：${value}元"
        }
        return result
    }

    private fun onRealNameStatusChanged(isStatusChanged: Boolean) {
        // A failed check (false) sets the status to unknown and shows the real-name tip.
        if (!isStatusChanged) {
            // true does nothing here; a verified result comes through onCheckRealNameResult
            // instead.
            applyRealNameStatus(null)
        }
    }

    private fun onCheckRealNameResult(resp: CheckRealNameResp) {
        // hasRealName is passed on unchanged, so only true hides the real-name tip.
        applyRealNameStatus(resp.hasRealName)
    }

    private fun onDefaultAddressLoaded(bean: DefaultAddressResp) {
        // A default address never overwrites a sender the user already has.
        if (mList[0].addressInfo != null) {
            return
        }
        // Built from the server's default sender fields; the other rows are not touched.
        mList[0].addressInfo = AddressInfo(
            bean.name,
            bean.phone,
            bean.address,
            bean.province,
            bean.city,
            bean.district,
            bean.provinceId,
            bean.cityId,
            bean.districtId,
            true
        )
        // The server's real-name status is used only for mainland numbers.
        if (bean.phone.isMainlandMobile()) {
            applyRealNameStatus(bean.realNameStatus)
        } else {
            updateSenderRealName(null)
        }
        // Refreshes the quote and footer now that a sender exists.
        refreshBottomView()
        // 向TA下单: the courier handed in stays, applied again against the loaded sender, instead of
        // the district's courier
        handedExpressMan?.let { mViewModel.expressMan.value = it } ?: requestDefaultExpressMan()
        clearPending()
    }

    private fun onExpressManLoaded(data: ExpressManResp) {
        // Both the default courier and a courier handed in through initData are stored here before
        // the view is redrawn.
        SendPreferences.expressMan = data
        updateExpressManView()
    }

    private fun showCommonDialog(title: String, message: String) {
        CommonIconDialog.DialogBean(
            title = title,
            content = message,
            submit = "我知道了",
            isOneButton = true
        ).also {
            // A one-button notice; nothing runs when it is dismissed.
            CommonIconDialog().apply {
                arguments = Bundle().apply { putSerializable("eventMessage", it.toEventMessage()) }
            }.showInActivity(this)
        }
    }

    private fun updateSpringTip(promise: Int) {
        // Values below 4 are shown in the warning colours; 4 uses the neutral blue style.
        if (promise < 4) {
            clSpringTip.setBackgroundColor(getColorCompat(R.color.orange_top_tip_bg))
            tvSpringTip.setTextColor(getColorCompat(R.color.orange_top_tip_text))
        } else {
            clSpringTip.setBackgroundColor(getColorCompat(R.color.blue_top_tip_bg))
            tvSpringTip.setTextColor(getColorCompat(R.color.blue_top_tip_text_color))
        }

        when (promise) {
            1 -> {
                // For tip 1, the banner text comes from springMsg2 and the popup from springMsg1.
                // Each has a built-in fallback when its msg or desc is null.
                getSpringMsgs()?.firstOrNull { info -> info.code.equals("springMsg2") }?.also { springInfo ->
                    tvSpringTip.text =
                        springInfo.msg ?: "春节期间该寄件地址无法提供服务，详见说明"
                }
                getSpringMsgs()?.firstOrNull { info -> info.code.equals("springMsg1") }
                    ?.let { springInfo ->
                        showCommonDialog(
                            springInfo.msg ?: "寄件地址时效会稍有延迟",
                            springInfo.desc ?: "春节期间，若继续下单，快递员将在取件前联系您，再安排上门取件"
                        )
                    }
            }
            // Tips 2 and 3 share springMsg5 for the banner; the popup uses springMsg3 for 2 and
            // springMsg4 for 3.
            2, 3 -> {
                getSpringMsgs()?.firstOrNull { info -> info.code.equals("springMsg5") }
                    ?.also { springInfo ->
                        tvSpringTip.text =
                            springInfo.msg ?: "春节期间该收件地址暂无法保证准时派送"
                    }
                getSpringMsgs()?.firstOrNull { info -> info.code.equals(if (promise == 2) "springMsg3" else "springMsg4") }
                    ?.let { springInfo ->
                        showCommonDialog(
                            springInfo.msg ?: if (promise == 2) "收件地址时效会稍有延迟" else "有多个收件地址时效会稍有延迟",
                            springInfo.desc ?: "春节期间，暂时无法保障准时派送"
                        )
                    }
            }
            // Tip 4 only restores the neutral banner text and shows no popup.
            4 -> getSpringMsgs()?.firstOrNull { info -> info.code.equals("springMsg6") }
                ?.also { springInfo ->
                    tvSpringTip.text =
                        springInfo.msg ?: "春节期间服务区域、费用、揽件时间说明"
                }
        }
    }

    private fun onSpringPromiseLoaded(result: List<Int>) {
        // The combined promise starts at 3, so it can never reach 4 from this loop. For example,
        // results [3, 2] give final 2 and one abnormal entry.
        var finalPromise = 3
        var animatePromiseCount = 0
        // result[i] belongs to receiver i + 1. Extra results with no matching row still count
        // toward the summary.
        for (i in 0..result.lastIndex) {
            val promise = result[i]
            if (mList.size > i + 1) {
                mList[i + 1].springFestivalPromise = promise
            }
            if (promise < finalPromise) {
                finalPromise = promise
            }
            // -1 and 2 are counted as abnormal, and the count picks the tip variant.
            if (promise == -1 || promise == 2) {
                animatePromiseCount++
            }
        }

        // Row 0 keeps the smallest promise seen, never above 3.
        mList[0].springFestivalPromise = finalPromise
        // A full refresh, because any receiver row may have a new promise value.
        mAdapter.notifyDataSetChanged()
        // Both values go to updateSpringPromiseTip, which picks one of the four banner variants.
        updateSpringPromiseTip(finalPromise, animatePromiseCount)
    }

    internal fun refreshBottomView() {
        // 刷新报价
        requestBatchQuote()
        // Two entries or fewer is single mode. The summary rows show the sender row's insurance,
        // services and weight.
        if (mList.size <= 2) {
            rvSendList.smoothScrollToPosition(0)
            mBottomView.llAddTop.visibility = View.GONE
            mBottomView.llAddBottom.visibility = View.VISIBLE
            mBottomView.groupMulti.visibility = View.VISIBLE
            mBottomView.scvInsurance.setContentText(getInsuranceText())
            mBottomView.scvService.setContentText(getVasDescription())
            mBottomView.scvWeight.setContentText(getWeightText())
        } else {
            mBottomView.llAddTop.visibility = View.VISIBLE
            mBottomView.llAddBottom.visibility = View.GONE
            mBottomView.groupMulti.visibility = View.GONE
        }
        // The order-type block needs at least one receiver row, even one that has no address yet.
        mBottomView.findViewById<ConstraintLayout>(R.id.clOrderType).visibility =
            if (mList.size > 1) View.VISIBLE else View.GONE
        // The fee row needs a first receiver with an address and the VIP flag on the sender row.
        mBottomView.scvFee.visibility =
            if (mList.size > 1 && mList[1].addressInfo != null && mList[0].isVip) View.VISIBLE else View.GONE
        mBottomView.viewOrderTypeLine.visibility = mBottomView.scvFee.visibility
        // 刷新春节期间是否可揽件
        if (getSpringEnabled() && mList.size > 1) {
            // The answer comes back through promiseTypes to onSpringPromiseLoaded.
            mViewModel.checkSpringFestivalBusinessArea(mList)
        }
    }

    private fun updateSpringPromiseTip(finalPromise: Int, abnormalPromiseCount: Int) {
        // Priority: any promise below 1 gives tip 1, otherwise one abnormal receiver gives 2,
        // several give 3, none give 4. For example, [3, 2, -1] gives tip 1.
        if (finalPromise < 1) {
            updateSpringTip(1)
        } else if (abnormalPromiseCount == 1) {
            updateSpringTip(2)
        } else if (abnormalPromiseCount > 1) {
            updateSpringTip(3)
        } else {
            updateSpringTip(4)
        }
    }

    /**
     * A null argument leaves that tip as it is. The real-name tip stays hidden while the spring
     * tip is visible.
     */
    private fun updateTipVisibility(isAddressTipVisible: Boolean?, isRealNameVisible: Boolean?) {
        if (isAddressTipVisible != null) {
            findViewById<ConstraintLayout>(R.id.clAddressTip).visibility =
                if (isAddressTipVisible) View.VISIBLE else View.GONE
        }
        if (isRealNameVisible != null) {
            findViewById<ConstraintLayout>(R.id.clRealNameTip).visibility =
                if (isRealNameVisible && findViewById<ConstraintLayout>(R.id.clSpringTip).visibility != View.VISIBLE) View.VISIBLE else View.GONE
        }
    }


    /**
     * A new sender phone invalidates the courier, pick-up slot and real-name state, then fetches a
     * default courier for the current address.
     */
    private fun onSenderPhoneUpdated(phone: String?) {
        // Order matters here. Clearing the courier first makes updateExpressManView select
        // official sending, and only then does requestDefaultExpressMan ask for a courier for the
        // new sender's region.
        SendPreferences.expressMan = null
        updateExpressManView()
        onSenderPhoneChanged(phone)
        requestDefaultExpressMan()
        mViewModel.sitePickUpTime.value = null
        clearPending()
        if (getSpringEnabled() && mList.size > 1) {
            mViewModel.checkSpringFestivalBusinessArea(mList)
        }
    }


    /**
     * 重置为官方寄件，重新加载默认地址和默认专员
     */
    private fun resetExpressMan() {
        // Logged out, nothing is reset; updateFooter clears the list instead.
        if (isLoggedIn().not()) return
        // The toggle runs onSenderTypeChanged only if courier was selected, and that handler
        // clears the stored courier and row 0's courier ids.
        mBottomView.rgSenderType.findViewById<RadioButton>(R.id.rbOfficial).toggle()
        // The default address arrives in onDefaultAddressLoaded, which only fills an empty sender
        // row.
        mViewModel.loadDefaultAddress()
        // Sent with a fresh request that carries no address fields. The courier it returns is
        // stored by onExpressManLoaded.
        mViewModel.loadDefaultExpressMan(DefaultExpressManReq())
    }

    private fun getWeightText(): String {
        // Weight with one decimal, prefixed by the goods type when set, e.g. "文件 1.0kg".
        var result = mList[0].weight.formatDecimal(1) + "kg"
        if (mList[0].goodsType.orEmpty().isNotBlank()) {
            result = "${mList[0].goodsType.orEmpty()} $result"
        }
        return result
    }

    private fun resetOrderList() {
        // Clears the saved draft as well as the on-screen list.
        SendPreferences.clearCache()
        // 重置数据
        mList = mutableListOf(MultiSendEntity(addressInfo = null))
        // The adapter gets the new single placeholder row, and entities now refers to this list
        // too.
        mAdapter.setList(mList)
        if (isLoggedIn()) {
            // The pick-up slot is cleared only when logged in; when logged out it keeps its value.
            mViewModel.sitePickUpTime.value = null
        }
    }

    private fun clearPending() {
    }

    private fun updateFooter() {
        if (isLoggedIn()) {
            // The footer holds all the bottom controls, so it is added only once while logged in.
            if (mAdapter.hasFooterLayout().not()) {
                mAdapter.setFooterView(mBottomView)
            }
        } else if (isLoggedIn().not()) {
            // When logged out, the draft and the list are wiped and all footer controls disappear
            // until login.
            resetOrderList()
            mAdapter.removeAllFooterView()
        }
    }

    private fun loadDraftOrder() {
        // Only reached from the restore dialog, which is shown only when a draft exists.
        mList = SendPreferences.multiSendList!!.toMutableList()
        // The draft's sender row comes first, as onStop saved it.
        mAdapter.setList(mList)
        // Refreshes the quote, the footer and the spring check for the restored rows.
        refreshBottomView()
        // The remark row is restored only when the draft has a remark.
        mList[0].toCourier?.let { toCourier ->
            mBottomView.scvRemark.setContentText(toCourier)
        }
        // Toggling the radio button also runs onOrderTypeChanged, which restores the VIP flag and
        // the fee row.
        if (mList[0].isVip) {
            mBottomView.rgOrderType.findViewById<RadioButton>(R.id.rbVip).toggle()
        } else {
            mBottomView.rgOrderType.findViewById<RadioButton>(R.id.rbStandard).toggle()
        }
        if (mList[0].addressInfo != null) {
            // The saved real-name status is reapplied as it is, without running a new check.
            applyRealNameStatus(mList[0].isRealName)
        }
        // Redraws the courier row from the stored courier and copies its ids onto the restored
        // sender row.
        updateExpressManView()
        clearPending()
    }

    private fun applyRealNameStatus(isRealName: Boolean?) {
        updateSenderRealName(isRealName)
        // Only a confirmed true hides the tip; false and null both show it.
        if (isRealName == true) {
            updateTipVisibility(null, false)
        } else {
            updateTipVisibility(null, true)
        }
    }

    private fun updateNextButton() {
        if (isLoggedIn()) {
            btnNext.text = getResString(R.string.submit)
            btnNext.background = resources.getDrawable(R.color.base_blue)
        } else {
            btnNext.text = getResString(R.string.please_login)
            btnNext.background = resources.getDrawable(R.color.color_orange)
        }
    }

    private fun onTimeOutFlagChanged(isTimeOut: Boolean) {
        // conflictFlag comes from the view model. A true value opens the same timeout dialog that
        // submitOrder uses.
        if (isTimeOut) {
            showTimeOutDialog()
        }
    }

    private fun onAddressRecognized(address: AddressInfo?) {
        showAddressTip(address)
    }

    /**
     * 保价
     */
    private fun showInsuredDialog(position: Int, callback: () -> Unit) {
        // The existing "18" entry, if there is one, prefills the dialog.
        val insurance = mList[position].vasDtos?.firstOrNull {
            it.vasType == "18"
        }?.toEventMessage()
        InsuredDialog().apply {
            arguments = Bundle().apply { putSerializable("eventMessage", insurance) }
        }.withSubmitBlock {
            // The result must be a list of VasResult, and it replaces the row's "18" entries.
            mList[if (position == 1) 0 else position].setVas(it as List<MultiSendEntity.VasResult>, "18")
            // The quote is refreshed before the callback redraws the row or the footer.
            requestBatchQuote()
            callback()
        }.showInActivity(this)
    }

    private fun syncFirstReceiverToSecond() {
        if (mList.size > 1) {
            // These are plain reference assignments, so row 1 and row 0 then hold the same vasDtos
            // list object.
            mList[1].vasDtos = mList[0].vasDtos
            mList[1].weight = mList[0].weight
            mList[1].goodsType = mList[0].goodsType
            mList[1].toCourier = mList[0].toCourier
            // Row 1 is redrawn only when it exists; with just the sender, nothing is copied.
            mAdapter.notifyItemChanged(1)
        }
    }

    /**
     * 批量预估价回调
     */
    private fun onBatchQuoteResult(data: BatchGetTwoHoursQuotedPriceResponse?) {
        // The fee row shows ¥ and the total only under the VIP type with a result present;
        // otherwise it shows "--".
        mBottomView.findViewById<SettingContentView>(R.id.scvFee).setContentText(
            if (mBottomView.findViewById<RadioGroup>(R.id.rgOrderType).checkedRadioButtonId == R.id.rbVip) {
                data?.let {
                    "¥" + it.totalPrice.formatTwoDecimals()
                } ?: "--"
            } else {
                "--"
            }
        )
        // For example, item springPrice values 0.0 and 3.0 make this true, which shows the fee
        // row's tip. All zeros, or no items, hide it.
        val hasPromiseTime = data?.item?.any { it.springPrice != 0.0 } == true
        if (hasPromiseTime &&
            mBottomView.findViewById<RadioGroup>(R.id.rgOrderType).checkedRadioButtonId == R.id.rbVip
        ) {
            mBottomView.findViewById<SettingContentView>(R.id.scvFee)
                .setContentTipVisibility(View.VISIBLE)
        } else {
            mBottomView.findViewById<SettingContentView>(R.id.scvFee)
                .setContentTipVisibility(View.GONE)
        }
    }

    private fun onProductsLoaded(products: List<Product>?) {
        // Prefers the first VIP product, else the first product; a null or empty list shows
        // nothing.
        val product = products?.firstOrNull { it.isVip() } ?: products?.firstOrNull() ?: return
        EstimatedShippingCostDialog().apply {
            arguments = Bundle().apply { putSerializable("eventMessage", product.toEventMessage()) }
        }.showInActivity(this)
    }

    private fun onTwoHourInfoChanged(data: TwoHourInfoResp) {
        // The time row shows only when the site supports it and no courier id is set (null or
        // below 1).
        val show = data.isSupport == 1 && (mList[0].prepareManId ?: 0) < 1
        // For example, isSupport 1 with prepareManId null shows the row, while any courier id of 1
        // or more hides it.
        mBottomView.scvTime.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun onGoodsWeightChanged(data: GoodsWeightEntity) {
        val index = data.position
        // Position 1 is written to row 0, because syncFirstReceiverToSecond later copies row 0's
        // values to row 1. Position 0 updates the bottom summary, and other positions update their
        // own row.
        val entity = if (index == 1) mList[0] else mList[data.position]
        entity.weight = data.weight
        entity.goodsType = data.type
        // requestBatchQuote first syncs row 0 into row 1, so a position-1 edit written to row 0
        // reaches row 1 before that row is redrawn.
        requestBatchQuote()
        if (data.position != 0) {
            mAdapter.notifyItemChanged(data.position)
        } else {
            mBottomView.scvWeight.setContentText(getWeightText())
        }
    }

    private fun onSitePickUpTimeChanged(data: SitePickUpTime?) {
        if (data == null) {
            mBottomView.scvTime.setContentText("")
        } else {
            // dayType 1 is shown as today and any other value as tomorrow, followed by showTime.
            mBottomView.scvTime.setContentText(
                "${
                    getString(if (data.dayType == 1) R.string.today else R.string.tomorrow)
                }${data.showTime}")
        }
        // Any chosen slot forces the VIP order type and locks out the standard option until the
        // slot is cleared.
        if (data?.showTime.isNullOrEmpty()) {
            mBottomView.rbStandard.isEnabled = true
        } else {
            // Toggling rbVip runs onOrderTypeChanged when the type changes, which sets the VIP
            // flag and requests a quote.
            mBottomView.rgOrderType.findViewById<RadioButton>(R.id.rbVip).toggle()
            mBottomView.rbStandard.isEnabled = false
        }
    }

    private fun onSendExpressLoaded(entity: SendExpressEntity) {
        // The loaded sender replaces the placeholder at 0. The receiver is appended after it.
        entity.sendInfoBean?.let { sendInfoBean ->
            mList.removeAt(0)
            mList.add(sendInfoBean)
        }
        entity.receiveInfoBean?.let { receiveInfoBean ->
            mList.add(receiveInfoBean)
        }
        mAdapter.setList(mList)
        // Treats the loaded sender as a new number, which resets the courier, the slot and the
        // real-name state.
        onSenderPhoneUpdated(mList[0].addressInfo?.phoneNumber)
        refreshBottomView()
    }

    private fun requestDefaultExpressMan() {
        // The mismatch tip is hidden until updateExpressManView compares the new courier.
        updateTipVisibility(false, null)
        // The region fields stay at the request's defaults when there is no sender address, and
        // the courier request is still sent.
        val address = DefaultExpressManReq()
        mList[0].addressInfo?.let {
            // Two-hour info is requested only when a sender address exists, and
            // onTwoHourInfoChanged then decides whether the time row shows.
            mViewModel.loadTwoHourInfo(it)
            address.province = it.province
            address.city = it.city
            address.district = it.district
            address.address = it.address
        }
        mViewModel.loadDefaultExpressMan(address)
    }

    private fun isLoggedIn(): Boolean {
        return AppCache.getInstance().isLogin()
    }

    private fun checkRestoreOrder() {
        // No draft on a new order resets to defaults. A draft is offered only when logged in.
        // Opening an existing order always resets the courier.
        if (SendPreferences.multiSendList == null && isNewOrder) {
            // 没有未提交的订单时重置专员
            resetExpressMan()
        } else if (isLoggedIn() && isNewOrder) {
            // 有未提交的订单时弹框询问是否恢复
            showRestoreOrderDialog()
        } else if (!isNewOrder) {
            resetExpressMan()
        }
    }

    /**
     * 恢复上一次订单
     */
    private fun showRestoreOrderDialog() {
        CommonDialog.DialogBean(
            title = "温馨提示",
            content = "您有未提交的订单信息，是否恢复？"
        ).also {
            CommonDialog().apply {
                arguments = Bundle().apply { putSerializable("eventMessage", it.toEventMessage()) }
            }.withSubmitBlock {
                // Accepting replaces the on-screen list with the draft.
                loadDraftOrder()
            }.withCancelBlock {
                // Declining clears the draft and courier. The address tip is allowed again and
                // shown for any address already recognised.
                SendPreferences.multiSendList = null
                SendPreferences.expressMan = null
                resetExpressMan()
                //重置地址提示状态，点击取消后地址提示可再弹出
                addressTipShown = false
                // Shows a clipboard address that was recognised while the dialog was open, if
                // there is one.
                showAddressTip(mViewModel.recognizedAddress.value)
            }.showInActivity(this)
        }
        //已弹出恢复订单提示，不再弹出地址提示
        addressTipShown = true
    }

    /**
     * 批量下单成功回调
     */
    private fun onOrderResult(data: OrderResultResp) {
        //清除缓存中保存的订单
        resetOrderList()
        (data).also { bean ->
            startActivity<OrderResultListActivity>("eventMessage" to bean.toEventMessage())
            "".toEventMessage(8192).postEvent()
            // Finished after the result screen starts, so the user does not come back to this
            // screen.
            finish()
        }
    }

    private fun onSpringTipClick(view: View?) {
        // Without a configured spring URL, the tap does nothing.
        getSpringUrl()?.also {
            CommonWebActivity.launch(this, "春节不打烊", it)
        }
    }

}
