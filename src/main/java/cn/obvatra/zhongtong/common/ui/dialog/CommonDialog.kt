/*
 * A fixed-width confirm dialog that fills its title, message and two buttons from a DialogBean
 * carried in eventMessage. initWidgets applies the bean, and initListeners wires the buttons. Each
 * button dismisses the dialog first and then calls its listener. With no eventMessage the views
 * keep their layout values.
 */
package cn.obvatra.zhongtong.common.ui.dialog

import android.view.Gravity
import android.view.View
import android.widget.TextView
import cn.obvatra.zhongtong.R
import com.brivitro.base.common.BaseApplication
import com.brivitro.base.ext.color
import com.brivitro.base.ext.getString
import com.brivitro.base.ui.dialog.BaseDialogFragment
import java.io.Serializable
import org.jetbrains.anko.dip

open class CommonDialog : BaseDialogFragment(R.layout.dialog_common) {

    /**
     * The default button labels and colours are resolved from resources when the bean is built. An
     * empty title, cancel or submit text hides that view.
     */
    data class DialogBean(val title: String = "",
                          val content: String = "",
                          var cancel: String = getString(R.string.cancel),
                          var submit: String = getString(R.string.confirm),
                          val isContentCenter: Boolean = false,
                          val isOneButton: Boolean = false,
                          val leftColor: Int = BaseApplication.liveData.color(R.color.tv_color_title),
                          val rightColor: Int = BaseApplication.liveData.color(R.color.dialog_confirm_blue)) : Serializable

    override fun getWindowWidth(): Int {
        return requireActivity().dip(270)
    }

    override fun initWidgets() {
        super.initWidgets()

        eventMessage?.let { eventMessage ->
            val dialogBean = eventMessage.event as DialogBean
            val tvTitle = requireView().findViewById<TextView>(R.id.tvTitle)
            val tvContent = requireView().findViewById<TextView>(R.id.tvContent)
            val tvCancel = requireView().findViewById<TextView>(R.id.tvCancel)
            val tvSubmit = requireView().findViewById<TextView>(R.id.tvSubmit)

            tvTitle.text = if (dialogBean.title.isNotEmpty()) dialogBean.title else ""
            tvContent.text = if (dialogBean.content.isNotEmpty()) dialogBean.content else ""
            tvCancel.text = if (dialogBean.cancel.isNotEmpty()) dialogBean.cancel else ""
            tvSubmit.text = if (dialogBean.submit.isNotEmpty()) dialogBean.submit else ""

            // An empty label removes its button entirely, so passing "" for cancel gives a
            // single-button dialog.
            tvCancel.visibility = if (dialogBean.cancel.isEmpty()) View.GONE else View.VISIBLE
            tvSubmit.visibility = if (dialogBean.submit.isEmpty()) View.GONE else View.VISIBLE

            tvCancel.setTextColor(dialogBean.leftColor)
            tvSubmit.setTextColor(dialogBean.rightColor)

            if (dialogBean.isContentCenter) {
                tvContent.gravity = Gravity.CENTER
            }

            // isOneButton hides the cancel button and its divider even when cancel text is set,
            // and it runs after the visibility lines above.
            if (dialogBean.isOneButton) {
                tvCancel.visibility = View.GONE
                requireView().findViewById<View>(R.id.viewLine).visibility = View.GONE
            }

            tvTitle.visibility = if (dialogBean.title.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener { onCancelClick(it) }
        requireView().findViewById<TextView>(R.id.tvSubmit).setOnClickListener { onSubmitClick(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
        // The listener runs after dismissal has been requested, so it must not rely on the
        // dialog's views still being shown.
        cancelListener?.onCancel()
    }

    private fun onSubmitClick(view: View) {
        dismissAllowingStateLoss()
        // onSubmit is passed an empty block.
        submitListener?.onSubmit {

        }
    }
}
