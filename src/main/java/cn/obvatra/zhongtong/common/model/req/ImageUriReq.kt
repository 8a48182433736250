/*
 * Wraps a single integer banner type as a serializable request.
 */
package cn.obvatra.zhongtong.common.model.req

import java.io.Serializable

data class ImageUriReq(val bannerType: Int) : Serializable
