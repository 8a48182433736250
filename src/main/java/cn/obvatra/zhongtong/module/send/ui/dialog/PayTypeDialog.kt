/*
 * Shows a full-width dialog anchored to the bottom with a slide-in animation, taking its title and
 * button label from the AlertEntity in the event message. Pressing submit reports null to the
 * submit listener.
 */
package cn.obvatra.zhongtong.module.send.ui.dialog

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.annotation.InheritedClassMarker
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.send.model.AlertEntity
import com.brivitro.base.ui.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_pay_type.*
import app.dialog.HintDialogProvider

/**
 * 付款方式
 */
@InheritedClassMarker(HintDialogProvider::class)
class PayTypeDialog : BaseDialogFragment(R.layout.dialog_pay_type) {

    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun applyWindowParams(window: Window) {
        super.applyWindowParams(window)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.BottomAnimation)
    }

    @SuppressLint("SetTextI18n")
    override fun initWidgets() {
        super.initWidgets()
        eventMessage?.let {
            // The event must be an AlertEntity; with no event message, the layout's own title and
            // button text stay.
            with(it.event as AlertEntity) {
                mTvTitle.text = title
                mBtnSubmit.text = submitTv
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
    }

    override fun onClickFromViewProvider(view: View): Boolean {
        super.onClickFromViewProvider(view)
        when (view.id) {
            // The submit carries no data, so the listener only learns that the user confirmed.
            R.id.mBtnSubmit -> submitListener?.onSubmit(null)
        }
        return false
    }
}
