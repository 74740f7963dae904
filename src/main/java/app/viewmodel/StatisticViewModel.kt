/*
 * Fetches the service statistic on demand and exposes the response, or null after a failure, as
 * LiveData. loadStatistic subscribes on the io scheduler and observes on the main thread so
 * StatisticObserver can call setValue. It keeps the subscription in disposables until onCleared.
 */
package app.viewmodel

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ui.ErrorHandlingObserver
import com.lanvavik.nullify.entity.ServicesStatistic
import com.lanvavik.nullify.http.BaseResp
import com.lanvavik.nullify.http.NullifyServices
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable

class StatisticViewModel(application: Application) : AndroidViewModel(application) {

    private val disposables = CompositeDisposable()
    /**
     * Holds the latest statistic response, or null after a failed load.
     */
    private var statisticResult = MutableLiveData<BaseResp<ServicesStatistic>>()

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun getStatisticResult(): LiveData<BaseResp<ServicesStatistic>> {
        return statisticResult
    }

    private fun fetchStatistic(): Observable<BaseResp<ServicesStatistic>> {
        return NullifyServices.nullifyService.getServicesStatistic()
    }

    /**
     * Forwards each response unchanged. Failures run the base ErrorHandlingObserver handling first
     * and then publish null.
     */
    internal class StatisticObserver(activity: Activity, private val viewModel: StatisticViewModel) : ErrorHandlingObserver<BaseResp<ServicesStatistic>>(activity) {

        override fun onFailure(e: Throwable?) {
            super.onFailure(e)
            viewModel.statisticResult.setValue(null)
        }

        override fun onNext(t: BaseResp<ServicesStatistic>) {
            viewModel.statisticResult.setValue(t)
        }

    }

    /**
     * Each call starts a new request, and earlier ones keep running until they finish or the view
     * model is cleared.
     */
    fun loadStatistic(activity: Activity) {
        val task = fetchStatistic().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(StatisticObserver(activity, this))
        disposables.add(task)
    }

}
