/*
 * Carries one response as a Serializable value: a support flag, optional courier and site details,
 * and lists of collection and pickup times.
 */
package cn.obvatra.zhongtong.module.send.model.resp

import java.io.Serializable

/**
 * onlyDiff is the only mutable property and, being declared in the constructor, is part of equals,
 * hashCode and copy; the two lists cannot be null.
 */
data class TwoHourInfoResp(
    val isSupport: Int,
    val expressManId: Int?,
    val expressManCode: String?,
    val expressManName: String?,
    val expressManPhone: String?,
    val siteId: String?,
    val siteCode: String?,
    val siteName: String?,
    val sitePhone: String?,
    val collectTime: List<CollectTime>,
    val sitePickUpTimeList: List<SitePickUpTime>,
    var onlyDiff: Boolean = false
) : Serializable
