/*
 * Shows a one-button notice; confirm only dismisses it, allowing state loss so it can still close
 * after the host has saved its state.
 */
package cn.obvatra.zhongtong.module.query.ui.dialog

import android.view.View
import cn.obvatra.zhongtong.R
import com.brivitro.base.ui.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_rush_already.*

class RushAlreadyDialog : BaseDialogFragment(R.layout.dialog_rush_already) {

    override fun initWidgets() {
        super.initWidgets()
        tvConfirm.setOnClickListener { onConfirmClicked(it) }
    }

    private fun onConfirmClicked(view: View) {
        dismissAllowingStateLoss()
    }
}
