/*
 * Shows a dialog with a title, an optional message and a text field, set up from a DialogBean
 * carried in the base fragment's eventMessage. initView reads the bean to fill the texts, hide
 * empty or unneeded views and limit the input, and copies the bean's empty-input message into
 * nullToast. The submit handler reads nullToast at click time, so it uses whatever initView stored
 * there. Blank input only shows that toast and keeps the dialog open; otherwise the text goes to
 * confirmListener and the dialog closes.
 */
package cn.obvatra.zhongtong.common.ui

import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import cn.obvatra.zhongtong.R
import com.brivitro.base.ext.getResString
import com.brivitro.base.ui.dialog.BaseDialogFragment
import java.io.Serializable
import org.jetbrains.anko.dip

open class CommonEditDialog : BaseDialogFragment(R.layout.dialog_rush_delivery) {

    /**
     * Converts 270 dp to pixels for the activity's screen density.
     */
    override fun getWidth() = requireActivity().dip(270)

    var nullToast: String = "内容不能为空"

    override fun initView() {
        super.initView()
        // With no eventMessage, the layout's own texts and visibilities are kept, and the cast
        // below fails if event is not a DialogBean.
        eventMessage?.apply {
            val dialogEntity = event as DialogBean
            requireView().findViewById<TextView>(R.id.tvTitle).apply { text = dialogEntity.title }
            requireView().findViewById<TextView>(R.id.tvContent).apply { text = dialogEntity.content }
            requireView().findViewById<TextView>(R.id.tvCancel).apply { text = dialogEntity.cancel }
            requireView().findViewById<TextView>(R.id.tvSubmit).apply { text = dialogEntity.submit }
            requireView().findViewById<EditText>(R.id.etOther).apply { hint = dialogEntity.editHint }

            requireView().findViewById<TextView>(R.id.tvCancel).apply {
                // An empty label hides the button; the bean's defaults supply resource strings, so
                // both buttons normally show.
                visibility = if (dialogEntity.cancel.isEmpty()) View.GONE else View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.tvSubmit).apply {
                visibility = if (dialogEntity.submit.isEmpty()) View.GONE else View.VISIBLE
            }
            requireView().findViewById<EditText>(R.id.etOther).apply {
                // Replaces any filters set in the layout; input is capped at maxLength (12 by
                // default) and also passed through the emoji filter.
                filters = arrayOf(InputFilter.LengthFilter(dialogEntity.maxLength), EMOJI_INPUT_FILTER)
            }

            requireView().findViewById<TextView>(R.id.tvContent).apply {
                visibility = if (dialogEntity.content.isEmpty()) View.GONE else View.VISIBLE
            }
            if (dialogEntity.isContentCenter) {
                requireView().findViewById<TextView>(R.id.tvContent).apply {
                    gravity = Gravity.CENTER
                }
            }
            // Hides cancel and the divider even when a cancel label is set, overriding the
            // visibility chosen above.
            if (dialogEntity.isOneButton) {
                requireView().findViewById<TextView>(R.id.tvCancel).apply {
                    visibility = View.GONE
                }
                requireView().findViewById<View>(R.id.viewLine).apply {
                    visibility = View.GONE
                }
            }
            nullToast = dialogEntity.nullToast
        }
    }

    override fun setListener() {
        super.setListener()
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            cancelListener?.onCancel()
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            // Whitespace-only input such as "   " counts as empty here.
            if (requireView().findViewById<EditText>(R.id.etOther).text.toString().isBlank()) {
                Toast.makeText(requireActivity(), nullToast, Toast.LENGTH_SHORT).show()
            } else {
                // Passes the untrimmed text, so leading and trailing spaces reach the listener.
                confirmListener?.onConfirm(requireView().findViewById<EditText>(R.id.etOther).text.toString())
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

}
