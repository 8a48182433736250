/*
 * Shows a bottom-aligned, full-width list of SelectBean rows with a cancel button. initData fills
 * items from eventMessage.event, skipping elements that are not SelectBean, and reads the
 * selectable flag from eventMessage.other. A tap or long press on an enabled row optionally moves
 * the check mark, passes the list and index to the registered callback, then dismisses.
 * withSelectBlock and setItemClickListener write the same field, so the later call wins.
 */
package cn.obvatra.zhongtong.common.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import cn.obvatra.zhongtong.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivitro.base.ui.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_select.*

class SelectDialog : BaseDialogFragment(R.layout.dialog_select) {
    private val items: MutableList<SelectBean> by lazy { mutableListOf() }
    private val adapter: SelectAdapter by lazy { SelectAdapter() }
    private var selectable: Boolean = false

    private var itemClickListener: ((List<SelectBean>, Int) -> Unit)? = null
    private var itemLongClickListener: ((List<SelectBean>, Int) -> Boolean)? = null

    fun withSelectBlock(block: (List<SelectBean>, Int) -> Unit): SelectDialog {
        itemClickListener = block
        return this
    }

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // Rows with clickEnable false return before the dismiss call, so the dialog stays open.
        if (!items[i].clickEnable) return
        if (selectable) {
            this.adapter.setSelectedPosition(i)
        }
        // The callback receives the dialog's own list. After setSelectedPosition, it can read the
        // new select flags from that list.
        itemClickListener?.invoke(items, i)
        dismissAllowingStateLoss()
    }

    private fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int): Boolean {
        if (!items[i].clickEnable) return false
        if (selectable) {
            this.adapter.setSelectedPosition(i)
        }
        // With no long-click callback the press reports false, but the dialog is still dismissed.
        val consumed = itemLongClickListener?.invoke(items, i) ?: false
        dismissAllowingStateLoss()
        return consumed
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        (eventMessage?.event as? List<*>)?.forEach {
            if (it is SelectBean) {
                items.add(it)
            }
        }
        // A missing or non-Boolean other leaves selectable false, so no check mark is moved.
        if (eventMessage?.other is Boolean) {
            selectable = eventMessage?.other as Boolean
        }
        adapter.setList(items)
    }

    override fun initWidgets() {
        super.initWidgets()
        mRvContent.adapter = adapter
        mRvContent.addItemDecoration(SelectItemDecoration())
    }

    override fun initListeners() {
        super.initListeners()
        tvCancel.setOnClickListener(::onCancelClick)
        adapter.setOnItemClickListener(::onItemClick)
        adapter.setOnItemLongClickListener(::onItemLongClick)
    }

    override fun applyWindowParams(window: Window) {
        super.applyWindowParams(window)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.BottomAnimation)
    }

    // -1 equals ViewGroup.LayoutParams.MATCH_PARENT, which makes the window span the screen width.
    override fun getWindowWidth(): Int = -1

    override fun onStart() {
        super.onStart()
        dialog ?: return
        dialog!!.setCanceledOnTouchOutside(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Writes the same field as withSelectBlock and returns this so calls can be chained.
    fun setItemClickListener(block: (List<SelectBean>, position: Int) -> Unit): SelectDialog {
        itemClickListener = block
        return this
    }

    fun setItemLongClickListener(block: (List<SelectBean>, position: Int) -> Boolean): SelectDialog {
        itemLongClickListener = block
        return this
    }
}
