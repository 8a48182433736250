// Stand-in for Baidu's BDLocationListener (com.baidu.location, not served).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    // the SDK's hot-spot notice; nothing sends one here
    default void onConnectHotSpotMessage(String s, int i) {}
}
