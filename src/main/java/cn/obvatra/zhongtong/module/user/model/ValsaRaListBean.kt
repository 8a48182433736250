package cn.obvatra.zhongtong.module.user.model

/**
 *账户表实体类
 */
data class ValsaRaListBean(
    val balance: String,//普通面单余额
    val customerAddress: String,//面单客户地址
    val customerCity: String,//市
    val customerDistrict: String,//区
    val customerMobile: String,
    val customerName: String,//账号名称
    val customerProvince: String,
    val isDefault: Int,
    val siteName: String,
    val starBalance: String,//星联面单余额
    val wayBillAccount: String//面单账号
)
