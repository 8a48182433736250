/*
 * Top-level accessors over a remote configuration that is stored as JSON in
 * SpConstants.apolloConfig. Each property goes through apolloConfig, which parses that JSON again
 * on every read, so a change to the stored string shows on the next access. List fields are
 * themselves JSON strings and are decoded a second time with parseList. The String? validators
 * match their input against regular expressions taken from the same configuration.
 */
package cn.obvatra.businesses.api

import cn.obvatra.zhongtong.api.entity.response.ApolloConfigResp
import cn.obvatra.zhongtong.api.entity.response.GoodsTypeTips
import cn.obvatra.zhongtong.api.entity.response.SpringMsgInfo
import cn.obvatra.zhongtong.common.constants.SpConstants
import cn.obvatra.zhongtong.ext.HotCities
import com.google.gson.Gson
import com.brivitro.base.ext.parseList as jsonToList

var initialized: Boolean = false

val apolloConfig: ApolloConfigResp
    get() {
        // Each read parses stored JSON again; a missing or corrupt value gives an empty
        // ApolloConfigResp instead of an exception.
        return try {
            // Gson returns null for a null or empty string, and the elvis operator turns that into
            // an empty ApolloConfigResp.
            Gson().fromJson(SpConstants.apolloConfig, ApolloConfigResp::class.java)
                ?: ApolloConfigResp()
        } catch (e: Exception) {
            ApolloConfigResp()
        }
    }

val sendProtocolHex: String
    get() {
        // Turns the two known rgb() colours into hex, for example "rgb(255, 0, 0)" becomes
        // "#FF0000"; throws when sendProtocol is absent.
        return apolloConfig.sendProtocol!!.replace("rgb(255, 0, 0)", "#FF0000")
            .replace("rgb(0, 204, 255)", "#00CCFF")
    }

val goodsTypeTips: List<GoodsTypeTips>?
    get() {
        // goodsTypeTips is held as a JSON string inside the configuration, so it is parsed a
        // second time into a list; when it is absent the result is null, not an empty list.
        return apolloConfig.goodsTypeTips?.jsonToList(GoodsTypeTips::class.java)
    }

val hotCities: List<HotCities>
    get() {
        // Throws when hotCities is absent, unlike the list getters around it, which return null.
        return apolloConfig.hotCities!!.jsonToList(HotCities::class.java)
    }

/**
 * This reads the same way as goodsTypeTips: the nested JSON string becomes a List<String>, and an
 * absent value gives null.
 */
val privateBillHayCities: List<String>?
    get() {
        return apolloConfig.appPrivateBillHayCity?.jsonToList(String::class.java)
    }

val springMsgList: List<SpringMsgInfo>?
    get() {
        return apolloConfig.springMsg?.jsonToList(SpringMsgInfo::class.java)
    }

val springUrl: String?
    get() = apolloConfig.springUrl

/**
 * The result stays nullable, so each caller decides what a missing flag means.
 */
val showSpring: Boolean?
    get() = apolloConfig.isShowSpring

val String?.isAlienPassport: Boolean
    get() = when {
        // Null or blank input is always false and never reaches the regex, so a missing pattern is
        // not hit for empty input.
        isNullOrBlank() -> false
        else -> Regex(apolloConfig.alienPassportReg!!).matches(this)
    }

/**
 * Unlike the other validators, the bill pattern comes from SpConstants.billRegex rather than from
 * the parsed configuration.
 */
val String?.isBill: Boolean
    get() = when {
        isNullOrBlank() -> false
        else -> Regex(SpConstants.billRegex).matches(this)
    }

val String?.isIdentityNumber: Boolean
    get() = when {
        // The configuration is parsed and the pattern compiled again on each check, so an updated
        // pattern applies on the next call. An absent identityNumberReg throws.
        isNullOrBlank() -> false
        else -> Regex(apolloConfig.identityNumberReg!!).matches(this)
    }

val String?.isMtpHkMacao: Boolean
    get() = when {
        isNullOrBlank() -> false
        else -> Regex(apolloConfig.MTPHKAndMacaoReg!!).matches(this)
    }

val String?.isMtpTaiwan: Boolean
    get() = when {
        isNullOrBlank() -> false
        else -> Regex(apolloConfig.MTPTaiwanReg!!).matches(this)
    }

val String?.isMobile: Boolean
    get() = when {
        // matches requires the whole string to fit the pattern. For example, a pattern 1\d{10}
        // accepts 13800000000 but rejects 13800000000x.
        isNullOrBlank() -> false
        else -> Regex(apolloConfig.mobileReg!!).matches(this)
    }

val String?.isNationalPassport: Boolean
    get() = when {
        isNullOrBlank() -> false
        else -> Regex(apolloConfig.nationalPassportReg!!).matches(this)
    }

val String?.isMainlandMobile: Boolean
    get() = when {
        isNullOrBlank() -> false
        else -> Regex(apolloConfig.mainlandMobile!!).matches(this)
    }

val String?.isMainlandTelephone: Boolean
    get() = when {
        isNullOrBlank() -> false
        else -> Regex(apolloConfig.mainlandTelephone!!).matches(this)
    }

val String?.isRealNameCity: Boolean
    get() = when {
        // Membership is tested with contains on realNameCity instead of a regular expression; an
        // absent realNameCity throws.
        isNullOrBlank() -> false
        else -> apolloConfig.realNameCity!!.contains(this)
    }
