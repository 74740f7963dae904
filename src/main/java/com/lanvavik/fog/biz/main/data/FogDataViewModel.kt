/*
 * Loads the data behind FogDataFragment through ApiClient and hands it back as LiveData:
 * bindStatus from the device list and dailyStates from the daily-data request for a chosen end
 * date. Both requests report through ApiObserver subclasses tied to the calling Activity. When the
 * daily request fails or returns no days, seven zero-duration placeholder days ending on the
 * requested date are posted instead, so observers receive a non-empty list. Each new daily request
 * cancels the previous one first.
 */
package com.lanvavik.fog.biz.main.data

import android.app.Activity
import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.locale.DateUtils
import app.locale.RxSchedulers
import com.lanvavik.fog.model.Device
import com.lanvavik.fog2.R
import io.reactivex.disposables.Disposable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import api.ApiClient
import api.ApiResponse
import io.reactivex.schedulers.Schedulers
import observer.ApiObserver
import java.util.concurrent.TimeUnit

class FogDataViewModel(context: Application) : AndroidViewModel(context) {

    /**
     * disposable holds the last checkDeviceBound subscription and dailyDisposable the last
     * loadDailyData one; onCleared disposes both.
     */
    private var disposable: Disposable? = null
    /**
     * Typed as the observer rather than a plain Disposable so its loading dialog can be hidden as
     * well as disposed.
     */
    private var dailyDisposable: ApiObserver<ApiResponse<DataState>>? = null
    /**
     * Private mutable holders; the public getters below expose them read-only.
     */
    private val _bindStatus = MutableLiveData<Boolean>()
    private val _dailyStates = MutableLiveData<List<DailyState>>()

    val dailyStates: LiveData<List<DailyState>>
        get() = _dailyStates

    val bindStatus: LiveData<Boolean>
        get() = _bindStatus

    /**
     * Request parameters: a single "endDate" entry formatted by DateUtils.formatEndDate from the
     * chosen day.
     */
    private fun buildEndDateMap(date: Long, it: Long): Map<String, String> {
        val endDateTxt = DateUtils.formatEndDate(date)
        return mapOf(
            "endDate" to endDateTxt
        )
    }

    private fun requestDailyData(map: Map<String, String>) =
        ApiClient.getInstance().getApi().getDailyData(map)

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        // Hiding the loading dialog before disposing keeps it from staying on screen once the
        // request is cancelled.
        dailyDisposable?.hideLoading()
        dailyDisposable?.dispose()
    }

    fun loadDailyData(activity: Activity, date: Long) {
        // A request still running for an earlier day is dropped with its loading dialog, so its
        // late answer cannot replace this day's list.
        dailyDisposable?.hideLoading()
        dailyDisposable?.dispose()
        // Runs the request on the io scheduler and delivers on the main thread; the true argument
        // delays an error until earlier items have been delivered.
        dailyDisposable = Flowable.just(date)
            .debounce(500, TimeUnit.SECONDS)
            .map { buildEndDateMap(date, it) }
            .flatMap { requestDailyData(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread(), true)
            .subscribeWith(object : ApiObserver<ApiResponse<DataState>>(activity) {
                override fun onFailure(e: Throwable) {
                    super.onFailure(e)
                    // Empty entries for the seven days ending on the requested date
                    val dailyList = mutableListOf<DailyState>()
                    // i = 0 gives six days before the date and i = 6 the date itself, so the list
                    // is oldest first and the requested day is last, the entry the fragment shows.
                    for (i in 0 until 7) {
                        dailyList.add(
                            DailyState(
                                belongDate = DateUtils.daysBefore(date, 6 - i),
                                maxFreezedDuration = 0
                            )
                        )
                    }
                    _dailyStates.value = dailyList
                }

                override fun onNext(t: ApiResponse<DataState>) {
                    // An empty or missing day list is shown as the seven empty days below.
                    val data = t.data?.dailyVOS?.takeIf { it.isNotEmpty() }
                    if (data != null) {
                        _dailyStates.value = data
                    } else {
                        // The toast reports a successful answer that holds no days for the search
                        // date.
                        Toast.makeText(activity, R.string.fog_no_data_on_search_day, Toast.LENGTH_SHORT)
                            .show()
                        // Empty entries for the seven days ending on the requested date
                        val dailyList = mutableListOf<DailyState>()
                        for (i in 0 until 7) {
                            dailyList.add(
                                DailyState(
                                    belongDate = DateUtils.daysBefore(date, 6 - i),
                                    maxFreezedDuration = 0
                                )
                            )
                        }
                        _dailyStates.value = dailyList
                    }
                }
            })
    }

    fun checkDeviceBound(activity: Activity) {
        disposable = ApiClient.getInstance().getApi().getDevices("3")
            .compose(RxSchedulers.applySchedulers())
            .subscribeWith(object : ApiObserver<ApiResponse<List<Device>>>(activity, false, true) {
                override fun onNext(resp: ApiResponse<List<Device>>) {
                    val list = resp.data
                    // False for a null or empty list, so the fragment shows the pairing hint; only
                    // the first device's bindStatus of 1 counts as bound.
                    val bindStatus = list != null && list.isNotEmpty() && list.first().bindStatus == 1
                    _bindStatus.value = bindStatus
                }
            })
    }
}
