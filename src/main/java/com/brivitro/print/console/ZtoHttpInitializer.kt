/*
 * Sets up a ZtoHttp client so that its logging follows the FeatureFlags switch.
 */
package com.brivitro.print.console

import com.brivitro.print.core.FeatureFlags
import com.brivitro.ztohttp.ZtoHttp

internal object ZtoHttpInitializer : (ZtoHttp) -> Unit {
    override fun invoke(http: ZtoHttp) {
        http.enableLogging(FeatureFlags.isEnabled())
    }
}
