/*
 * Shows the express service agreement as a full-width sheet that slides up from the bottom. Its
 * submit button only acts once the text has been scrolled to the very end. Each scroll change sets
 * the button's clickable and selected state and its label. A click while it is selected stores
 * acceptance in SendPreferences, passes true to the submit listener and closes the dialog.
 */
package cn.obvatra.zhongtong.module.send.ui.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.app.getSendProtocolColored
import cn.obvatra.zhongtong.module.send.constants.SendPreferences
import com.brivitro.base.ext.ifElseValue
import com.brivitro.base.ext.setClickListener
import com.brivitro.base.ui.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_express_service_agreement.*
import app.annotation.InheritedClassMarker
import app.dialog.HintDialogProvider

@InheritedClassMarker(HintDialogProvider::class)
class ExpressServiceAgreementDialog : BaseDialogFragment(R.layout.dialog_express_service_agreement) {


    override fun initWidgets() {
        super.initWidgets()
        mTvTitle.text = "快递服务协议"
        mBtnSubmit.text = "请查看完整条款"
    }

    override fun getWindowWidth(): Int =
        ViewGroup.LayoutParams.MATCH_PARENT


    override fun initListeners() {
        super.initListeners()
        sl.setOnScrollChangeListener { v: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            val totalHeightOfChildren = v.getChildAt(0).bottom
            val heightOfDisplayFrame = v.height
            val heightOfScrolledOut = scrollY
            val difference = totalHeightOfChildren - heightOfDisplayFrame - heightOfScrolledOut
            // This is an exact equality. Scrolling back up makes it false again and relocks the
            // button.
            val isReachBottom = difference == 0

            mBtnSubmit.isClickable = isReachBottom
            mBtnSubmit.isSelected = isReachBottom
            mBtnSubmit.text = isReachBottom.ifElseValue("同意本条款，下次不再提醒",  "请查看完整条款")
        }

        mBtnSubmit.setClickListener {
            // Clicks count only after the scroll listener has marked the button selected at the
            // bottom.
            if (!mBtnSubmit.isSelected) return@setClickListener
            //保存快递服务协议回执
            SendPreferences.isExpressServiceAgreement = true
            submitListener?.onSubmit(true)
            dismissAllowingStateLoss()
        }
    }

    override fun applyWindowParams(window: Window) {
        super.applyWindowParams(window)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.BottomAnimation)
    }

    override fun initView() {
        super.initView()
        // The agreement text is an HTML string, turned into styled text in legacy mode.
        mTvContent.text = HtmlCompat.fromHtml(getSendProtocolColored(), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

}
