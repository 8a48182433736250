/*
 * Callback passed through to view providers so the views they build can report clicks, returning a
 * Boolean.
 */
package com.brivitro.viewprovider

import android.view.View

interface ViewClickListener {
    fun onClickFromViewProvider(view: View): Boolean
}
