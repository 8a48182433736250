/*
 * Wraps an express man response as a list item of the vacation type.
 */
package cn.obvatra.zhongtong.module.send.model

import cn.obvatra.zhongtong.module.send.model.resp.ExpressManResp

class MyExpressManVacation(val data: ExpressManResp?) : MyExpressManMultiItem() {
    override val itemType: Int
        get() = ITEM_TYPE_EXPRESS_MAN_VACATION
}
