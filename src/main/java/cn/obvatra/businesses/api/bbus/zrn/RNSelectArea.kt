/*
 * A React Native module named SelectArea. Its show method opens the ProvinceCityDistrict picker on
 * the UI thread, and the chosen names and ids go back to JS in one map through the Callback.
 */
package cn.obvatra.businesses.api.bbus.zrn

import androidx.fragment.app.FragmentActivity
import cn.obvatra.zhongtong.ext.ProvinceCityDistrict
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.brivitro.framework.zrn.modules.LegoRNJavaModule

/**
 * 选择省市区: 弹出省市区选择器，选中后回调 {province, city, district, provinceId, cityId, districtId}
 */
class RNSelectArea(context: ReactApplicationContext) : LegoRNJavaModule(context) {

    override fun getName(): String {
        return "SelectArea"
    }

    @ReactMethod
    fun show(title: String?, callback: Callback) {
        // The picker needs a FragmentActivity. When there is no current activity, or it is of
        // another type, show returns and the callback never fires.
        val activity = currentActivity as? FragmentActivity ?: return
        runOnUiThread {
            ProvinceCityDistrict(activity)
                .withTitle(title ?: "")
                .withSelectedListener { pcd ->
                    val params = Arguments.createMap()
                    params.putString("province", pcd.province)
                    params.putString("city", pcd.city)
                    params.putString("district", pcd.district)
                    // The ids are put in as ints, so JS receives numbers for them, while the names
                    // arrive as strings.
                    params.putInt("provinceId", pcd.provinceId)
                    params.putInt("cityId", pcd.cityId)
                    params.putInt("districtId", pcd.districtId)
                    callback.invoke(params)
                }
                .show()
        }
    }
}
