/*
 * Shows a popup at the top-left screen corner of a given view, with a text block half the screen
 * width wide and a confirm button. Pressing the button records the business-service flag through
 * SharedPrefsHelper and then dismisses the popup. createContentView fills the binding that
 * showAtParent later reads, so it must run first.
 */
package cn.obvatra.zhongtong.common.ui.dialog

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow

import cn.obvatra.zhongtong.databinding.PopBusinessServiceBinding
import cn.obvatra.zhongtong.widget.BasePopWindow

import com.brivitro.base.ext.getScreenSize
import com.brivitro.framework.zmas.base.util.DisplayUtil
import com.brivitro.utils.common.SharedPrefsHelper

class BusinessServicePopWindow(val activity: Context) :BasePopWindow(activity) {

    /**
     * This is set by createContentView. It is lateinit, so reading it before that call throws.
     */
    private lateinit var mViewBinding : PopBusinessServiceBinding

    override fun createContentView(popupWindow: PopupWindow?): View {
        val inflater = LayoutInflater.from(context)
        mViewBinding = PopBusinessServiceBinding.inflate(inflater, null, false)
        return mViewBinding!!.root
    }

    private fun onConfirmClick() {
        SharedPrefsHelper.getInstance().setBusinessServiceShown(true)
        dismissWindow()
    }

    override fun initViews() {
        super.initViews()
        setWindowAlpha(0.5f)
    }

    /**
     * This casts context to Activity, so the popup needs an Activity context. The attributes are
     * set back after the change so that the window applies the new alpha.
     */
    private fun setWindowAlpha(f: Float) {
        val lp = (context as Activity).window.attributes
        lp.alpha = f
        (context as Activity).window.attributes = lp
    }

    fun showAtParent(parent: View) {
        val screenLocationParent = IntArray(2)
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        //弹窗左上角为起始点
        parent.getLocationOnScreen(screenLocationParent)
        var screenWidth = getScreenSize(activity)[0]
        val params = mViewBinding.tvBusinessService.layoutParams as FrameLayout.LayoutParams
        // For example, on a 1080 px screen where 15 dp is 45 px, the text is 1080 / 2 - 45 = 495
        // px wide.
        params.width = screenWidth / 2 - DisplayUtil.dp2px(activity, 15f)
        mViewBinding.tvBusinessService.layoutParams = params
        // The listener is attached here rather than at inflation, so it is attached again on each
        // call to showAtParent.
        mViewBinding.tvKnow.setOnClickListener { onConfirmClick() }
        // y的值 是 px
        showAtLocation(
            parent,
            Gravity.TOP or Gravity.START,
            screenLocationParent[0],
            screenLocationParent[1]
        )
    }
}
