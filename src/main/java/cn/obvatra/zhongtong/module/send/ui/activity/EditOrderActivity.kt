/*
 * Lets the user edit an existing order: the order arrives as an EditOrderEntity in the launch
 * event and is handed to EditOrderViewModel in initData. Each dialog or address screen writes its
 * result straight into the view model's receiveInfoBean, then usually calls
 * requestTwoHoursQuotedPrice so the VIP fee shown is recalculated. LiveData observers registered
 * in dataBindView push quotes, pickup times and submit results back into the views. Submitting
 * sends an optional pickup-date update plus a receiver update, shows a loading state, and
 * tryFinishLoading decides from both results whether to close the page. A spring-festival banner
 * is shown or recoloured from remote config and from the view model's promiseTypes.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.app.getSpringEnabled
import cn.obvatra.zhongtong.app.getSpringMsgs
import cn.obvatra.zhongtong.app.getSpringUrl
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.common.ui.dialog.CommonIconDialog
import cn.obvatra.zhongtong.common.utils.PhoneMasker
import cn.obvatra.zhongtong.module.address.model.AddressInfo
import cn.obvatra.zhongtong.module.address.ui.activity.AddAndEditAddressActivity
import cn.obvatra.zhongtong.module.address.ui.activity.AddressBookActivity
import cn.obvatra.zhongtong.module.query.model.EditOrderEntity
import cn.obvatra.zhongtong.module.send.constants.SendPreferences
import cn.obvatra.zhongtong.module.send.model.GoodsWeightEntity
import cn.obvatra.zhongtong.module.send.model.MultiSendEntity
import cn.obvatra.zhongtong.module.send.model.ValueAddedServicesEntity
import cn.obvatra.zhongtong.module.send.model.req.BatchGetTwoHoursQuotedPriceRequest
import cn.obvatra.zhongtong.module.send.model.req.GetTwoHoursQuotedPriceReceiveRequest
import cn.obvatra.zhongtong.module.send.model.resp.BatchGetTwoHoursQuotedPriceResponse
import cn.obvatra.zhongtong.module.send.model.resp.Product
import cn.obvatra.zhongtong.module.send.model.resp.SitePickUpTime
import cn.obvatra.zhongtong.module.send.model.resp.TwoHourInfoResp
import cn.obvatra.zhongtong.module.send.ui.dialog.EstimatedShippingCostDialog
import cn.obvatra.zhongtong.module.send.ui.dialog.ExpectedTimeDialog
import cn.obvatra.zhongtong.module.send.ui.dialog.ExpressServiceAgreementDialog
import cn.obvatra.zhongtong.module.send.ui.dialog.GoodsWeightDialog
import cn.obvatra.zhongtong.module.send.ui.dialog.InsuredDialog
import cn.obvatra.zhongtong.module.send.ui.dialog.ToCourierDialog
import cn.obvatra.zhongtong.module.send.ui.dialog.ValueAddedServicesDialog
import cn.obvatra.zhongtong.module.send.viewmodel.EditOrderViewModel
import cn.obvatra.zhongtong.mvp.view.web.CommonWebActivity
import cn.obvatra.zhongtong.widget.SettingContentView
import com.brivitro.base.ext.formatDecimal
import com.brivitro.base.ext.formatTwoDecimals
import com.brivitro.base.ext.getColorCompat
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.brivitro.loadview.LoadStatus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * 修改订单
 */
class EditOrderActivity : BaseMVVMActivity<EditOrderViewModel>(R.layout.activity_edit_order) {

    /**
     * Opens the address editor (request code 104); the edited address comes back through
     * onActivityResult.
     */
    private fun onReceiverCityClick(v: View) = openAddressEditor()

    /**
     * After the value-added services dialog submits, only the services summary row is redrawn,
     * from getServiceText.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onServiceClick(v: View) = showValueAddedServicesDialog {
        findViewById<SettingContentView>(R.id.scvService).setContentText(getServiceText())
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onFeeClick(v: View) {
        // 打开预估运费弹窗
        // The fee dialog opens only once a quote has arrived. Until then a tap does nothing.
        mViewModel.twoHoursQuotedPrice.value?.let {
            // The quote value is only a gate; this call fetches a product list for the sender and
            // receiver, and the result comes back through the products LiveData into
            // onProductsLoaded.
            mViewModel.loadPriceList(listOf(mViewModel.editOrderEntity.sendInfoBean, mViewModel.editOrderEntity.receiveInfoBean), 180)
        }
    }

    private fun onProductsLoaded(products: List<Product>?) {
        // Prefers the first VIP product, falls back to the first product, and returns without a
        // dialog when the list is null or empty.
        val product = products?.firstOrNull { it.isVip() } ?: products?.firstOrNull() ?: return
        EstimatedShippingCostDialog().apply {
            arguments = Bundle().apply { putSerializable("eventMessage", product.toEventMessage()) }
        }.showInActivity(this)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onNextClick(v: View) {
        // 确认修改订单
        submitOrder()
    }

    /**
     * Builds the dialog's starting state from the receiver's vasDtos: the cash-on-delivery amount
     * (type "2") and whether a safe-number entry (type "900") exists. On submit it rewrites both
     * types, re-quotes and runs uiChange.
     */
    private fun showValueAddedServicesDialog(uiChange: () -> Unit) {
        // 打开增值服务弹窗
        val codValue =
            mViewModel.editOrderEntity.receiveInfoBean.vasDtos?.firstOrNull { it.vasType == "2" }
                ?.vasAmount
                ?.div(100)
                ?.let { (it).formatTwoDecimals() }
        // Only the presence of a type "900" entry matters; it becomes the boolean passed to the
        // dialog.
        val safeCodeBean =
            mViewModel.editOrderEntity.receiveInfoBean.vasDtos?.firstOrNull { item -> item.vasType == "900" }
        val valueAddedEntity = ValueAddedServicesEntity(codValue, safeCodeBean != null)
        ValueAddedServicesDialog().apply {
            arguments = Bundle().apply {
                putSerializable("eventMessage", valueAddedEntity.toEventMessage())
            }
            withSubmitBlock {
                // Results of any other type are ignored, leaving the order unchanged.
                if (it is ValueAddedServicesEntity) {
                    // The safe-number type gets a single fixed entry when enabled, or an empty
                    // list when disabled.
                    mViewModel.editOrderEntity.receiveInfoBean.setVas(
                        if (it.safecode) listOf(
                            MultiSendEntity.VasResult(null, "安全号码服务", null, "900")
                        ) else emptyList(), "900"
                    )
                    val codList = arrayListOf<MultiSendEntity.VasResult>()
                    // The entered text is converted back to hundredths, e.g. "12.5" becomes
                    // 1250.0. Blank, non-numeric or zero input leaves codList empty, so type "2"
                    // is set to an empty list.
                    it.cod?.toDoubleOrNull()
                        ?.also { if (it != 0.0) codList.add(MultiSendEntity.VasResult(it * 100, "代收货款", null, "2")) }
                    mViewModel.editOrderEntity.receiveInfoBean.setVas(
                        codList,
                        "2"
                    )
                    // Re-quote before redrawing, because the COD amount feeds the codAmount of the
                    // price request.
                    requestTwoHoursQuotedPrice()
                    uiChange.invoke()
                }
            }
        }.showInActivity(this)
    }

    /**
     * Seeds the dialog with the receiver's current goods type (empty string when null) and weight.
     * On submit it saves both, re-quotes and refreshes the weight row.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onWeightClick(v: View) {
        // 打开填写货品重量、物品类型弹窗
        val eventMessage = GoodsWeightEntity(
            type = mViewModel.editOrderEntity.receiveInfoBean.goodsType.orEmpty(),
            weight = mViewModel.editOrderEntity.receiveInfoBean.weight,
            0
        ).toEventMessage()
        GoodsWeightDialog().apply {
            arguments = Bundle().apply {
                putSerializable("eventMessage", eventMessage)
            }
            withSubmitBlock {
                // Only a GoodsWeightEntity result is applied; anything else is ignored.
                if (it is GoodsWeightEntity) {
                    mViewModel.editOrderEntity.receiveInfoBean.apply {
                        // 保存货品重量、分类
                        weight = it.weight
                        goodsType = it.type
                    }

                    // 重新刷一下询价接口
                    requestTwoHoursQuotedPrice()
                    // 增重之后刷新ui
                    findViewById<SettingContentView>(R.id.scvWeight).setContentText(getWeightText())
                }
            }

        }.showInActivity(this)
    }

    /**
     * Passes the current twoHourInfo to the picker; before that info has loaded, the argument is
     * null. The chosen slot goes to selectSitePickUpTime, and submitOrder later reads the view
     * model's sitePickUpTime.
     */
    private fun showSelectTimeDialog() {
        // 选择上门时间弹窗
        ExpectedTimeDialog().apply {
            arguments = Bundle().apply {
                putSerializable(
                    "eventMessage",
                    this@EditOrderActivity.mViewModel.twoHourInfo.value?.toEventMessage()
                )
            }
            withSubmitBlock {
                val sitePickUpTime = it as SitePickUpTime
                // 弹窗中选择的时间
                this@EditOrderActivity.mViewModel.selectSitePickUpTime(sitePickUpTime)
            }
        }.showInActivity(this)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onTimeClick(v: View) {
        // This handler is also unreachable by tapping once onSitePickUpTimeChanged has made
        // scvTime non-clickable.
        showSelectTimeDialog()
    }

    /**
     * Request code 102 and the event value 8 are sent to the address book. The picked address is
     * handled in onActivityResult exactly like an edited one.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onReceiverAddressClick(v: View) {
        // 打开地址簿选择收件地址
        startActivityForResult<AddressBookActivity>(
            102,
            "eventMessage" to 8.toEventMessage(),
        )
    }

    /**
     * Opens the editor on the receiver's current address with request code 104 and the value 6.
     */
    private fun openAddressEditor() {
        AddAndEditAddressActivity.startActivity(
            this,
            104,
            6,
            mViewModel.editOrderEntity.receiveInfoBean.addressInfo
        )
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onInsuranceClick(v: View) {
        // 打开保价弹窗
        showInsuredDialog {
            findViewById<SettingContentView>(R.id.scvInsurance).setContentText(getInsuranceText())
        }
    }

    /**
     * The existing insurance entry (type "18") seeds the dialog, or null if there is none. A List
     * result replaces the type "18" entries, triggers a re-quote and runs uiChange; any other
     * result is ignored.
     */
    private fun showInsuredDialog(uiChange: () -> Unit) {
        // 打开保价应用弹窗
        val insureAmount =
            mViewModel.editOrderEntity.receiveInfoBean.vasDtos?.find { item -> item.vasType == "18" }
        val eventMessage = insureAmount?.toEventMessage()
        InsuredDialog().apply {
            arguments = Bundle().apply {
                putSerializable("eventMessage", eventMessage)
            }
            withSubmitBlock {
                if (it is List<*>) {
                    this@EditOrderActivity.mViewModel.editOrderEntity.receiveInfoBean.setVas(it as List<MultiSendEntity.VasResult>, "18")
                    requestTwoHoursQuotedPrice()
                    // 保价修改之后更新ui
                    uiChange.invoke()
                }
            }
        }.showInActivity(this)
    }

    /**
     * Pre-fills the dialog with the current courier note. Only a String result is saved and shown
     * in scvRemark.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onRemarkClick(v: View) {
        // 打开给快递员的备注弹窗
        val eventMessage =
            mViewModel.editOrderEntity.receiveInfoBean.toCourier?.toEventMessage()
        ToCourierDialog().apply {
            arguments = Bundle().apply {
                putSerializable("eventMessage", eventMessage)
            }
            withSubmitBlock {
                if (it is String) {
                    // 保存给快递员的备注
                    this@EditOrderActivity.mViewModel.editOrderEntity.receiveInfoBean.toCourier = it
                    // 更新ui
                    findViewById<SettingContentView>(R.id.scvRemark).setContentText(it)
                }

            }
        }.showInActivity(this)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onTimeTipClick(v: View) {
        // 打开补充上门时间说明的界面
        startActivity<ExpectedTimeGuideActivity>()
    }

    /**
     * Persisting here lets initView restore the checkbox state the next time this screen opens.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onAgreementChecked(v: CompoundButton, checked: Boolean) {
        // 存储是否同意了快递服务协议
        SendPreferences.isExpressServiceAgreement = checked
    }

    /**
     * Submitting the agreement dialog ticks the checkbox. That fires the change listener set in
     * setListener, which stores the agreement through onAgreementChecked.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onAgreementClick(v: View) {
        // 打开快递服务协议
        ExpressServiceAgreementDialog().apply {
            arguments = Bundle().apply {
                putSerializable("eventMessage", null)
            }
            withSubmitBlock {
                findViewById<CheckBox>(R.id.cbAgreement).isChecked = true
            }
        }.showInActivity(this)
    }

    /**
     * Order matters here: the VIP radio must be checked before updateReceiverInfo and
     * requestTwoHoursQuotedPrice run, because the quote request is only built while rbVip is
     * checked.
     */
    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.mTvTitle).text = "修改订单"
        findViewById<ImageButton>(R.id.btnReplace).visibility = View.INVISIBLE

        // 默认选中vip单，标准单不可选
        findViewById<RadioGroup>(R.id.rgOrderType).check(R.id.rbVip)
        // Disabling the standard option keeps the order type fixed at VIP, so the fee row always
        // shows a quote or "--".
        findViewById<RadioButton>(R.id.rbStandard).isEnabled = false

        // 是否已同意快递服务协议
        findViewById<CheckBox>(R.id.cbAgreement).isChecked = SendPreferences.isExpressServiceAgreement

        // 展示寄件人信息
        updateSenderInfo()
        // 展示收件人信息
        updateReceiverInfo()
        // 保价、增值业务、商品重量、备注 等摘要信息
        updateSummaryViews()

        // 请求运费信息
        requestTwoHoursQuotedPrice()

        // 春节期间提示语
        getSpringMsgs()?.firstOrNull { it.code == "springMsg6" }?.also {
            // Uses the configured text for code springMsg6, falling back to the built-in text when
            // its msg is null. With no such config entry, the layout's text stays.
            findViewById<TextView>(R.id.tvSpringTip).text =
                it.msg ?: "春节期间服务区域、费用、揽件时间说明"
        }
        // The banner's visibility depends only on getSpringEnabled; its colour and text may later
        // be changed by applySpringTip.
        findViewById<ConstraintLayout>(R.id.clSpringTip).visibility =
            if (getSpringEnabled()) View.VISIBLE else View.GONE
    }

    /**
     * Request codes 104 (address editor) and 102 (address book) are handled the same way. The
     * "address" extra replaces the receiver address, and updateReceiverInfo redraws it, re-quotes
     * and re-checks the spring service area.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 编辑收件地址返回
        if (requestCode == 104 && resultCode == RESULT_OK) {
            val info = data!!.getSerializableExtra("address") as AddressInfo
            mViewModel.editOrderEntity.receiveInfoBean.addressInfo = info
            updateReceiverInfo()
        }
        // 地址簿选择收件地址返回
        if (requestCode == 102 && resultCode == RESULT_OK) {
            val info = data!!.getSerializableExtra("address") as AddressInfo
            mViewModel.editOrderEntity.receiveInfoBean.addressInfo = info
            updateReceiverInfo()
        }
    }

    /**
     * 展示寄件人信息
     */
    private fun updateSenderInfo() {
        // Fields are filled only when the sender has an addressInfo. The text colour below is
        // applied in every case.
        mViewModel.editOrderEntity.sendInfoBean.addressInfo?.apply {
            findViewById<TextView>(R.id.tvSenderAddress).text = address
            findViewById<TextView>(R.id.tvSenderName).text = contactName
            findViewById<TextView>(R.id.tvSenderPhone).text =
                PhoneMasker.maskPhoneNumber(phoneNumber)
            // Shown as province-city-district joined by hyphens.
            findViewById<TextView>(R.id.tvSenderCity).text = "${province}-${city}-${district}"
        }
        findViewById<TextView>(R.id.tvSenderAddress).setTextColor(getColorCompat(R.color.tv_color_tip))
        findViewById<TextView>(R.id.tvSenderName).setTextColor(getColorCompat(R.color.tv_color_tip))
        findViewById<TextView>(R.id.tvSenderPhone).setTextColor(getColorCompat(R.color.tv_color_tip))
        findViewById<TextView>(R.id.tvSenderCity).setTextColor(getColorCompat(R.color.tv_color_tip))
    }

    /**
     * 展示收件人信息
     */
    private fun updateReceiverInfo() {
        // Only the name, masked phone and city line are refreshed here. Every call also re-quotes,
        // since the receiver's region is part of the price request.
        mViewModel.editOrderEntity.receiveInfoBean.addressInfo?.apply {
            findViewById<TextView>(R.id.tvReceiverName).text = contactName
            findViewById<TextView>(R.id.tvReceiverPhone).text =
                PhoneMasker.maskPhoneNumber(phoneNumber)
            findViewById<TextView>(R.id.tvReceiverCity).text = "${province}-${city}-${district}"
        }
        requestTwoHoursQuotedPrice()
        // The spring-festival service-area check runs only while the spring feature is enabled.
        if (getSpringEnabled()) {
            mViewModel.checkSpringFestivalBusinessArea(mViewModel.editOrderEntity)
        }
    }

    /**
     * 保价、增值业务、商品重量、备注 等摘要信息
     */
    private fun updateSummaryViews() {
        // 保价
        findViewById<SettingContentView>(R.id.scvInsurance).setContentText(getInsuranceText())
        // 增值业务
        findViewById<SettingContentView>(R.id.scvService).setContentText(getServiceText())
        // 商品重量
        findViewById<SettingContentView>(R.id.scvWeight).setContentText(getWeightText())
        // 备注
        mViewModel.editOrderEntity.receiveInfoBean.toCourier?.also {
            findViewById<SettingContentView>(R.id.scvRemark).setContentText(it)
        }
    }

    /**
     * 获取保价费文案
     */
    internal fun getInsuranceText(): String {
        // 获取保价
        return mViewModel.editOrderEntity.receiveInfoBean.vasDtos?.find { it.vasType == "18" }?.vasPrice?.takeIf { it.toDouble() != 0.0 }
            ?.let { "保价费${(it.toDouble() / 100).formatTwoDecimals()}元" } ?: ""
    }

    /**
     * 增值服务
     */
    internal fun getServiceText(): String {
        // Joins up to two parts with a full-width comma. With a safe-number entry and a COD
        // vasAmount of 1250, the result is "安全号码，代收货款：12.50元"; with neither it is "".
        var serviceText: String = ""
        // 安全号码服务
        if (mViewModel.editOrderEntity.receiveInfoBean.vasDtos?.find { it.vasType == "900" } != null) {
            serviceText += "安全号码"
        }
        // 代收货款
        mViewModel.editOrderEntity.receiveInfoBean.vasDtos?.find { it.vasType == "2" }?.vasAmount
            ?.apply {
                val amount = this / 100.0
                val codService = "代收货款：${(amount).formatTwoDecimals()}元"
                serviceText += if (serviceText.isEmpty()) {
                    codService
                } else {
                    "，$codService"
                }
            }
        return serviceText
    }

    /**
     * 格式化商品信息
     */
    private fun getWeightText(): String {
        // The weight is formatted with formatDecimal(1) and suffixed with "kg".
        val weight = "${
            mViewModel.editOrderEntity.receiveInfoBean.weight.formatDecimal(1)
        }kg"
        // A non-blank goods type is prefixed with a space, giving "<type> <weight>kg"; otherwise
        // only the weight text is returned.
        val type = if ((mViewModel.editOrderEntity.receiveInfoBean.goodsType ?: "").isNotBlank()) {
            "${mViewModel.editOrderEntity.receiveInfoBean.goodsType.orEmpty()} $weight"
        } else weight
        return type
    }

    /**
     * Connects every row and button to its handler. scvTime gets both a row click (time picker)
     * and a separate tip click (guide page).
     */
    override fun setListener() {
        super.setListener()
        // 是否勾选同意了快递服务协议
        findViewById<CheckBox>(R.id.cbAgreement).setOnCheckedChangeListener { buttonView, isChecked ->
            onAgreementChecked(
                buttonView,
                isChecked
            )
        }
        // 快递服务协议
        findViewById<TextView>(R.id.tvAgreement).setOnClickListener { onAgreementClick(it) }
        // 下一步，点击修改订单
        findViewById<Button>(R.id.btnNext).setOnClickListener { onNextClick(it) }
        // 运费
        findViewById<SettingContentView>(R.id.scvFee).setOnClickListener { onFeeClick(it) }
        // 保价应用
        findViewById<SettingContentView>(R.id.scvInsurance).setOnClickListener { onInsuranceClick(it) }
        // 备注
        findViewById<SettingContentView>(R.id.scvRemark).setOnClickListener { onRemarkClick(it) }
        // 选择增值服务
        findViewById<SettingContentView>(R.id.scvService).setOnClickListener { onServiceClick(it) }
        // 选择上门时间
        findViewById<SettingContentView>(R.id.scvTime).setOnClickListener { onTimeClick(it) }
        // 填写货品重量、选择商品分类
        findViewById<SettingContentView>(R.id.scvWeight).setOnClickListener { onWeightClick(it) }

        // 上门时间说明
        findViewById<SettingContentView>(R.id.scvTime).setTipOnClickListener { onTimeTipClick(it) }
        // 选取收件人
        findViewById<LinearLayout>(R.id.llReceiverAddress).setOnClickListener {
            onReceiverAddressClick(it)
        }
        // 编辑收件地址
        findViewById<TextView>(R.id.tvReceiverCity).setOnClickListener { onReceiverCityClick(it) }
        // 春节期间提示语点击
        findViewById<ConstraintLayout>(R.id.clSpringTip).setOnClickListener { onSpringTipClick(it) }
    }

    /**
     * Each LiveData drives one handler. The two submit results (parcelDateUpdated,
     * receiverUpdated) both lead to tryFinishLoading, while hasParcel also shows the
     * courier-changed dialog.
     */
    override fun dataBindView() {
        super.dataBindView()
        mViewModel.twoHoursQuotedPrice.observe(this, ::onQuoteResponse)
        mViewModel.twoHourInfo.observe(this, ::onTwoHourInfoChanged)
        mViewModel.goodsWeight.observe(this, ::onGoodsWeightChanged)
        mViewModel.sitePickUpTime.observe(this, ::onSitePickUpTimeChanged)
        mViewModel.parcelDateUpdated.observe(this, ::onCheckStateChanged)
        mViewModel.hasParcel.observe(this, ::showSitePickUpChangedDialog)
        mViewModel.receiverUpdated.observe(this, ::onValidStateChanged)
        mViewModel.promiseTypes.observe(this, ::onVasTypesChanged)
        mViewModel.products.observe(this, ::onProductsLoaded)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The launch event must carry an EditOrderEntity; any other type makes this cast throw.
        mViewModel.initEditOrder(mEventMessage?.event as EditOrderEntity)
    }

    private fun onCheckStateChanged(updated: Boolean?) {
        tryFinishLoading()
    }

    private fun onValidStateChanged(updated: Boolean?) {
        tryFinishLoading()
    }

    /**
     * Called whenever either submit result arrives. The loading state ends without closing in
     * three cases: a date update that reported false on an order without hasParacel, a receiver
     * update that is not true (still null or false), or an order with hasParacel whose hasParcel
     * value is true. A null parcelDateUpdated does not block closing, which covers submits where
     * no date update was sent.
     */
    private fun tryFinishLoading() {
        // 修改结果都返回成功后，延迟关闭页面；否则只结束加载
        if (!mViewModel.editOrderEntity.hasParacel && mViewModel.parcelDateUpdated.value == false) {
            mLoadView.showStatus(LoadStatus.UNDO)
            return
        }
        if (mViewModel.receiverUpdated.value != true) {
            mLoadView.showStatus(LoadStatus.UNDO)
            return
        }
        if (mViewModel.editOrderEntity.hasParacel && mViewModel.hasParcel.value == true) {
            mLoadView.showStatus(LoadStatus.UNDO)
            return
        }
        // When none of the checks stop it, the page closes after 2000 ms; the loading view is
        // reset first.
        Handler().postDelayed({
            mLoadView.showStatus(LoadStatus.UNDO)
            finish()
        }, 2000)
    }

    /**
     * Only an explicit true shows this one-button notice; null and false are ignored.
     */
    private fun showSitePickUpChangedDialog(hasParcel: Boolean?) {
        if (hasParcel != true) return
        val title = "提示"
        val message = "上门取件时间已被快递员更改，如有疑问，请联系快递员？"
        val confirm = getString(R.string.confirm)
        val bean = CommonDialog.DialogBean(
            title,
            message,
            "",
            confirm,
            isOneButton = true
        )
        CommonDialog().apply {
            arguments = Bundle().apply {
                putSerializable("eventMessage", bean.toEventMessage())
            }
        }.showInActivity(this)
    }

    /**
     * When the courier has changed the time (isChange), the row becomes read-only: it is not
     * clickable, the title tip is hidden, and the text is recoloured with the right-side view
     * shown. Nothing here reverses those changes when isChange is false.
     */
    private fun onSitePickUpTimeChanged(time: SitePickUpTime) {
        findViewById<SettingContentView>(R.id.scvTime).setContentText(time.showSpecificTime)
        // 快递员已设置上门时间时，不可以点击弹窗修改上门时间
        findViewById<SettingContentView>(R.id.scvTime).isClickable = !(time.isChange)
        // 快递员已设置上门时间时，隐藏标题提示
        findViewById<SettingContentView>(R.id.scvTime).setTitleTipVisibility(!(time.isChange))
        if (time.isChange) {
            // 快递员那边设置了期望上门时间需要更改展示的文案颜色
            findViewById<SettingContentView>(R.id.scvTime).setContentTextColor(R.color.tv_color_tip)
            findViewById<SettingContentView>(R.id.scvTime).setRightVisibility(View.VISIBLE)
        }
    }

    /**
     * Mirrors the weight dialog's submit path for weight values pushed by the view model: it
     * saves, re-quotes and refreshes the row.
     */
    private fun onGoodsWeightChanged(weight: GoodsWeightEntity) {
        mViewModel.editOrderEntity.receiveInfoBean.apply {
            this.weight = weight.weight
            goodsType = weight.type
        }
        // 重新刷询价接口
        requestTwoHoursQuotedPrice()
        // 增重之后刷新ui
        findViewById<SettingContentView>(R.id.scvWeight).setContentText(getWeightText())
    }

    /**
     * The time row stays hidden until two-hour info arrives. The info's siteCode is then stored on
     * the receiver bean as prepareSiteCode.
     */
    private fun onTwoHourInfoChanged(info: TwoHourInfoResp) {
        findViewById<SettingContentView>(R.id.scvTime).visibility = View.VISIBLE

        // 同步二小时时效的期望上门时间
        mViewModel.syncSelectedTime()

        // 记录揽件网点编码
        mViewModel.editOrderEntity.receiveInfoBean.prepareSiteCode = info.siteCode
    }

    /**
     * For VIP orders the fee row shows "¥" plus totalPrice to two decimals, or "--" when the quote
     * is null; otherwise it is blank. The spring badge is shown only for VIP when at least one
     * quoted item has a non-zero springPrice.
     */
    private fun onQuoteResponse(quote: BatchGetTwoHoursQuotedPriceResponse?) {
        // 运费信息
        // vip
        findViewById<SettingContentView>(R.id.scvFee).setContentText(
            if (findViewById<RadioGroup>(R.id.rgOrderType).run { this.checkedRadioButtonId == R.id.rbVip }) {
                quote?.run { "¥" + (this.totalPrice).formatTwoDecimals() } ?: "--"
            } else {
                // 标准单
                ""
            }
        )
        if (quote?.item?.any { it.springPrice != 0.0 } == true && findViewById<RadioGroup>(R.id.rgOrderType).run { this.checkedRadioButtonId == R.id.rbVip }) { //显示春节不打烊标识
            findViewById<SettingContentView>(R.id.scvFee).setContentTipVisibility(View.VISIBLE)
        } else {
            findViewById<SettingContentView>(R.id.scvFee).setContentTipVisibility(View.GONE)
        }
    }

    /**
     * 请求运费询价信息
     */
    private fun requestTwoHoursQuotedPrice() {
        // 只有是vip单才发二小时询价的请求
        val vipChecked =
            findViewById<RadioGroup>(R.id.rgOrderType).run { this.checkedRadioButtonId == R.id.rbVip }
        // Nothing is sent unless VIP is checked. Missing provinces are sent as empty strings,
        // while other missing address parts are sent as null.
        if (vipChecked) mViewModel.editOrderEntity.receiveInfoBean.apply {
            val sendName = mViewModel.editOrderEntity.sendInfoBean.addressInfo?.contactName
            val sendProvince = mViewModel.editOrderEntity.sendInfoBean.addressInfo?.province ?: ""
            val sendCity = mViewModel.editOrderEntity.sendInfoBean.addressInfo?.city
            val sendDistrict = mViewModel.editOrderEntity.sendInfoBean.addressInfo?.district
            val receiveName = addressInfo?.contactName
            val receiveProvince = addressInfo?.province ?: ""
            val receiveCity = addressInfo?.city
            val receiveDistrict = addressInfo?.district
            val receiveWeight = weight
            val goodsTypeSize = 2
            // COD (type "2") and insurance (type "18") amounts are converted from stored
            // hundredths before sending, and are null when the entry is absent.
            val codAmount =
                vasDtos?.find { it.vasType == "2" }?.vasAmount?.div(
                    100
                )
            val insureAmount =
                vasDtos?.find { it.vasType == "18" }?.vasAmount?.div(
                    100
                )
            val receives = listOf(
                GetTwoHoursQuotedPriceReceiveRequest(
                    true,
                    receiveName = receiveName,
                    receiveProvince = receiveProvince,
                    receiveCity = receiveCity,
                    receiveDistrict = receiveDistrict,
                    weight = receiveWeight,
                    customerType = goodsTypeSize,
                    codAmount = codAmount,
                    insAmount = insureAmount
                )
            )
            val request = BatchGetTwoHoursQuotedPriceRequest(
                sendName = sendName,
                sendProvince = sendProvince,
                sendCity = sendCity,
                sendDistrict = sendDistrict,
                receives
            )
            // The response returns through the twoHoursQuotedPrice LiveData to onQuoteResponse.
            mViewModel.loadTwoHoursQuotedPrice(request)
        }
    }

    /**
     * With no selected pickup time, only the receiver update is sent. Otherwise an
     * unchanged-by-courier slot must start at least 15 × 60 × 1000 = 900000 ms from now: a slot
     * starting 10 minutes ahead (600000 ms) shows the timeout dialog and returns before anything
     * is submitted.
     */
    private fun submitOrder() {
        mViewModel.sitePickUpTime.value?.also { time ->
            val gatherTime = time.startTimestamp
            val newTime = System.currentTimeMillis()
            if (!time.isChange && gatherTime - newTime < 15 * 60 * 1000) {
                showTimeOutDialog()
                return
            }else{
                // A date update is sent only for orders without hasParacel and only when the
                // chosen start differs from the order's original startDate.
                if (!mViewModel.editOrderEntity.hasParacel && gatherTime != mViewModel.editOrderEntity.startDate) {
                    // 提交修改上门时间
                    mViewModel.updateParcelDate(
                        time.endTimestamp,
                        mViewModel.editOrderEntity.orderCode.toString(),
                        time.startTimestamp
                    )
                }
            }
        }
        // 提交收件人信息
        mViewModel.updateReceiverInfo()
        // Stays in the loading state until tryFinishLoading processes the submit results.
        mLoadView.showStatus(LoadStatus.LOADING)
    }

    /**
     * The confirm button, labelled to choose again, reopens the time picker. Cancel just closes
     * the dialog.
     */
    private fun showTimeOutDialog() {
        val title = "选择时间超时提醒"
        val message = "请在预约开始时间前15分钟提交订单"
        val bean = CommonDialog.DialogBean(
            title,
            message,
            getString(R.string.cancel),
            "重新选择"
        )
        CommonDialog().apply {
            arguments = Bundle().apply {
                putSerializable("eventMessage", bean.toEventMessage())
            }
            withSubmitBlock {
                showSelectTimeDialog()
            }
        }.showInActivity(this)
    }

    /**
     * Only the last type counts: -1 or 2 sets highlight. Traced through selectSpringTipLevel, a
     * last value of -1 or 0 gives tip level 1, 2 gives level 2, and 3 or higher gives level 4.
     */
    private fun onVasTypesChanged(types: List<Int>?) {
        if (types.isNullOrEmpty()) return
        val lastSpringType = types.last()
        val highlight =
            if (lastSpringType == -1 || lastSpringType == 2) {
                true
            } else {
                false
            }
        selectSpringTipLevel(lastSpringType, if (highlight) 1 else 0)
    }

    private fun onSpringTipClick(v: View) {
        // Opens the spring-festival explanation page only when a URL is configured.
        getSpringUrl()?.also { CommonWebActivity.launch(this, "春节不打烊", it) }
    }

    /**
     * A lastType below 1 always maps to tip 1. Otherwise level 1 maps to tip 2, a level above 1 to
     * tip 3, and anything else to tip 4.
     */
    private fun selectSpringTipLevel(lastType: Int, level: Int) {
        if (lastType < 1) {
            applySpringTip(1)
        } else {
            if (level == 1) {
                applySpringTip(2)
            } else if (level > 1) {
                applySpringTip(3)
            } else {
                applySpringTip(4)
            }
        }
    }

    /**
     * Levels 1 to 3 use orange colours and level 4 uses blue. Levels 1 to 3 also set the banner
     * text and pop a one-button icon dialog, each driven by its own springMsg config code.
     */
    private fun applySpringTip(level: Int) {
        if (level < 4) {
            findViewById<ConstraintLayout>(R.id.clSpringTip).setBackgroundColor(
                getColorCompat(R.color.orange_top_tip_bg)
            )
            findViewById<TextView>(R.id.tvSpringTip).setTextColor(
                getColorCompat(R.color.orange_top_tip_text)
            )
        } else {
            findViewById<ConstraintLayout>(R.id.clSpringTip).setBackgroundColor(
                getColorCompat(R.color.blue_top_tip_bg)
            )
            findViewById<TextView>(R.id.tvSpringTip).setTextColor(
                getColorCompat(R.color.blue_top_tip_text_color)
            )
        }

        when (level) {
            1 -> { // 提示用户该寄件地址春节期间服务受限
                // The banner text changes only when the springMsg2 config entry exists. The
                // built-in text is used only if that entry's msg is null.
                getSpringMsgs()?.firstOrNull { it.code == "springMsg2" }
                    ?.also {
                        findViewById<TextView>(R.id.tvSpringTip).text =
                            it.msg ?: "春节期间该寄件地址无法提供服务，详见说明"
                    }
                // The dialog appears only when config has springMsg1; null msg or desc fall back
                // to the built-in title and message.
                getSpringMsgs()?.firstOrNull { it.code == "springMsg1" }?.also {
                    val title = it.msg ?: "寄件地址时效会稍有延迟"
                    val message =
                        it.desc ?: "春节期间，若继续下单，快递员将在取件前联系您，再安排上门取件"
                    val rightText = "我知道了"
                    val dialog = CommonIconDialog.DialogBean(title, message, submit = rightText, isContentCenter = true, isOneButton = true)
                    CommonIconDialog().apply {
                        arguments = Bundle().apply {
                            putSerializable("eventMessage", dialog.toEventMessage())
                        }
                    }.showInActivity(this@EditOrderActivity)
                }
            }

            2 -> { // 提示用户该收件地址可能出现时效延迟
                // Levels 2 and 3 share the springMsg5 banner text but use different dialog
                // entries: springMsg3 here and springMsg4 for level 3.
                getSpringMsgs()?.firstOrNull { it.code == "springMsg5" }?.also {
                    findViewById<TextView>(R.id.tvSpringTip).text =
                        it.msg ?: "春节期间该收件地址暂无法保证准时派送"
                }
                getSpringMsgs()?.firstOrNull { it.code == "springMsg3" }?.also {
                    val title = it.msg ?: "收件地址时效会稍有延迟"
                    val message = it.desc ?: "春节期间，暂时无法保障准时派送"
                    val rightText = "我知道了"
                    val dialog = CommonIconDialog.DialogBean(title, message, submit = rightText, isContentCenter = true, isOneButton = true)
                    CommonIconDialog().apply {
                        arguments = Bundle().apply {
                            putSerializable("eventMessage", dialog.toEventMessage())
                        }
                    }.showInActivity(this@EditOrderActivity)
                }
            }

            3 -> { // 提示用户多个收件地址可能出现时效延迟
                getSpringMsgs()?.firstOrNull { it.code == "springMsg5" }?.also {
                    findViewById<TextView>(R.id.tvSpringTip).text =
                        it.msg ?: "春节期间该收件地址暂无法保证准时派送"
                }
                getSpringMsgs()?.firstOrNull { it.code == "springMsg4" }?.also {
                    val title = it.msg ?: "有多个收件地址时效会稍有延迟"
                    val message = it.desc ?: "春节期间，暂时无法保障准时派送"
                    val rightText = "我知道了"
                    val dialog = CommonIconDialog.DialogBean(title, message, submit = rightText, isContentCenter = true, isOneButton = true)
                    CommonIconDialog().apply {
                        arguments = Bundle().apply {
                            putSerializable("eventMessage", dialog.toEventMessage())
                        }
                    }.showInActivity(this@EditOrderActivity)
                }
            }

            4 -> { // 提示用户是春节期间
                // Level 4 only resets the banner text to the general springMsg6 message, with no
                // dialog.
                getSpringMsgs()?.firstOrNull { it.code == "springMsg6" }?.also {
                    findViewById<TextView>(R.id.tvSpringTip).text =
                        it.msg ?: "春节期间服务区域、费用、揽件时间说明"
                }
            }
        }
    }
}
