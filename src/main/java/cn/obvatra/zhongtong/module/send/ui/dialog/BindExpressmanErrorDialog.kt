/*
 * Shows a 270 dp-wide notice titled 温馨提示, with body text taken from a String in eventMessage when
 * one is given. Cancel only dismisses, while submit first notifies submitListener and then
 * dismisses.
 */
package cn.obvatra.zhongtong.module.send.ui.dialog

import cn.obvatra.zhongtong.R
import com.brivitro.base.ui.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_bind_expressman_error.*
import org.jetbrains.anko.dip

class BindExpressmanErrorDialog : BaseDialogFragment(R.layout.dialog_bind_expressman_error) {

    override fun getWindowWidth(): Int = requireActivity().dip(270)

    override fun initWidgets() {
        super.initWidgets()
        tvTitle.text = "温馨提示"
        (eventMessage?.event as String?)?.let {
            tvContent.text = it
        }
    }


    override fun initListeners() {
        super.initListeners()

        tvCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
        tvSubmit.setOnClickListener {
            submitListener?.onSubmit(data = {})
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
