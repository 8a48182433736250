package cn.obvatra.zhongtong.query.viewmodel

/**
 * 忽略 S208 和 E0511 错误码
 */
internal object IgnoredCodeFilter : (String, String) -> Boolean {
    /**
     * Returns true to keep an error; the first argument is never read, and only codes S208 and
     * E0511 are dropped.
     */
    override fun invoke(_ignored: String, code: String): Boolean = code != "S208" && code != "E0511"
}
