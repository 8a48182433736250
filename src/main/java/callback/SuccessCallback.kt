/*
 * The data arrives as a non-null Any, and the receiver casts it to the type it expects.
 */
package callback

/**
 * 请求成功回调
 */
interface SuccessCallback {
    fun onSuccess(data: Any)
}
