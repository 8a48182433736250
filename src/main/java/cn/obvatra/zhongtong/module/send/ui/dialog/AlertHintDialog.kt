/*
 * Presents an AlertEntity from eventMessage as a full-width sheet anchored to the bottom of the
 * screen, showing its title, HTML-rendered content and submit-button label. Clicks arrive through
 * onClickFromViewProvider, where only the submit button notifies submitListener, passing null
 * data.
 */
package cn.obvatra.zhongtong.module.send.ui.dialog

import android.annotation.SuppressLint
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.annotation.InheritedClassMarker
import app.dialog.HintDialogProvider
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.send.model.AlertEntity
import com.brivitro.base.ui.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_aleat_hint.*

@InheritedClassMarker(HintDialogProvider::class)
class AlertHintDialog : BaseDialogFragment(R.layout.dialog_aleat_hint) {

    @SuppressLint("SetTextI18n")
    override fun initWidgets() {
        super.initWidgets()
        eventMessage?.apply {
            val alertEntity: AlertEntity = this.event as AlertEntity
            mTvTitle.text = alertEntity.title
            // Html.fromHtml renders the content's markup as styled text instead of showing the
            // tags literally.
            content.text = Html.fromHtml(alertEntity.content)
            mBtnSubmit.text = alertEntity.submitTv
        }
    }


    override fun initListeners() {
        super.initListeners()
    }

    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun applyWindowParams(window: Window) {
        super.applyWindowParams(window)

        // Set after the base window parameters, so these two settings come last.
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.BottomAnimation)
    }

    override fun onClickFromViewProvider(view: View): Boolean {
        super.onClickFromViewProvider(view)
        when (view.id) {
            R.id.mBtnSubmit -> {
                submitListener?.onSubmit(data = null)
            }
        }
        // Returns false for every view id, including mBtnSubmit.
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
