package app.ui

import android.content.Context
import io.reactivex.observers.DisposableObserver

/**
 * Observer of the cancellation screens' requests; onFinish runs once the stream has ended,
 * whether it completed or failed.
 */
abstract class BaseObserver<T>(protected val context: Context) : DisposableObserver<T>() {

    override fun onError(e: Throwable) {
        onFinish()
    }

    override fun onComplete() {
        onFinish()
    }

    open fun onFinish() {}
}
