/*
 * Span that opens a single-phone dialog for its number when clicked, if an activity is found, and
 * draws in the link colour without underline.
 */
package cn.obvatra.zhongtong.common.other

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import cn.obvatra.zhongtong.ext.showSinglePhoneDialog

class UrlClickableSpan(private val url: String) : ClickableSpan() {
    override fun onClick(widget: View) {
        val activity = getActivity(widget.context)
        if (activity != null) {
            activity.showSinglePhoneDialog(url)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }
}
