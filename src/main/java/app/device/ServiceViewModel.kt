/*
 * Loads paged in-process orders of one service type and cancels orders by number, publishing both
 * results as LiveData. Requests run on the IO scheduler and are observed on the main thread, so
 * the inner observers can set LiveData values directly. On an error, ErrorHandlingObserver shows a
 * toast and calls onFailure, which sets the matching LiveData to null. Unlike orderData, pageData
 * holds an AllServicePagination directly rather than a BaseResp wrapper. All subscriptions share
 * one CompositeDisposable, which onCleared disposes.
 */
package app.device

import android.app.Activity
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import app.ui.ErrorHandlingObserver
import com.lanvavik.nullify.entity.AllServicePagination
import com.lanvavik.nullify.entity.OrderFilter
import com.lanvavik.nullify.entity.ServiceType
import com.lanvavik.nullify.http.BaseResp
import com.lanvavik.nullify.http.NullifyServices
import io.reactivex.disposables.CompositeDisposable

class ServiceViewModel(application: Application) : AndroidViewModel(application) {
    private val pageData = MutableLiveData<AllServicePagination>()
    private val orderData = MutableLiveData<BaseResp<Any>>()
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun getCancelResult(): LiveData<BaseResp<Any>>{
        return orderData
    }

    fun getPages(): LiveData<AllServicePagination>{
        return pageData

    }

    /**
     * Always requests in-process orders of the given type. It takes a plain Activity, unlike
     * cancelOrders.
     */
    fun fetchServices(activity: Activity, serviceType: ServiceType) {
        // The observer only needs a Context for its toasts, which is why a plain Activity is
        // enough here.
        val services = NullifyServices.nullifyService
                .getOrdersByState(serviceType.type, OrderFilter.IN_PROCESS.status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(ServicePageObserver(activity))
        disposables.add(services)
    }

    fun cancelOrders(activity: ComponentActivity, orderNumbers: String){
        // orderNumbers is sent as one string under the "orderNumbers" key, with no splitting or
        // checking here.
        val services = NullifyServices.nullifyService
                .cancelUserService(hashMapOf<String, Any>("orderNumbers" to orderNumbers))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(OrderObserver(activity))
        disposables.add(services)
    }

    inner class ServicePageObserver(activity: Activity) : ErrorHandlingObserver<AllServicePagination>(activity) {
        override fun onFailure(e: Throwable?) {
            super.onFailure(e)
            // A failed page load clears pageData to null rather than keeping the previous page.
            pageData.value = null
        }
        override fun onNext(t: AllServicePagination) {
            pageData.value = t
        }
    }
    inner class OrderObserver(activity: ComponentActivity) : 
            ErrorHandlingObserver<BaseResp<Any>>(activity) {
        override fun onFailure(e: Throwable?) {
            super.onFailure(e)
            orderData.value = null
        }
        override fun onNext(t: BaseResp<Any>) {
            orderData.value = t
        }
    }
    
    
}
