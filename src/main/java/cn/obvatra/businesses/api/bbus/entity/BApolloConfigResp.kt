/*
 * Serializable data holder for configuration values; merchantAppPrivateBillHayCity is the only
 * field without a default, so every caller must supply it.
 */
package cn.obvatra.businesses.api.bbus.entity

import java.io.Serializable

data class BApolloConfigResp(
    var mobileRex: String? = MOBILE_REG,
    var workOrderSwitch: Boolean? = true,
    var indexShowNumCO: BIndexShow? = null,
    var merchantValueAddTemplate: String? = null,
    var merchantAppPrivateBillHayCity: List<String>,
    var goodsType: String? = null
) : Serializable {
    /**
     * Call this before reading mobileRex: a null, empty or whitespace-only value falls back to
     * MOBILE_REG.
     */
    fun check() {
        if (mobileRex.isNullOrBlank()) mobileRex = MOBILE_REG
    }

    companion object {
        const val MOBILE_REG = "^([0]\\d{2,3})(\\d{7,8})$|^[^1]\\d{6,7}$|^[^1]\\d{6,7}(\\d{1,4})$|^400\\d{7}$|^800\\d{7}$|^1[3-9]\\d{9}$"
    }
}
