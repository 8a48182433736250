/*
 * Keyboard and teardown helpers for activities, fragments and views. The fragment versions forward
 * to the host activity and do nothing while it is null, and the view versions get the
 * InputMethodManager from the view's own context. Height tracking adds a global-layout listener
 * that compares the content view's bottom on screen with the window's visible frame. The release
 * and clean-up helpers each wrap one step: the input-method fix, hiding the keyboard, pausing
 * Glide, or cancelling queued input.
 */
package com.brivitro.base.ext

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import kotlin.jvm.internal.Ref

/**
 * Clears the InputMethodManager's view references that still point at this context (API 28 and below).
 */
fun Context.fixInputMethodLeak() {
    // The cleanup runs only on API 28 and below.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) return

    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    
    // These field names are read by reflection. A name missing on this API level throws and is
    // skipped by the catch below.
    val viewNames = arrayOf("mCurRootView", "mServedView", "mNextServedView")
    
    for (viewName in viewNames) {
        try {
            // getDeclaredField searches only the manager's own runtime class, not its
            // superclasses.
            val field = imm.javaClass.getDeclaredField(viewName)
            // The fields are not public, so field.get and field.set would throw without this.
            if (!field.isAccessible) field.isAccessible = true
            val obj = field.get(imm)
            if (obj is View) {
                // A view is cleared only when it belongs to this context. The first view from
                // another context ends the loop and skips the remaining names, while non-View
                // values move on to the next name.
                if (obj.context == this) {
                    field.set(imm, null) // 置空，破坏引用链
                } else {
                    // 不是当前Context的，直接跳出循环
                    break
                }
            }
        } catch (ignore: Throwable) {
        }
    }
}

/**
 * Hide the soft input keyboard from current activity.
 */
fun Activity.hideKeyboard() {
    // Does nothing when no view in the activity has focus, because the window token comes from the
    // focused view.
    currentFocus?.hideKeyboardForView()
}

/**
 * Hide the soft input keyboard for a specific view.
 */
fun View.hideKeyboardForView() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Hide the soft input keyboard from current fragment.
 */
fun Fragment.hideKeyboard() {
    activity?.hideKeyboard()
}

/**
 * Check if the keyboard is currently showing.
 */
fun Activity.isKeyboardShowing(): Boolean {
    val decorView = window.peekDecorView()
    // peekDecorView does not create the decor, so this is false before the window has one.
    if (decorView != null) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val v = window.currentFocus
        // Reports true whenever the manager is active and a view has focus. No keyboard height is
        // measured.
        return inputMethodManager.isActive && v != null
    }
    return false
}

/**
 * Check if the keyboard is currently showing for a fragment.
 */
fun Fragment.isKeyboardShowing(): Boolean {
    return activity?.isKeyboardShowing() ?: false
}

/**
 * Listen for keyboard height changes.
 */
fun Activity.onKeyboardHeightChanged(onChange: (Int) -> Unit) {
    // Holds the last reported height between layout passes. It starts at 0, so nothing is reported
    // until the difference moves off 0.
    val currentHeight = Ref.IntRef()
    
    // Each call adds another listener with its own IntRef. The check runs on every layout pass,
    // but onChange fires only when the difference changes.
    window.decorView.viewTreeObserver.addOnGlobalLayoutListener {
        checkKeyboardHeight(this, currentHeight, onChange)
    }
}

/**
 * Listen for keyboard height changes in a fragment.
 */
fun Fragment.onKeyboardHeightChanged(onChange: (Int) -> Unit) {
    // Does nothing when the fragment is not attached to an activity.
    activity?.onKeyboardHeightChanged(onChange)
}

/**
 * Finds the bottom of the content view on screen and the bottom of the visible window. It reports
 * their difference only when it differs from the last value held in currentHeight.
 */
private fun checkKeyboardHeight(activity: Activity, currentHeight: Ref.IntRef, onChange: (Int) -> Unit) {
    val rootView = activity.window.decorView
    val visibleDisplayFrame = android.graphics.Rect()
    val contentView = rootView.findViewById<android.widget.FrameLayout>(android.R.id.content)
    
    // Fills the rect with the part of the window left visible, which shrinks when the keyboard
    // covers the bottom.
    rootView.getWindowVisibleDisplayFrame(visibleDisplayFrame)
    
    val contentLocation = IntArray(2)
    contentView.getLocationOnScreen(contentLocation)
    // contentLocation[1] is the content's top y on screen, and adding its height gives its bottom
    // edge in the same screen coordinates as the visible frame.
    val height = contentLocation[1] + contentView.height
    // Content bottom 2000 with visible bottom 1200 gives 800.
    val heightDiff = height - visibleDisplayFrame.bottom
    
    if (currentHeight.element != heightDiff) {
        onChange(heightDiff)
        // The value is stored only after onChange runs. With differences of 0, 800, 800 and 0
        // across passes, the callback fires for 800 and then for 0.
        currentHeight.element = heightDiff
    }
}

/**
 * Show the soft input keyboard for the currently focused view of an activity.
 */
fun Activity.showKeyboard() {
    currentFocus?.showKeyboardForView()
}

/**
 * Show the soft input keyboard for a specific view.
 */
fun View.showKeyboardForView() {
    // requestFocus fails on a view that cannot take focus, and showSoftInput needs the focused
    // view.
    isFocusable = true
    isFocusableInTouchMode = true
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // Flag 0 asks for the keyboard with no extra show flags; a null manager skips the call.
    imm?.showSoftInput(this, 0)
}

/**
 * Show the soft input keyboard for a fragment.
 */
fun Fragment.showKeyboard() {
    activity?.showKeyboard()
}

/**
 * Releases what the system still holds of this activity (the InputMethodManager's views).
 */
fun Activity.releaseActivity() {
    // Delegates to fixInputMethodLeak, so on API levels above 28 it does nothing.
    fixInputMethodLeak()
}

/**
 * Closes the soft keyboard this activity may have left open.
 */
fun Activity.cleanUpActivity() {
    hideKeyboard()
}

/**
 * Pauses the image requests started for this activity. A destroyed activity (finish() from
 * onDestroy) is skipped: Glide refuses it, and clears its requests itself as the destroy goes on.
 */
fun Activity.clearRequests() {
    if (!isDestroyed) Glide.with(this).pauseRequests()
}

/**
 * Cancels the click and other input callbacks still queued for this activity's views.
 */
fun Activity.clearCallbacks() {
    // Covers the decor view and all its descendants, so one call reaches every view in the window.
    window.decorView.cancelPendingInputEvents()
}
