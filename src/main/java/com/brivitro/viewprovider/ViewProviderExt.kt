/*
 * Extension functions that build a view for any object by trying view sources in a fixed order.
 * inflateView does the work: unless skipped, it tries the provider named by the object's
 * InheritedClassMarker annotation (first from the shared manager's list, then a reflectively
 * created instance), then a provider registered for the object's exact class, then the manager's
 * Activity, DialogFragment or Fragment provider, and finally inflates the first layout id. The
 * other functions are shorthands that fix some arguments, and the Activity ones take their
 * inflater from the Activity and pass no parent. A source that succeeds is logged when the
 * manager's debug flag is on.
 */
package com.brivitro.viewprovider

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.annotation.InheritedClassMarker
import app.annotation.RuntimeMarker

/**
 * Activity 的扩展方法，创建自动填充布局的顶级函数
 */
fun Activity.inflateActivity(
   listener: ViewClickListener?,
   ignore: Boolean,
   vararg layoutIds: Int
): View? {
    val inflater: LayoutInflater = LayoutInflater.from(this)
    // The root is null, so the inflated view is not attached and gets no layout params from a
    // parent.
    return inflateView(inflater, null, listener, ignore, *layoutIds)
}

fun Activity.inflateActivityWithListener(listener: ViewClickListener?, vararg layoutIds: Int): View? {
    val inflater: LayoutInflater = LayoutInflater.from(this)
    return inflateView(inflater, null, listener, false, *layoutIds)
}

fun Activity.inflateActivityIgnoring(ignore: Boolean, vararg layoutIds: Int): View? {
    val inflater: LayoutInflater = LayoutInflater.from(this)
    return inflateView(inflater, null, null, ignore, *layoutIds)
}

fun Activity.inflateActivityDefault(vararg layoutIds: Int): View? {
    val inflater: LayoutInflater = LayoutInflater.from(this)
    // Example: inflateActivityDefault(R.layout.main) runs the full lookup with no listener and
    // falls back to inflating R.layout.main.
    return inflateView(inflater, null, null, false, *layoutIds)
}

fun Any.inflateView(
   inflater: LayoutInflater,
   root: ViewGroup?,
   listener: ViewClickListener?,
   ignore: Boolean,
   vararg layoutIds: Int
): View? {
    // Stays null until a source yields a view, and each later step runs only while it is still
    // null.
    var inflateView: View? = null
    // Runtime class of the receiver. The class-map lookup below compares against it exactly.
    val clazz: Class<out Any> = this::class.java
    val isRuntime = clazz.isAnnotationPresent(RuntimeMarker::class.java)
    //忽略或带 RuntimeMarker 时，只使用默认布局 id
    if (!ignore && !isRuntime) {
        // The annotation names a ViewProvider class for this object. Without it, the two provider
        // steps below are skipped.
        val annotation = if (clazz.isAnnotationPresent(InheritedClassMarker::class.java)) {
            clazz.getAnnotation(InheritedClassMarker::class.java)
        } else {
            null
        }

        if (inflateView == null && annotation != null) {
            for (viewProvider in ViewProviderManager.instance.providers) {
                // Matches by class name, so a registered provider instance of the named class is
                // used.
                if (annotation.value.java.name == viewProvider::class.java.name) {
                    //根据类名在表中找创造对象的工具
                    inflateView = viewProvider.createView(this, inflater, root, listener, *layoutIds)
                    inflateView.logInitialization("viewProvider lists", this)
                }
            }
            if (inflateView == null) {
                // When the list has no match, the named class is created reflectively, which needs
                // an accessible no-argument constructor. Any exception is swallowed and leaves the
                // view null, and an instance that is not a ViewProvider is ignored.
                try {
                    val instance = annotation.value.java.newInstance()
                    if (instance is ViewProvider) {
                        inflateView = instance.createView(this, inflater, root, listener, *layoutIds)
                        // The provider is cached only when it produced a view, so the next call
                        // for this class finds it in the list instead of reflecting again.
                        if (inflateView != null) {
                            ViewProviderManager.instance.addProvider(instance)
                        }
                        inflateView.logInitialization("newInstance", this)
                    }
                } catch (e: Exception) {
                }
            }
        }

        if (inflateView == null) {
            // Uses exact class equality, so a provider registered for a base class is not used for
            // its subclasses.
            ViewProviderManager.instance.classProviders.forEach { (key, value) ->
                if (clazz == key) {
                    //类名相同对应到工具去创造
                    inflateView = value.createView(this, inflater, root, listener, *layoutIds)
                    inflateView.logInitialization("viewProvider maps", this)
                }
            }
        }

        if (inflateView == null) {
            // The last provider step depends on the owner's kind. Receivers other than Activity or
            // Fragment get null here.
            inflateView = when (this) {
                is Activity -> {
                    ViewProviderManager.instance.activityProvider?.createView(
                        this,
                        inflater,
                        root,
                        listener,
                        *layoutIds
                    )
                }
                is Fragment -> {
                    // DialogFragment is tested inside the Fragment branch because it is a Fragment
                    // subclass. A provider that is not set yields null.
                    val provider = if (this is DialogFragment) {
                        ViewProviderManager.instance.dialogFragmentProvider
                    } else {
                        ViewProviderManager.instance.fragmentProvider
                    }
                    provider?.createView(this, inflater, root, listener, *layoutIds)
                }
                else -> {
                    null
                }
            }
            inflateView.logInitialization("viewProvider", this)
        }
    }
    // This step is also reached when ignore is true or RuntimeMarker is present. With no ids, or a
    // first id of 0 or less, the result is null.
    if (inflateView == null && layoutIds.isNotEmpty() && layoutIds[0] > 0) {
        //如果都为空，就直接使用第一个id
        inflateView = inflater.inflate(layoutIds[0], root, false)
        inflateView.logInitialization("default id", this)
    }
    return inflateView
}

fun Any.inflateWithListener(
   inflater: LayoutInflater,
   root: ViewGroup?,
   listener: ViewClickListener?,
   vararg layoutIds: Int
): View? {
    // Shorthand that keeps the full provider lookup and passes the given listener.
    return inflateView(inflater, root, listener, false, *layoutIds)
}

fun Any.inflateWithIgnore(
   inflater: LayoutInflater,
   root: ViewGroup?,
   ignore: Boolean,
   vararg layoutIds: Int
): View? {
    return inflateView(inflater, root, null, ignore, *layoutIds)
}

fun Any.inflate(
   inflater: LayoutInflater,
   root: ViewGroup?,
   vararg layoutIds: Int
): View? {
    return inflateView(inflater, root, null, false, *layoutIds)
}

/**
 * Logs which source built the view. It is silent when the view is null or the manager's debug flag
 * is off.
 */
private fun View?.logInitialization(type: String, obj: Any) {
    if (this != null && ViewProviderManager.instance.debug) {

        Log.d("ViewProvider ", "${obj::class.java.name} object initializes the view by $type")
    }
}
