/*
 * Bottom-sheet dialog for choosing which order type a batch print applies to. The two option views
 * act as a radio pair. Tapping one records selectedType, marks that view with blue text and a
 * check icon, clears the other view and logs an analytics event. The submit button hands the
 * recorded type to submitListener only once a type has been chosen. Otherwise it shows a toast.
 */
package cn.obvatra.zhongtong.module.printe.ui.dialog

import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.annotation.InheritedClassMarker
import app.dialog.SendDialogProvider
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import cn.obvatra.zhongtong.module.printe.model.PrintType
import com.brivitro.base.ext.getFragmentColor
import com.brivitro.base.ext.onClick
import com.brivitro.base.ui.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.layout_printing_type_select.*

/**
 * 批量打印时，选择订单类型
 * @property selectedType PrintType? 已经选中的类型
 */
@InheritedClassMarker(SendDialogProvider::class)
class PrintingTypeSelectDialog : BaseDialogFragment(R.layout.layout_printing_type_select) {
    // Stays null until an option is tapped, and submit checks it before calling the listener.
    var selectedType: PrintType? = null

    override fun initWidgets() {
        super.initWidgets()

        mTvTitle.text = "选择批量操作的订单类型"

        mBtnSubmit.setBackgroundResource(R.drawable.drawable_bg_blue_btn_20)
    }

    /**
     * 点击事件
     */
    override fun initListeners() {
        super.initListeners()
        // Both handlers restyle both views, so only the tapped option looks selected. They call
        // requireContext, so they expect the fragment to be attached.
        mStarLinkOrder.onClick {
            selectedType = PrintType.StarUnion
            mStarLinkOrder.setTextColor(getFragmentColor(R.color.base_blue))
            mStarLinkOrder.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(requireContext(), R.mipmap.icon_print_select), null
            )

            mOrdinaryOrder.setTextColor(getFragmentColor(R.color.tv_color_text))
            mOrdinaryOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            // The event is skipped when the context is null.
            context?.let { AnalyticsHelper.onEvent(it, "batch_printing_select_all_starlink_order") }
        }

        mOrdinaryOrder.onClick {
            selectedType = PrintType.Ordinary

            mStarLinkOrder.setTextColor(getFragmentColor(R.color.tv_color_text))
            mStarLinkOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

            mOrdinaryOrder.setTextColor(getFragmentColor(R.color.base_blue))
            mOrdinaryOrder.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(requireContext(), R.mipmap.icon_print_select), null
            )

            context?.let { AnalyticsHelper.onEvent(it, "batch_printing_select_all_ordinary_order") }
        }
    }

    /**
     * 底部弹窗样式
     */
    override fun applyWindowParams(window: Window) {
        super.applyWindowParams(window)
        // Pins the window to the screen bottom with a matching enter and exit animation.
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.BottomAnimation)
    }

    override fun onClickFromViewProvider(view: View): Boolean {
        // With no type chosen, a toast is shown and true is returned before submitListener is
        // reached. Otherwise the listener gets the type and false is returned.
        if (mBtnSubmit == view) {
            if (selectedType == null) {
                Toast.makeText(requireActivity(), "请选择一种订单类型", Toast.LENGTH_SHORT).show()
                return true
            }

            submitListener?.onSubmit(selectedType)
        }
        return false
    }


    override fun getWindowWidth(): Int {
        // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT.
        return -1
    }

}
