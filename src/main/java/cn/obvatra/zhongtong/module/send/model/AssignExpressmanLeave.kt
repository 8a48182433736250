/*
 * Adapter row wrapping the response of a courier who has left, shown with the
 * ITEM_TYPE_ASSIGN_EXPRESSMAN_LEAVE view type.
 */
package cn.obvatra.zhongtong.module.send.model

import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp

class AssignExpressmanLeave(val data: ExpressManResp) : AssignExpressmanMultiItem() {
    override val itemType: Int
        get() = ITEM_TYPE_ASSIGN_EXPRESSMAN_LEAVE
}
