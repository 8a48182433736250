/*
 * Shows a list of strings on a non-cyclic wheel in a full-width dialog pinned to the bottom of the
 * window, and reports the chosen position when the submit button is tapped. The caller sets
 * listener before showing the dialog. The index passed to it points into list, so list[index]
 * gives the chosen text.
 */
package cn.obvatra.businesses.api.bbus.zrn

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.annotation.InheritedClassMarker
import app.dialog.HintDialogProvider
import cn.obvatra.zhongtong.R
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.brivitro.base.ui.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_picker.*

@InheritedClassMarker(HintDialogProvider::class)
class BPickerDialog(val list: List<String>, val title: String = "") :
    BaseDialogFragment(R.layout.dialog_picker) {

    // While this is null, a submit tap does nothing beyond the base class's handling.
    var listener: ((Int) -> Unit)? = null
    override fun initWidgets() {
        mTvTitle.text = title
        mBtnSubmit.text = "确定"
        wheelView.setCyclic(false)
        wheelView.adapter = ArrayWheelAdapter(list)
    }

    override fun applyWindowParams(window: Window) {
        super.applyWindowParams(window)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.BottomAnimation)
    }

    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun onClickFromViewProvider(view: View): Boolean {
        super.onClickFromViewProvider(view)
        if (view.id == R.id.mBtnSubmit) {
            // With ArrayWheelAdapter over list, currentItem is the wheel's position in list, 0 for
            // the first string.
            listener?.invoke(wheelView.currentItem)
        }
        return false
    }
}
