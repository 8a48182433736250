/*
 * Fee and delivery-time screen: the user picks a send city and a receive city in picker dialogs
 * and enters a parcel weight, and each change is handed to FeeTimeViewModel. The activity then
 * redraws from the view model's observed data: price and hours, missing-city flags, the send
 * address and the holiday service-area check. Weight is kept within MAX_WEIGHT in two places, the
 * text watcher and the plus/minus stepper. Whenever the weight text changes, the plus and minus
 * buttons are re-enabled or greyed out. When the holiday flag is on, a banner and a per-city hint
 * both open the same web page.
 */
package cn.obvatra.zhongtong.common.ui.activity

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.Log
import android.view.View
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.app.getSpringEnabled
import cn.obvatra.zhongtong.app.getSpringMsgs
import cn.obvatra.zhongtong.app.getSpringUrl
import cn.obvatra.zhongtong.common.model.resp.PriceAndHourResp
import cn.obvatra.zhongtong.common.viewmodel.FeeTimeViewModel
import cn.obvatra.zhongtong.ext.ProvinceCityDistrict
import cn.obvatra.zhongtong.module.address.model.AddressPCD
import cn.obvatra.zhongtong.module.send.ui.activity.MultiSendActivity
import cn.obvatra.zhongtong.module.send.utils.colorAll
import cn.obvatra.zhongtong.mvp.view.login.startLoginActivity
import cn.obvatra.zhongtong.mvp.view.web.CommonWebActivity
import com.brivitro.base.ext.formatDecimal
import com.brivitro.base.ext.color
import com.brivitro.base.ext.getResString
import com.brivitro.base.ext.hideKeyboardForView
import com.brivitro.base.ext.onClick
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.brivitro.base.widget.NumberInputFilter
import com.brivitro.net.util.JsonUtils
import java.math.BigDecimal
import kotlinx.android.synthetic.main.activity_fee_time.*
import org.jetbrains.anko.intentFor

class FeeTimeActivity : BaseMVVMActivity<FeeTimeViewModel>(R.layout.activity_fee_time) {

    companion object {
        /**
         * Upper bound for the weight. The text watcher rewrites any larger entry to this value,
         * and stepWeight clamps to it.
         */
        const val MAX_WEIGHT = 50
    }

    override fun dataBindView() {
        super.dataBindView()
        // When the view model reports that no send city is set, the picker opens without waiting
        // for a tap.
        mViewModel.sendMissing.observe(this) { missing ->
            if (missing) {
                showSendDialog()
            }
        }
        mViewModel.receiveMissing.observe(this) { missing ->
            if (missing) {
                showReceiveDialog()
            }
        }
        mViewModel.sendAddress.observe(this) { sendCity ->
            messageKunMing.visibility = if (sendCity.sendCityCode == 530100) View.VISIBLE else View.GONE
        }
        mViewModel.priceAndHour.observe(this) {
            // A null response is passed through, and showPriceResult shows placeholders for it.
            showPriceResult(it)
        }
        mViewModel.businessAreaInfo.observe(this) {
            Log.d(
                "-----" + FeeTimeActivity::class.simpleName,
                "校验春节服务返回结果：${if (it == null) "null" else JsonUtils.toJson(it)}"
            )
            // A promiseType of 1 hides the hint and both triangles; every other value shows the
            // hint layout.
            if (it.promiseType != 1) {
                Log.d("-----" + FeeTimeActivity::class.simpleName, "校验春节服务返回结果不为空")
                // promiseType -1 or 0 points the hint at the sender city, otherwise at the receiver city
                val isSender =
                    it.promiseType == -1 || it.promiseType == 0
                val city = if (isSender) it.sender.city else it.receiver.city
                mSenderCityHintTriangle.visibility = if (isSender) View.VISIBLE else View.GONE
                mReceiveCityHintTriangle.visibility = if (isSender) View.GONE else View.VISIBLE
                mSenderCityHintLayout.visibility = View.VISIBLE
                // The hint text is replaced only when a message with code springMsg7 exists. A
                // null msg falls back to the built-in template, and every %s becomes the chosen
                // city.
                getSpringMsgs()?.firstOrNull { msg -> msg.code == "springMsg7" }?.let { info ->
                    mSenderCityHint.text =
                        (info.msg ?: "春节期间“%s”无法提供服务").replace("%s", city)
                }
            } else {
                mSenderCityHintTriangle.visibility = View.GONE
                mReceiveCityHintTriangle.visibility = View.GONE
                mSenderCityHintLayout.visibility = View.GONE
            }
        }
    }

    override fun initView() {
        super.initView()
        mTvTitle.text = getString(R.string.tv_freight_text)
        mWeight.filters = arrayOf(NumberInputFilter(1))
        // Placeholders stay until the first price result arrives.
        showNoPriceData()
        // With the holiday flag off, the method returns early and the banner keeps its layout
        // visibility.
        if (!getSpringEnabled()) {
            return
        }
        messageSprint.visibility = View.VISIBLE
        // The springMsg8 text replaces the banner text only if that message exists, and a null msg
        // uses the string resource.
        getSpringMsgs()?.firstOrNull { it.code == "springMsg8" }?.let {
            messageSprint.text =
                it.msg ?: getText(R.string.fee_time_desc_spring)
        }
    }

    override fun setListener() {
        super.setListener()
        // The city pickers and the stepper move focus to this container, and that focus change
        // hides the keyboard.
        mCLContent.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                mWeight.hideKeyboardForView()
            }
        }
        mAdd.onClick { stepWeight(true) }
        mSub.onClick { stepWeight(false) }
        mSend.onClick {
            startLoginActivity(intentFor<MultiSendActivity>())
        }
        mWeight.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            // A value that parses and is at most 50 is pushed to the view model. A larger value,
            // for example "60", is rewritten to "50", which runs this watcher again and then
            // pushes 50.0. Empty or unparseable text shows placeholders and pushes nothing. The
            // buttons are updated in every case.
            override fun afterTextChanged(s: Editable?) {
                s?.toString()?.toDoubleOrNull()?.let {
                    if (it > MAX_WEIGHT) {
                        mWeight.setText(MAX_WEIGHT.toString())
                        // Puts the cursor after the two characters of "50".
                        mWeight.setSelection(2)
                    } else {
                        mViewModel.pushWeight(it)
                    }
                } ?: run {
                    showNoPriceData()
                }
                updateAddSubButtons(s)
            }
        })
        // This runs after the watcher is registered, so the starting weight of 1.0 goes through
        // the watcher to the view model.
        mWeight.setText("1")
        mSendCity.onClick {
            // Moving focus away from the weight field hides the keyboard before the dialog opens.
            mWeight.clearFocus()
            mCLContent.requestFocus()
            showSendDialog()
        }
        mReceiveCity.onClick {
            mWeight.clearFocus()
            mCLContent.requestFocus()
            showReceiveDialog()
        }
        messageSprint.onClick {
            CommonWebActivity.launch(
                this,
                getString(R.string.web_fee_time_desc_spring_details),
                getSpringUrl()
            )
        }
        mSenderCityHintLayout.onClick {
            CommonWebActivity.launch(
                this,
                getString(R.string.web_fee_time_desc_spring_details),
                getSpringUrl()
            )
        }
    }

    /**
     * 重量加减运算
     */
    private fun stepWeight(isAdd: Boolean) {
        // Focus leaves the field first, so the keyboard closes before the new value is written.
        mWeight.clearFocus()
        mCLContent.requestFocus()

        var entryText = mWeight.text?.toString() ?: "0.0"
        // Blank text or a lone dot counts as zero.
        if (entryText.isBlank() || entryText == ".") {
            entryText = "0.0"
        }
        if (entryText.toFloat() > MAX_WEIGHT) {
            // A value above the cap becomes 51 so that both branches end at 50: adding clamps to
            // 50, and subtracting 1 gives 50.
            entryText = "${MAX_WEIGHT + 1}"
        }
        var result = BigDecimal(entryText)
        val step = BigDecimal("1")
        // Adding: above 49 gives 50, otherwise +1, so "3.5" becomes 4.5 and "49.5" becomes 50.
        // Subtracting: above 2 gives −1, otherwise 1, so "2.5" becomes 1.5 and "1.5" becomes 1.
        if (isAdd) {
            if (entryText.toFloat() > MAX_WEIGHT - 1) {
                result = BigDecimal("$MAX_WEIGHT")
            } else {
                result = result.add(step)
            }
        } else {
            if (entryText.toFloat() > 2) {
                result = result.subtract(step)
            } else {
                result = BigDecimal("1")
            }
        }
        // Written as a Float string such as "4.5" or "50.0". This goes through the text watcher,
        // which pushes the new weight.
        mWeight.setText(result.toFloat().toString())
    }

    /**
     * 根据重量显示费用和时效等结果
     */
    private fun showPriceResult(resp: PriceAndHourResp?) {
        // Results are shown only while the weight text parses; otherwise placeholders appear even
        // for a non-null response.
        mWeight.text?.toString()?.toDoubleOrNull()?.let {
            if (resp == null) {
                showNoPriceData()
            } else {
                // Removes the text_yuan resource string from the display price so that only the
                // amount remains.
                mFee.text = resp.displayPrice
                    .replace(resp.displayPrice.getResString(R.string.text_yuan), "")
                mTime.text =
                    resp.displayHour?.formatDecimal(1) ?: getResString(R.string.fee_time_no_data)
                // Builds the first-weight label, the first price in blue with one decimal, the
                // continued-weight label, the additional price in blue, and the unit.
                mDesc.text =
                    SpannableStringBuilder()
                        .append(getString(R.string.first_weight))
                        .append(resp.firstPrice.formatDecimal(1).colorAll(color(R.color.base_blue)))
                        .append(getString(R.string.continued_weight))
                        .append(resp.addPrice.formatDecimal(1).colorAll(color(R.color.base_blue)))
                        .append(getString(R.string.weight_unit))
            }
        } ?: run {
            showNoPriceData()
        }
    }

    /**
     * Uses the same layout as showPriceResult, with the no-data text in place of each value.
     */
    private fun showNoPriceData() {
        mFee.text = getResString(R.string.fee_time_no_data)
        mTime.text = getResString(R.string.fee_time_no_data)
        mDesc.text =
            SpannableStringBuilder()
                .append(getString(R.string.first_weight))
                .append(getResString(R.string.fee_time_no_data).colorAll(color(R.color.base_blue)))
                .append(getString(R.string.continued_weight))
                .append(getResString(R.string.fee_time_no_data).colorAll(color(R.color.base_blue)))
                .append(getString(R.string.weight_unit))
    }

    private fun showSendDialog() {
        // The tag keeps this picker apart from the receive picker. On selection, the view model
        // gets all names and ids, while the label shows only the city name.
        ProvinceCityDistrict.ofActivityTagged(this, "SendCity")
            .withTitle(getResString(R.string.select_send_city))
            .withSelectedListener { address: AddressPCD ->
                mViewModel.updateSendAddress(
                    address.province,
                    address.provinceId,
                    address.city,
                    address.cityId,
                    address.district,
                    address.districtId
                )
                mSendCity.text = address.city
            }
            .show()
    }

    private fun showReceiveDialog() {
        // Mirrors showSendDialog for the receive side, under its own tag.
        ProvinceCityDistrict.ofActivityTagged(this, "ReceiveCity")
            .withTitle(getResString(R.string.select_receiving_city))
            .withSelectedListener { address: AddressPCD ->
                mViewModel.updateReceiveAddress(
                    address.province,
                    address.provinceId,
                    address.city,
                    address.cityId,
                    address.district,
                    address.districtId
                )
                mReceiveCity.text = address.city
            }
            .show()
    }

    /**
     * Blank text enables plus and greys minus. Weights from 1.1 to 49.9 enable both buttons, and
     * 50 or more greys plus. Any other value, including unparseable text read as 0, enables plus
     * and greys minus.
     */
    private fun updateAddSubButtons(s: Editable?) {
        s?.let {
            if (it.isBlank()) {
                mAdd.setBackgroundResource(R.mipmap.icon_fee_add)
                mSub.setBackgroundResource(R.mipmap.icon_fee_sub_gray)
                mAdd.isClickable = true
                mSub.isClickable = false
            } else {
                // A parse failure is caught here and treated as zero, so the last branch handles
                // it.
                val weight: Float = try {
                    it.toString().toFloat()
                } catch (e: Exception) {
                    0f
                }
                if (weight in 1.1f..49.9f) {
                    mAdd.setBackgroundResource(R.mipmap.icon_fee_add)
                    mSub.setBackgroundResource(R.mipmap.icon_fee_sub)
                    mAdd.isClickable = true
                    mSub.isClickable = true
                } else if (weight in 50f..Float.MAX_VALUE) {
                    mAdd.setBackgroundResource(R.mipmap.icon_fee_add_gray)
                    mSub.setBackgroundResource(R.mipmap.icon_fee_sub)
                    mAdd.isClickable = false
                    mSub.isClickable = true
                } else {
                    mAdd.setBackgroundResource(R.mipmap.icon_fee_add)
                    mSub.setBackgroundResource(R.mipmap.icon_fee_sub_gray)
                    mAdd.isClickable = true
                    mSub.isClickable = false
                }
            }
        }
    }
}
