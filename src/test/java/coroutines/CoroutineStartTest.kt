/*
 * Checks two helpers that start a suspend lambda on a recording continuation.
 * EmptyCoroutineContext has no interceptor, so all three results arrive before the assert. A
 * thrown exception arrives as Result.failure, and the receiver form passes 21 in to get 42.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Test

class CoroutineStartTest {
    private fun <T> recorder(results: MutableList<Result<T>>) =
        Continuation<T>(EmptyCoroutineContext) { results.add(it) }

    @Test
    fun startsUndispatchedAndCancellable() {
        val results = mutableListOf<Result<Int>>()
        suspend { 42 }.startUnintercepted(recorder(results))
        val failure = IllegalStateException("x")
        suspend { throw failure }.startUnintercepted(recorder(results))
        val twice: suspend (Int) -> Int = { it * 2 }
        twice.startCoroutineCancellable(21, recorder(results))
        assertEquals(listOf(Result.success(42), Result.failure(failure), Result.success(42)), results)
    }
}
