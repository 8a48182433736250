/*
 * Five distinct request codes, spaced 0x1000 apart, from 0x1000 to 0x5000.
 */
package cn.obvatra.zhongtong.app

object RequestCodes {
    const val requestCodeOne = 0x1000
    const val requestCodeTwo = 0x2000
    const val requestCodeThree = 0x3000
    const val requestCodeFour = 0x4000
    const val requestCodeFive = 0x5000
}
