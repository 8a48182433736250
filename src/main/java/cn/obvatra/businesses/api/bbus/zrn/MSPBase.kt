/*
 * Exposes two things to React Native under the name MSPBase: the stored config string and the
 * current user's info. Each is resolved as a map through a promise.
 */
package cn.obvatra.businesses.api.bbus.zrn

import cn.obvatra.businesses.api.bbus.repository.UserInfoStore
import cn.obvatra.businesses.common.BSpConstants
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brivitro.framework.zrn.modules.LegoRNJavaModule
import com.brivitro.net.util.JsonUtils
import java.lang.reflect.Type

class MSPBase(context: ReactApplicationContext?) : LegoRNJavaModule(context) {


    override fun getName(): String {
        return "MSPBase"
    }

    @ReactMethod
    fun getApolloConfig(key: String, promise: Promise) {
        val params = Arguments.createMap()
        params.putBoolean("status", true)
        // A blank key returns the whole config JSON string unparsed, while any other key parses
        // the JSON into a map and picks one value from it.
        if (key.isBlank()) {
            params.putString("data", BSpConstants.apolloConfig)
        } else {
            val type: Type = object : TypeToken<Map<String, Any>>() {}.type
            val item: Map<String, Any> = Gson().fromJson(BSpConstants.apolloConfig, type)
            // For a missing key, toString gives the text "null". Gson reads JSON numbers into this
            // map as Double, so {"a":1} with key "a" yields "1.0".
            params.putString("data", item[key].toString())
        }
        promise.resolve(params)
    }

    @ReactMethod
    fun getUserInfo(promise: Promise) {
        val params = Arguments.createMap()
        params.putString("userInfo", JsonUtils.toJson(UserInfoStore.getUserInfo()))
        promise.resolve(params)
    }
}
