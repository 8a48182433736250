/*
 * create() builds an ApolloConfigReq whose mutable list holds the key strings of all fifteen
 * ConfigKey objects, in declaration order. A new ConfigKey object is requested only once it is
 * also listed here.
 */
package cn.obvatra.zhongtong.common.config

import cn.obvatra.zhongtong.api.entity.request.ApolloConfigReq

fun create(): ApolloConfigReq {
    return ApolloConfigReq(mutableListOf(
        ConfigKey.MobileReg.key,
        ConfigKey.IdentityNumberReg.key,
        ConfigKey.SendProtocol.key,
        ConfigKey.MainlandTelephone.key,
        ConfigKey.MainlandMobile.key,
        ConfigKey.RealNameCity.key,
        ConfigKey.HotCities.key,
        ConfigKey.MtpHkAndMacaoReg.key,
        ConfigKey.MtpTaiwanReg.key,
        ConfigKey.AlienPassportReg.key,
        ConfigKey.NationalPassportReg.key,
        ConfigKey.IsShowSpring.key,
        ConfigKey.SpringUrl.key,
        ConfigKey.SpringMsg.key,
        ConfigKey.GoodsTypeTips.key
    ))
}
