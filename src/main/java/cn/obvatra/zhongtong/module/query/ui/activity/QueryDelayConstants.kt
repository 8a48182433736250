/*
 * Holds two integer delay constants, a short one and a long one, for the query activity package.
 */
package cn.obvatra.zhongtong.module.query.ui.activity

object QueryDelayConstants {
    const val SHORT_DELAY = 100
    const val LONG_DELAY = 800
}
