/*
 * Two static helpers around the system location switch: one reports whether location is on, and
 * the other opens the system settings page so the user can change it.
 */
package cn.obvatra.zhongtong.common.utils

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.provider.Settings

object LocationServiceHelper {
    /**
     * 是否开启了定位
     */
    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean {
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // From API 28 the single system switch decides. Before that, either the GPS or the network
        // provider being on counts as enabled.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            locationManager.isLocationEnabled
        } else {
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }
    }

    /**
     * 打开系统的定位设置页面
     */
    @JvmStatic
    fun openLocationSettings(context: Context) {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // Nothing reports back when the user leaves the page, so the state has to be checked again
        // with isLocationEnabled.
        context.startActivity(intent)
    }
}
