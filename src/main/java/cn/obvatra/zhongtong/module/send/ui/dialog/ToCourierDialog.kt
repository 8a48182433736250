/*
 * A bottom dialog for picking notes for the courier: preset labels toggled by tapping, plus a
 * free-text description with a length counter. The previous result arrives as a comma-joined
 * string in the event. initWidgets splits it into preset labels and trailing text, stored as the
 * ViewModel's selectedRemarks and remark. The adapter styles each label from selectedRemarks, and
 * the text watcher keeps remark and the counter in step. Submit rebuilds one string from both and
 * passes it to submitListener.
 */
package cn.obvatra.zhongtong.module.send.ui.dialog

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.annotation.InheritedClassMarker
import app.dialog.SendDialogProvider
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.send.viewmodel.ToCourierViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.getFragmentColor
import com.brivitro.base.ext.ifElseValue
import com.brivitro.base.ext.setOnClick
import com.brivitro.base.ui.dialog.BaseMVVMDialogFragment

@InheritedClassMarker(SendDialogProvider::class)
class ToCourierDialog : BaseMVVMDialogFragment<ToCourierViewModel>(R.layout.dialog_to_courier) {

    /**
     * The previously submitted string, or null when no event was passed.
     */
    val select by lazy {
        eventMessage?.event as String?
    }

    /**
     * The adapter is built on first use, at the assignment in initWidgets, from a copy of
     * presetRemarks.
     */
    private val adapter by lazy {
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_to_courier, mViewModel.presetRemarks.toMutableList()) {
            override fun convert(helper: BaseViewHolder, item: String) {
                val view = helper.getView<TextView>(R.id.label)
                // Selection state lives in the ViewModel, so each rebind restyles the label from
                // selectedRemarks.
                val selected = mViewModel.selectedRemarks.contains(item)
                view.setBackgroundResource(if (selected) R.drawable.bg_label_selected else R.drawable.bg_label_unselected)
                view.setTextColor(getFragmentColor(if (selected) R.color.base_blue else R.color.tv_color_title))
                view.text = item
                view.setOnClick {
                    if (mViewModel.selectedRemarks.contains(item)) {
                        mViewModel.selectedRemarks.remove(item)
                    } else {
                        mViewModel.selectedRemarks.add(item)
                    }
                    // The set is changed before the notify, so the rebind of this single row sees
                    // the new state.
                    notifyItemChanged(helper.adapterPosition)
                }
            }
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        requireView().findViewById<TextView>(R.id.mTvTitle)
            ?.setText(getString(R.string.title_to_courier))
        requireView().findViewById<Button>(R.id.mBtnSubmit).setBackgroundResource(R.drawable.drawable_bg_blue_btn_20)
        select?.let { selection ->
            // preset labels come first, the free text follows them
            val selectedElements = selection.split(",")
            // With presets [A, B] and select "A,fragile,B", the split gives [A, fragile, B], the
            // index is 1, only A is selected, and remark becomes "fragile,B". Everything from the
            // first non-preset element on counts as free text, and rejoining with "," restores
            // commas typed in the description. An empty select splits to a single empty element;
            // unless that matches a preset, nothing is selected and remark is empty.
            val firstIndexNotInPresets = selectedElements.indexOfFirst { !mViewModel.presetRemarks.contains(it) }
            if (firstIndexNotInPresets >= 0) {
                mViewModel.selectedRemarks
                    .addAll(selectedElements.dropLast(selectedElements.size - firstIndexNotInPresets))
                mViewModel.remark = selectedElements.drop(firstIndexNotInPresets).joinToString(",")
            } else {
                // Every element is a preset, so there is no free text.
                mViewModel.selectedRemarks.addAll(selectedElements)
                mViewModel.remark = ""
            }
        }
        requireView().findViewById<RecyclerView>(R.id.label_receive).adapter = adapter
        requireView().findViewById<EditText>(R.id.desc).setText(mViewModel.remark)
        requireView().findViewById<TextView>(R.id.desc_length).text =
            getString(R.string.text_length_30, mViewModel.remark.length)
    }

    /**
     * The dialog spans the full screen width.
     */
    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<EditText>(R.id.desc).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // On every edit the ViewModel's remark is updated and the counter shows its
                // current length.
                override fun afterTextChanged(s: Editable?) {
                    mViewModel.remark = s?.toString() ?: ""
                    requireView().findViewById<TextView>(R.id.desc_length).text =
                        getString(R.string.text_length_30, mViewModel.remark.length)
                }

            }
        )
    }

    override fun applyWindowParams(window: Window) {
        super.applyWindowParams(window)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.BottomAnimation)
    }

    override fun onClickFromViewProvider(view: View): Boolean {
        if (requireView().findViewById<Button>(R.id.mBtnSubmit) == view) {
            // Labels follow preset order, not tap order, since the preset list is filtered by the
            // selected set.
            val labels = mViewModel.presetRemarks.filter(mViewModel.selectedRemarks::contains).joinToString(",")
            // Empty text adds nothing; otherwise the text is appended after a separator chosen by
            // whether any label is selected. For example, labels A,B plus "fragile" give
            // "A,B,fragile", the same format that initWidgets splits back apart.
            val desc = requireView().findViewById<EditText>(R.id.desc).text.let {
                if (it.isEmpty()) ""
                else "${mViewModel.selectedRemarks.isEmpty().ifElseValue("", ",")}${it}"
            }
            submitListener?.onSubmit(labels + desc)
        }
        // Returns false for every view, including the submit button.
        return false
    }
}
