/*
 * Holds Intent extra keys for a waybill number and a postman name.
 */
package cn.obvatra.zhongtong.module.query.ui.activity

object QueryExtraKeys {
    // 运单号
    const val EXTRA_BILL_CODE = "BILL_CODE"

    const val EXTRA_POSTMAN_NAME = "POSTMAN_NAME"
}
