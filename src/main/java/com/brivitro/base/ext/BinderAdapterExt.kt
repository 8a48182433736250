/*
 * Runs a block on each adapter item of type T, with its position, then refreshes that row; other
 * items are skipped.
 */
package com.brivitro.base.ext

import com.chad.library.adapter.base.BaseBinderAdapter

inline fun <reified T : Any> BaseBinderAdapter.forEachIndexedAndNotify(block: (Int, T) -> Unit) {
    data.forEachIndexed { index, item ->
        if (item is T) {
            block(index, item)
            notifyItemChanged(index)
        }
    }
}

inline fun <reified T : Any> BaseBinderAdapter.forEachIndexedAndNotifyIf(
    notify: Boolean = true,
    block: (Int, T) -> Unit
) {
    data.forEachIndexed { index, item ->
        if (item is T) {
            block(index, item)
            // With notify false the block still runs but no row is redrawn.
            if (notify) {
                notifyItemChanged(index)
            }
        }
    }
}
