/*
 * Shows an input dialog whose texts, button visibility, input length cap and blank-input toast all
 * come from a DialogBean read from eventMessage in initWidgets. initListeners then wires the
 * buttons: cancel notifies cancelListener, and submit passes the typed text to submitListener only
 * when it is not blank. Cancel always dismisses the dialog, while submit dismisses it only after a
 * non-blank submit.
 */
package cn.obvatra.zhongtong.common.ui.dialog

import android.text.InputFilter
import android.text.Spanned
import android.view.Gravity
import android.view.View
import android.widget.Toast
import cn.obvatra.zhongtong.R
import com.brivitro.base.ext.getResString
import com.brivitro.base.ui.dialog.BaseDialogFragment
import java.io.Serializable
import kotlinx.android.synthetic.main.dialog_rush_delivery.*
import org.jetbrains.anko.dip

open class CommonEditDialog : BaseDialogFragment(R.layout.dialog_rush_delivery) {

    /**
     * Width is 270dp converted to pixels for the activity's density, e.g. 810px at density 3.0.
     */
    override fun getWindowWidth() = requireActivity().dip(270)

    /**
     * Default message, replaced by bean.nullToast whenever a bean is supplied.
     */
    var emptyInputToast = "内容不能为空"

    /**
     * Removes every match of the three code point ranges from the incoming text; the position
     * arguments are not used, so the whole source is scanned.
     */
    private fun filterEmoji(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence =
        Regex("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]")
            .replace(source, "")

    override fun initWidgets() {
        super.initWidgets()
        eventMessage?.let {
            // The event must be this class's own DialogBean; any other type makes the cast throw
            // ClassCastException.
            val bean = it.event as DialogBean
            tvTitle.text = if (bean.title.isNotEmpty()) bean.title else ""
            tvContent.text = if (bean.content.isNotEmpty()) bean.content else ""
            tvCancel.text = if (bean.cancel.isNotEmpty()) bean.cancel else ""
            tvSubmit.text = if (bean.submit.isNotEmpty()) bean.submit else ""
            etOther.hint = if (bean.editHint.isNotEmpty()) bean.editHint else ""
            tvCancel.visibility = if (bean.cancel.isEmpty()) View.GONE else View.VISIBLE
            tvSubmit.visibility = if (bean.submit.isEmpty()) View.GONE else View.VISIBLE


            // Filters run in array order, so LengthFilter caps the text at bean.maxLength (12 by
            // default) before emoji are removed.
            etOther.filters = arrayOf(
                InputFilter.LengthFilter(bean.maxLength),
                //过滤emoji表情
                object : InputFilter {
                    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int) =
                        filterEmoji(source, start, end, dest, dstart, dend)

                }
            )

            tvContent.visibility = if (bean.content.isNotEmpty()) View.VISIBLE else View.GONE
            if (bean.isContentCenter) {
                tvContent.gravity = Gravity.CENTER
            }
            // Runs after the visibility set from bean.cancel, so a one-button dialog hides cancel
            // even when cancel text is present.
            if (bean.isOneButton) {
                tvCancel.visibility = View.GONE
                viewLine.visibility = View.GONE
            }
            emptyInputToast = bean.nullToast
        }
    }

    override fun initListeners() {
        super.initListeners()
        tvCancel.setOnClickListener {
            cancelListener?.onCancel()
            dismissAllowingStateLoss()
        }
        tvSubmit.setOnClickListener {
            val input = etOther.text.toString()
            // isBlank also rejects whitespace-only input, and the dialog stays open so the user
            // can retry.
            if (input.isBlank()) {
                Toast.makeText(requireActivity(), emptyInputToast, Toast.LENGTH_SHORT).show()
            } else {
                submitListener?.onSubmit(input)
                dismissAllowingStateLoss()
            }
        }
    }

    data class DialogBean(
        val title: String = "",
        val content: String = "",
        var editHint: String = "",
        var cancel: String = BaseDialogFragment.getResString(R.string.cancel),
        var submit: String = BaseDialogFragment.getResString(R.string.confirm),
        val isContentCenter: Boolean = false,
        val isOneButton: Boolean = false,
        val maxLength: Int = 12,
        val nullToast: String = "内容不能为空"
    ) : Serializable

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
