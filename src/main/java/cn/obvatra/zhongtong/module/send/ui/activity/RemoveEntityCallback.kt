/*
 * Deletes the receiver at position only when two or more exist. The bottom view is refreshed on
 * every call.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import cn.obvatra.zhongtong.module.send.model.MultiSendEntity

/**
 * 删除收货人回调
 */
class RemoveEntityCallback(
    private val position: Int,
    private val activity: MultiSendActivity
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val list = activity.mList
        if (list.size >= 2) {
            list.removeAt(position)
            // Removing from two entries leaves one, so a blank entry is appended: 2 → 1 → 2.
            if (list.size == 1) {
                list.add(MultiSendEntity())
            }
            activity.mAdapter.setList(list)
            activity.mAdapter.notifyDataSetChanged()
        }
        activity.refreshBottomView()
    }
}
