/*
 * Shows an identity-verification form for a name, phone, ID document type and number, region and
 * street address, checks it locally and submits a CreateRealNameReq through RealNameViewModel. The
 * region can come from the manual picker, from device location, or from an AddressInfo passed in
 * as eventMessage. All three paths feed handleCityInfo, which writes the region into the shared
 * addressInfo and the tvCity label. The view model's realNameResult LiveData decides the outcome:
 * result 1 locks the form, and result 2 opens a verification-code page with the last built
 * request. cardType is 1-based and is shared by the type picker, checkNumber and the request.
 */
package cn.obvatra.zhongtong.common.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.Observer
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.app.isHkMacauPermit
import cn.obvatra.zhongtong.app.isIdCardNumber
import cn.obvatra.zhongtong.app.isOfficerCard
import cn.obvatra.zhongtong.app.isPassportNumber
import cn.obvatra.zhongtong.app.isPhoneNumber
import cn.obvatra.zhongtong.app.isTaiwanPermit
import cn.obvatra.zhongtong.common.model.req.CreateRealNameReq
import cn.obvatra.zhongtong.common.model.RealNameResult
import cn.obvatra.zhongtong.common.viewmodel.RealNameViewModel
import cn.obvatra.zhongtong.core.data.constant.CardTypeProvider
import cn.obvatra.zhongtong.core.filter.RegexLengthFilter
import cn.obvatra.zhongtong.ext.AddressPicker
import cn.obvatra.zhongtong.ext.location.LocationHelper
import cn.obvatra.zhongtong.module.address.model.AddressInfo
import cn.obvatra.zhongtong.module.address.model.AddressPCD
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.gyf.immersionbar.ImmersionBar
import com.tbruyelle.rxpermissions2.RxPermissions
import com.brivitro.base.ext.chineseCharCount
import com.brivitro.base.ext.eventMessageOf
import com.brivitro.base.ext.getColorCompat
import com.brivitro.base.ext.hideKeyboard
import com.brivitro.base.ui.activity.BaseMVVMActivity
import kotlinx.android.synthetic.main.activity_real_name.*
import org.jetbrains.anko.startActivityForResult

/**
 * 实名认证
 */
class RealNameActivity : BaseMVVMActivity<RealNameViewModel>(R.layout.activity_real_name) {

    /**
     * Assigned only in the confirm handler, just before createRealName, so the result-2 branch
     * reads the request from the latest submit; reading it before any submit throws because it is
     * lateinit.
     */
    private lateinit var request: CreateRealNameReq
    /**
     * Becomes non-null by the end of initView, so the later ?. calls in the handlers and in
     * handleCityInfo go ahead.
     */
    private var addressInfo: AddressInfo? = null

    //  认证成功后是否关闭页面（带入地址信息时为 true）
    private var needFinish = false

    // 证件类型
    private var cardType = 1


    /**
     * Only result values 1 and 2 are handled; any other value leaves the form as it is.
     */
    override fun dataBindView() {
        super.dataBindView()
        viewModel.realNameResult.observe(this, Observer {
            with(it) {
                when (result) {
                    1 -> {
                        //  成功
                        Toast.makeText(this@RealNameActivity, "实名认证成功", Toast.LENGTH_SHORT).show()
                        // Every input, the location icon and the confirm button are disabled, so
                        // verified data can't be edited or sent again.
                        etName.isEnabled = false
                        etPhone.isEnabled = false
                        etAddress.isEnabled = false
                        etNumber.isEnabled = false
                        tvType.isEnabled = false
                        tvCity.isEnabled = false
                        ivLocation.isEnabled = false
                        btnConfirm.isEnabled = false
                        // Only true when an AddressInfo was passed in; otherwise the locked form
                        // stays on screen.
                        if (needFinish) {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                    2 -> {
                        //  验证码
                        this@RealNameActivity.startActivityForResult<VerificationCodeActivity>(300,
                                "eventMessage" to eventMessageOf(request)
                        )
                        // The page stays open; the code page's OK comes back through
                        // onActivityResult, which runs the success branch above.

                    }
                }
            }
        })
    }

    override fun initBar() {
        super.initBar()
        with(ImmersionBar.with(this@RealNameActivity)) {
            keyboardEnable(true)
            init()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        with(mTvTitle) { text = this@RealNameActivity.getString(R.string.real_name) }
        // The filters limit typed characters by pattern; name is capped at 14 and address at 64,
        // the same limits checkAll checks again on submit.
        with(etPhone) { filters = arrayOf(RegexLengthFilter("[0-9]+")) }
        with(etAddress) { filters = arrayOf(RegexLengthFilter("[ |\u4e00-\u9fa5|a-zA-Z0-9_#()（）-]+", 64)) }
        with(etName) { filters = arrayOf(RegexLengthFilter("[ |\u4e00-\u9fa5|a-zA-Z0-9]+", 14)) }

        // The card type list is 0-based and cardType is 1-based, so the default cardType 1 shows
        // element 0.
        with(tvType) { text = CardTypeProvider.getCardTypes()[cardType - 1] }


        //  带入的地址信息
        eventMessage?.run {
            // The passed event is cast to AddressInfo, and its presence is what turns needFinish
            // on.
            addressInfo = event as AddressInfo
            addressInfo?.let { addressInfo ->
                needFinish = true

                if (addressInfo.contactName?.isNotEmpty() == true) {
                    etName.setText(addressInfo.contactName)
                }
                if (addressInfo.phoneNumber?.isNotEmpty() == true) {
                    etPhone.setText(addressInfo.phoneNumber)
                    // A phone number carried in with the address can't be changed here.
                    etPhone.isEnabled = false
                }
                if (addressInfo.address?.isNotEmpty() == true) {
                    etAddress.setText(addressInfo.address)
                }
                with(addressInfo) {
                    // The region is looked up only when province, city and district are all
                    // non-empty. The callback marks that region as the picker's current selection
                    // and fills addressInfo and tvCity, as a manual pick would.
                    if (addressInfo.province?.isNotEmpty() == true && addressInfo.city?.isNotEmpty() == true && addressInfo.district?.isNotEmpty() == true) {
                        AddressPicker.queryAddress(this@with.province, this@with.city, this@with.district) { addressPicker ->
                            AddressPicker.getInstance(this@RealNameActivity).setSelectedAddress(addressPicker)
                            handleCityInfo(addressPicker)
                        }
                    }
                }
            }
        }

        // With nothing passed in, an empty AddressInfo is created so the picker, location and
        // confirm paths have an object to write into.
        if (addressInfo == null) {
            addressInfo = AddressInfo()
        }

    }

    /**
     * Any RESULT_OK, whatever the request code, sets RealNameResult(1, 0) on the LiveData, and the
     * observer then takes the success path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK)
            viewModel.realNameResult.value = RealNameResult(1, 0)
    }

    override fun setListener() {
        super.setListener()

        tvType.setOnClickListener {
            hideKeyboard(this)
            // options1 is the 0-based row and cardType keeps row + 1; picking the third row gives
            // options1 = 2 and cardType = 3.
            openPickerView(this, CardTypeProvider.getCardTypes(), OnOptionsSelectListener { options1, _, _, _ ->
                tvType.text = CardTypeProvider.getCardTypes()[options1]
                // The number is cleared only when the type really changes, so an old number is not
                // checked against a new type's format.
                if (cardType != options1 + 1) {
                    etNumber.text.clear()
                }
                cardType = options1 + 1
            })
        }

        ivLocation.setOnClickListener {
            // Location is fetched only when the permission is granted; a denial does nothing.
            RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe {
                    if (it) {
                        LocationHelper.requestLocation { t ->
                            AddressPicker.queryByLocation(t) { addressPicker ->
                                AddressPicker.getInstance(this@RealNameActivity).setSelectedAddress(addressPicker)
                                handleCityInfo(addressPicker)
                            }
                        }
                    }
                }
        }

        tvCity.setOnClickListener {
            hideKeyboard(this)
            // The shared picker instance calls handleCityInfo with the chosen region, the same
            // handler the location and passed-address paths use.
            AddressPicker.getInstance(this)
                .setOnSelectListener {
                    handleCityInfo(it)
                }.show()
        }



        // Nothing is sent unless checkAll passes. The trimmed name, phone and address are then
        // written into addressInfo before the request is built.
        btnConfirm.setOnClickListener {
            if (checkAll()) {
                addressInfo?.contactName = etName.text.toString().trim()
                addressInfo?.phoneNumber = etPhone.text.toString().trim()
                addressInfo?.address = etAddress.text.toString().trim()

                addressInfo?.run {
                    // Region fields are nullable and toString() turns an unset one into the text
                    // "null". The ID number is sent untrimmed, the same way checkAll checks it.
                    request = CreateRealNameReq(contactName = this@run.contactName.toString(),
                            address = this@run.address.toString(),
                            provinceId = this@run.provinceId.toString(),
                            province = this@run.province.toString(),
                            city = this@run.city.toString(),
                            cityId = this@run.cityId.toString(),
                            districtId = this@run.districtId.toString(),
                            district = this@run.district.toString(),
                            idCardNumber = etNumber.text.toString(),
                            idCardType = cardType,
                            phoneNumber = this@run.phoneNumber.toString())
                    hideKeyboard(this@RealNameActivity)
                    viewModel.createRealName(request)
                }
            }
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure with a toast: empty phone,
     * name, number, region and address first, then phone and ID formats, then name and address
     * lengths. An empty form therefore reports the phone first.
     */
    private fun checkAll(): Boolean {

        if (etPhone.text.toString().trim().isEmpty()) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
            return false
        }

        if (etName.text.toString().trim().isEmpty()) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show()
            return false
        }

        if (etNumber.text.toString().isEmpty()) {
            Toast.makeText(this, "请输入证件号码", Toast.LENGTH_SHORT).show()
            return false
        }

        // tvCity text is set only by handleCityInfo, so this check means a region was picked,
        // located or passed in.
        if (tvCity.text.toString().isEmpty()) {
            Toast.makeText(this, "请选择省市区", Toast.LENGTH_SHORT).show()
            return false
        }

        if (etAddress.text.toString().trim().isEmpty()) {
            Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show()
            return false
        }

        if (!etPhone.text.toString().trim().isPhoneNumber()) {
            Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show()
            return false
        }

        if (!checkNumber(etNumber.text.toString())) {
            Toast.makeText(this, "证件号格式不正确", Toast.LENGTH_SHORT).show()
            return false
        }

        // The name length is measured untrimmed, unlike the emptiness check above.
        if (etName.text.toString().length > 14) {
            Toast.makeText(this, "姓名长度不能超过14", Toast.LENGTH_SHORT).show()
            return false
        }

        // chineseCharCount must give at least 4 for the address, whatever other characters it
        // holds.
        if (chineseCharCount(etAddress.text.toString()) < 4) {
            Toast.makeText(this, "详细地址至少输入4个汉字，请重新输入", Toast.LENGTH_SHORT).show()
            return false
        }

        if (etAddress.text.toString().length > 64) {
            Toast.makeText(this, "详细地址长度不能超过64个汉字，请重新输入", Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }


    /**
     * Types 1 to 5 and 10 use the ID card check, 6 passport, 7 Hong Kong/Macau permit, 8 Taiwan
     * permit and 9 officer card. Any other type value passes. For example, cardType 7 with a
     * number that fails isHkMacauPermit returns false.
     */
    private fun checkNumber(v: String): Boolean {
        return when {
            //  身份证号码
            cardType < 6 && !v.isIdCardNumber() -> {
                false
            }
            //  护照
            cardType == 6 && !v.isPassportNumber() -> {
                false
            }
            //  港澳通行证
            cardType == 7 && !v.isHkMacauPermit() -> {
                false
            }
            //  台湾通行证
            cardType == 8 && !v.isTaiwanPermit() -> {
                false
            }
            // 军人证
            cardType == 9 && !v.isOfficerCard() -> {
                false
            }
            cardType == 10 && !v.isIdCardNumber() -> {
                false
            }
            else -> true
        }
    }

    /**
     * Copies the region names and ids into addressInfo and shows the picker's parsing text. It
     * does nothing while addressInfo is null.
     */
    private fun handleCityInfo(it: AddressPCD) {
        addressInfo?.let { addressInfo ->
            addressInfo.district = it.district
            addressInfo.districtId = it.districtId
            addressInfo.city = it.city
            addressInfo.cityId = it.cityId
            addressInfo.province = it.province
            addressInfo.provinceId = it.provinceId
            tvCity.text = it.parsing
        }
    }

    /**
     * 选择证件类型
     */
    private fun openPickerView(context: Context,
                               list: List<String>,
                               listener: OnOptionsSelectListener) {
        //  展示证件列表
        val pvOptions = OptionsPickerBuilder(context, listener)
                .setSubmitColor(getColorCompat(context, R.color.base_blue))
                .setCancelColor(getColorCompat(context, R.color.color_orange))
                .setDividerColor(getColorCompat(context, R.color.divider_color))
                .setTextColorCenter(getColorCompat(context, R.color.tv_color_title))
                .setTitleBgColor(getColorCompat(this, R.color.white))
                .setSelectOptions(cardType - 1)
                .setLineSpacingMultiplier(1.8f) //行间距
                .setContentTextSize(20)
                .build<String>()
        // The builder preselects row cardType - 1, so the picker opens on the current type.
        pvOptions.setPicker(list)
        pvOptions.show()
    }

}
