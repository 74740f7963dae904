@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.unboxState
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.recoverStackTrace
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

/**
 * Runs the coroutine right in the current thread with the thread state of the completion's context applied.
 * A failure or a result returned without suspending resumes [completion] directly.
 */
internal fun <T> (suspend () -> T).startUnintercepted(completion: Continuation<T>) {
    // Later resumes must go through the continuation returned by the debug probe, not the original
    // completion.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        // The context's thread-local elements apply only while the first segment runs. The finally
        // block restores them even when the block throws or suspends.
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A failure in the first segment goes to the completion, not to the caller.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // COROUTINE_SUSPENDED means the block will resume the completion itself later.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}
/**
 * Same as [startUnintercepted], for a block with a receiver.
 */
internal fun <R, T> (suspend R.() -> T).startUninterceptedWithReceiver(receiver: R, completion: Continuation<T>) {
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Runs [block] in the current thread as the body of [completion] and returns its result,
 * or [COROUTINE_SUSPENDED] when the block suspended or the coroutine still waits for its children.
 * A failure of the coroutine is thrown.
 */
internal fun <T, R> runUndispatched(
    completion: ScopeCoroutine<T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, completion)
    } catch (e: Throwable) {
        // The throw is wrapped so that it passes through makeCompletingOnce like a result, and the
        // job state decides the outcome.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = completion.makeCompletingOnce(result)
    // Children are still running. The coroutine completes later, so the caller suspends.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        // recoverStackTrace adds the frames of the suspended caller to the thrown exception.
        throw recoverStackTrace(state.cause, completion.uCont)
    }
    return state.unboxState()
}

/**
 * Same as [runUndispatched], except that a timeout of [completion] itself is not thrown:
 * then the block's own failure is thrown, or else the block's result is returned.
 */
internal fun <T, R> runUndispatchedIfNotCancelled(
    completion: ScopeCoroutine<T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, completion)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = completion.makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        val cause = state.cause
        // Only a timeout raised for this same completion is absorbed. Any other cause is thrown.
        if (!(cause is TimeoutCancellationException && cause.coroutine === completion)) {
            throw recoverStackTrace(cause, completion.uCont)
        }
        // After that timeout, the block's own failure is thrown, or else its plain result is
        // returned.
        if (result is CompletedExceptionally) {
            throw recoverStackTrace(result.cause, completion.uCont)
        }
        return result
    }
    return state.unboxState()
}
