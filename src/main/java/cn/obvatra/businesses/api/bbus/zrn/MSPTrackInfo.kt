/*
 * Forwards analytics calls from JavaScript, registered as ZRNTrackInfo, to AnalyticsHelper after
 * logging each one. beginEvent and endEvent pass only the name on to page tracking and use eventId
 * only in the log line. event reads a map and chooses among the AnalyticsHelper calls depending on
 * which keys it holds.
 */
package cn.obvatra.businesses.api.bbus.zrn

import android.util.ArrayMap
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.brivitro.framework.zrn.Logger
import com.brivitro.framework.zrn.modules.LegoRNJavaModule
import com.brivitro.framework.zrn.utils.ReactJsonUtil

class MSPTrackInfo(context: ReactApplicationContext?) : LegoRNJavaModule(context) {

    override fun getName(): String {
        return "ZRNTrackInfo"
    }

    /**
     * JS begin
     */
    @ReactMethod
    fun beginEvent(eventId: String, name: String) {
        Logger.log("RNTrackInfo, beginEvent eventId=$eventId name=$name")
        AnalyticsHelper.trackPageView(name)
    }

    /**
     * JS end
     */
    @ReactMethod
    fun endEvent(eventId: String, name: String) {
        Logger.log("RNTrackInfo, endEvent eventId=$eventId name=$name")
        AnalyticsHelper.trackPageStart(name)
    }

    /**
     * JS event
     */
    @ReactMethod
    fun event(params: ReadableMap?) {
        Logger.log("RNTrackInfo, event params=" + ReactJsonUtil.toJsonObjectString(params))
        if (params != null) {
            try {
                val eventId = params.getString("eventId")
                val name = params.getString("name")
                // Without an eventId nothing is sent. Without a name only the bare event is sent,
                // so any params map is dropped too.
                if (eventId.isNullOrEmpty()) {
                    return
                }
                if (name.isNullOrEmpty()) {
                    AnalyticsHelper.onEvent(context, eventId)
                } else {
                    AnalyticsHelper.onEventWithLabel(context, eventId, name)
                    // Params are reported only in addition to the labelled event, so such a call
                    // makes two analytics calls for the same eventId.
                    if (params.hasKey("params")) {
                        val paramsMap = params.getMap("params") ?: return
                        // a ReadableMap is no ArrayMap, so its entries are copied over
                        val eventParams = ArrayMap<String, String>()
                        for ((key, value) in paramsMap.toHashMap()) {
                            // Each value is turned into a string and a null becomes an empty
                            // string. JavaScript numbers arrive as Double, so 2 becomes "2.0".
                            eventParams[key] = value?.toString().orEmpty()
                        }
                        AnalyticsHelper.onEventWithMap(context, eventId, eventParams)
                    }
                }
            } catch (e: Exception) {
                // Any exception while reading the map or tracking is printed and swallowed, so
                // JavaScript gets no error back.
                e.printStackTrace()
            }
        }
    }
}
