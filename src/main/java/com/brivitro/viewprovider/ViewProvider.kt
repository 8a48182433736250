/*
 * Builds a view for an owner object from an inflater, an optional parent, a listener and layout
 * ids, or returns null.
 */
package com.brivitro.viewprovider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

interface ViewProvider {
    fun createView(any: Any, inflater: LayoutInflater, root: ViewGroup?, listener: ViewClickListener?, vararg layoutIds: Int): View?
}
