/*
 * Lets JavaScript, through the Location module, pick an address and get it back through a one-shot
 * callback. show stores the callback and checks location access. If isLocationEnabled holds for
 * the current activity, the picker activity opens at once; otherwise a consent dialog and a
 * permission request come first. The listener registered in init receives the picker's result
 * under request code 400 and turns it into a status/data map. The stored callback is the state
 * shared between show and that listener, so show must run before a result arrives.
 */
package cn.obvatra.businesses.api.bbus.zrn

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.model.Location
import cn.obvatra.zhongtong.common.ui.activity.SelectLocationActivity
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.ext.isLocationEnabled
import cn.obvatra.zhongtong.ext.requestPermissionsForActivity
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.brivitro.base.ext.toEventMessage
import com.brivitro.framework.zrn.modules.LegoRNJavaModule
import org.jetbrains.anko.startActivityForResult

class RNLocation(context: ReactApplicationContext?) : LegoRNJavaModule(context) {

    /**
     * This is set by show and cleared after its single use. A second show before a result replaces
     * the earlier callback, which is then never called.
     */
    private var callback: Callback? = null

    init {
        // The listener is registered once per module instance. It handles only activity results
        // with the picker's request code.
        context?.addActivityEventListener(object : ActivityEventListener {
            override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
                // Only an OK result from the picker's request code is handled. Other request
                // codes, and results such as cancellation, leave callback untouched.
                if (requestCode == 400 && resultCode == Activity.RESULT_OK) {
                    val location = data?.getSerializableExtra("select_location") as? Location
                    // This is also false when the extra is missing or is not a Location, and that
                    // case takes the failure branch with an empty data map.
                    if (location?.isSuccess == true) {
                        val params = Arguments.createMap()
                        params.putBoolean("status", true)
                        val address = Arguments.createMap()
                        address.putDouble("latitude", location.latitude)
                        address.putDouble("longitude", location.longitude)
                        address.putString("street", location.street)
                        address.putString("streetNumber", location.streetNum)
                        address.putString("address", location.address)
                        address.putString("district", location.district)
                        address.putString("city", location.city)
                        address.putString("province", location.province)
                        params.putMap("data", address)

                        callback?.invoke(params)
                        // A React Native callback may be invoked only once, so it is dropped right
                        // after use.
                        callback = null
                    } else {
                        val params = Arguments.createMap()
                        params.putBoolean("status", false)
                        params.putMap("data", Arguments.createMap())
                        callback?.invoke(params)
                        callback = null
                    }
                }
            }

            override fun onNewIntent(intent: Intent?) {


            }

        })
    }

    override fun getName(): String {
        return "Location"
    }

    /**
     * 选择获取内部使用
     */
    @Suppress("MagicNumber", "DEPRECATION")
    internal fun location() {
        // The request code must match the 400 checked in the result listener, or the result never
        // reaches JavaScript.
        currentActivity?.startActivityForResult<SelectLocationActivity>(400)
    }

    /**
     * 申请定位权限
     */
    @Suppress("MagicNumber", "DEPRECATION")
    private fun locationApply() {
        // A null activity, or one that is not a FragmentActivity, fails the is-check. Nothing
        // opens then, and the callback stays pending.
        currentActivity.let { activity ->
            if (activity is FragmentActivity) {
                if (activity.isLocationEnabled()) {
                    location()
                } else {
                    val eventMessage = CommonDialog.DialogBean(
                        "\"示例应用\"需要定位权限",
                        "开启后，示例应用可以通过定位您的详细地址，方便您填写收寄地址信息",
                        activity.getString(R.string.noAllow),
                        activity.getString(R.string.allow),
                        true
                    ).toEventMessage()
                    val instance = CommonDialog::class.java.newInstance().apply {
                        arguments = Bundle().apply { putSerializable("eventMessage", eventMessage) }
                    }
                    instance.withSubmitBlock {
                        // The picker is opened from the block passed to
                        // requestPermissionsForActivity, and only after the user has confirmed the
                        // consent dialog.
                        activity.requestPermissionsForActivity(
                            activity.getString(R.string.permissions_title_location),
                            activity.getString(R.string.permissions_content_location),
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                        ) {
                            location()
                        }
                    }.showInActivity(activity)
                }

            }
        }
    }

    @Suppress("MagicNumber", "DEPRECATION")
    @ReactMethod
    fun show(callback: Callback) {
        this.callback = callback
        locationApply()
    }
}
