/*
 * Callback that reports the outcome of printing one bill at its list index.
 */
package cn.obvatra.businesses.ext

interface PrintCallback {
    fun onPrintResult(success: Boolean, message: String?, code: String?, index: Int)
}
