/*
 * Wraps one mutable mobile string as a serializable request value.
 */
package cn.obvatra.zhongtong.common.model.req

import java.io.Serializable

data class MobileReq(var mobile : String) : Serializable
