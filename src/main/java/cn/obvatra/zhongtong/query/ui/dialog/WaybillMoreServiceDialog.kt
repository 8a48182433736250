/*
 * Shows a full-width dialog pinned to the bottom of the window. The close icon notifies
 * onCancelListener, while the express icon and its text both call onConfirmListener with an empty
 * string. Every handler then dismisses with state loss allowed.
 */
package cn.obvatra.zhongtong.query.ui.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import cn.obvatra.zhongtong.R
import com.brivitro.base.ext.click
import com.brivitro.base.ui.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_waybill_more_service.*

class WaybillMoreServiceDialog : BaseDialogFragment(R.layout.dialog_waybill_more_service) {

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun setListener() {
        super.setListener()
        mIvClose.click {
            onCancelListener?.onCancel()
            dismissAllowingStateLoss()
        }
        mIvExpress.click {
            onConfirmListener?.onConfirm("")
            dismissAllowingStateLoss()
        }
        // Tapping the text gives the same result as tapping mIvExpress.
        mTvExpress.click {
            onConfirmListener?.onConfirm("")
            dismissAllowingStateLoss()
        }
    }

    override fun setWindowAttributes(window: Window) {
        super.setWindowAttributes(window)
        // This runs after the super call, so the bottom gravity replaces any gravity set there.
        window.setGravity(Gravity.BOTTOM)
    }
}
