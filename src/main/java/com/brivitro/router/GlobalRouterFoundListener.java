/*
 * Called by ZRouterManager.open when no route matches and that call passed no callback.
 */
package com.brivitro.router;

import android.os.Bundle;

public interface GlobalRouterFoundListener {
    void notFound(String url, Bundle bundle);
}
