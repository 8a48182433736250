/*
 * Shows a confirm or cancel prompt. Cancel notifies cancelListener, while confirm calls
 * submitListener with an empty lambda, since the dialog collects no input.
 */
package cn.obvatra.zhongtong.module.query.ui.dialog

import android.view.View
import cn.obvatra.zhongtong.R
import com.brivitro.base.ui.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_rush.*

class RushDialog : BaseDialogFragment(R.layout.dialog_rush) {

    override fun initWidgets() {
        super.initWidgets()
        tvCancel.setOnClickListener { onCancelClicked(it) }
        tvConfirm.setOnClickListener { onConfirmClicked(it) }
    }

    private fun onCancelClicked(view: View) {
        cancelListener?.onCancel()
        // The listeners are null-checked, so the dialog still closes when none is set.
        dismissAllowingStateLoss()
    }

    private fun onConfirmClicked(view: View) {
        submitListener?.onSubmit {}
        dismissAllowingStateLoss()
    }
}
