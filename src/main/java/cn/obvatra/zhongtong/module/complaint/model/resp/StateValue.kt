/*
 * Closed set of states, each tied to a fixed integer code: 1, 2, 4 or 5.
 */
package cn.obvatra.zhongtong.module.complaint.model.resp

sealed class StateValue(
	val state: Int
) {
	object ToBeProcessed : StateValue(1)
	object Processing : StateValue(2)
	object Processed : StateValue(4)
	object Over : StateValue(5)
}
