/*
 * Builds the body of a send-style dialog on the same pattern as the alert providers, but lets the
 * inserted content supply its own submit button. After the first content layout fills mFlContent,
 * the whole tree is searched for mBtnSubmit or mBtnDone. If one exists, the frame's mTvConfirm is
 * hidden and the content button gets the confirm handler instead. Clicks on mTvReselect are only
 * forwarded to the listener.
 */
package app.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

import cn.obvatra.zhongtong.R

import com.brivitro.base.ext.inflateView
import com.brivitro.viewprovider.ViewClickListener
import com.brivitro.viewprovider.ViewProvider

class SendDialogProvider : ViewProvider {
    override fun createView(
        any: Any,
        inflater: LayoutInflater,
        container: ViewGroup?,
        viewClickListener: ViewClickListener?,
        vararg layoutIds: Int     // 内容布局可变参数
    ): View? {
        val view = inflater.inflate(R.layout.dialog_base_send, container, false)
        view.findViewById<Button>(R.id.mTvConfirm).isSelected = true
        // 填充内容布局
        if (layoutIds.isNotEmpty()) {
            view.findViewById<FrameLayout>(R.id.mFlContent).apply {
                removeAllViews()
                addView(context.inflateView(layoutIds[0]), -1, -1)
            }
        }
        // The content's own submit button (mBtnSubmit, or mBtnDone) stands for the frame's confirm,
        // which is then hidden
        val submit = view.findViewById<View>(R.id.mBtnSubmit) ?: view.findViewById<View>(R.id.mBtnDone)
        // The frame confirm is hidden even when the host is not a DialogFragment, and in that case
        // no confirm handler is set at all.
        if (submit != null) view.findViewById<Button>(R.id.mTvConfirm).visibility = View.GONE

        if (any is DialogFragment) {
            // 关闭按钮
            view.findViewById<ImageView>(R.id.mIvClose).setOnClickListener {
                handleCloseClick(viewClickListener, any, it)
            }
            // 确认按钮: the content's own submit button where it has one, else the frame's confirm
            (submit ?: view.findViewById<Button>(R.id.mTvConfirm)).setOnClickListener {
                handleConfirmClick(viewClickListener, any, it)
            }
            // 重新选择 (the pick-up time content's mTvReselect) reaches the dialog too; it leaves the
            // dialog open
            view.findViewById<View>(R.id.mTvReselect)?.setOnClickListener {
                viewClickListener?.onClickFromViewProvider(it)
            }
        }

        return view
    }

    /**
     * 处理关闭点击逻辑
     */
    private fun handleCloseClick(
        viewClickListener: ViewClickListener?,
        any: Any,
        view: View
    ) {
        // 仅在监听器存在且未消费点击时关闭
        val consumed = viewClickListener?.onClickFromViewProvider(view)
        // The cast holds because this handler is only installed when the host is a DialogFragment;
        // dismissAllowingStateLoss avoids the exception after state is saved.
        if (consumed == false) {
            (any as DialogFragment).dismissAllowingStateLoss()
        }
    }

    /**
     * 处理确认点击逻辑
     */
    private fun handleConfirmClick(
        viewClickListener: ViewClickListener?,
        any: Any,
        view: View
    ) {
        // 仅在监听器存在且未消费点击时关闭
        val consumed = viewClickListener?.onClickFromViewProvider(view)
        if (consumed == false) {
            (any as DialogFragment).dismissAllowingStateLoss()
        }
    }
}
