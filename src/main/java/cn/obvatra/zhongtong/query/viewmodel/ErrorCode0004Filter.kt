/*
 * Two-string predicate: the first argument is ignored, and it returns false only when the code is
 * exactly E0004.
 */
package cn.obvatra.zhongtong.query.viewmodel

/**
 * 忽略 E0004 错误码
 */
internal object ErrorCode0004Filter : (String, String) -> Boolean {
    override fun invoke(_ignored: String, code: String): Boolean = code != "E0004"
}
