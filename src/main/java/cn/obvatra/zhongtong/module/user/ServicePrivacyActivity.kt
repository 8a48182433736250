/*
 * Shows the service agreement and privacy text as one styled line with two tappable links, and
 * each link opens CommonWebActivity with its own title and AppUrls address. When started with the
 * "isLogin" extra set to true, agree and disagree buttons appear. Either button finishes with
 * RESULT_OK and an "agree" boolean extra, so the caller learns the choice from the extra rather
 * than the result code. Without that extra the buttons stay hidden and the screen only displays
 * the text.
 */
package cn.obvatra.zhongtong.module.user

import android.app.Activity
import android.content.Intent
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.utils.SpanTextBuilder
import cn.obvatra.zhongtong.mvp.view.web.CommonWebActivity

import com.brivitro.base.ext.getResString
import com.brivitro.base.ui.activity.BaseActivity
import com.brivitro.oldbase.AppUrls

/**
 * 服务协议与隐私
 */
class ServicePrivacyActivity : BaseActivity(R.layout.activity_service_privacy) {

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.mTvTitle).text = getResString(R.string.service_privacy_title)

        val isLogin = intent.getBooleanExtra("isLogin", false)
        findViewById<TextView>(R.id.tvDisagree).visibility = if (isLogin) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvAgree).visibility = if (isLogin) View.VISIBLE else View.GONE

        // Pieces are appended in reading order: the intro in title color, the privacy policy link,
        // "和", the agreement link, and a closing full stop in black. build() then joins them into
        // the text shown in tvServicePrivacy.
        val tvDesc = SpanTextBuilder().apply {
            append(getString(R.string.service_privacy), ContextCompat.getColor(this@ServicePrivacyActivity, R.color.tv_color_title))
            appendColoredLink(
                getString(R.string.privacy_policy),
                ContextCompat.getColor(this@ServicePrivacyActivity, R.color.blue_2F88F7),
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        CommonWebActivity.launch(
                            this@ServicePrivacyActivity, getString(R.string.tv_terms_service_text),
                            AppUrls.privacyPolicyUrl
                        )
                    }

                    // Paints the link with the paint's link color and no underline, so it reads as
                    // colored text rather than a default underlined link.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ds.linkColor
                        ds.isUnderlineText = false
                    }
                }
            )
            append("和", ContextCompat.getColor(this@ServicePrivacyActivity, R.color.black))
            appendColoredLink(
                getString(R.string.register_service_agreement),
                ContextCompat.getColor(this@ServicePrivacyActivity, R.color.blue_2F88F7),
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        CommonWebActivity.launch(
                            this@ServicePrivacyActivity, getString(R.string.terms_register_text),
                            AppUrls.userProtocolUrl
                        )
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ds.linkColor
                        ds.isUnderlineText = false
                    }
                }
            )
            append("。", ContextCompat.getColor(this@ServicePrivacyActivity, R.color.black))
        }.build()
        findViewById<TextView>(R.id.tvServicePrivacy).text = tvDesc
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so
        // neither link would open.
        findViewById<TextView>(R.id.tvServicePrivacy).movementMethod = LinkMovementMethod.getInstance()
    }

    override fun setListener() {
        super.setListener()
        findViewById<TextView>(R.id.tvDisagree).setOnClickListener {
            // Leaving with the back key skips this path and gives the default canceled result with
            // no "agree" extra.
            val intent = Intent()
            intent.putExtra("agree", false)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            val intent = Intent()
            intent.putExtra("agree", true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
