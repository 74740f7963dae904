/*
 * Loads the user's devices and unbinds devices over the network, and gives each result to the UI
 * as LiveData. Each call subscribes on the IO scheduler and delivers on the main thread. It hands
 * the response to an inner observer, which writes it into the matching MutableLiveData. On an
 * error, ErrorHandlingObserver shows a toast and then calls onFailure, which posts null, so
 * observers must treat null as a failed request. Every subscription goes into one
 * CompositeDisposable, which onCleared disposes.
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
import com.lanvavik.nullify.entity.Device
import com.lanvavik.nullify.entity.NullifyDeviceStatus
import com.lanvavik.nullify.entity.Status
import com.lanvavik.nullify.http.BaseResp
import com.lanvavik.nullify.http.NullifyServices
import io.reactivex.disposables.CompositeDisposable
import java.util.HashMap

class DeviceViewModel(application: Application) : AndroidViewModel(application) {
    private val devicesData: MutableLiveData<BaseResp<List<Device>>> = MutableLiveData()
    private val statusData: MutableLiveData<BaseResp<List<NullifyDeviceStatus>>> = MutableLiveData()
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        // Once disposed, the composite disposes anything added later at once, so a fetch started
        // after clearing delivers nothing.
        disposables.dispose()
    }


    fun getStatuses(): LiveData<BaseResp<List<NullifyDeviceStatus>>> {
        return statusData
    }

    fun getDevices(): LiveData<BaseResp<List<Device>>> {
        return devicesData
    }
    
    fun fetchDevices(activity: ComponentActivity){
        // Requests four device types in one call, joined as a comma-separated list.
        val deviceType = "${Status.Common.Device.SPOON1.deviceType},${Status.Common.Device.SPOON2.deviceType},${Status.Common.Device.SMES.deviceType},${Status.Common.Device.FOG.deviceType}"
        // Results are observed on the main thread because the observers assign LiveData.value,
        // which throws when set from any other thread.
        val devices = NullifyServices.nullifyService
                .getDeviceMime(deviceType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(DevicesObserver(activity))
        disposables.add(devices)
    }
    
    fun unbindDevices(activity: ComponentActivity){
        val status = NullifyServices.nullifyService
            .batchUnbindDevices(HashMap<String, Any>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(StatusObserver(activity))
        disposables.add(status)
    }

    inner class DevicesObserver(activity: ComponentActivity) : ErrorHandlingObserver<BaseResp<List<Device>>>(activity) {

        override fun onFailure(e: Throwable?) {
            super.onFailure(e)
            devicesData.value = null
        }
        
        override fun onNext(t: BaseResp<List<Device>>) {
            devicesData.value = t
        }
    }
    inner class StatusObserver(activity: ComponentActivity) : ErrorHandlingObserver<BaseResp<List<NullifyDeviceStatus>>>(activity) {

        override fun onFailure(e: Throwable?) {
            super.onFailure(e)
            statusData.value = null
        }
        
        override fun onNext(t: BaseResp<List<NullifyDeviceStatus>>) {
            statusData.value = t
        }
    }
}
