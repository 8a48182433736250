/*
 * Shows a native wheel picker for a JavaScript string array through the Picker module and returns
 * the choice through the callback.
 */
package cn.obvatra.businesses.api.bbus.zrn

import androidx.fragment.app.FragmentActivity
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.brivitro.framework.zrn.modules.LegoRNJavaModule

class RNPicker(context: ReactApplicationContext) : LegoRNJavaModule(context) {

    override fun getName(): String {
        return "Picker"
    }

    @Suppress("MagicNumber", "DEPRECATION")
    @ReactMethod
    fun show(list: ReadableArray, callback: Callback) {
        // If the array cannot be taken as a list of strings, the callback gets status false with
        // an error message and no dialog is shown.
        val itemList = list.toArrayList().toList() as? List<String>
        if (itemList == null) {
            val params = Arguments.createMap()
            params.putBoolean("status", false)
            val data = Arguments.createMap()
            data.putString("message", "数组类型不正确")
            params.putMap("data", data)
            callback.invoke(params)
            return
        }
        // When no FragmentActivity is current, no dialog appears and callback is never called.
        currentActivity.let { activity ->
            if (activity is FragmentActivity) {
                BPickerDialog(itemList).apply {
                    // The dialog index maps straight back into itemList. For ["A","B"] with the
                    // second row chosen, JavaScript gets {status: true, data: {index: 1, value:
                    // "B"}}.
                    listener = { index ->
                        val params = Arguments.createMap()
                        params.putBoolean("status", true)
                        val data = Arguments.createMap()
                        data.putInt("index", index)
                        data.putString("value", itemList[index])
                        params.putMap("data", data)
                        callback.invoke(params)
                    }
                }.showInActivity(activity)
            }
        }
    }
}
