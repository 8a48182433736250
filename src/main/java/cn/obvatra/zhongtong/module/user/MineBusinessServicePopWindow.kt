/*
 * Shows a popup whose right edge lines up with the right edge of a given view, with a confirm
 * button. The button records the mine-business-service flag through SharedPrefsHelper and then
 * dismisses the popup. createContentView must run before showAtParent, because showAtParent reads
 * the lateinit binding.
 */
package cn.obvatra.zhongtong.module.user

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import cn.obvatra.zhongtong.databinding.PopMineBusinessServiceBinding
import cn.obvatra.zhongtong.widget.BasePopWindow

import com.brivitro.base.ext.getScreenSize
import com.brivitro.utils.common.SharedPrefsHelper

class MineBusinessServicePopWindow(val activity: Context) :BasePopWindow(activity) {
    private lateinit var mViewBinding : PopMineBusinessServiceBinding


    override fun createContentView(popupWindow: PopupWindow?): View {
        val inflater = LayoutInflater.from(context)
        mViewBinding = PopMineBusinessServiceBinding.inflate(inflater, null, false)
        return mViewBinding!!.root
    }

    private fun onConfirmClick() {
        SharedPrefsHelper.getInstance().setMineBusinessServiceShown(true)
        dismissWindow()
    }

    override fun initViews() {
        super.initViews()
        setWindowAlpha(0.5f)
    }

    /**
     * This casts context to Activity. The 0.5 passed from initViews dims the whole host window.
     */
    private fun setWindowAlpha(alpha: Float) {
        val lp = (context as Activity).window.attributes
        lp.alpha = alpha
        (context as Activity).window.attributes = lp
    }

    fun showAtParent(parent: View) {
        val screenLocationParent = IntArray(2)
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        //弹窗左上角为起始点
        parent.getLocationOnScreen(screenLocationParent)
        // With Gravity.END the x offset counts from the screen's right edge. For a 1080 px screen
        // and a parent at x 900 with a measured width of 150, x is 1080 - 900 - 150 = 30, which
        // puts the popup's right edge flush with the parent's.
        var screenWidth = getScreenSize(activity)[0]
        mViewBinding.tvKnow.setOnClickListener { onConfirmClick() }
        // y的值 是 px
        showAtLocation(
            parent,
            Gravity.TOP or Gravity.END,
            screenWidth - screenLocationParent[0] - parent.measuredWidth,
            screenLocationParent[1]
        )
    }
}
