/*
 * Shows a fixed-width dialog that forwards its own event message to RealNameActivity and then
 * dismisses itself; tapping outside also closes it.
 */
package cn.obvatra.zhongtong.module.send.ui.dialog

import android.content.Intent
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.activity.RealNameActivity
import com.brivitro.base.ui.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.fragment_go_real_name_dialog.*
import org.jetbrains.anko.dip

class GoRealNameFragmentDialog : BaseDialogFragment(R.layout.fragment_go_real_name_dialog) {

    /**
     * 270dp converted to pixels for the activity's screen density.
     */
    override fun getWindowWidth(): Int = requireActivity().dip(270)

    override fun initWidgets() {
        super.initWidgets()
        tvGoRealName.setOnClickListener {
            val intent  =  Intent(context,RealNameActivity::class.java)
            intent.putExtra("eventMessage",eventMessage)
            // The result is requested on the host activity with code 200, so that activity's
            // result callback receives it, not this fragment.
            activity?.startActivityForResult(intent,200)
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, when the dialog object exists.
        dialog?.setCanceledOnTouchOutside(true)
    }
}
