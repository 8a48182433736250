/*
 * Serializable pair of an integer result and an integer position.
 */
package cn.obvatra.zhongtong.common.model

import java.io.Serializable

data class RealNameResult(var result: Int, var position: Int) : Serializable
