/*
 * Collects free text from etOther: submit passes it, possibly empty, to onConfirmListener and
 * cancel notifies onCancelListener. Each button then dismisses the 270 dip wide dialog.
 */
package cn.obvatra.zhongtong.query.ui.dialog

import cn.obvatra.zhongtong.R
import com.brivitro.base.ui.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_rush_delivery.*
import org.jetbrains.anko.dip

class RushDeliveryDialog : BaseDialogFragment(R.layout.dialog_rush_delivery) {

    override fun getWidth(): Int {
        return requireActivity().dip(270)
    }

    override fun setListener() {
        super.setListener()
        tvCancel.setOnClickListener {
            onCancelListener?.onCancel()
            dismissAllowingStateLoss()
        }
        tvSubmit.setOnClickListener {
            onConfirmListener?.onConfirm(etOther.text.toString())
            dismissAllowingStateLoss()
        }
    }
}
