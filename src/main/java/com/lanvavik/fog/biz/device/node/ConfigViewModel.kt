/*
 * Sets a device's body mode over BLE and publishes the outcome as LiveData. configureMode sends a
 * release command and reads its reply in parseModeResult. If the reply marks the new process,
 * buildModeRequest writes the mode code and handleConfigResponse folds the reply into one
 * ConfigResult that is changed in place along the chain. awaitModeResponse then waits for one more
 * reply when handleConfigResponse asks for it. ConfigObserver posts each result to deviceConfig,
 * and onConfigError turns IllegalArgumentException into an out-of-scope result.
 */
package com.lanvavik.fog.biz.device.node

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanvavik.device.ble.BleCommandFactory
import com.lanvavik.device.ble.BleManager
import com.lanvavik.fog.App
import com.lanvavik.fog2.R
import app.exception.InvalidPacketException
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import observer.ApiObserver
import packet.Frame
import packet.PacketDecoder
import packet.PacketEncoder
import retry.RetryWithDelay
import util.BitUtils
import java.util.concurrent.TimeUnit

class ConfigViewModel(application: Application) : AndroidViewModel(application) {

    companion object {

        /**
         * Only isNewProcess is filled in here, from the byte decoded for 0x73. It is true when
         * BitUtils.and with 0x80 yields 0x80, so 0x85 counts as new and 0x05 does not. Every other
         * field keeps its default and is filled in later on the same object.
         */
        private fun parseModeResult(bytes: ByteArray): ConfigResult {
            val code = PacketDecoder.decodeByte(bytes, 115/*0x73*/)
            val isNewProcess = BitUtils.and(code, 0x80) == 0x80
            return ConfigResult(isNewProcess = isNewProcess)
        }

        // 此处返回ConfigResult为可变参数，后续用此可变对象收集数据。
        private fun buildModeRequest(
            bodyMode: BodyMode,
            addr: String,
            result: ConfigResult
        ): Observable<Pair<Boolean, ConfigResult>> =
            if (result.isNewProcess) {
                // Crutches and waist both send 1, and feet sends 3. Because this when is an
                // expression over the enum, adding a BodyMode constant will not compile until it
                // gets a code here.
                val mode = when (bodyMode) {
                    BodyMode.CRUTCHES_MODE -> 1
                    BodyMode.WAIST_MODE -> 1
                    BodyMode.FEET_MODE -> 3
                }

                // zip pairs the write result with the next responseSubject emission, so the mode
                // reply is read only once the write has reported.
                Observable
                    .zip(
                        BleCommandFactory.writeCommand(addr, PacketEncoder.encodeValue(mode.toByte())),
                        BleManager.getInstance().responseSubject
                    ) { _: Boolean, bytes: ByteArray ->
                        handleConfigResponse(result, bytes)
                    }
            } else {
                // 非新流程，直接返回结果
                Observable.just(Pair(false, result))
            }

        /**
         * Reads the status byte at 0x79 and changes the shared result. The Boolean in the pair is
         * true only for status 1, which sends the chain on to awaitModeResponse. Unknown codes
         * return the result unchanged.
         */
        private fun handleConfigResponse(
            result: ConfigResult,
            bytes: ByteArray
        ): Pair<Boolean, ConfigResult> =
            when (PacketDecoder.decodeByte(bytes, 0x79).toInt()) {
                0 -> {
                    result.isModeSetSuccess = true
                    Pair(false, result) // 不需要后续处理
                }
                1 -> Pair(true, result)   //需要进一步获取配置状态
                // Status 2 reuses the in-progress string as its error tip. isModeSetSuccess stays
                // false.
                2 -> {
                    result.errorTip = R.string.config_ing
                    Pair(false, result)
                }
                3 -> {
                    result.isModeSetSuccess = true
                    Pair(false, result)
                }
                0x10 -> { //配对中缺少从节点
                    // copyOfRange's end is exclusive, so everything from Frame.PAYLOAD through the
                    // last byte becomes the list of missing nodes. A frame that ends at PAYLOAD
                    // gives an empty list.
                    val lacks = bytes.copyOfRange(Frame.PAYLOAD, bytes.size)
                    result.lackNodes = lacks
                    Pair(false, result)
                }
                0x11 -> {
                    result.errorTip = R.string.node_config_fail
                    Pair(false, result)
                }
                0x12 -> {
                    result.errorTip = R.string.config_error_5
                    Pair(false, result)
                }
                // Thrown inside the zip combiner, so it reaches the chain as an error. When it
                // arrives at doOnError, onConfigError replaces the result with the out-of-scope
                // tips.
                0x13 -> throw IllegalArgumentException()
                else -> Pair(false, result)
            }

        /**
         * Every response is shifted by 5 s before zipping, so status 1 yields its result no
         * earlier than 5 s after the follow-up reply.
         */
        private fun awaitModeResponse(result: Pair<Boolean, ConfigResult>): Observable<ConfigResult> =
            if (result.first) {
                Observable.zip(
                    Observable.just(result),
                    BleManager.getInstance().responseSubject.delay(
                        5,
                        TimeUnit.SECONDS
                    )
                ) { r, bytes ->
                    parseAck(r, bytes)
                }
            } else {
                // Covers the old process and every final status: the collected result is emitted
                // at once.
                Observable.just(result.second)
            }

        /**
         * Only checks that the follow-up frame is non-empty. Its contents are not read, and the
         * earlier ConfigResult passes through unchanged.
         */
        private fun parseAck(result: Pair<Boolean, ConfigResult>, bytes: ByteArray): ConfigResult {
            if (bytes.isEmpty()) {
                throw InvalidPacketException()
            }
            return result.second
        }

        /**
         * Other error types leave deviceConfig untouched. The new ConfigResult replaces the one
         * built along the chain, so lackNodes and success flags from it are dropped.
         */
        private fun onConfigError(viewModel: ConfigViewModel, e: Throwable) {
            if (e is IllegalArgumentException) {
                viewModel.deviceConfig.value = ConfigResult(
                    isNewProcess = true,
                    errorTip = R.string.config_error_out_scope,
                    errorSubTip = R.string.config_error_out_scope_tip
                )
            }
        }
    }

    // 配置设备模式
    fun configureMode(
        navViewModel: DeviceViewModel,
        activity: Activity,
        bodyMode: BodyMode
    ) {
        // Throws NullPointerException when DeviceViewModel got no "device" argument.
        val device = navViewModel.device!!
        val addr = device.bluetoothMAC
        // Release command, then read the new-process flag, pause 200 ms, then send the mode; each
        // gap is capped at 5 s, failures retry via RetryWithDelay(5, 5000), and the whole flow
        // stops at 45 s.
        // Kept so onCleared can dispose the running exchange.
        disposable = Observable
            .zip(
                BleCommandFactory.writeCommand(addr, PacketEncoder.encodeRelease()),
                BleManager.getInstance().responseSubject
            ) { _: Boolean, bytes: ByteArray ->
                parseModeResult(bytes)
            }
            .delay(200, TimeUnit.MILLISECONDS)
            .flatMap { result ->
                buildModeRequest(bodyMode, addr, result)
            }
            .timeout(5, TimeUnit.SECONDS)
            .flatMap { result ->
                awaitModeResponse(result)
            }
            .retryWhen(
                RetryWithDelay(5, 5000)
            )
            .toFlowable(BackpressureStrategy.DROP)
            .timeout(45, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { e: Throwable ->
                onConfigError(this, e)
            }
            .subscribeWith(
                ConfigObserver(
                    activity,
                    this,
                    App.getString(R.string.config_ing)
                )
            )
    }

    /**
     * It subscribes after observeOn(mainThread), so the LiveData setValue in onNext runs on the
     * main thread as LiveData requires.
     */
    class ConfigObserver(
        activity: Activity,
        private val viewModel: ConfigViewModel,
        title: String?
    ) : ApiObserver<ConfigResult>(activity, title) {
        override fun onNext(result: ConfigResult) {
            viewModel.deviceConfig.value = result
        }
    }

    /**
     * Holds the subscription from the latest configureMode call; each call overwrites it.
     */
    private var disposable: Disposable? = null
    /**
     * Written by ConfigObserver, onConfigError and clearResult. Callers see it read-only through
     * getResult.
     */
    private val deviceConfig = MutableLiveData<ConfigResult>()

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }

    /**
     * Observers get null after this and must handle it. It uses setValue, so call it on the main
     * thread.
     */
    fun clearResult() {
        deviceConfig.value = null
    }

    fun getResult(): LiveData<ConfigResult> = deviceConfig
}
