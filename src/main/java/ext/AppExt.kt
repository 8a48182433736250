/*
 * Helpers for merging int id lists without duplicates, fetching a LoadView for an Activity or
 * Fragment, inflating layouts unattached, and choosing between two lambdas.
 */
package ext

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.brivitro.loadview.LoadView

/**
 * Appends only unseen ids in input order; a null list does nothing. For example, [1,2] plus
 * [2,3,3] gives [1,2,3].
 */
fun MutableList<Int>.addAllIds(list: List<Int>?) {
    list?.forEach {
        if (!this.contains(it)) {
            this.add(it)
        }
    }
}

fun MutableList<Int>.addIdArray(ids: IntArray) {
    ids.forEach {
        if (!this.contains(it)) {
            this.add(it)
        }
    }
}

fun Activity.loadView(): LoadView = LoadView.getLoadView(this)

fun Fragment.getFragmentLoadView(): LoadView? = LoadView.getLoadViewFragment(this)

/**
 * With a null root, the layout's root layout params are dropped; the overload below keeps them but
 * leaves the view unattached.
 */
fun Context.inflateView(@LayoutRes resource: Int): View =
    LayoutInflater.from(this).inflate(resource, null, false)

fun Context.inflateView(@LayoutRes resource: Int, root: ViewGroup): View =
    LayoutInflater.from(this).inflate(resource, root, false)

fun View.inflateFromView(@LayoutRes resource: Int): View = context.inflateView(resource)

fun View.inflateFromViewInto(@LayoutRes resource: Int, root: ViewGroup): View =
    context.inflateView(resource, root)

/**
 * Both branches yield T, yet the result is typed T?.
 */
inline fun <T> Boolean.ifElse(blockTrue: () -> T, blockFalse: () -> T): T? =
    if (this) blockTrue() else blockFalse()
