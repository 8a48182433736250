// Stand-in for Anko's find<T>() helpers (org.jetbrains.anko, not served): findViewById cast to the asked type.
package org.jetbrains.anko

import android.app.Activity
import android.app.Dialog
import android.view.View

@Suppress("UNCHECKED_CAST")
inline fun <reified T : View> View.find(id: Int): T = findViewById<View>(id) as T

@Suppress("UNCHECKED_CAST")
inline fun <reified T : View> Activity.find(id: Int): T = findViewById<View>(id) as T

@Suppress("UNCHECKED_CAST")
inline fun <reified T : View> Dialog.find(id: Int): T = findViewById<View>(id) as T
