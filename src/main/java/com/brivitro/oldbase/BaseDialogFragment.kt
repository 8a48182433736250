/*
 * Abstract dialog base that inflates the layout from getLayoutId without attaching it, binds views
 * with ButterKnife and runs subclass hooks in a fixed order. initArguments runs in onCreate, then
 * setupView, initListeners and initKeyListener once views are bound, then window sizing and
 * applyWindowStyle in onStart. The Unbinder made in onViewCreated is released in onDestroyView
 * before the superclass runs. Callers chain setOnAgreeListener and setCancelAction to store
 * listeners and then call show with an activity. Nothing here invokes the stored listeners, so
 * subclasses call them from their own views.
 */
package com.brivitro.oldbase

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import butterknife.ButterKnife
import butterknife.Unbinder

/**
 * 弹窗基类：布局由 getLayoutId 给出，视图由 ButterKnife 绑定
 */
abstract class BaseDialogFragment : DialogFragment() {

    /**
     * The activity the dialog is attached to, set in onAttach.
     */
    protected lateinit var hostActivity: FragmentActivity

    /**
     * Called by the subclass when the user confirms.
     */
    protected var confirmListener: OnConfirmListener? = null

    /**
     * Called by the subclass when the user cancels.
     */
    protected var cancelListener: OnCancelListener? = null

    /**
     * Set in onViewCreated and read in onDestroyView; it stays null if the view was never created,
     * and the unbind call is then skipped.
     */
    private var unbinder: Unbinder? = null

    protected abstract fun getLayoutId(): Int

    /**
     * Width of the dialog window, MATCH_PARENT unless a subclass gives another.
     */
    protected open val dialogWidth: Int
        get() = WindowManager.LayoutParams.MATCH_PARENT

    protected open fun initArguments() {}

    protected open fun setupView() {}

    protected open fun initListeners() {}

    protected open fun initKeyListener() {}

    protected open fun applyWindowStyle(window: Window) {}

    /**
     * Wraps the lambda in an OnConfirmListener and returns this, so it can be chained before show;
     * a second call replaces the earlier listener.
     */
    fun setOnAgreeListener(listener: () -> Unit): BaseDialogFragment {
        confirmListener = object : OnConfirmListener {
            override fun onConfirm() {
                listener()
            }
        }
        return this
    }

    fun setCancelAction(action: () -> Unit): BaseDialogFragment {
        cancelListener = object : OnCancelListener {
            override fun onCancel() {
                action()
            }
        }
        return this
    }

    fun show(activity: FragmentActivity) {
        // The tag is the subclass's simple name, so every instance of one subclass is added under
        // the same tag.
        show(activity.supportFragmentManager, javaClass.simpleName)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a FragmentActivity; any other context makes this cast throw
        // ClassCastException.
        hostActivity = context as FragmentActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unbinder = ButterKnife.bind(this, view)
        setupView()
        initListeners()
        initKeyListener()
    }

    override fun onStart() {
        super.onStart()
        // Skipped when there is no dialog or window. Otherwise the width comes from dialogWidth,
        // the height always wraps content, and the subclass styles the window after that size is
        // set.
        dialog?.window?.let {
            it.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)
            applyWindowStyle(it)
        }
    }

    override fun onDestroyView() {
        unbinder?.unbind()
        super.onDestroyView()
    }

    interface OnConfirmListener {
        fun onConfirm()
    }

    interface OnCancelListener {
        fun onCancel()
    }
}
