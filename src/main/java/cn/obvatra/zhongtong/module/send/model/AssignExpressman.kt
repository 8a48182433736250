/*
 * Adapter row wrapping one courier response, shown with the ITEM_TYPE_ASSIGN_EXPRESSMAN view type.
 */
package cn.obvatra.zhongtong.module.send.model

import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp

class AssignExpressman(val data: ExpressManResp) : AssignExpressmanMultiItem() {
    override val itemType: Int
        get() = ITEM_TYPE_ASSIGN_EXPRESSMAN
}
