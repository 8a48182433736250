/*
 * Builds customer-service web addresses by appending query parameters to fixed base addresses, and
 * underlines a TextView's text. getUrl and buildUrl both read the cached phone number from
 * AppCache. buildUrl encrypts the number with RsaUtil before appending it, while getUrl appends it
 * unchanged.
 */
package service

import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.widget.TextView
import cn.obvatra.zhongtong.common.utils.RsaUtil
import com.brivitro.base.ext.ifElseValue
import com.brivitro.utils.common.AppCache

object CustomerServiceUrls {

    fun getUrl(billCode: String? = null): String {
        var url = "https://support.example/?tenantId=1&channel=WEB_COMPLAINT"
        if (billCode != null) {
            // The separator is chosen by whether the address already contains '?'.
            url += url.contains('?').ifElseValue("&", "?") + "billCode=" + billCode
        }
        val phone = AppCache.getInstance().phoneAll
        if (phone != null) {
            url += url.contains('?').ifElseValue("&", "?") + "phone=" + phone
        }
        return url
    }

    fun buildUrl(billCode: String? = null, visitorType: String? = null): String {
        var url = "https://links.example/links/kf4"
        val phone = AppCache.getInstance().phoneAll
        if (phone != null) {
            // This base has no '?', so the first parameter appended decides where the query
            // starts. The phone goes first, encrypted.
            url += url.contains('?').ifElseValue("&", "?") + "phone=" + RsaUtil.encryptWithPublicKey(phone)
        }
        if (billCode != null) {
            url += url.contains('?').ifElseValue("&", "?") + "billCode=" + billCode
        }
        if (visitorType != null) {
            url += url.contains('?').ifElseValue("&", "?") + "visitorType=" + visitorType
        }

        return url
    }
}

fun TextView.setUnderlineText(str: String) {
    val spannableString = SpannableString(str)
    // The underline covers the whole string, from index 0 to its length.
    spannableString.setSpan(UnderlineSpan(), 0, str.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    setText(spannableString)
}
