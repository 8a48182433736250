/*
 * Shows a fixed-width confirm dialog whose texts and button layout come from a DialogBean carried
 * as the event of its event message. initView fills the views from that bean, and setListener
 * wires both buttons to run the optional listener and then dismiss.
 */
package cn.obvatra.zhongtong.common.ui

import android.view.Gravity
import android.widget.TextView
import androidx.core.view.isGone
import cn.obvatra.zhongtong.R
import com.brivitro.base.ext.getResString
import com.brivitro.base.ui.dialog.BaseDialogFragment
import java.io.Serializable
import kotlinx.android.synthetic.main.dialog_common.*
import org.jetbrains.anko.dip

open class CommonDialog : BaseDialogFragment(R.layout.dialog_common) {

    override fun getWidth(): Int {
        // Width is 270 dp converted to pixels for the hosting activity's density.
        return requireActivity().dip(270)
    }

    override fun initView() {
        super.initView()
        // Without an event message the layout's own texts stay, and the event must be a DialogBean
        // or the cast throws.
        getEventMessage()?.let {
            val dialogBean = it.event as DialogBean
            tvTitle.text = if (dialogBean.title.isNotEmpty()) dialogBean.title else ""
            tvContent.text = if (dialogBean.content.isNotEmpty()) dialogBean.content else ""
            tvCancel.text = if (dialogBean.cancel.isNotEmpty()) dialogBean.cancel else ""
            tvSubmit.text = if (dialogBean.submit.isNotEmpty()) dialogBean.submit else ""
            // A button whose label is empty is hidden.
            tvCancel.isGone = dialogBean.cancel.isEmpty()
            tvSubmit.isGone = dialogBean.submit.isEmpty()
            if (dialogBean.isContentCenter)
                tvContent.gravity = Gravity.CENTER
            // One-button mode hides cancel and the divider even when a cancel label is set.
            if (dialogBean.isOneButton){
                tvCancel.isGone = true
                viewLine.isGone = true
            }
        }
    }

    override fun setListener() {
        super.setListener()
        tvCancel.setOnClickListener {
            onCancelListener?.onCancel()
            // Dismissal runs after the callback and allows state loss, so it does not throw once
            // state is saved.
            dismissAllowingStateLoss()
        }
        tvSubmit.setOnClickListener {
            onSubmitListener?.onSubmit {}
            dismissAllowingStateLoss()
        }
    }

    /**
     * Texts and layout flags of the dialog, delivered as the event of its event message.
     */
    data class DialogBean(val title: String = "", val content: String = "", var cancel: String = getResString(R.string.cancel),
                                                var submit: String = getResString(R.string.confirm), val isContentCenter:Boolean = false,
                                                val isOneButton:Boolean = false) : Serializable

}
