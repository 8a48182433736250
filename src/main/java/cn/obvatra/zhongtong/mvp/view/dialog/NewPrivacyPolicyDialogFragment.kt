/*
 * Shows a privacy-policy consent dialog whose body mixes black text with blue clickable links that
 * open the privacy policy and user agreement URLs through an ACTION_VIEW intent. initListeners
 * assembles the body with SpanTextBuilder and enables link taps, while the ButterKnife-bound
 * onClick handles the two buttons. Cancel records refusal in AppCache, clears session data when a
 * user is logged in and finishes the host activity; submit records consent, notifies the optional
 * confirmListener and dismisses.
 */
package cn.obvatra.zhongtong.mvp.view.dialog

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import butterknife.OnClick

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.constants.SpConstants
import cn.obvatra.zhongtong.common.utils.SpanTextBuilder
import cn.obvatra.zhongtong.module.send.constants.SendPreferences
import cn.obvatra.zhongtong.push.PushManager

import com.brivitro.oldbase.AppUrls
import com.brivitro.oldbase.BaseDialogFragment
import com.brivitro.utils.common.AppCache
import com.brivitro.utils.common.DimensionUtils

import kotlinx.android.synthetic.main.dialog_new_privacy_policy.*

/**
 * 隐私政策
 */
class NewPrivacyPolicyDialogFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.dialog_new_privacy_policy
    }

    // The width is fixed at 280 dp, turned into pixels for the host activity's screen density by
    // DimensionUtils.dp2px.
    override val dialogWidth: Int
        get() = DimensionUtils.dp2px(hostActivity, 280f)

    override fun initListeners() {
        super.initListeners()

        // Segments appear in the text in the order they are appended, so the call order below sets
        // the sentence order on screen.
        val builder = SpanTextBuilder()
        builder.append(resources.getString(R.string.text_update_content1), ContextCompat.getColor(hostActivity,R.color.black))
        builder.appendClickable(resources.getString(R.string.privacy_policy), ContextCompat.getColor(hostActivity,R.color.blue_2F88F7),object : ClickableSpan() {
            override fun onClick(widget: View) {
                val privacy = Intent(Intent.ACTION_VIEW, Uri.parse(AppUrls.privacyPolicyUrl))
                startActivity(privacy)
            }
        })
        builder.append(resources.getString(R.string.text_update_content2), ContextCompat.getColor(hostActivity,R.color.black))
        // Same link text and target as the first link, placed again later in the sentence.
        builder.appendClickable(resources.getString(R.string.privacy_policy), ContextCompat.getColor(hostActivity,R.color.blue_2F88F7),object : ClickableSpan() {
            override fun onClick(widget: View) {
                val privacy = Intent(Intent.ACTION_VIEW, Uri.parse(AppUrls.privacyPolicyUrl))
                startActivity(privacy)
            }
        })
        // This literal joins the privacy-policy link and the service-agreement link.
        builder.append("和", ContextCompat.getColor(hostActivity,R.color.black))
        builder.appendClickable(resources.getString(R.string.register_service_agreement), ContextCompat.getColor(hostActivity,R.color.blue_2F88F7),object : ClickableSpan() {
            override fun onClick(widget: View) {
                val userProtocol = Intent(Intent.ACTION_VIEW, Uri.parse(AppUrls.userProtocolUrl))
                startActivity(userProtocol)
            }
        })
        builder.append(resources.getString(R.string.text_update_content3), ContextCompat.getColor(hostActivity,R.color.black))
        builder.append(resources.getString(R.string.text_update_content4), ContextCompat.getColor(hostActivity,R.color.black))
        tv_content.text = builder.build()
        tv_content.movementMethod = ScrollingMovementMethod.getInstance()
        // This assignment replaces the one above; LinkMovementMethod is what routes taps on the
        // ClickableSpan ranges to their onClick handlers.
        tv_content.movementMethod = LinkMovementMethod.getInstance()
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.tv_cancel, R.id.tv_submit)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_cancel -> {
                // Using the allowing-state-loss variant avoids an exception when the dialog is
                // dismissed after the host has saved its state.
                dismissAllowingStateLoss()
                AppCache.getInstance().isPrivacyPolicy = false
                // Session data is cleared only for a logged-in user, so refusing consent leaves no
                // active login behind.
                if (AppCache.getInstance().isLogin) {
                    logout()
                }
                // Finishing the host activity closes the screen that showed the dialog, so the
                // user cannot go on without consenting.
                hostActivity.finish()
            }
            R.id.tv_submit -> {
                AppCache.getInstance().isPrivacyPolicy = true
                // The listener is optional; when none is set, consent is still stored and the
                // dialog simply closes.
                if (null != confirmListener) {
                    confirmListener!!.onConfirm()
                }
                dismissAllowingStateLoss()
            }

        }
    }

    // Clears the stored token, the login flag, the push registration, the cached express-man list
    // and the send-module cache, in that order.
    private fun logout() {
        SpConstants.token = ""
        AppCache.getInstance().setLogin(false)
        PushManager.resetPush()
        SpConstants.myExpressManList = ""
        SendPreferences.clearCache()
    }

}
