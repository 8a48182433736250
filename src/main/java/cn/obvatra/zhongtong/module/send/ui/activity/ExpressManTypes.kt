/*
 * String constants for the express-man type and its code key.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

object ExpressManTypes {
    const val EXPRESS_MAN_TYPE = "EXPRESSMAN"
    const val EXPRESS_MAN_CODE = "EXPRESSMAN_CODE"
}
