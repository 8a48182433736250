/*
 * Wraps one lazily built AMap location client to get a single location fix and pass it to a
 * callback as the app's Location model. requestLocation installs a listener that converts the
 * result, then unregisters itself and stops the client. This gives one callback per request, even
 * though the client is set to poll every second.
 */
package cn.obvatra.zhongtong.ext

import cn.obvatra.zhongtong.common.model.Location
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.brivitro.base.common.BaseApplication

object LocationHelper {
    val instance: LocationHelper
        get() = this

    private val locationClientByAMap by lazy {
        AMapLocationClient(BaseApplication.context.applicationContext).apply {
            val option = AMapLocationClientOption()
            option.interval = 1000
            setLocationOption(option)
        }
    }

    fun requestLocation(block: (Location?) -> Unit) {
        locationClientByAMap.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(aMapLocation: AMapLocation?) {
                // A null AMapLocation passes null to block. Success means errorCode is 0, and the
                // raw AMap object is kept in location.
                block.invoke(aMapLocation?.run {
                    Location(
                        errorCode == 0,
                        latitude,
                        longitude,
                        province,
                        city,
                        district,
                        address,
                        country,
                        street,
                        streetNum,
                        aoiName,
                        poiName
                    ).apply {
                        location = this@run
                    }
                })
                // The listener removes itself only after block has run, so block always sees the
                // result before the client stops.
                locationClientByAMap.unRegisterLocationListener(this)
                locationClientByAMap.stopLocation()
            }
        })

        // If the client is already running, it is stopped first so that startLocation begins a
        // fresh request.
        if (locationClientByAMap.isStarted) {
            locationClientByAMap.stopLocation()
        }
        locationClientByAMap.startLocation()
    }
}
