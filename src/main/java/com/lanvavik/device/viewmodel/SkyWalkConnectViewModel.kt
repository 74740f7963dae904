/*
 * Connects to a SkyWalk device taken from a shared NavViewModel over BLE, and reports progress
 * through loading, connected and failed flags. Other devices are reported connected at once.
 * Observers reset connected and failed with the clear methods after handling them. The
 * subscription is disposed when the view model is cleared.
 */
package com.lanvavik.device.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.lanvavik.device.ble.BleCommandFactory

import io.reactivex.BackpressureStrategy
import io.reactivex.disposables.Disposable

class SkyWalkConnectViewModel(context: Application) : AndroidViewModel(context) {
    /**
     * While this subscription is not disposed, further connect requests return early.
     */
    private var disposable: Disposable? = null

    private val _connected = MutableLiveData<Boolean>()
    val connected: LiveData<Boolean> get() = _connected

    private val _failed = MutableLiveData<Boolean>()
    val failed: LiveData<Boolean> get() = _failed

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    fun clearConnected() {
        _connected.value = false
    }

    fun clearFailed() {
        _failed.value = false
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }

    fun connectDevice(navViewModel: NavViewModel) {
        // A null SSID leaves the previously stored home network unchanged.
        navViewModel.wifiMonitor.ssid?.let {
            navViewModel.homeNetwork = it
        }
        val device = navViewModel.device
        if (device != null && device.isSkyWalk) {
            disposable?.takeIf { !it.isDisposed }?.let {
                // A connection is still in progress, ignore repeated requests.
                return
            }
            // A SkyWalk device must carry a BLE MAC here; a null value throws.
            val mac =
                device.realBleMac!!
            // Each item emitted by the connect stream sets connected to true. Loading is cleared
            // on error or completion, and an error also raises failed.
            disposable = BleCommandFactory.connect(mac)
                .toFlowable(BackpressureStrategy.DROP)
                .doOnSubscribe { _loading.value = true }
                .doOnError {
                    _loading.value = false
                    _failed.value = true
                }
                .doFinally { _loading.value = false }
                .doOnNext { _connected.value = true }
                .subscribe({}, {})
        } else {
            // Devices other than SkyWalk need no BLE connection here
            _connected.value = true
        }
    }
}
