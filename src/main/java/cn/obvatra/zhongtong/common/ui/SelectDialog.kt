/*
 * Shows a bottom-anchored dialog of options taken from the event message and passes the tapped
 * index to a caller-supplied callback before closing. initData fills the shared data list and the
 * adapter, initView attaches the adapter, and setListener wires the cancel button and item taps.
 * Items whose clickEnable is false ignore taps, and a check icon is drawn only when the message's
 * other value is true.
 */
package cn.obvatra.zhongtong.common.ui

import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brivitro.base.ext.setClickListener
import com.brivitro.base.ui.dialog.BaseDialogFragment

import cn.obvatra.zhongtong.R

class SelectDialog :
    BaseDialogFragment(R.layout.dialog_select) {

    private val data: MutableList<SelectBean> by lazy { mutableListOf<SelectBean>() }

    private val adapter: SelectAdapter by lazy { SelectAdapter() }

    private var click: ((Int) -> Unit)? = null

    private var hasSelectIcon: Boolean = false

    /**
     * Returns the dialog so it can be chained. Without a callback, a tap only closes the dialog.
     */
    fun setOnItemClickListener(block: (Int) -> Unit): SelectDialog {
        click = block
        return this
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        val eventMessage = getEventMessage()
        // Elements that are not SelectBean are skipped, and a non-list event leaves the dialog
        // empty.
        if (eventMessage?.event is List<*>) {
            (eventMessage?.event as List<*>).forEach { item ->
                if (item is SelectBean) {
                    data.add(item)
                }
            }
        }
        // A missing or non-Boolean value leaves the check icon off.
        if ((getEventMessage()?.other) is Boolean) {
            hasSelectIcon = getEventMessage()?.other as Boolean
        }
        adapter.setList(data)
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<RecyclerView>(R.id.mRvContent).let {
            it.adapter = adapter
        }
        requireView().findViewById<RecyclerView>(R.id.mRvContent).addItemDecoration(SelectItemDecoration())
    }

    override fun setListener() {
        super.setListener()
        requireView().findViewById<TextView>(R.id.tvCancel).setClickListener {
            dismissAllowingStateLoss()
        }
        adapter.setOnItemClickListener { _, _, position ->
            if (data[position].clickEnable) {
                if (hasSelectIcon) {
                    adapter.setSelected(position)
                }
                // The position indexes the dialog's data list, which was given to the adapter in
                // the same order.
                click?.invoke(position)
                dismissAllowingStateLoss()
            }
        }
    }

    override fun setWindowAttributes(window: Window) {
        super.setWindowAttributes(window)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.BottomAnimation)
    }

    /**
     * The dialog spans the full screen width.
     */
    override fun getWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
