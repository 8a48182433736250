/*
 * Bottom-anchored dialog for editing a value-added service entry. The entry it opens with is read
 * lazily from eventMessage. initWidgets prefills the amount field and the safe-code toggle from
 * that entry, and the toggle flips on each click. Pressing mBtnSubmit builds a fresh
 * ValueAddedServicesEntity from the current field text and toggle state and hands it to
 * submitListener. The keyboard opened in initWidgets is hidden again on dismiss.
 */
package cn.obvatra.zhongtong.module.send.ui.dialog

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.Window
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import app.annotation.InheritedClassMarker
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.send.model.ValueAddedServicesEntity
import com.brivitro.base.ext.hideKeyboardForView
import com.brivitro.base.ext.setOnClick
import com.brivitro.base.ext.showKeyboardForView
import com.brivitro.base.ui.dialog.BaseDialogFragment
import com.brivitro.base.widget.NumberInputFilter
import kotlinx.android.synthetic.main.dialog_value_added_services.*
import app.dialog.SendDialogProvider

@InheritedClassMarker(SendDialogProvider::class)
class ValueAddedServicesDialog : BaseDialogFragment(R.layout.dialog_value_added_services) {

    /**
     * Null when there is no eventMessage or its event is null; an event of another non-null type
     * makes the cast throw on first access.
     */
    val valueAddedServicesEntity: ValueAddedServicesEntity? by lazy {
        eventMessage?.event as ValueAddedServicesEntity?
    }

    override fun getWindowWidth() = -1

    override fun initWidgets() {
        super.initWidgets()
        mTvTitle.text = "增值服务"
        // Registered before setText, so a prefilled cod already hides the hint.
        mEtAmount.doAfterTextChanged { mEtAmountHint.isVisible = it.isNullOrEmpty() }
        mBtnSafeCode.isSelected = valueAddedServicesEntity?.safecode ?: false
        mEtAmount.setText(valueAddedServicesEntity?.cod ?: "")
        // Filters are set after setText, so the prefilled cod is not passed through
        // NumberInputFilter; only later edits are.
        mEtAmount.filters = listOf(
            NumberInputFilter(2, 10000)
        ).toTypedArray()
        mEtAmount.showKeyboardForView()
    }

    override fun initListeners() {
        super.initListeners()
        // The selected state is the value read on submit, so toggling it is the only way to change
        // safecode.
        mBtnSafeCode.setOnClick {
            mBtnSafeCode.isSelected = !mBtnSafeCode.isSelected
        }
    }

    override fun applyWindowParams(window: Window) {
        super.applyWindowParams(window)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.BottomAnimation)
    }

    override fun onClickFromViewProvider(view: View): Boolean {
        when (view) {
            mBtnSubmit -> {
                // An empty field still submits, with an empty string as cod.
                submitListener?.onSubmit(
                    ValueAddedServicesEntity(
                        mEtAmount.text.toString(),
                        mBtnSafeCode.isSelected
                    )
                )
            }
        }
        return false
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Hides the keyboard opened in initWidgets before dismissal proceeds.
        mEtAmount.hideKeyboardForView()
        super.onDismiss(dialog)
    }

}
