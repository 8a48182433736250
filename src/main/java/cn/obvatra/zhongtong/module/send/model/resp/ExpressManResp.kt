/*
 * Describes a courier and the site they belong to, with nullable mobile, QR code, share card,
 * replacement and score fields, and is Serializable so the whole record can be handed on as one
 * object.
 */
package cn.obvatra.zhongtong.module.send.model.resp

import java.io.Serializable

/**
 * Only remarkName, score and isCanChange are var, so they can be changed after construction;
 * isCanChange is false when not given.
 */
data class ExpressManResp(
	val code: String,
	val id: Int,
	val isDimission: Boolean,
	val isVacation: Boolean,
	val mobile: String?,
	val name: String,
	val printEnable: Boolean,
	val qrCodeUrl: String?,
	var remarkName: String?,
	val replaceExpressman: ReplaceExpressman?,
	val replaceId: Int?,
	val siteAddress: String,
	val siteCity: String,
	val siteCode: String,
	val siteDistrict: String,
	val siteId: Int,
	val siteName: String,
	val sitePhone: String,
	val siteProvince: String,
	val shareCardUrl: String?,
	var score: Double?,
	var isCanChange: Boolean = false
): Serializable
