/*
 * There are no parameters, because this success carries no usable data.
 */
package callback

/**
 * 请求成功但数据为空回调
 */
interface SuccessNullOrEmptyCallback {
    fun onSuccessNullOrEmpty()
}
