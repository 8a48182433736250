/*
 * Shows an update prompt whose body text is eventMessage.event converted to a string. On setup it
 * stores the start of tomorrow in AppCache.updateDialogTime. The update button calls
 * submitListener and the close icon calls cancelListener; each then dismisses the dialog.
 */
package cn.obvatra.zhongtong.common.ui.dialog

import android.view.View
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.utils.TimeFormatUtils
import com.brivitro.base.ui.dialog.BaseDialogFragment
import com.brivitro.utils.common.AppCache
import kotlinx.android.synthetic.main.dialog_update.*

/**
 * desc : 版本更新弹出提示框
 */
class UpdateDialogFragment : BaseDialogFragment(R.layout.dialog_update) {
    // 立即更新按钮点击
    private fun onUpdateClick(view: View) {
        // onSubmit is given an empty block, so no extra work runs after submission.
        submitListener?.onSubmit {}
        dismissAllowingStateLoss()
    }

    // 关闭按钮点击
    private fun onCloseClick(view: View) {
        cancelListener?.onCancel()
        dismissAllowingStateLoss()
    }

    override fun initWidgets() {
        super.initWidgets()
        val item = eventMessage
        // Without an eventMessage the layout's default body text stays.
        if (item != null) {
            tvContent.text = item.event.toString()
        }
        // 不再提示下次开启
        AppCache.getInstance().updateDialogTime = TimeFormatUtils.getTodayStartTime() + 24 * 60 * 60 * 1000
    }

    override fun initListeners() {
        super.initListeners()
        tvUpdate.setOnClickListener(::onUpdateClick)
        ivClose.setOnClickListener(::onCloseClick)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
