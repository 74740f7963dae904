/*
 * Fetches the irreversible orders once per call and exposes the response, or null on error,
 * through a LiveData. When the error message has text, it is also shown as a toast.
 */
package app.viewmodel

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanvavik.nullify.http.BaseResp
import com.lanvavik.nullify.http.NullifyServices
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.SingleObserver

class IrreversibleOrderViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Null means there is no result: either the last request failed or clearResult was called.
     */
    private var result = MutableLiveData<BaseResp<Any>>()
    /**
     * Only the latest handle is kept. If fetchIrreversibleOrders runs again before the first
     * request finishes, only the newer one is disposed in onCleared.
     */
    private var subscription: Disposable? = null


    override fun onCleared() {
        super.onCleared()
        subscription?.dispose()
    }

    fun getResult(): LiveData<BaseResp<Any>> {
        return result
    }

    /**
     * Resets the value to null, the same value an error produces, so observers cannot tell the two
     * apart from the value alone.
     */
    fun clearResult() {
        result.setValue(null)
    }

    fun fetchIrreversibleOrders() {
        // Results are delivered on the main thread, where setValue and the toast must run.
        // onSubscribe stores the handle that onCleared disposes.
        NullifyServices.nullifyService.getIrreversibleOrders()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<BaseResp<Any>> {
                    override fun onSuccess(t: BaseResp<Any>) {
                        resultOf(this@IrreversibleOrderViewModel).setValue(t)
                    }

                    override fun onError(e: Throwable) {
                        resultOf(this@IrreversibleOrderViewModel).setValue(null)
                        if (!e.message.isNullOrBlank())
                            Toast.makeText(this@IrreversibleOrderViewModel.getApplication<Application>(), e.message, Toast.LENGTH_SHORT).show()
                    }

                    override fun onSubscribe(d: Disposable) {
                        setSubscription(d)
                    }
                })
    }

    /**
     * This is public and unconditional, so each call replaces the stored handle without disposing
     * the old one.
     */
    fun setSubscription(d: Disposable) {
        subscription = d
    }

    companion object {

        private fun resultOf(viewModel: IrreversibleOrderViewModel): MutableLiveData<BaseResp<Any>> {
            return viewModel.result
        }
    }
}
