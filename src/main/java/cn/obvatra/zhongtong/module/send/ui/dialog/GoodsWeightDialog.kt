/*
 * Lets the user pick a goods type and a parcel weight in a bottom sheet, then passes the edited
 * GoodsWeightEntity to submitListener. initData takes the entity from eventMessage, initWidgets
 * pre-selects its type (or opens the free-text "其他" field) and fills in the weight, and the done
 * click checks both before submitting. The plus and minus buttons step the weight by one, held to
 * 1..50, and updateButtonStates keeps their icons and clickability in line with the weight text.
 * weightFocused and the focus of mCLContent together decide which edit field the soft keyboard is
 * hidden from or shown for.
 */
package cn.obvatra.zhongtong.module.send.ui.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import app.annotation.InheritedClassMarker
import app.dialog.SendDialogProvider
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.send.model.GoodsWeightEntity
import cn.obvatra.zhongtong.module.send.ui.adapter.GoodsWeightAdapter
import cn.obvatra.zhongtong.module.send.ui.adapter.decoration.GoodsWeighItemDecoration
import com.brivitro.base.ext.formatDecimal
import com.brivitro.base.ext.hideKeyboardForView
import com.brivitro.base.ext.setOnClick
import com.brivitro.base.ext.showKeyboardForView
import com.brivitro.base.ui.dialog.BaseDialogFragment
import com.brivitro.base.widget.NumberInputFilter
import kotlinx.android.synthetic.main.dialog_goods_weight.*
import java.math.BigDecimal

/**
 * <pre>
 * desc   : 物品类型对话框
 * </pre>
 */

@InheritedClassMarker(SendDialogProvider::class)
class GoodsWeightDialog : BaseDialogFragment(R.layout.dialog_goods_weight) {

    companion object {
        /**
         * Only the typing filter on the weight field uses this; the done button still rejects
         * anything above 50.
         */
        private const val MAX_WEIGHT = 9999f
    }

    /**
     * Records which field should get the keyboard back. A type tap sets it to false, and any focus
     * change on the weight field sets it to true, whether focus is gained or lost.
     */
    private var weightFocused = false

    private var goods = GoodsWeightEntity()

    /**
     * "其他" must stay last, at index 5, because initWidgets selects position 5 by number and
     * matches the other types by their index.
     */
    private val goodsTypes = mutableListOf("文件", "数码产品", "生活用品", "服饰", "食品", "其他")

    val mAdapter by lazy {
        GoodsWeightAdapter().apply {
            setNewInstance(goodsTypes)
        }
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)

        // When a message is present, its event must be a GoodsWeightEntity or the cast throws.
        // Without a message, the empty default entity is kept.
        eventMessage?.run {
            goods = event as GoodsWeightEntity
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initWidgets() {
        super.initWidgets()
        mTvTitle?.text = "选择物品类型和重量"

        mRvContent.adapter = mAdapter
        mRvContent.addItemDecoration(GoodsWeighItemDecoration())
        goods.run {
            // "其他" is dropped before matching so that a stored custom type is never matched
            // against the literal label. Because it is the last item, the remaining indices still
            // line up with the adapter positions.
            goodsTypes.filterNot { it == "其他" }.forEachIndexed { i, s ->
                if (s == type) {
                    mAdapter.selectPosition(i)
                }
            }
            // No preset matched, but a type exists, so it must be a custom one. Select "其他" and
            // put the text back into the info field.
            if (mAdapter.getSelectedItem().isEmpty() && type.isNotBlank()) {
                mAdapter.selectPosition(5)
                mEtInfo.setText(type)
                mCLContent.clearFocus()
                mEtInfo.setSelection(mEtInfo.text.length)
                mGroupOther.visibility = View.VISIBLE
                mTvNum.text = "${type.length}/16"
                // The delay lets the focus change from clearFocus settle before the keyboard
                // opens.
                mEtInfo.postDelayed({ mEtInfo.showKeyboardForView() }, 200)
            }
            mEtWeightNum.setText(weight.formatDecimal(1))
            // Sets the button states from the prefilled weight, because the text watcher is only
            // attached later, in initListeners.
            updateButtonStates(mEtWeightNum.text)
            mEtWeightNum.filters = arrayOf(NumberInputFilter(1, MAX_WEIGHT.toInt()))
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initListeners() {
        super.initListeners()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            weightFocused = false
            mAdapter.selectPosition(position)
            val type = adapter.data[position] as String
            // The info field is shown only for "其他" when the clicked view is not marked selected.
            // Any other tap hides it and gives focus to the container, which hides the keyboard.
            mGroupOther.visibility = if (type == "其他" && !view.isSelected) {
                mCLContent.clearFocus()
                mEtInfo.setSelection(mEtInfo.text.length)
                Handler().postDelayed({ mEtInfo?.showKeyboardForView() }, 200)
                View.VISIBLE
            } else {
                mCLContent.requestFocus()
                View.GONE
            }
        }

        mIvAdd.setOnClick {
            changeWeight(true)
        }

        mIvMinus.setOnClick {
            changeWeight(false)
        }

        mEtWeightNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                updateButtonStates(editable)
            }
        })

        // The hasFocus value is ignored, so weightFocused stays true after the field is left.
        mEtWeightNum.setOnFocusChangeListener { v, hasFocus ->
            weightFocused = true
        }

        mEtInfo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    mTvNum.text = "${it.length}/16"
                }
                if (s == null) {
                    mTvNum.text = "0/16"
                }
            }
        })

        // Gaining focus hides the keyboard from the field named by weightFocused. Losing it
        // reopens the keyboard for that field after 200 ms.
        mCLContent.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if (weightFocused) {
                    mEtWeightNum.hideKeyboardForView()
                } else {
                    mEtInfo?.hideKeyboardForView()
                }
            } else {
                Handler().postDelayed({
                    if (weightFocused) {
                        mEtWeightNum?.showKeyboardForView()
                    } else {
                        mEtInfo?.showKeyboardForView()
                    }
                }, 200)
            }
        }
    }

    private fun changeWeight(add: Boolean) {
        // Moving focus to the container fires its listener, which hides the keyboard before the
        // value changes.
        mEtWeightNum.clearFocus()
        mCLContent.requestFocus()
        val s = mEtWeightNum.text?.toString().let {
            if (it.isNullOrBlank() || it == ".") "0.0" else it
        }
        // Any value above 50 is treated as 51 first. For example, with "60", minus gives 50.0 and
        // plus gives 50.
        val currentWeight = if (s.toFloat() > 50f) "51.0" else s
        val num = BigDecimal(currentWeight)
        val one = BigDecimal("1")
        val result = if (add) {
            // Above 49 the result caps at 50, so 49.5 becomes 50. Empty text or "." counts as 0.0,
            // so plus gives 1.0.
            if (currentWeight.toFloat() > 49f) BigDecimal("50") else num.add(one)
        } else {
            // At 2 or below the result floors at 1, so 2.0 gives 1 and 2.5 gives 1.5.
            if (currentWeight.toFloat() > 2) num.subtract(one) else BigDecimal("1")
        }
        // Setting the text fires the watcher, which refreshes the button states.
        mEtWeightNum.setText(result.toFloat().toString())
    }

    private fun updateButtonStates(editable: Editable?) {
        editable?.let {
            // Blank text allows only plus.
            if (it.isBlank()) {
                mIvAdd.setImageResource(R.mipmap.icon_goods_type_add)
                mIvMinus.setImageResource(R.mipmap.icon_goods_type_minus_no)
                mIvAdd.isClickable = true
                mIvMinus.isClickable = false
            } else {
                val weight = try {
                    it.toString().toFloat()
                } catch (e: Exception) {
                    // Text that cannot be parsed counts as 0, which falls into the last branch.
                    0f
                }

                // From 1.1 to 49.9 both buttons work. At 50 or more only minus works. Anything
                // else, such as 1.0 or 0, allows only plus.
                when (weight) {
                    in 1.1f..49.9f -> {
                        mIvAdd.setImageResource(R.mipmap.icon_goods_type_add)
                        mIvMinus.setImageResource(R.mipmap.icon_goods_type_minus)
                        mIvAdd.isClickable = true
                        mIvMinus.isClickable = true
                    }
                    in 50f..Float.MAX_VALUE -> {
                        mIvAdd.setImageResource(R.mipmap.icon_goods_type_add_no)
                        mIvMinus.setImageResource(R.mipmap.icon_goods_type_minus)
                        mIvAdd.isClickable = false
                        mIvMinus.isClickable = true
                    }
                    else -> {
                        mIvAdd.setImageResource(R.mipmap.icon_goods_type_add)
                        mIvMinus.setImageResource(R.mipmap.icon_goods_type_minus_no)
                        mIvAdd.isClickable = true
                        mIvMinus.isClickable = false
                    }
                }
            }
        }
    }

    override fun applyWindowParams(window: Window) {
        super.applyWindowParams(window)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.BottomAnimation)
    }

    override fun onClickFromViewProvider(v: View): Boolean {
        super.onClickFromViewProvider(v)
        when (v.id) {
            R.id.mBtnDone -> {
                // goods.type is set to the selected label first, then replaced by the trimmed
                // custom text when "其他" is chosen.
                var goodsType = mAdapter.getSelectedItem()
                goods.type = goodsType
                if (goodsType == "其他") {
                    goodsType = mEtInfo.text.toString().trim()
                    if (goodsType.isBlank()) {
                        onToast("请输入其他物品类型")
                        return true
                    }
                    goods.type = goodsType
                }
                // A weight that is missing, cannot be parsed, or is 0 shows a toast, as does one
                // above 50. Each failed check returns true without submitting. A valid entry, or a
                // click on any other view, reaches the final return false.
                val weight = mEtWeightNum.text?.toString()?.toDoubleOrNull()
                if (weight == null || weight == 0.0) {
                    onToast("请输入包裹重量")
                    return true
                }
                if (weight > 50.0) {
                    onToast("包裹重量不能大于50KG")
                    return true
                }

                goods.weight = weight

                submitListener?.onSubmit(goods)
            }
        }
        return false
    }

    /**
     * The sheet spans the full screen width and sits at the bottom, as set in applyWindowParams.
     */
    override fun getWindowWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
