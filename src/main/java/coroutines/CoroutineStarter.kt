/*
 * Starts suspend blocks as new coroutines, or resumes an existing continuation, through the
 * interceptor of the continuation's context. Every entry point runs its work inside runSafely. Any
 * throwable raised while creating, intercepting or resuming is first delivered to the completion
 * as a failure and then rethrown to the caller. Both the completion and the caller therefore see
 * the same exception.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.resumeCancellableWith

internal fun <T> (suspend () -> T).startCoroutine(
    completion: Continuation<T>
) {
    runSafely(completion) {
        // createCoroutineUnintercepted only builds the coroutine. intercepted() wraps it with the
        // context's interceptor, and resuming with Unit is what starts the body.
        createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(Unit))
    }
}
internal fun <R, T> (suspend (R) -> T).startCoroutineCancellable(
    receiver: R, completion: Continuation<T>,
    onCancellation: ((Throwable) -> Unit)? = null
) = runSafely(completion) {
    // onCancellation is handed unchanged to resumeCancellableWith.
    createCoroutineUnintercepted(receiver, completion).intercepted()
        .resumeCancellableWith(Result.success(Unit), onCancellation)
}

private inline fun runSafely(completion: Continuation<*>, block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        completion.reportAndRethrow(e)
    }
}

// Reports the failure to the completion and rethrows it.
private fun Continuation<*>.reportAndRethrow(exception: Throwable) {
    resumeWith(Result.failure(exception))
    // The rethrow comes after resumeWith, so the completion is finished before the caller sees the
    // exception.
    throw exception
}


/**
 * Resumes this continuation with [Unit] through its dispatcher; a failure while doing so
 * is reported to [completion] and rethrown.
 */
@JvmName("resumeCancellable")
internal fun Continuation<Unit>.resumeCancellable(completion: Continuation<*>) = try {
    intercepted().resumeCancellableWith(Result.success(Unit))
} catch (e: Throwable) {
    completion.reportAndRethrow(e)
}
