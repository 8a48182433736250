/*
 * Marks phone numbers in a text as clickable spans and finds the FragmentActivity behind a
 * Context; each span is a UrlClickableSpan, whose click uses getActivity to reach an activity.
 */
package cn.obvatra.zhongtong.common.other

import android.content.Context
import android.content.ContextWrapper
import android.text.SpannableString
import android.text.Spanned
import androidx.fragment.app.FragmentActivity
import com.brivitro.base.ext.splitToMap

//获取activity
fun getActivity(context: Context): FragmentActivity? {
    return findActivity(context)
}

//扫描电话号码
fun linkifyPhoneNumbers(text: String?): SpannableString {
    val spannableString = SpannableString(text)
    // The digit look-behind and look-ahead stop a match from starting or ending inside a longer
    // digit run.
    val regex =
        "(?<!\\d)(?:(?:1[1-9]\\d{9})|(95[1-9]\\d{2,12})|(?:0[1-9]\\d{1,2}-?\\d{7,8}))(?!\\d)"
    //找到电话号码开始结尾的位置
    splitToMap(text, regex.toPattern()).forEach {
        it.value.forEach { index ->
            spannableString.setSpan(
                UrlClickableSpan(it.key),
                index.toInt(),
                index.toInt() + it.key.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }
    return spannableString
}

private fun findActivity(context: Context): FragmentActivity? {
    return when (context) {
        is FragmentActivity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }
}
