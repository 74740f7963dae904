/*
 * Loads the service statistic and, unless pending affairs remain, commits a logoff for the session
 * user, publishing the outcome as LiveData. loadAffairs chains fetchStatistic into
 * filterPendingAffairs, which either answers with a local code 999 response or calls commitLogoff.
 * The requests run on the io scheduler, and PendingObserver writes the result, or null, to results
 * on the main thread. Every subscription goes into disposables, which onCleared disposes.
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
import nullify.session.NullifySession

class AffairViewModel(application: Application) : AndroidViewModel(application) {

    private val disposables = CompositeDisposable()
    /**
     * Null here means the request chain failed. Otherwise it holds either the 999 response or the
     * logoff response.
     */
    private var results = MutableLiveData<BaseResp<Any>>()

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    private fun commitLogoff(): Observable<BaseResp<Any>> {
        // The logoff request identifies the user by lanvavikId as a string and sends the patient
        // role.
        val id = NullifySession.user.lanvavikId.toString()
        return NullifyServices.nullifyService.commitLogoff(id, hashMapOf<String, Any>("role" to "ROLE_PATIENT"))
    }

    private fun fetchStatistic(): Observable<BaseResp<ServicesStatistic>> {
        return NullifyServices.nullifyService.getServicesStatistic()
    }

    companion object {

        /**
         * Any status other than 200 becomes an error for PendingObserver. With 200, if at least
         * one pending entry has a nonzero affair and is not a medicine or prescription key, the
         * request is answered with a locally built code 999 response and commitLogoff is
         * never called. A null statistic, a null list or nothing left after filtering falls
         * through to committing the logoff.
         */
        private fun filterPendingAffairs(viewModel: AffairViewModel, resp: BaseResp<ServicesStatistic>): io.reactivex.ObservableSource<BaseResp<Any>> {
            return if (resp.code == 200) {
                val statistic = resp.t
                val filtered = statistic?.pendingList?.filter { it.isAffairNotZero() }
                        ?.filter { it.isNotMedicineOrPrescriptionKey() }
                        ?.toList()
                if (filtered != null && filtered.isNotEmpty()) {
                    val r = BaseResp<Any>()
                    r.code = 999
                    Observable.just(r)
                } else {
                    viewModel.commitLogoff()
                }
            } else {
                Observable.error(RuntimeException())
            }
        }

        /**
         * Lets the nested PendingObserver reach the private results holder.
         */
        private fun resultOf(viewModel: AffairViewModel): MutableLiveData<BaseResp<Any>> {
            return viewModel.results
        }
    }

    fun getResult(): LiveData<BaseResp<Any>> {
        return results
    }

    internal class PendingObserver(activity: Activity, private val viewModel: AffairViewModel) : ErrorHandlingObserver<BaseResp<Any>>(activity) {

        /**
         * A non-200 statistic or any network error lands here after the base
         * ErrorHandlingObserver.onFailure runs, and observers then see null.
         */
        override fun onFailure(e: Throwable?) {
            super.onFailure(e)
            resultOf(viewModel).setValue(null)
        }

        override fun onNext(t: BaseResp<Any>) {
            resultOf(viewModel).setValue(t)
        }

    }

    /**
     * Observing on the main thread is needed because LiveData.setValue must be called from the
     * main thread.
     */
    fun loadAffairs(activity: Activity) {
        val task = fetchStatistic().flatMap { resp ->
            filterPendingAffairs(this, resp)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(PendingObserver(activity, this))
        disposables.add(task)
    }
}
