/*
 * Declares an empty singleton object with no members.
 */
package cn.obvatra.zhongtong.module.printe.constant

object PrintConstants
