/*
 * Bottom sheet that shows two identity options and reports a tap on the option that matches the
 * current isP value. initWidgets draws the first state through switch(), and initListeners
 * connects the two option views to the OnSwitchListener stored in listener. isP is only flipped
 * during that first draw, so taps never change which option is highlighted. Closing the sheet is
 * left to the caller.
 */
package cn.obvatra.businesses.main.mine

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.annotation.InheritedClassMarker
import app.dialog.HintDialogProvider
import cn.obvatra.zhongtong.R
import com.brivitro.base.ext.setClickListener
import com.brivitro.base.ui.dialog.BaseDialogFragment

@InheritedClassMarker(HintDialogProvider::class)
class BSwitchIDDialog(
    var isP: Boolean = true,
) : BaseDialogFragment(R.layout.dialog_switch_id) {

    interface OnSwitchListener {
        fun onSwitch(isP: Boolean)
    }

    var listener: OnSwitchListener? = null


    /**
     * Flips isP, then restyles both options. When isP is true, v1, img1 and tv1 get the selected
     * look and tv2 gets the fixed label text. When isP is false, v2, img2 and tv2 get the selected
     * look and tv1 gets the label.
     */
    private fun switch() {
        isP = !isP
        if (isP) {
            requireView().findViewById<View>(R.id.v1).setBackgroundResource(R.drawable.shape_stroke_blue_white_8)
            requireView().findViewById<View>(R.id.v2).setBackgroundResource(R.drawable.bg_gray_oval_4)
            requireView().findViewById<ImageView>(R.id.img1).setImageResource(R.mipmap.b_selected)
            requireView().findViewById<ImageView>(R.id.img2).setImageResource(R.mipmap.p_unselected)
            requireView().findViewById<TextView>(R.id.tv1).setTextColor(Color.parseColor("#4D4D4D"))
            requireView().findViewById<TextView>(R.id.tv2).setTextColor(Color.parseColor("#B9B9B9"))
            requireView().findViewById<TextView>(R.id.tv2).text = "当前身份"
        } else {
            requireView().findViewById<TextView>(R.id.tv1).setTextColor(Color.parseColor("#B9B9B9"))
            requireView().findViewById<TextView>(R.id.tv2).setTextColor(Color.parseColor("#4D4D4D"))
            requireView().findViewById<View>(R.id.v1).setBackgroundResource(R.drawable.bg_gray_oval_4)
            requireView().findViewById<View>(R.id.v2).setBackgroundResource(R.drawable.shape_stroke_blue_white_8)
            requireView().findViewById<ImageView>(R.id.img1).setImageResource(R.mipmap.b_unselected)
            requireView().findViewById<ImageView>(R.id.img2).setImageResource(R.mipmap.p_selected)
            requireView().findViewById<TextView>(R.id.tv1).text = "当前身份"
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initWidgets() {
        super.initWidgets()
        requireView().findViewById<TextView>(R.id.mTvTitle).text = "选择要切换的身份"
        requireView().findViewById<Button>(R.id.mBtnSubmit).visibility = View.GONE

        // 先取反，switch() 再取反后按当前身份刷新界面
        isP = !isP
        switch()
    }

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<View>(R.id.v1).setClickListener {
            // Reacts only while isP is true, and passes the current value rather than the value of
            // the other option.
            if (!isP) return@setClickListener
            listener?.onSwitch(isP)
        }
        requireView().findViewById<View>(R.id.v2).setClickListener {
            // Works like v1 in reverse: fires only while isP is false.
            if (isP) return@setClickListener
            listener?.onSwitch(isP)
        }

    }

    override fun applyWindowParams(window: Window) {
        super.applyWindowParams(window)
        window.run {
            // Pins the sheet to the bottom edge and uses the BottomAnimation window style.
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.BottomAnimation)
        }

    }

    /**
     * Full width, so the sheet spans the screen horizontally.
     */
    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }
}
