/*
 * Pairs a reason code with its display name; toString returns only the name.
 */
package cn.obvatra.zhongtong.module.complaint.model

data class Reason(
	val reasonCode: String,
	val reasonName: String,
) {
	override fun toString(): String {
		return reasonName
	}
}
