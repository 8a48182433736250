/*
 * Holds remote config values as nullable properties and is Serializable, so a whole instance can
 * be kept or passed on. Only mobileReg has a non-null default, taken from the companion constant.
 * Call check() after the values are read in, so that a pattern is always present.
 */
package cn.obvatra.zhongtong.api.entity.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One field per requested config key (see ApolloConfigFactory); list values arrive as JSON text.
 */
@Keep
data class ApolloConfigResp(
    var mobileReg: String? = MOBILE_REG,
    var identityNumberReg: String? = null,
    var sendProtocol: String? = null,
    @SerializedName("MainlandTelephone")
    var mainlandTelephone: String? = null,
    @SerializedName("MainlandMobile")
    var mainlandMobile: String? = null,
    var realNameCity: String? = null,
    var hotCities: String? = null,
    var MTPHKAndMacaoReg: String? = null,
    var MTPTaiwanReg: String? = null,
    var alienPassportReg: String? = null,
    var nationalPassportReg: String? = null,
    var isShowSpring: Boolean? = null,
    var springUrl: String? = null,
    var springMsg: String? = null,
    var goodsTypeTips: String? = null,
    var appPrivateBillHayCity: String? = null
) : Serializable {
    /**
     * Deserialization can leave mobileReg null or blank despite the default, so it is restored
     * before the config is stored.
     */
    fun check() {
        // isNullOrBlank covers null, empty and whitespace-only text, and each of these falls back
        // to the constant; any other value is kept as it came, even one that is not a valid
        // pattern.
        if (mobileReg.isNullOrBlank()) mobileReg = MOBILE_REG
    }

    companion object {
        /**
         * Anchored alternatives joined by |. For example, 13812345678 matches the last one, which
         * is a 1, then 3 to 9, then nine digits; 4001234567 matches the 400 branch.
         */
        const val MOBILE_REG = "^([0]\\d{2,3})(\\d{7,8})$|^[^1]\\d{6,7}$|^[^1]\\d{6,7}(\\d{1,4})$|^400\\d{7}$|^800\\d{7}$|^1[3-9]\\d{9}$"
    }
}
