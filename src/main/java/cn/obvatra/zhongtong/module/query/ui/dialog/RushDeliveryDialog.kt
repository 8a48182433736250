/*
 * Shows a fixed-width dialog with a free-text field. Submit hands the field's text to
 * submitListener, cancel notifies cancelListener, and both actions then dismiss the dialog whether
 * or not a listener is set.
 */
package cn.obvatra.zhongtong.module.query.ui.dialog

import android.view.View
import cn.obvatra.zhongtong.R
import com.brivitro.base.ui.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_rush_delivery.*
import org.jetbrains.anko.dip

class RushDeliveryDialog : BaseDialogFragment(R.layout.dialog_rush_delivery) {

    /**
     * The width is fixed from 270 through dip rather than matching the screen.
     */
    override fun getWindowWidth(): Int {
        return requireActivity().dip(270)
    }

    override fun initListeners() {
        super.initListeners()
        tvCancel.setOnClickListener { onCancelClicked(it) }
        tvSubmit.setOnClickListener { onSubmitClicked(it) }
    }

    private fun onCancelClicked(view: View) {
        cancelListener?.onCancel()
        dismissAllowingStateLoss()
    }

    private fun onSubmitClicked(view: View) {
        // The text is passed exactly as typed, so an empty field submits an empty string.
        submitListener?.onSubmit(etOther.text.toString())
        dismissAllowingStateLoss()
    }
}
