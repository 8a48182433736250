/*
 * Two distinct integer request codes, 1000 and 1001.
 */
package cn.obvatra.zhongtong.module.send.constants

object SendRequestCodes {

    const val requestCodeOne = 1000

    const val requestCodeTwo = 1001
}
