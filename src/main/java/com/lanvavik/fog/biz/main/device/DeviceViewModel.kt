/*
 * Holds the device screen's state: the current device from the server and one-shot Bluetooth
 * results for status, control config and wear mode, each in its own LiveData. fetchDevices must
 * fill devices first, since every Bluetooth read takes its MAC from that value and returns at once
 * when it is missing. The status and config reads write a command, zip its result with the
 * response stream, decode the reply and post it on the main thread. clearResults resets the
 * one-shot values once the fragment has used them.
 */
package com.lanvavik.fog.biz.main.device

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanvavik.device.ble.BleCommandFactory
import com.lanvavik.device.ble.BleManager
import com.lanvavik.fog.App
import com.lanvavik.fog.model.Device
import com.lanvavik.fog2.R
import packet.ControlState
import packet.NodeStatus
import packet.PacketDecoder
import packet.PacketEncoder
import api.ApiClient
import api.ApiResponse
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import observer.ApiObserver

/**
 * 设备管理
 */
class DeviceViewModel(private val application: Application) : AndroidViewModel(application) {
    /**
     * Holds one device, not a list; it is the MAC source for all Bluetooth reads.
     */
    private val devices = MutableLiveData<Device>()
    private val states = MutableLiveData<NodeStatus>()
    private val configs = MutableLiveData<ControlState>()
    private val wearModes = MutableLiveData<Boolean>()

    // 获取我的设备列表
    fun fetchDevices() {
        ApiClient.getInstance().service
            .getDevices("3")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ApiObserver<ApiResponse<List<Device>>>(application, false, true) {
                override fun onNext(resp: ApiResponse<List<Device>>) {
                    // Only the first device in the response is kept; none leaves the add-device state.
                    resp.data!!.firstOrNull()?.let {
                        // Reverses the colon-separated byte order, so "AA:BB:CC:DD:EE:FF" becomes
                        // "FF:EE:DD:CC:BB:AA"; a null MAC stays null.
                        it.bluetoothMAC = it.bluetoothMAC?.split(":")?.reversed()?.joinToString(":")
                        devices.value = it
                    }
                }
            })
    }

    fun observeWearMode(): LiveData<Boolean> = wearModes

    fun observeDevices(): LiveData<Device> = devices
    fun observeConfig(): LiveData<ControlState> = configs
    fun observeStatus(): LiveData<NodeStatus> = states

    // 清空数据
    fun clearResults() {
        // Setting null tells the fragment's observers that there is nothing to act on, so a
        // redelivered value does not launch a screen again.
        states.value = null
        configs.value = null
        wearModes.value = null
    }

    // 获取当前设备的蓝牙连接地址
    private fun getMacAddress(): String? = devices.value?.bluetoothMAC

    // 读取设备配置
    fun fetchConfig(activity: Activity) {
        val mac = getMacAddress()
        // With no device loaded yet, or an empty MAC, no command is sent and no LiveData changes.
        if (mac.isNullOrEmpty()) return
        val resetCmd: ByteArray = PacketEncoder.encodeReset()
        // zip pairs the write result with a response packet in emission order, so the decoded
        // value needs both to arrive.
        Observable.zip(
            BleCommandFactory.writeCommand(mac, resetCmd),
            BleManager.getInstance().responseSubject
        ) { flag, result -> decodeConfig(flag, result) }
            .toFlowable(BackpressureStrategy.DROP)
            .timeout(30, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ApiObserver<ControlState>(activity, App.getString(R.string.bluetooth_connecting)) {
                // The 30-second timeout above ends the stream with an error if the write or the
                // response never comes, so this is not reached in that case.
                override fun onNext(t: ControlState) {
                    configs.value = t
                }
            })
    }

    // 解析数据
    private fun decodeConfig(flag: Boolean, bytes: ByteArray) = PacketDecoder.decodeControlState(bytes, 117.toByte())

    // 获取设备状态
    fun fetchStatus(activity: Activity) {
        val mac = getMacAddress()
        // Same guard as fetchConfig: no read without a known MAC.
        if (mac.isNullOrEmpty()) return
        val statusCmd: ByteArray = PacketEncoder.encodeStatusRequest()
        Observable.zip(
            BleCommandFactory.writeCommand(mac, statusCmd),
            BleManager.getInstance().responseSubject
        ) { flag, result -> decodeStatus(flag, result) }
            .toFlowable(BackpressureStrategy.DROP)
            .timeout(30, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ApiObserver<NodeStatus>(activity, App.getString(R.string.bluetooth_connecting)) {
                override fun onNext(t: NodeStatus) {
                    // Setting a value makes the fragment open the status screen with it.
                    states.value = t
                }
            })
    }

    // 解析
    private fun decodeStatus(flag: Boolean, bytes: ByteArray): NodeStatus = PacketDecoder.decodeNodeStatus(bytes, 114.toByte())

    // 获取佩戴状态
    fun fetchWearMode(activity: Activity) {
        val mac = getMacAddress()
        // Same guard as the other reads: no read without a known MAC.
        if (mac.isNullOrEmpty()) return
        BleCommandFactory.readWearMode(mac)
            .toFlowable(BackpressureStrategy.DROP)
            .subscribeWith(object : ApiObserver<Boolean>(activity, App.getString(R.string.bluetooth_connecting)) {
                override fun onNext(t: Boolean) {
                    // Any emitted value posts true, which onWearChanged takes as the cue to open
                    // the wear-mode screen.
                    wearModes.value = true
                }
            })
    }
}
