/*
 * Asks every registered observer to re-check its cached value, and catches and logs any observer's
 * exception so the rest still run.
 */
package com.brivitro.framework.zmas.zpackage.observer;

import com.brivitro.framework.zmas.base.util.Logger;

/**
 * description: 版本变化通知
 */
public class VersionChangeNotifier extends ObserverSubject {

    @Override
    public void notifyObservers() {
        // The raw list is iterated as Object and cast back, so an exception from one observer only
        // stops that observer's check.
        for (Object observer : observers) {
            try {
                ((ValueObserver) observer).checkForChange();
            } catch (Exception ex) {
                Logger.log("Lego_ZMAS_ZPackage", "AppVersionChange:notifyObserver" + ex.getMessage());
            }
        }
    }
}
