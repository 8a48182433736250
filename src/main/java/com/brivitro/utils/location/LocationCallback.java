/*
 * Receives one located result, already converted to BDLocation by LocationHelper.requestLocation.
 */
package com.brivitro.utils.location;

import com.baidu.location.BDLocation;

/**
 * 定位结果回调
 */
public interface LocationCallback {
    void onLocated(BDLocation location);
}
