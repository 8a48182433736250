/*
 * requestLocation hands a lambda to the app's Kotlin location object; a non-null, successful
 * result is copied by toBDLocation into a new BDLocation and passed to the callback. One stateless
 * instance is created on the first getInstance call and shared by all callers.
 */
package com.brivitro.utils.location;

import android.content.Context;

import cn.obvatra.zhongtong.common.model.Location;

import com.baidu.location.BDLocation;

import kotlin.Unit;

/**
 * 旧页面的单次定位：定位由应用的定位（cn.obvatra.zhongtong.ext.LocationHelper）做，结果按旧页面读的
 * BDLocation 交回；定位失败时不回调。
 */
public class LocationHelper {

    private static LocationHelper instance;

    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    public void requestLocation(final LocationCallback callback) {
        cn.obvatra.zhongtong.ext.LocationHelper.INSTANCE.requestLocation(location -> {
            if (location != null && location.isSuccess()) {
                callback.onLocated(toBDLocation(location));
            }
            // Kotlin function types return Unit, so the Java lambda must return Unit.INSTANCE
            // explicitly.
            return Unit.INSTANCE;
        });
    }

    /**
     * Only coordinates and address text are copied; every other BDLocation field stays at the
     * value its no-argument constructor gives.
     */
    private static BDLocation toBDLocation(Location location) {
        BDLocation bdLocation = new BDLocation();
        bdLocation.setLatitude(location.getLatitude());
        bdLocation.setLongitude(location.getLongitude());
        bdLocation.setProvince(location.getProvince());
        bdLocation.setCity(location.getCity());
        bdLocation.setDistrict(location.getDistrict());
        bdLocation.setStreet(location.getStreet());
        bdLocation.setStreetNumber(location.getStreetNum());
        bdLocation.setAddrStr(location.getAddress());
        return bdLocation;
    }
}
