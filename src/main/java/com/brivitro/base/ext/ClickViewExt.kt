/*
 * Registers click and long-click targets on each base screen's mClickViewHelper, either as views
 * or as ids. The id variants resolve the ids inside the view passed in. Without one, they use the
 * activity itself or the dialog's or fragment's own view. The bind functions return the receiver
 * for chaining, while fragmentClickHelper and activityClickHelper return the helper.
 */
package com.brivitro.base.ext

import android.view.View
import com.brivitro.base.ClickViewHelper
import com.brivitro.base.ui.activity.BaseActivity
import com.brivitro.base.ui.dialog.BaseDialogFragment
import com.brivitro.base.ui.fragment.BaseFragment

/**
 *  desc   : fragment 菜单扩展方法.
 */

fun BaseFragment.fragmentClickHelper(vararg view: View): ClickViewHelper =
        mClickViewHelper.addClickViews(*view)

/**
 * Activity菜单扩展方法
 * @param ids IntArray id集合
 * @param view View? window View
 */
@JvmOverloads
fun BaseActivity.bindActivityIds(
    vararg ids: Int, view: View? = null
): BaseActivity {
    // With a view, the ids are resolved inside it; otherwise against this activity. The helper
    // gets a copy of the ids array, not the caller's array.
    view?.let {
        mClickViewHelper.addClickIdsInParent(ids.copyOf(), it)
    } ?: mClickViewHelper.addClickIds(ids.copyOf(), this)
    // The declared return type is BaseActivity, so a chained call sees only BaseActivity members
    // unless it casts back to the subclass.
    return this
}

/**
 * Activity View点击事件扩展方法.
 */
fun BaseActivity.bindActivityViews(vararg view: View): BaseActivity {
    // The spread operator passes the vararg array's elements on to the helper's own vararg.
    mClickViewHelper.addClickViews(*view)
    return this
}

/**
 * Dialog菜单扩展方法
 */
@JvmOverloads
fun BaseDialogFragment.bindDialogIds(
    vararg ids: Int, view: View? = null
): BaseDialogFragment {
    // Without an explicit view, the dialog's own view is used. That throws if called before the
    // view exists or after it is destroyed.
    view?.let {
        mClickViewHelper.addClickIdsInParent(ids.copyOf(), it)
    } ?: mClickViewHelper.addClickIdsInParent(ids.copyOf(), this.view!!)
    // The return type is BaseDialogFragment, so a subclass caller needs a cast to reach its own
    // members after chaining.
    return this
}

/**
 * Dialog View点击事件扩展方法.
 */
fun BaseDialogFragment.bindDialogViews(vararg view: View): BaseDialogFragment {
    // Views passed here are registered as they are; no id lookup takes place.
    mClickViewHelper.addClickViews(*view)
    return this
}

/**
 * fragment菜单扩展方法
 */
@JvmOverloads
fun BaseFragment.bindFragmentIds(
    vararg ids: Int,
    view: View? = null
): BaseFragment {
    // Same rule as the dialog version: without a view, the fragment's view must already exist or
    // this throws.
    view?.let {
        mClickViewHelper.addClickIdsInParent(ids.copyOf(), it)
    } ?: mClickViewHelper.addClickIdsInParent(ids.copyOf(), this.view!!)
    return this
}

/**
 * 获取[ClickViewHelper]实例
 */
@JvmOverloads
fun BaseActivity.activityClickHelper(
    vararg ids: Int,
    view: View? = null
): ClickViewHelper {
    // This registers long-click ids, not plain clicks, and returns the helper instead of the
    // activity.
    return view?.let {
        // The result of the let block is what gets returned, so the helper's add methods supply
        // the ClickViewHelper handed back to the caller.
        mClickViewHelper.addLongClickIdsInParent(ids.copyOf(), it)
    } ?: mClickViewHelper.addLongClickIds(ids.copyOf(), this)
}

/**
 * Activity View长点击事件扩展方法.
 */
fun BaseActivity.bindActivityLongClickViews(vararg view: View): BaseActivity {
    // Same registration as bindActivityViews, but through addLongClickViews, so the views get
    // long-click handling instead.
    mClickViewHelper.addLongClickViews(*view)
    return this
}

/**
 * Dialog长点击菜单扩展方法
 */
@JvmOverloads
fun BaseDialogFragment.bindDialogLongClickIds(
    vararg ids: Int, view: View? = null
): BaseDialogFragment {
    // Long-click counterpart of bindDialogIds, with the same need for an existing view when none
    // is passed.
    view?.let {
        mClickViewHelper.addLongClickIdsInParent(ids.copyOf(), it)
    } ?: mClickViewHelper.addLongClickIdsInParent(ids.copyOf(), this.view!!)
    return this
}

/**
 * Dialog View长点击事件扩展方法.
 */
fun BaseDialogFragment.bindDialogLongClickViews(vararg view: View): BaseDialogFragment {
    // Long-click version of bindDialogViews.
    mClickViewHelper.addLongClickViews(*view)
    return this
}

/**
 * fragment菜单扩展方法
 */
@JvmOverloads
fun BaseFragment.bindFragmentLongClickIds(
    vararg ids: Int,
    view: View? = null
): BaseFragment {
    // Long-click counterpart of bindFragmentIds; the fragment view must exist when no view is
    // passed.
    view?.let {
        mClickViewHelper.addLongClickIdsInParent(ids.copyOf(), it)
    } ?: mClickViewHelper.addLongClickIdsInParent(ids.copyOf(), this.view!!)
    return this
}

/**
 * fragment View长点击事件扩展方法.
 */
fun BaseFragment.bindFragmentLongClickViews(vararg view: View): BaseFragment {
    // Long-click version of the fragment's view registration.
    mClickViewHelper.addLongClickViews(*view)
    return this
}
