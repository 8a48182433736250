/*
 * Shows a confirmation of a picked address, filling name, phone, region and street from an
 * AddressInfo carried in eventMessage. Any part that fails its check is left blank with its value
 * shown as a hint, is made tappable to forward to the submit button, and switches the submit label
 * to 去完善. Both buttons notify the host listeners and then dismiss the dialog.
 */
package cn.obvatra.zhongtong.module.send.ui.dialog

import android.annotation.SuppressLint
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.address.model.AddressInfo
import com.brivitro.base.ext.countChineseChars
import com.brivitro.base.ui.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_tip_address.*
import org.jetbrains.anko.dip

class AddressTipDialog : BaseDialogFragment(R.layout.dialog_tip_address) {

    /**
     * The 270 dp width is converted to pixels for the hosting activity's screen density.
     */
    override fun getWindowWidth(): Int = requireActivity().dip(270)

    @SuppressLint("SetTextI18n")
    override fun initWidgets() {
        super.initWidgets()
        eventMessage?.apply {
            // The cast assumes the caller posted an AddressInfo; any other event type throws
            // ClassCastException here.
            val addressInfo = event as AddressInfo
            tvName.text = (if (addressInfo.contactName.isNullOrEmpty().not()) addressInfo.contactName else "")
            tvPhone.text = (if (addressInfo.phoneNumber.isNullOrEmpty().not()) addressInfo.phoneNumber else "")
            if (addressInfo.validateCode()) {
                tvCity.text = addressInfo.province + "-" + addressInfo.city + "-" + addressInfo.district
            } else {
                tvCity.text = ""
                // The region is still shown as a hint, so the user sees the partial value while
                // the field itself reads empty.
                tvCity.hint = addressInfo.province + "-" + addressInfo.city + "-" + addressInfo.district
                tvSubmit.text = "去完善"
                // Tapping a field that still needs completing acts like the submit button
                tvCity.setOnClickListener {
                    tvSubmit.callOnClick()
                }
            }

            // An address with four or more Chinese characters, as counted by countChineseChars, is
            // shown as text; one with three falls into the else branch.
            if (addressInfo.address.countChineseChars >= 4){ //地址符合长度要求
                tvAddress.text = addressInfo.address
            }else {
                if (addressInfo.address.isNullOrBlank().not()) {
                    tvAddress.hint = addressInfo.address
                }
                tvAddress.setOnClickListener {
                    tvSubmit.callOnClick()
                }
                tvSubmit.text = "去完善"
            }

            if (!addressInfo.isComplete) {
                tvSubmit.text = "去完善"
            }

            // At most one of name or phone becomes tappable here: the phone listener is set only
            // when the name is filled but the phone is empty.
            if (tvName.text.toString().isEmpty()) {
                tvName.setOnClickListener {
                    tvSubmit.callOnClick()
                }
            } else if (tvPhone.text.toString().isEmpty()) {
                tvPhone.setOnClickListener {
                    tvSubmit.callOnClick()
                }
            }
        }
    }


    override fun initListeners() {
        super.initListeners()

        tvCancel.setOnClickListener {
            cancelListener?.onCancel()
            dismissAllowingStateLoss()
        }
        tvSubmit.setOnClickListener {
            submitListener?.onSubmit(data = {})
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
