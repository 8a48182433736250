/*
 * The failure's message and state code are both non-null Kotlin Strings.
 */
package callback

/**
 * 请求失败回调
 */
interface FailCallback {
    fun onFail(msg: String, stateCode: String)
}
