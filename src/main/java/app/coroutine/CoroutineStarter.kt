/*
 * Starts suspend lambdas as coroutines through their interceptor, and resumes the completion
 * continuation with a failure if creating or starting them throws. startCoroutineCatching and
 * startCoroutineCancellable each create an unintercepted coroutine. They wrap it with
 * intercepted() so the first resume goes through the context's dispatcher, then resume it with
 * Unit. resumeUndispatched does the same for an existing continuation and sends any error to
 * caller.
 */
@file:OptIn(InternalCoroutinesApi::class)

package app.coroutine

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * 执行 [block]，出现异常时以失败结果恢复 [completion]。
 */
private inline fun runSafely(completion: Continuation<*>, block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        completion.resumeWith(Result.failure(e))
    }
}

@InternalCoroutinesApi
fun <T> (suspend () -> T).startCoroutineCatching(
    completion: Continuation<T>
) {
    try {
        val completionIntercepted = createCoroutineUnintercepted(completion).intercepted()
        completionIntercepted.resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        completion.resumeWith(Result.failure(e))
    }

}

fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) = runSafely(completion) {
    this.createCoroutineUnintercepted(receiver, completion)
        .intercepted()
        .resumeCancellableWith(Result.success(Unit), onCancellation)
}

/**
 * Errors are reported to caller, not to this continuation.
 */
fun Continuation<Unit>.resumeUndispatched(caller: Continuation<*>) = runSafely(caller) {
    this.intercepted().resumeCancellableWith(Result.success(Unit))
}
