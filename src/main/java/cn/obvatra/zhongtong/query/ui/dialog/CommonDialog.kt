/*
 * Shows a confirm-style dialog, 270 dip wide, whose title, content and button labels come from a
 * DialogBean cast from eventMessage.event. Cancel notifies onCancelListener and submit notifies
 * onConfirmListener; both then dismiss with state loss allowed.
 */
package cn.obvatra.zhongtong.query.ui.dialog

import android.view.Gravity
import android.view.View
import cn.obvatra.zhongtong.R
import com.brivitro.base.ext.getResString
import com.brivitro.base.ui.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_freephone.*
import org.jetbrains.anko.dip
import java.io.Serializable

class CommonDialog : BaseDialogFragment(R.layout.dialog_freephone) {

    override fun getWidth(): Int {
        return requireActivity().dip(270)
    }

    override fun initView() {
        super.initView()

        // The cast throws if event is not a DialogBean; a null eventMessage leaves the layout's
        // own texts untouched.
        eventMessage?.run {
            val dialogBean: DialogBean = event as DialogBean
            tvTitle.text = if (dialogBean.title.isNotEmpty()) dialogBean.title else ""
            tvContent.text = if (dialogBean.content.isNotEmpty()) dialogBean.content else ""
            tvCancel.text = if (dialogBean.cancel.isNotEmpty()) dialogBean.cancel else ""
            tvSubmit.text = if (dialogBean.submit.isNotEmpty()) dialogBean.submit else ""

            // An empty label hides its button, so DialogBean(cancel = "") gives a dialog with only
            // the submit button.
            tvCancel.visibility =
                if (dialogBean.cancel.isEmpty()) View.GONE else View.VISIBLE
            tvSubmit.visibility =
                if (dialogBean.submit.isEmpty()) View.GONE else View.VISIBLE

            // Gravity is only changed when the flag is true; otherwise the layout's gravity stays.
            if (dialogBean.isContentCenter) {
                tvContent.gravity = Gravity.CENTER
            }
        }
    }

    override fun setListener() {
        super.setListener()
        tvCancel.setOnClickListener {
            onCancelListener?.onCancel()
            dismissAllowingStateLoss()
        }
        tvSubmit.setOnClickListener {
            onConfirmListener?.onConfirm {}
            dismissAllowingStateLoss()
        }
    }

    /**
     * Title and content default to empty, and the button labels default to the cancel and confirm
     * string resources, read when the bean is built.
     */
    data class DialogBean(
        val title: String = "",
        val content: String = "",
        var cancel: String = BaseDialogFragment.getResString(R.string.cancel),
        var submit: String = BaseDialogFragment.getResString(R.string.confirm),
        val isContentCenter: Boolean = false
    ) : Serializable
}
