/*
 * Lets the user enter a declared parcel value, shows the premium for it, and reports the result to
 * the submit listener as a list of value-added-service entries. A VasResult passed in the event
 * message pre-fills the input and the premium, both stored in hundredths. Each edit restarts a 500
 * ms timer on the main looper. When the timer fires, input that is not an integer or is zero sets
 * the premium text directly. Any other value goes to the view model, whose premiums LiveData then
 * drives updateAmount. Submit converts the input and the shown premium back to hundredths.
 */
package cn.obvatra.zhongtong.module.send.ui.dialog

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.view.isVisible
import app.annotation.InheritedClassMarker
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.other.DigitsInputFilter
import cn.obvatra.zhongtong.module.send.model.MultiSendEntity
import cn.obvatra.zhongtong.module.send.viewmodel.InsuredViewModel
import com.brivitro.base.ext.formatDecimal
import com.brivitro.base.ext.formatTwoDecimals
import com.brivitro.base.ui.dialog.BaseMVVMDialogFragment
import kotlinx.android.synthetic.main.dialog_insured.*
import app.dialog.SendDialogProvider

/**
 * 包裹保价
 */
@InheritedClassMarker(SendDialogProvider::class)
class InsuredDialog : BaseMVVMDialogFragment<InsuredViewModel>(R.layout.dialog_insured) {

    /**
     * Read once from the event message on first access, and null when no earlier result was passed
     * in.
     */
    private val vasResult by lazy { (eventMessage?.event as MultiSendEntity.VasResult?) }

    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun applyWindowParams(window: Window) {
        super.applyWindowParams(window)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.BottomAnimation)
    }

    override fun initWidgets() {
        super.initWidgets()
        mTvTitle.text = getString(R.string.title_insured)
        edit_insured.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                edit_insured_hint.isVisible = s.isNullOrEmpty()
            }
        })

        vasResult?.let {
            // Stored amounts are in hundredths, so 150000 shows as 1500; toInt drops any fraction,
            // so 150050 also shows as 1500.
            edit_insured.setText(it.vasAmount?.div(100.0)?.toInt()?.toString() ?: "")
            // The value is set before the observer below is registered, so that observer receives
            // it and fills the premium text.
            it.vasPrice?.let { premium -> mViewModel.premiums.value = premium.div(100.0) }
        }

        mBtnSubmit.setBackgroundResource(R.drawable.drawable_bg_blue_btn_20)
        edit_insured.filters = listOf(DigitsInputFilter(30000)).toTypedArray()
        mViewModel.premiums.observe(this) {
            updateAmount(it)
        }
    }

    override fun initListeners() {
        super.initListeners()
        edit_insured.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Removing the pending task before posting a new one means only the last edit
                // within 500 ms is computed; typing 1, 15, 150 quickly requests a premium for 150
                // only.
                handler.removeCallbacks(updateRunnable)
                updateRunnable = AmountUpdateTask(s, this@InsuredDialog)
                handler.postDelayed(updateRunnable, 500)
            }
        })
    }

    override fun onClickFromViewProvider(view: View): Boolean {
        if (mBtnSubmit == view) {
            val value = edit_insured.text.toString().toDoubleOrNull()
            // Empty, non-numeric or zero input submits an empty list instead of an entry.
            if (value == null || value == 0.0) submitListener?.onSubmit(emptyList<MultiSendEntity.VasResult>())
            else {
                // The premium is parsed back from the displayed text, so "--" or "0" also gives an
                // empty list, while a shown "12.50" becomes a price of 1250.0.
                val premium = amount.text.toString().toDoubleOrNull()
                if (premium == null || premium == 0.0) submitListener?.onSubmit(emptyList<MultiSendEntity.VasResult>())
                else submitListener?.onSubmit(
                    listOf(
                        MultiSendEntity.VasResult(
                            vasAmount = value.times(100),
                            vasDetail = "保价",
                            vasPrice = premium.times(100),
                            vasType = "18"
                        )
                    )
                )
            }
        }
        return false
    }

    private var updateRunnable: Runnable = Runnable { }
    private val handler = Handler(Looper.getMainLooper())


    private fun updateAmount(premium: Double?) {
        val desiredAmount = edit_insured.text.toString().toIntOrNull()
        // Text that is not an integer, such as an empty field, shows "--", and zero shows "0"
        // whatever the premium.
        amount.text = when {
            desiredAmount == null -> "--"
            desiredAmount == 0 -> "0"
            premium != null -> premium.formatTwoDecimals() ?: "--"
            else -> "--"
        }
    }

    /**
     * Runs on the main looper once the delay has passed; it settles non-integer and zero input
     * itself and only calls the view model for other values.
     */
    private class AmountUpdateTask(
        private val editable: Editable?,
        private val dialog: InsuredDialog
    ) : Runnable {
        override fun run() {
            val estimatedInsured = editable?.toString()?.toIntOrNull()
            when {
                estimatedInsured == null -> dialog.view?.findViewById<TextView>(R.id.amount)?.text =
                    "--"
                estimatedInsured == 0 -> dialog.view?.findViewById<TextView>(R.id.amount)?.text =
                    "0"
                else -> dialog.mViewModel.calculatePremiums(estimatedInsured)
            }
        }
    }
}
