/*
 * A fixed-width warning dialog that shows a mismatch notice with two parts tinted orange. Each
 * button notifies cancelListener or submitListener and then closes the dialog.
 */
package cn.obvatra.zhongtong.common.ui.dialog

import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.ext.toIntPx
import com.brivitro.base.ui.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_warning_address.*

open class WarningDialog : BaseDialogFragment(R.layout.dialog_warning_address) {

    override fun getWindowWidth(): Int {
        return 315.toIntPx
    }

    override fun initWidgets() {
        super.initWidgets()
        val spanStr = SpannableStringBuilder()
        val spStr = SpannableString("你选择的取件快递员服务范围和寄件地址不匹配，请更换快递员或使用官方分配")
        // setSpan takes a start index and an exclusive end index into the string, so these two
        // spans color characters 9–11 and 13–18.
        spStr.setSpan(ForegroundColorSpan(Color.parseColor("#FF9122")), 9, 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spStr.setSpan(ForegroundColorSpan(Color.parseColor("#FF9122")), 13, 19, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        spanStr.append(spStr)
        tvContent.text = spanStr
    }

    override fun initListeners() {
        super.initListeners()
        tvCancel.setOnClickListener { onCancelClick(it) }
        tvSubmit.setOnClickListener { onConfirmClick(it) }
    }

    private fun onCancelClick(v: View) {
        cancelListener?.onCancel()
        dismissAllowingStateLoss()
    }

    private fun onConfirmClick(v: View) {
        // An empty block is passed to onSubmit, so callers learn only that confirm was tapped.
        submitListener?.onSubmit {}
        dismissAllowingStateLoss()
    }
}
