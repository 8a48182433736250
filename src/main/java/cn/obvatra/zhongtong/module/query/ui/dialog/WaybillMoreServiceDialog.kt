/*
 * Full-width dialog that slides in from the bottom and offers more services. The close icon calls
 * the cancel listener, if one is set. The express icon and the express text both call the submit
 * listener with an empty string. Each of these taps then dismisses the dialog.
 */
package cn.obvatra.zhongtong.module.query.ui.dialog

import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import cn.obvatra.zhongtong.R
import com.brivitro.base.ext.onClick
import com.brivitro.base.ui.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_waybill_more_service.*

/**
 * 描述：更多服务弹框
 */
class WaybillMoreServiceDialog : BaseDialogFragment(R.layout.dialog_waybill_more_service) {

    // MATCH_PARENT makes the dialog span the screen width.
    override fun getWindowWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun applyWindowParams(window: Window) {
        super.applyWindowParams(window)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.BottomAnimation)
    }

    override fun initListeners() {
        super.initListeners()
        mIvClose.onClick {
            cancelListener?.onCancel()
            // Allowing state loss lets the dismiss go through even after the host's state has been
            // saved.
            dismissAllowingStateLoss()
        }

        mIvExpress.onClick {
            submitListener?.onSubmit("")
            dismissAllowingStateLoss()
        }

        // This does the same as the express icon, so tapping either view has one effect.
        mTvExpress.onClick {
            submitListener?.onSubmit("")
            dismissAllowingStateLoss()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
