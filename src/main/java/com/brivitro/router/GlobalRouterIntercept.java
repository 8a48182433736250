/*
 * Checked first by ZRouterManager.open; returning true stops routing, and open then reports true.
 */
package com.brivitro.router;

import android.app.Activity;
import android.os.Bundle;

public interface GlobalRouterIntercept {
    boolean onIntercept(Activity currentActivity, String targetUrl, Bundle bundle);
}
