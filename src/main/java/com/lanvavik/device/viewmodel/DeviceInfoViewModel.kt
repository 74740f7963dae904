/*
 * Loads one paired device's details from the device service when the view model is created, and
 * can ask the service to unbind it. Both calls take the device id from saved navigation state and
 * run as flows in the view model scope. Only responses with code 200 are used, and results are
 * published through LiveData. Failures are dropped, so observers receive nothing.
 */
package com.lanvavik.device.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvavik.device.api.DeviceApi
import com.lanvavik.device.entity.HttpResult
import com.lanvavik.device.entity.PairedDevice

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class DeviceInfoViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    val deviceCategory: Int = savedStateHandle.get<Int>("device_category") ?: 0
    /**
     * Defaults to an empty id when the key is absent; the query in init still runs with it.
     */
    val deviceChid: String = savedStateHandle.get<String>("device_chid") ?: ""

    private var _unbound = MutableLiveData<Boolean>()
    val unbound: LiveData<Boolean> get() = _unbound

    private var _pairedDevice: MutableLiveData<PairedDevice> = MutableLiveData()
    val pairedDevice: LiveData<PairedDevice> get() = _pairedDevice

    /**
     * Runs once per view model instance, so the device is fetched only on first creation.
     */
    init {
        queryDeviceInfo()
    }

    private fun queryDeviceInfo() {
        flow {
            emit(DeviceApi.getDeviceService().getDevice(deviceChid))
        }.filter { result: HttpResult<PairedDevice> ->
            result.code == 200
        }.onEach { result: HttpResult<PairedDevice> ->
            _pairedDevice.value = result.data
        }.catch {
            // Errors are ignored
        }.launchIn(viewModelScope)
    }

    fun unbindDevice() {
        flow {
            emit(
                DeviceApi.getDeviceService().unbindDevice(
                    hashMapOf(
                        "chId" to deviceChid
                    )
                )
            )
        }.filter { result: HttpResult<PairedDevice> ->
            result.code == 200
        }.onEach {
            // Only a 200 response reaches here; the response body is not read, and observers just
            // receive true.
            _unbound.value = true
        }.catch {
            // Errors are ignored
        }.launchIn(viewModelScope)
    }

}
