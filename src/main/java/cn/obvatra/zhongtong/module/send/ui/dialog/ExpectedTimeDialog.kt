/*
 * Shows a bottom-aligned, full-width dialog for choosing an expected visit date and time slot from
 * two lists, then submitting the choice. initData hands the TwoHourInfoResp from the event message
 * to the view model, which supplies both list adapters and turns item clicks into date and time
 * selections. A LiveData saying whether any usable time exists restyles the submit button. On
 * submit, a slot starting less than 15 minutes from now opens a warning dialog instead of reaching
 * the submit listener.
 */
package cn.obvatra.zhongtong.module.send.ui.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.lifecycle.Observer
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.module.send.model.resp.TwoHourInfoResp
import cn.obvatra.zhongtong.module.send.viewmodel.ExpectedTimeViewModel
import com.brivitro.base.ext.getFragmentColor
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.dialog.BaseMVVMDialogFragment
import com.brivitro.base.widget.ItemDecoration
import kotlinx.android.synthetic.main.dialog_expected_time.*
import app.annotation.InheritedClassMarker
import app.dialog.SendDialogProvider

@InheritedClassMarker(SendDialogProvider::class)
class ExpectedTimeDialog : BaseMVVMDialogFragment<ExpectedTimeViewModel>(R.layout.dialog_expected_time) {

    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)

        // Without an event message nothing is bound, and the lists keep whatever the view model
        // already holds; the event payload is expected to be a TwoHourInfoResp.
        val eventMessage = eventMessage ?: return
        mViewModel.bindTwoHourInfo(eventMessage.event as TwoHourInfoResp)
    }

    override fun initWidgets() {
        super.initWidgets()
        mTvTitle.text = getString(R.string.text_expected_time)
        mRvStart.adapter = mViewModel.startAdapter()

        mRvEnd.adapter = mViewModel.endAdapter()
        mRvEnd.addItemDecoration(
            ItemDecoration(
                getFragmentColor(R.color.divider_color),
                leftMargin = 15
            )
        )

        // Runs after layout so both heights are measured: if the end list is 400px and the start
        // list 300px, the start list is set to 400px; a taller start list is left alone.
        mRvEnd.post {
            if (mRvEnd.height > mRvStart.height) {
                mRvStart.layoutParams.height = mRvEnd.height
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Positions are passed straight to the view model, so they must match the order of its
        // adapter data.
        mViewModel.startAdapter().setOnItemClickListener { _, _, position ->
            mViewModel.selectDate(position)
        }

        mViewModel.endAdapter().setOnItemClickListener { _, _, position ->
            mViewModel.selectTime(position)
        }
    }

    override fun applyWindowParams(window: Window) {
        super.applyWindowParams(window)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.BottomAnimation)
    }

    /**
     * Selected and clickable state always change together. When a time is available the button
     * shows the confirm text in bold 16sp; otherwise it shows the availability hint in normal
     * 13sp.
     */
    private fun updateSubmitButton(isAvailable: Boolean) {
        mBtnSubmit.isSelected = isAvailable
        mBtnSubmit.isClickable = isAvailable

        val text = if (isAvailable) {
            mBtnSubmit.textSize = 16f
            mBtnSubmit.setTypeface(mBtnSubmit.typeface, Typeface.BOLD)
            getString(R.string.confirm)
        } else {
            mBtnSubmit.textSize = 13f
            mBtnSubmit.setTypeface(mBtnSubmit.typeface, Typeface.NORMAL)
            getString(R.string.text_expected_available)
        }

        mBtnSubmit.text = text
    }

    override fun initView() {
        super.initView()
        // Every emission of hasUsableTime restyles the submit button, so its look follows the view
        // model rather than the click handlers.
        mViewModel.hasUsableTime().observe(this, Observer {
            updateSubmitButton(it)
        })
    }

    /**
     * Returns true only when the click is fully handled here (toast or timeout dialog); after a
     * submit or restore it returns false.
     */
    override fun onClickFromViewProvider(view: View): Boolean {
        when (view.id) {
            R.id.mBtnSubmit -> {
                val selectedTime = mViewModel.selectedTime()
                // With no selection the toast only appears when isOnlyDiff is true; otherwise the
                // submit goes ahead with a null time.
                if (selectedTime == null && mViewModel.isOnlyDiff()) {
                    onToast("请选择期望上门时间")
                    return true
                }

                if (selectedTime != null) {
                    // 距预约开始不足15分钟
                    val marginTime = selectedTime.startTimestamp - System.currentTimeMillis() - 900000
                    if (marginTime < 0L) {
                        val message = CommonDialog.DialogBean(
                            "选择时间超时提醒",
                            "请在预约开始时间前15分钟提交订单",
                            submit = "重新选择"
                        ).toEventMessage()
                        // The warning dialog gets its text through the "eventMessage" argument;
                        // its submit button clears the current selection.
                        val commonDialog = CommonDialog::class.java.newInstance().apply {
                            arguments = Bundle().apply {
                                putSerializable("eventMessage", message)
                            }
                        }
                        commonDialog.withSubmitBlock {
                            mViewModel.resetSelection() // 选择过期时间且点击重新选择时，重置选择状态
                        }.showInFragment(this)

                        return true
                    }
                }

                // The listener may receive null when no time was picked and isOnlyDiff is false.
                submitListener?.onSubmit(selectedTime)
            }

            R.id.mTvReselect -> {
                mViewModel.restoreSelection()
            }
        }
        return false
    }
}
