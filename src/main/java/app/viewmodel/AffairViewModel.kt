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
import io.reactivex.disposables.CompositeDisposable
import ka.e_2
import nullify.session.NullifySession

class AffairViewModel(application: Application) : AndroidViewModel(application) {

    private val disposables = CompositeDisposable()
    private var results = MutableLiveData<BaseResp<Any>>()

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    private fun fetchPendingAffairs(): e_2<BaseResp<Any>> {
        val id = NullifySession.env.lanvavikId.toString()
        return NullifyServices.nullifyService.getPendingAffairs(id, hashMapOf("role" to "ROLE_PATIENT"))
    }

    private fun fetchStatistic(): e_2<BaseResp<ServicesStatistic>> {
        return NullifyServices.nullifyService.getStatistic()
    }

    companion object {

        /**
         * Any status other than 200 becomes an error for PendingObserver. With 200, if at least
         * one pending entry has a nonzero affair and is not a medicine or prescription key, the
         * request is answered with a locally built code 999 response and getPendingAffairs is
         * never called. A null statistic, a null list or nothing left after filtering falls
         * through to fetching the pending affairs.
         */
        private fun filterPendingAffairs(viewModel: AffairViewModel, resp: BaseResp<ServicesStatistic>): zb.a_2<BaseResp<Any>> {
            return if (resp.code == 200) {
                val statistic = resp.t
                val filtered = statistic?.pendingList?.filter { it.isAffairNotZero }
                        ?.filter { it.isNotMedicineOrPrescriptionKey }
                        ?.toList()
                if (filtered != null && filtered.isNotEmpty()) {
                    val r = BaseResp<Any>()
                    r.code = 999
                    e_2.v(r)
                } else {
                    viewModel.fetchPendingAffairs()
                }
            } else {
                e_2.n(RuntimeException())
            }
        }

        private fun resultOf(viewModel: AffairViewModel): MutableLiveData<BaseResp<Any>> {
            return viewModel.results
        }
    }

    fun getResult(): LiveData<BaseResp<Any>> {
        return results
    }

    /**
     * A failure, including the RuntimeException for a non-200 statistic, is handed on as null.
     */
    internal class PendingObserver(activity: Activity, private val viewModel: AffairViewModel) : ErrorHandlingObserver<BaseResp<Any>>(activity) {

        override fun onFailure(e: Throwable) {
            super.onFailure(e)
            resultOf(viewModel).n(null)
        }

        override fun onNext(t: BaseResp<Any>) {
            resultOf(viewModel).n(t)
        }

    }

    /**
     * The statistic reply decides, through filterPendingAffairs, what reaches PendingObserver, so
     * the two requests always run in that order.
     */
    fun loadAffairs(activity: Activity) {
        val task = fetchStatistic().q { resp ->
            filterPendingAffairs(this, resp)
        }.L(ua.a_2.b()).x(na.a_2.a()).N(PendingObserver(activity, this))
        disposables.b(task)
    }
}
