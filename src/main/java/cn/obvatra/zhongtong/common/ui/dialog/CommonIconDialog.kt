/*
 * Shows a confirmation dialog with a title, a message and cancel/submit buttons, configured from a
 * DialogBean read from eventMessage in initWidgets. initListeners wires the buttons so that each
 * one reports to its listener and then dismisses the dialog.
 */
package cn.obvatra.zhongtong.common.ui.dialog

import android.view.Gravity
import android.view.View
import cn.obvatra.zhongtong.R
import com.brivitro.base.ext.getResString
import com.brivitro.base.ui.dialog.BaseDialogFragment
import java.io.Serializable
import kotlinx.android.synthetic.main.dialog_common_icon.*
import org.jetbrains.anko.dip

open class CommonIconDialog : BaseDialogFragment(R.layout.dialog_common_icon) {

    override fun getWindowWidth() = requireActivity().dip(270)

    override fun initWidgets() {
        super.initWidgets()
        eventMessage?.let {
            // Resolves to this class's own DialogBean, which has no edit or length fields; a
            // different event type makes the cast throw.
            val bean = it.event as DialogBean

            tvTitle.text = if (bean.title.isNotEmpty()) bean.title else ""
            tvContent.text = if (bean.content.isNotEmpty()) bean.content else ""
            tvCancel.text = if (bean.cancel.isNotEmpty()) bean.cancel else ""
            tvSubmit.text = if (bean.submit.isNotEmpty()) bean.submit else ""
            tvCancel.visibility = if (bean.cancel.isEmpty()) View.GONE else View.VISIBLE
            tvSubmit.visibility = if (bean.submit.isEmpty()) View.GONE else View.VISIBLE
            if (bean.isContentCenter) {
                tvContent.gravity = Gravity.CENTER
            }
            // Must follow the visibility line for bean.cancel, which it overrides to leave only
            // the submit button.
            if (bean.isOneButton) {
                tvCancel.visibility = View.GONE
                viewLine.visibility = View.GONE
            }

            // Only the title is hidden when empty; empty content keeps its view visible with blank
            // text.
            tvTitle.visibility = if (bean.title.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun initListeners() {
        super.initListeners()
        tvCancel.setOnClickListener {
            cancelListener?.onCancel()
            dismissAllowingStateLoss()
        }
        tvSubmit.setOnClickListener {
            // There is no text to report, so submitListener gets an empty lambda; dismissal
            // happens whether or not a listener is set.
            submitListener?.onSubmit { }
            dismissAllowingStateLoss()
        }
    }

    data class DialogBean(
        val title: String = "",
        val content: String = "",
        var cancel: String = BaseDialogFragment.getResString(R.string.cancel),
        var submit: String = BaseDialogFragment.getResString(R.string.confirm),
        val isContentCenter: Boolean = false,
        val isOneButton: Boolean = false
    ) : Serializable

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
