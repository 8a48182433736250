/*
 * Names the configuration entries as a closed set of singleton objects, each holding the exact
 * string that create() puts into the config request.
 */
package cn.obvatra.zhongtong.common.config

/**
 * The key strings keep their own casing, such as MainlandMobile beside mobileReg, independent of
 * the object names.
 */
sealed class ConfigKey(val key: String) {

    object MobileReg : ConfigKey("mobileReg")

    object IdentityNumberReg : ConfigKey("identityNumberReg")

    object SendProtocol : ConfigKey("sendProtocol")

    object MainlandTelephone : ConfigKey("MainlandTelephone")

    object MainlandMobile : ConfigKey("MainlandMobile")

    object RealNameCity : ConfigKey("realNameCity")

    object HotCities : ConfigKey("hotCities")

    object MtpHkAndMacaoReg : ConfigKey("MTPHKAndMacaoReg")

    object MtpTaiwanReg : ConfigKey("MTPTaiwanReg")

    object AlienPassportReg : ConfigKey("alienPassportReg")

    object NationalPassportReg : ConfigKey("nationalPassportReg")

    object IsShowSpring : ConfigKey("isShowSpring")

    object SpringUrl : ConfigKey("springUrl")

    object SpringMsg : ConfigKey("springMsg")

    object GoodsTypeTips : ConfigKey("goodsTypeTips")

}
