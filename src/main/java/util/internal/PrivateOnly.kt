/*
 * Both public helpers always throw UnsupportedOperationException with one fixed message and ignore
 * reason, so any call to them ends the calling path.
 */
package util.internal

/**
 * 调用时直接抛出 UnsupportedOperationException
 * 提醒用户这个方法不能作为外部组件使用
 */
fun requireHelperCall(reason: Any?): Unit = throwHelperCall(reason)

/**
 * 仅限当前组件内部使用
 */
private fun throwHelperCall(reason: Any?) {
    throw UnsupportedOperationException("This function can only be used privately")

}

/**
 * 仅限组件内部，不能供外部使用
 */
fun requireInternalCall(reason: Any?): Unit = throwInternalCall(reason)

private fun throwInternalCall(reason: Any?) {
    throw UnsupportedOperationException("This function can only be used privately")
}
