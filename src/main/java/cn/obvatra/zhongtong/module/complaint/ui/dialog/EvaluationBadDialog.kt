/*
 * Bottom-anchored, full-width dialog that collects a service-evaluation text and hands it to
 * submitListener. initListeners caps the input at 200 characters, strips the characters the regex
 * matches, and keeps the hint or counter and the button background in step with the trimmed
 * length. onClickFromViewProvider repeats the same 10-character check, because the button is only
 * restyled and never disabled.
 */
package cn.obvatra.zhongtong.module.complaint.ui.dialog

import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import cn.obvatra.zhongtong.R
import com.brivitro.base.ui.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_ecaluation_bad.*
import app.annotation.InheritedClassMarker
import app.dialog.SendDialogProvider

/**
 * 投诉建议 服务不好评价
 */
@InheritedClassMarker(SendDialogProvider::class)
class EvaluationBadDialog : BaseDialogFragment(R.layout.dialog_ecaluation_bad) {

    /**
     * For the submit button with at least 10 characters after trimming, the trimmed text goes to
     * submitListener (skipped if null) and false is returned; every other case returns true.
     */
    override fun onClickFromViewProvider(view: View): Boolean {
        when (view) {
            mBtnSubmit -> {
                (mEvaluationBadEdit.text?.toString() ?: "").trim().apply {
                    if (length >= 10) {
                        submitListener?.onSubmit(this)
                        return false
                    }
                }
            }
        }
        return true
    }

    override fun getWindowWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun applyWindowParams(window: Window) {
        super.applyWindowParams(window)
        window.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.BottomAnimation)
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        mTvTitle.text = "服务评价"
        mBtnSubmit.apply {
            setTextColor(Color.WHITE)
            // Starts with the disabled-looking background, which afterTextChanged swaps once the
            // trimmed text reaches 10 characters.
            setBackgroundResource(R.drawable.drawable_bg_address_blue_btn_22_disable)
        }
    }


    /**
     * Editable applies the filters in array order, so the 200-character cap is applied before the
     * character stripping.
     */
    override fun initListeners() {
        super.initListeners()
        //emoji过滤
        mEvaluationBadEdit.filters = listOf(
            InputFilter.LengthFilter(200),
            InputFilter { source, start, end, dest, dstart, dend ->
                Regex("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]")
                    .replace(source, "")
            }
        ).toTypedArray()
        mEvaluationBadEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The threshold uses the trimmed length but the counter shows the raw length: "
                // abcdefghij  " passes with 10 trimmed characters and displays 14/200.
                if ((s?.toString() ?: "").trim().length < 10) {
                    mEvaluationBadEditLength.text = "至少输入10个字"
                    mBtnSubmit.setBackgroundResource(R.drawable.drawable_bg_address_blue_btn_22_disable)
                } else {
                    mEvaluationBadEditLength.text = "${(s?.toString() ?: "").length}/200"
                    mBtnSubmit.setBackgroundResource(R.drawable.drawable_bg_address_blue_btn_22)
                }
            }

        })
    }
}
