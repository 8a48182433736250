package com.brivitro.framework.net;

/**
 * Notified when the network state changes.
 *
 */

public interface NetChangeListener {

    /**
     * mac is the value NetworkUtils.getMacAddress returns when the connectivity broadcast arrives.
     */
    void onNetChanged(String mac);

}
