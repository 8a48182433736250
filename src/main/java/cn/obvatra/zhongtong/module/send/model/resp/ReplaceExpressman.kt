package cn.obvatra.zhongtong.module.send.model.resp

import java.io.Serializable

/**
 *
 * @Description 选择网点的返回数据
 */
data class ReplaceExpressman(
        val code: String,
        val id: Int,
        val isDimission: Boolean,
        val isVacation: Boolean,
        val mobile: String?,
        val name: String,
        val qrCodeUrl: String?,
        val replaceId: Int,
        val siteAddress: String,
        val siteCity: String,
        val siteCode: String,
        val siteDistrict: String,
        val siteId: Int,
        val siteName: String,
        val sitePhone: String,
        val siteProvince: String
) : Serializable
