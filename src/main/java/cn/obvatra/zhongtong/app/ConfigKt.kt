/*
 * Provides top-level accessors over the stored remote config, the cached area list and the spring
 * switch. Most getters and validators parse the saved config JSON again on each call through
 * getApolloConfig, so they reflect the latest value written by Config. The string validators
 * return false for null or blank input and otherwise require a full match against a pattern taken
 * from the config. The waybill check is the exception and uses its own stored rule.
 */
@file:JvmName("ConfigKt")

package cn.obvatra.zhongtong.app

import cn.obvatra.zhongtong.api.entity.response.ApolloConfigResp
import cn.obvatra.zhongtong.api.entity.response.GoodsTypeTips
import cn.obvatra.zhongtong.api.entity.response.SpringMsgInfo
import cn.obvatra.zhongtong.common.constants.SpConstants
import cn.obvatra.zhongtong.ext.HotCities
import cn.obvatra.zhongtong.ext.Province
import com.google.gson.Gson
import com.brivitro.base.common.BaseApplication
import com.brivitro.base.ext.parseList
import kotlin.concurrent.thread

/**
 * 中国国内省市地区、不带港澳台；设置时转为json存储起来
 */
var _provinceCityDistrict: List<Province>? = null
    get() {
        // The list is loaded lazily once. The persisted JSON is parsed first, and if that yields
        // an empty list the bundled new_area.json asset is parsed instead.
        if (field == null) {
            field = Config.pcd.parseList(Province::class.java)
                .ifEmpty {
                    BaseApplication.context.resources.assets.open("new_area.json")
                        .readBytes().toString(Charsets.UTF_8).parseList(Province::class.java)
                }
        }
        // The filter runs on every read and returns a new list. The cached field itself still
        // holds the excluded entries.
        return field?.filter { "港澳台" != it.largeArea }
    }
    set(value) {
        // The JSON is written on a new thread while the field is updated at once. A read that
        // comes immediately after this sees the new list even before it has been persisted.
        thread {
            val json = Gson().toJson(value)
            Config.pcd = json
        }
        field = value
    }

/**
 * This is only in memory and is false until SpringSwitchCallback or another caller sets it.
 */
private var springEnabled: Boolean = false

/**
 * 获取远程配置
 */
fun getApolloConfig(): ApolloConfigResp {
    // Any parse exception or null result yields a default ApolloConfigResp, so callers always get
    // an instance.
    return try {
        val json = SpConstants.apolloConfig
        val config = Gson().fromJson(json, ApolloConfigResp::class.java)
        config ?: ApolloConfigResp()
    } catch (exception: Exception) {
        ApolloConfigResp()
    }
}

/**
 * 获取协议内容，并把其中的 rgb 颜色转为十六进制
 */
fun getSendProtocolColored(): String {
    // Only these exact strings, including their spaces, are rewritten. For example, "rgb(255, 0,
    // 0)" becomes "#FF0000", but "rgb(255,0,0)" is left unchanged.
    return getApolloConfig().sendProtocol!!.replace("rgb(255, 0, 0)", "#FF0000")
        .replace("rgb(0, 204, 255)", "#00CCFF")
}

/**
 * 获取物品类型提示
 */
fun getGoodsTypeTips(): List<GoodsTypeTips>? {
    return getApolloConfig().goodsTypeTips?.parseList(
        GoodsTypeTips::class.java
    )
}

/**
 * 获取热门城市
 */
fun getHotCities(): List<HotCities> {
    return getApolloConfig().hotCities!!.parseList(HotCities::class.java)
}

/**
 * 获取 appPrivateBillHayCity 配置的城市列表
 */
fun getPrivateBillCities(): List<String>? {
    return getApolloConfig().appPrivateBillHayCity?.parseList(String::class.java)
}

/**
 * 获取春运消息
 */
fun getSpringMsgs(): List<SpringMsgInfo>? {
    return getApolloConfig().springMsg?.parseList(SpringMsgInfo::class.java)
}

/**
 * 获取是春运时跳转的地址
 */
fun getSpringUrl(): String? {
    return getApolloConfig().springUrl
}

/**
 * 匹配外籍人士护照
 */
fun String?.isAlienPassportNumber(): Boolean {
    return if (isNullOrBlank()) {
        false
    } else {
        // String.matches requires the whole input to match. A partial match such as a valid number
        // with extra trailing characters returns false.
        this.toString().matches(getApolloConfig().alienPassportReg!!.toRegex())
    }
}

/**
 * 匹配运单号
 */
fun String?.isBillNumber(): Boolean {
    return if (isNullOrBlank()) {
        false
    } else {
        // This uses the waybill rule saved by BillRegexCallback, not a field of the remote config.
        this.toString().matches(SpConstants.billRegex.toRegex())
    }
}

/**
 * 匹配身份证
 */
fun String?.isIdentityNumber(): Boolean {
    return if (isNullOrBlank()) {
        false
    } else {
        this.toString().matches(getApolloConfig().identityNumberReg!!.toRegex())
    }
}

/**
 * 匹配港澳通行证
 */
fun String?.isMtpHkAndMacaoNumber(): Boolean {
    return if (isNullOrBlank()) {
        false
    } else {
        this.toString().matches(getApolloConfig().MTPHKAndMacaoReg!!.toRegex())
    }
}

/**
 * 匹配台湾通行证
 */
fun String?.isMtpTaiwanNumber(): Boolean {
    return if (isNullOrBlank()) {
        false
    } else {
        this.toString().matches(getApolloConfig().MTPTaiwanReg!!.toRegex())
    }
}

/**
 * 匹配所有的手机号
 */
fun String?.isMobileNumber(): Boolean {
    return if (isNullOrBlank()) {
        false
    } else {
        this.toString().matches(getApolloConfig().mobileReg!!.toRegex())
    }
}

/**
 * 匹配大陆护照
 */
fun String?.isNationalPassportNumber(): Boolean {
    return if (isNullOrBlank()) {
        false
    } else {
        this.toString().matches(getApolloConfig().nationalPassportReg!!.toRegex())
    }
}

/**
 * 匹配中国11位大陆手机号
 */
fun String?.isMainlandMobile(): Boolean {
    return if (isNullOrBlank()) {
        false
    } else {
        this.toString().matches(getApolloConfig().mainlandMobile!!.toRegex())
    }
}

/**
 * 判断当前地区是否需要实名
 */
fun String?.isInRealNameCity(): Boolean {
    return if (isNullOrBlank()) {
        false
    } else {
        // This is a containment check on realNameCity rather than a regex match, unlike the
        // validators around it.
        getApolloConfig().realNameCity!!.contains(this.toString())
    }
}

/**
 * 是否展示春运
 */
fun isSpringShown(): Boolean? {
    // This is nullable, so callers compare it with true. A missing flag then counts as not shown.
    return getApolloConfig().isShowSpring
}

/**
 * 获取春运开关是否打开
 */
fun getSpringEnabled(): Boolean {
    return springEnabled
}

/**
 * 匹配中国大陆电话号码
 */
fun String?.isMainlandTelephone(): Boolean {
    return if (isNullOrBlank()) {
        false
    } else {
        this.toString().matches(getApolloConfig().mainlandTelephone!!.toRegex())
    }
}

/**
 * 设置春运开关
 */
fun setSpringEnabled(enabled: Boolean) {
    springEnabled = enabled
}
