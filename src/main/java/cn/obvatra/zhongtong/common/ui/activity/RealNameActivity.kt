/*
 * Collects a name, phone, identity document, region and street address, validates them, and
 * submits a CreateRealNameReq through RealNameViewModel. initView can prefill the form from an
 * AddressInfo passed in mEventMessage. There are three ways to set the region: the location
 * button, the region picker or that prefill. Each ends in applyPcdToAddress, which writes
 * province, city and district into addressInfo and tvCity. Confirm copies the text fields into
 * addressInfo, builds the request and calls createRealName; the realNameResult LiveData, observed
 * in dataBindView, drives what happens next. A verification screen's RESULT_OK is posted back into
 * the same LiveData as result 1, so both success paths run the same lock-down code.
 */
package cn.obvatra.zhongtong.common.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.app.isAlienPassportNumber
import cn.obvatra.zhongtong.app.isIdentityNumber
import cn.obvatra.zhongtong.app.isMainlandMobile
import cn.obvatra.zhongtong.app.isMtpHkAndMacaoNumber
import cn.obvatra.zhongtong.app.isMtpTaiwanNumber
import cn.obvatra.zhongtong.app.isNationalPassportNumber
import cn.obvatra.zhongtong.common.constants.IdTypeConstants
import cn.obvatra.zhongtong.common.model.RealNameResult
import cn.obvatra.zhongtong.common.model.req.CreateRealNameReq
import cn.obvatra.zhongtong.common.other.RegexInputFilter
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.common.viewmodel.RealNameViewModel
import cn.obvatra.zhongtong.ext.LocationHelper
import cn.obvatra.zhongtong.ext.ProvinceCityDistrict
import cn.obvatra.zhongtong.module.address.model.AddressInfo
import cn.obvatra.zhongtong.module.address.model.AddressPCD
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions2.RxPermissions
import com.brivitro.base.ext.getColorCompat
import com.brivitro.base.ext.countChineseChars
import com.brivitro.base.ext.hideKeyboard
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.activity.BaseMVVMActivity
import kotlinx.android.synthetic.main.activity_real_name.*
import org.jetbrains.anko.internals.AnkoInternals

class RealNameActivity : BaseMVVMActivity<RealNameViewModel>(R.layout.activity_real_name) {

    /**
     * Holds the region and contact data being edited; initView either takes it from the incoming
     * event or creates an empty one, and later writes go through ?. so a null value would silently
     * skip them.
     */
    private var addressInfo: AddressInfo? = null
    /**
     * Assigned only in onConfirmClick, and it must be assigned before a result of 2 arrives,
     * because that branch reads it to forward to the verification screen.
     */
    private lateinit var request: CreateRealNameReq
    /**
     * True only when an AddressInfo came in through mEventMessage; in that case a successful
     * result also returns RESULT_OK to the caller and closes this screen.
     */
    private var hasEventInfo = false
    /**
     * One-based position in IdTypeConstants.idCardTypes: the picker's zero-based options1 is
     * stored plus one, and lookups subtract one. It also chooses the validator in isValidIdNumber.
     */
    private var idType = 1

    /**
     * The handlers live in the companion and take the activity as an argument, so every field and
     * view they touch is reached through that explicit reference.
     */
    companion object {
        private fun onPermissionRequest(activity: RealNameActivity) {
            activity.requestPermission()
        }

        @SuppressLint("CheckResult")
        private fun onLocationClick(activity: RealNameActivity, view: View) {
            // The permission request is attached to the dialog's submit block, so the tap only
            // shows this explanation and the system prompt appears after the user presses allow.
            val eventMessage = CommonDialog.DialogBean(
                "\"示例应用\"需要定位权限",
                "开启后，示例应用可以通过定位您的详细地址，方便您填写收寄地址信息",
                activity.getString(R.string.noAllow),
                activity.getString(R.string.allow),
                true
            ).toEventMessage()
            CommonDialog::class.java.newInstance().apply {
                arguments = Bundle().apply {
                    putSerializable("eventMessage", eventMessage)
                }
            }.withSubmitBlock {
                onPermissionRequest(activity)
            }.showInActivity(activity)
        }

        private fun onPermissionResult(activity: RealNameActivity, result: Boolean) {
            // A denied permission does nothing. On grant, the position is resolved to an
            // AddressPCD, the region picker is preset to it, and the same value is applied to
            // addressInfo just as a manual pick would be.
            if (result) {
                LocationHelper.requestLocation { location ->
                    ProvinceCityDistrict.locateAddress(location) { pcd ->
                        ProvinceCityDistrict.ofActivity(activity)
                            .selectAddress(pcd)
                        onAddressPicked(activity, pcd)
                    }
                }
            }
        }

        /**
         * Common end point for region values from location, the picker and the prefilled event.
         */
        private fun onAddressPicked(activity: RealNameActivity, event: AddressPCD) {
            activity.applyPcdToAddress(event)
        }

        private fun onRealNameResult(activity: RealNameActivity, result: RealNameResult) {
            // Result 1 locks every input so the confirmed data cannot be edited and resubmitted.
            // Result 2 sends the request on to VerificationCodeActivity under request code 300;
            // this screen stays open, and its OK comes back through onActivityResult.
            // Any other value is ignored here.
            if (result.result == 1) {
                Toast.makeText(activity, "实名认证成功", Toast.LENGTH_SHORT).show()
                activity.etName.isEnabled = false
                activity.etPhone.isEnabled = false
                activity.etAddress.isEnabled = false
                activity.etNumber.isEnabled = false
                activity.tvType.isEnabled = false
                activity.tvCity.isEnabled = false
                activity.ivLocation.isEnabled = false
                activity.btnConfirm.isEnabled = false
                if (activity.hasEventInfo) {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
            } else if (result.result == 2) {
                AnkoInternals.internalStartActivityForResult(
                    activity,
                    VerificationCodeActivity::class.java,
                    300,
                    arrayOf("eventMessage" to activity.request.toEventMessage())
                )
            }
        }

        private fun onTypeClick(activity: RealNameActivity, view: View) {
            activity.hideKeyboard()

            activity.showOptionsPicker(
                activity,
                IdTypeConstants.idCardTypes,
                object : OnOptionsSelectListener {
                    override fun onOptionsSelect(
                        options1: Int,
                        options2: Int,
                        options3: Int,
                        v: View?
                    ) {
                        activity.tvType.text =
                            IdTypeConstants.idCardTypes[options1]
                        // Changing the document type clears the number, since it was typed for the
                        // old type's format; reselecting the same type keeps it. Example: moving
                        // from the first entry (idType 1) to the sixth sets idType to 6 and
                        // empties etNumber.
                        if (activity.idType != options1 + 1) {
                            activity.etNumber.text.clear()
                        }
                        activity.idType = options1 + 1
                    }
                }
            )
        }

        private fun onCityClick(activity: RealNameActivity, view: View) {
            activity.hideKeyboard()
            ProvinceCityDistrict.ofActivity(activity)
                .withSelectedListener {
                    onAddressPicked(activity, it)
                }
                .show()
        }

        /**
         * Nothing is sent unless validateInput passes. The ID number is read untrimmed here,
         * matching validateInput, which also checks it without trimming.
         */
        private fun onConfirmClick(activity: RealNameActivity, view: View) {
            if (activity.validateInput()) {
                activity.addressInfo?.contactName = activity.etName.text.toString().trim()
                activity.addressInfo?.phoneNumber = activity.etPhone.text.toString().trim()
                activity.addressInfo?.address = activity.etAddress.text.toString().trim()
                // The region fields read here were set by applyPcdToAddress, the only writer of
                // tvCity, and validateInput requires tvCity to be non-empty before this point is
                // reached.
                activity.addressInfo?.run {
                    activity.request = CreateRealNameReq(
                        contactName.toString(), address.toString(),
                        provinceId.toString(), province.toString(),
                        city.toString(), cityId.toString(),
                        districtId.toString(), district.toString(),
                        activity.etNumber.text.toString(), activity.idType, phoneNumber.toString()
                    )
                    activity.hideKeyboard()
                    activity.mViewModel.createRealName(activity.request)
                }
            }
        }
    }

    /**
     * The observer uses this activity as its lifecycle owner, so LiveData delivers results only
     * while the activity is at least started.
     */
    override fun dataBindView() {
        super.dataBindView()
        mViewModel.realNameResult.observe(this) {
            onRealNameResult(this, it)
        }
    }

    override fun initBar() {
        super.initBar()
        with(ImmersionBar.with(this)) {
            // Enables ImmersionBar's keyboard handling so the layout adjusts when the soft
            // keyboard opens.
            keyboardEnable(true)
            init()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        mTvTitle.text = getString(R.string.real_name)
        // The phone field accepts digits only; the 64 and 14 passed below match the length limits
        // that validateInput checks for the address and the name.
        etPhone.filters = arrayOf(RegexInputFilter("[0-9]+"))
        etAddress.filters = arrayOf(RegexInputFilter("[ |\u4e00-\u9fa5|a-zA-Z0-9_#()（）-]+", 64))
        etName.filters = arrayOf(RegexInputFilter("[ |\u4e00-\u9fa5|a-zA-Z0-9]+", 14))
        // Shows the label for the default idType 1, which is index 0.
        tvType.text = IdTypeConstants.idCardTypes[idType - 1]
        mEventMessage?.run {
            // The incoming event is cast directly, so an event of any other type throws
            // ClassCastException here.
            addressInfo = event as AddressInfo
            hasEventInfo = true
            addressInfo?.run {
                if (!contactName.isNullOrEmpty()) {
                    etName.setText(contactName)
                }
                if (!phoneNumber.isNullOrEmpty()) {
                    etPhone.setText(phoneNumber)
                    // A supplied phone number is locked, so a prefilled contact keeps its number.
                    etPhone.isEnabled = false
                }
                if (!address.isNullOrEmpty()) {
                    etAddress.setText(address)
                }
                // The region is restored only when all three names are present; the matched
                // AddressPCD is handled just like the location path: the picker is preset and
                // addressInfo is updated.
                if (!province.isNullOrEmpty() && !city.isNullOrEmpty() && !district.isNullOrEmpty()) {
                    ProvinceCityDistrict.matchAddress(
                        province,
                        city,
                        district
                    ) {
                        ProvinceCityDistrict.ofActivity(this@RealNameActivity).selectAddress(it)
                        onAddressPicked(this@RealNameActivity, it)

                    }
                }
            }
        }
        // Gives the ?. writes in applyPcdToAddress and onConfirmClick a target object when no
        // event was passed.
        if (addressInfo == null) addressInfo = AddressInfo()
    }

    override fun setListener() {
        super.setListener()
        tvType.setOnClickListener { onTypeClick(this, it) }
        ivLocation.setOnClickListener { onLocationClick(this, it) }
        tvCity.setOnClickListener { onCityClick(this, it) }
        btnConfirm.setOnClickListener { onConfirmClick(this, it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The branch checks resultCode alone; the only activity started for a result here is
        // VerificationCodeActivity with request code 300. Posting RealNameResult(1, 0) sends it
        // through onRealNameResult's result-1 branch.
        when (resultCode) {
            Activity.RESULT_OK -> {
                mViewModel.realNameResult.value = RealNameResult(1, 0)
            }
        }
    }

    private fun requestPermission() {
        // RxPermissions emits true only when ACCESS_FINE_LOCATION is granted.
        RxPermissions(this@RealNameActivity)
            .request(Manifest.permission.ACCESS_FINE_LOCATION)
            .subscribe {
                onPermissionResult(this, it)
            }
    }

    private fun showOptionsPicker(
        context: Context,
        list: List<String>,
        listener: OnOptionsSelectListener
    ) {
        // setSelectOptions(idType - 1) opens the wheel on the current type, so reopening the
        // picker shows the last choice.
        val pvOptions = OptionsPickerBuilder(context, listener)
            .setSubmitColor(context.getColorCompat(R.color.base_blue))
            .setCancelColor(context.getColorCompat(R.color.color_orange))
            .setDividerColor(context.getColorCompat(R.color.divider_color))
            .setTextColorCenter(context.getColorCompat(R.color.tv_color_title))
            .setTitleBgColor(getColorCompat(R.color.white))
            .setSelectOptions(idType - 1)
            .setLineSpacingMultiplier(1.8f)
            .setContentTextSize(20)
            .build<String>()

        pvOptions.setPicker(list)
        pvOptions.show()
    }

    private fun applyPcdToAddress(pcd: AddressPCD) {
        // Does nothing when addressInfo is null; otherwise all six region fields are replaced
        // together so names and ids stay paired, and tvCity receives the text that validateInput
        // checks.
        addressInfo?.run {
            district = pcd.district
            districtId = pcd.districtId
            city = pcd.city
            cityId = pcd.cityId
            province = pcd.province
            provinceId = pcd.provinceId
            tvCity.text = pcd.getParsing()
        }
    }

    private fun validateInput(): Boolean {
        // Checks run in order and only the first failure is shown. Emptiness is checked first,
        // then the phone and ID formats, then the lengths. Example: an empty phone plus an invalid
        // ID number reports only the missing phone.
        return when {
            etPhone.text.toString().trim().isEmpty() -> {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
                false
            }
            etName.text.toString().trim().isEmpty() -> {
                Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show()
                false
            }
            etNumber.text.toString().isEmpty() -> {
                Toast.makeText(this, "请输入证件号码", Toast.LENGTH_SHORT).show()
                false
            }
            tvCity.text.toString().isEmpty() -> {
                Toast.makeText(this, "请选择省市区", Toast.LENGTH_SHORT).show()
                false
            }
            etAddress.text.toString().trim().isEmpty() -> {
                Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show()
                false
            }
            !etPhone.text.toString().trim().isMainlandMobile() -> {
                Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show()
                false
            }
            !isValidIdNumber(etNumber.text.toString()) -> {
                Toast.makeText(this, "证件号格式不正确", Toast.LENGTH_SHORT).show()
                false
            }
            etName.length() > 14 -> {
                Toast.makeText(this, "姓名长度不能超过14", Toast.LENGTH_SHORT).show()
                false
            }
            // The minimum of 4 is measured with countChineseChars, while the 64 cap below is
            // measured on the address's total length.
            etAddress.text.toString().countChineseChars < 4 -> {
                Toast.makeText(this, "详细地址至少输入4个汉字，请重新输入", Toast.LENGTH_SHORT).show()
                false
            }
            etAddress.length() > 64 -> {
                Toast.makeText(this, "详细地址长度不能超过64个汉字，请重新输入", Toast.LENGTH_SHORT).show()
                false
            }
            else -> true
        }
    }

    /**
     * Returns false only when the number fails the validator chosen by idType. Types below 6 and
     * type 10 use isIdentityNumber, types 6 to 9 each use their own check, and any other value
     * accepts everything. Example: idType 7 with a value that fails isMtpTaiwanNumber gives false.
     */
    private fun isValidIdNumber(value: String): Boolean {
        return when {
            idType < 6 && !value.isIdentityNumber() -> false
            idType == 6 && !value.isMtpHkAndMacaoNumber() -> false
            idType == 7 && !value.isMtpTaiwanNumber() -> false
            idType == 8 && !value.isAlienPassportNumber() -> false
            idType == 9 && !value.isNationalPassportNumber() -> false
            idType == 10 && !value.isIdentityNumber() -> false
            else -> true
        }

    }
}
