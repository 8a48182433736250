/*
 * A bottom-anchored dialog that shows an agreement for cash-on-delivery collection. It renders
 * HTML read from the "dshk.html" asset. Pressing submit records the acceptance in SendPreferences,
 * reports true to submitListener and dismisses.
 */
package cn.obvatra.zhongtong.module.send.ui.dialog

import android.text.Html
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import app.annotation.InheritedClassMarker
import app.dialog.HintDialogProvider
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.send.constants.SendPreferences
import com.brivitro.base.common.BaseApplication
import com.brivitro.base.ext.setOnClick
import com.brivitro.base.ui.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_express_service_agreement.*

/**
 * Describe : 代收货款服务协议弹框
 */
@InheritedClassMarker(HintDialogProvider::class)
class ExpressDshkAgreementDialog : BaseDialogFragment(R.layout.dialog_express_service_agreement) {

    override fun initWidgets() {
        super.initWidgets()
        mTvTitle.text = "代收货款服务协议"
        mBtnSubmit.text = "同意协议内容，并提交"
        // The button is made clickable and selected up front, so it is active as soon as the
        // dialog appears.
        mBtnSubmit.isClickable = true
        mBtnSubmit.isSelected = true
    }

    override fun initListeners() {
        super.initListeners()
        mBtnSubmit.setOnClick {
            // The flag is saved before the listener runs, so code reacting to onSubmit already
            // sees the agreement as accepted.
            SendPreferences.isExpressServiceAgreement = true
            submitListener?.onSubmit(true)
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun applyWindowParams(window: Window) {
        super.applyWindowParams(window)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.BottomAnimation)
    }

    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun initView() {
        super.initView()

        // The whole asset is read into memory and decoded as UTF-8 before Html.fromHtml turns it
        // into styled text.
        BaseApplication.context.resources.assets.open("dshk.html").let { inputStream ->
            val content = inputStream.readBytes().toString(charset = Charsets.UTF_8)
            mTvContent.text =
                Html.fromHtml(
                    content,
                )
        }
    }
}
