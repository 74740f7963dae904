/*
 * Fetches the user's project services and cancels them, passing each response to the UI through
 * LiveData. Both calls run on the IO scheduler and deliver on the main thread to inner observers
 * built on ErrorHandlingObserver. That base class shows a toast for the error and then triggers
 * onFailure. Each observer's onFailure sets its LiveData to null, so the UI sees either a BaseResp
 * or null for a failed call.
 */
package app.device

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import app.ui.ErrorHandlingObserver
import com.lanvavik.nullify.entity.ProjectService
import com.lanvavik.nullify.http.BaseResp
import com.lanvavik.nullify.http.NullifyServices
import io.reactivex.disposables.CompositeDisposable

/**
 * Holds the project services and the result of cancelProjectServices. All subscriptions end
 * with the ViewModel in onCleared.
 */
class ProjectServiceViewModel(application: Application) : 
        AndroidViewModel(application) {
    private val serviceData = MutableLiveData<BaseResp<List<ProjectService>>>()
    /**
     * Holds the raw cancel response, whose payload is typed only as Any.
     */
    private val actionData = MutableLiveData<BaseResp<Any>>()
    private val disposables = CompositeDisposable()
    
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }


    fun getServices(): LiveData<BaseResp<List<ProjectService>>>{
        return serviceData
    }

    fun getCancelResult(): LiveData<BaseResp<Any>>{
        return actionData
    }
    
    /**
     * Each call starts a new request, and whichever response arrives last is the value left in
     * serviceData.
     */
    fun fetchProjectServices(activity: ComponentActivity) {
        val services = NullifyServices.nullifyService
                .getUserProjectServices()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(ProjectServiceObserver(activity))
        disposables.add(services)
    }

    fun cancelProjectServices(activity: ComponentActivity){
        // ActionObserver feeds getCancelResult, so callers watch that LiveData for the outcome of
        // the cancel.
        val serviceAction = NullifyServices.nullifyService
                .cancelUserProjectService()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(ActionObserver(activity))
        disposables.add(serviceAction)
    }

    
    inner class ProjectServiceObserver(activity: ComponentActivity) : 
            ErrorHandlingObserver<BaseResp<List<ProjectService>>>(activity){
        override fun onFailure(e: Throwable?) {
            super.onFailure(e)
            // Null rather than an empty list tells observers the request failed.
            serviceData.value = null
        }
        override fun onNext(t: BaseResp<List<ProjectService>>) {
            serviceData.value = t
        }
    }
    inner class ActionObserver(activity: ComponentActivity) : 
            ErrorHandlingObserver<BaseResp<Any>>(activity){
        override fun onFailure(e: Throwable?) {
            super.onFailure(e)
            actionData.value = null
        }
        override fun onNext(t: BaseResp<Any>) {
            actionData.value = t
        }
    }
}
