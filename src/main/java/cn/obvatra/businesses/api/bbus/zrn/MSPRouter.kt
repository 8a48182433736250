package cn.obvatra.businesses.api.bbus.zrn

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.brivitro.framework.zrn.modules.LegoRNJavaModule
import com.brivitro.router.ZRouter

class MSPRouter(context: ReactApplicationContext?) : LegoRNJavaModule(context) {


    override fun getName(): String {
        return "MSPRouter"
    }

    @ReactMethod
    fun route(url: String, promise: Promise) {
        // A leading slash marks a relative path, which gets the app's route host prepended; any
        // other value is opened as given.
        if (url.startsWith("/")) {
            ZRouter.open("https://cn.obvatra.zhongtong$url")
        } else {
            ZRouter.open(url)
        }
        promise.resolve(null)
    }
}
