/*
 * Wraps an express man response as a list item of the normal type.
 */
package cn.obvatra.zhongtong.module.send.model

import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp

class MyExpressManNormal(val data: ExpressManResp?) : MyExpressManMultiItem() {
    override val itemType: Int
        get() = ITEM_TYPE_EXPRESS_MAN_NORMAL
}
