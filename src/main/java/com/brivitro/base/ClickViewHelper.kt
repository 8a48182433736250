/*
 * Forwards click and long-click events to the two listeners, together with the parent recorded for
 * each view. Views are found by id in an activity, by id in a parent, or passed in directly. Each
 * add call stores ClickView entries and then wires only the entries not yet marked registered, so
 * repeated adds never rewire earlier ones. A Group gets listeners on its referenced views instead.
 * When the owner reaches DESTROYED, the helper unsubscribes and empties both lists. Adds made at
 * or after that point are ignored.
 */
package com.brivitro.base

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.brivitro.base.model.ClickView
import listener.OnViewClickListener
import listener.OnViewLongClickListener

/**
 * 快速给View添加点击事件
 * 最好不要一直使用全局变量保存
 */
class ClickViewHelper(
      private val owner: LifecycleOwner,
      private val clickListener: OnViewClickListener,
      private val longClickListener: OnViewLongClickListener,
) : View.OnClickListener, View.OnLongClickListener, LifecycleEventObserver {
    /**
     * 列表
     */
    private val clickViews = mutableListOf<ClickView>()

    /**
     * 长按列表
     */
    private val longClickViews = mutableListOf<ClickView>()

    /**
     * The observer is skipped when the owner is already destroyed, and every add method checks the
     * same state.
     */
    init {
        if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            owner.lifecycle.addObserver(this)
        }
    }

    /**
     * 清除所有
     * 生命周期结束
     */
   private fun clearAll() {
        // Only the lists are emptied. Listeners already set on views stay, so later clicks still
        // reach the listeners, but with a null parent.
        clickViews.clear()
        longClickViews.clear()
    }

    /**
     * 寻找点击的父容器
     * @param view View
     */
    private fun findClickParent(view: View): View? {
        // Matches by equality in insertion order, so a view added twice yields its first entry's
        // parent. A view that is not listed yields null.
        clickViews.forEach {
            if (it.view == view) return it.parent
        }
        return null
    }

    /**
     * 寻找长按点击的父容器
     * @param view View
     */
    private fun findLongClickParent(view: View): View? {
        // Searches only the long-click list, so a view added only for clicks yields null here.
        longClickViews.forEach {
            if (it.view == view) return it.parent
        }
        return null
    }

    /**
     * 注册点击事件
     */
    private fun registerClicks() {
        clickViews.forEach {
            // The register flag makes each entry get wired once, even across many add calls.
            if (!it.register) {
                // A Group is not clicked itself, so listeners go on each view it references,
                // looked up from the root view.
                when(it.view){
                    is Group -> it.view.onClick()
                    else -> it.view.setOnClickListener(this)
                }
                it.register = true
            }
        }
    }

    /**
     * 注册长按事件
     */
    private fun registerLongClicks() {
        longClickViews.forEach {
            if (!it.register) {
                when(it.view){
                    is Group -> it.view.onLongClick()
                    else -> it.view.setOnLongClickListener(this)
                }
                it.register = true
            }
        }
    }

    /**
     * 注册组点击事件
     */
    private fun Group.onClick() {
        referencedIds.forEach {
            // Here, this is the Group (the extension receiver), not the pressed child. The
            // listener therefore gets the Group and the parent recorded for the Group.
            rootView.findViewById<View>(it).setOnClickListener {
                clickListener.onClick(this, findClickParent(this))
            }
        }
    }

    /**
     * 注册组长按事件
     */
    private fun Group.onLongClick() {
        referencedIds.forEach {
            // The listener's result is returned as the consumed flag, and the Group is passed in
            // place of the pressed child.
            rootView.findViewById<View>(it).setOnLongClickListener {
                longClickListener.onLongClick(this, findLongClickParent(this))
            }
        }
    }

    /**
     * 添加点击Id，使用Activity设置点击事件
     * @param ids IntArray
     * @param activity Activity
     */
    fun addClickIds(ids: IntArray, activity: Activity): ClickViewHelper {
        if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            ids.forEach {
                // The recorded parent is the first child of android.R.id.content, which is the
                // root of the activity's set layout. It is null if content is not a ViewGroup or
                // has no children.
                clickViews.add(ClickView(activity.findViewById(it), (activity.findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)))
            }
            registerClicks()
        }
        return this
    }

    /**
     * 添加点击Id，使用父类设置点击事件
     * @param ids IntArray
     * @param parentView View
     */
    fun addClickIdsInParent(ids: IntArray, parentView: View): ClickViewHelper {
        if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            ids.forEach {
                // Ids that are not above zero are skipped.
                if (it > 0) {
                    clickViews.add(ClickView(parentView.findViewById(it), parentView))
                }
            }
            registerClicks()
        }
        return this
    }

    /**
     * 添加View点击事件
     */
    fun addClickViews(vararg view: View): ClickViewHelper {
        if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            view.forEach {
                // No parent is passed for views added directly.
                clickViews.add(ClickView(it))
            }
            registerClicks()
        }
        return this
    }

    /**
     * 添加长按点击Id，使用Activity设置点击事件
     * @param ids IntArray
     * @param activity Activity
     */
    fun addLongClickIds(ids: IntArray, activity: Activity): ClickViewHelper {
        if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            ids.forEach {
                longClickViews.add(ClickView(activity.findViewById(it), (activity.findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)))
            }
            registerLongClicks()
        }
        return this
    }

    /**
     * 添加长按点击Id，使用ParentView 设置点击事件
     * @param ids IntArray
     * @param parentView View
     */
    fun addLongClickIdsInParent(ids: IntArray, parentView: View): ClickViewHelper {
        if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            ids.forEach {
                longClickViews.add(ClickView(parentView.findViewById(it), parentView))
            }
            registerLongClicks()
        }
        return this
    }

    /**
     * 添加View长按点击事件
     */
    fun addLongClickViews(vararg view: View): ClickViewHelper {
        if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            view.forEach {
                longClickViews.add(ClickView(it))
            }
            registerLongClicks()
        }
        return this
    }

    override fun onClick(v: View) {
        // Reached only by views wired directly; Group members use the lambda above.
        clickListener.onClick(v, findClickParent(v))
    }

    override fun onLongClick(v: View): Boolean {
        // The listener's Boolean decides whether the long press is consumed.
        return longClickListener.onLongClick(v, findLongClickParent(v))
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Runs on every event but acts only once the owner is DESTROYED. The helper then stops
        // observing and drops all of its entries.
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            //生命周期结束，移除监听，清除所有
            owner.lifecycle.removeObserver(this)
            clearAll()
        }
    }
}
