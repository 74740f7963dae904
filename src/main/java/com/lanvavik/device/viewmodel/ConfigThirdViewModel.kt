/*
 * Provisions a device onto the home Wi-Fi by BLE, EZ-Connect or the device's own access point (AP
 * mode), and publishes the outcome through connectResult. doConfig must run first, because it sets
 * the lateinit navViewModel and deviceName that every other path reads. Sky Walk devices use BLE.
 * Otherwise, when the phone is on some other connected Wi-Fi, a firmware query picks EZ-Connect,
 * with AP mode following 15 s later; in all remaining cases AP mode starts at once. The shared job
 * field holds the running AP or socket task, so each new attempt cancels the previous one, and
 * onCleared cancels it, disposes the BLE subscription and releases the network callback.
 */
package com.lanvavik.device.viewmodel

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.MacAddress
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanvavik.device.api.DeviceApi
import com.lanvavik.device.ble.BleCommandFactory
import com.lanvavik.device.ble.BleManager
import com.lanvavik.device.helper.ConnectionType
import com.lanvavik.device.helper.DeviceSocketConnector
import com.lanvavik.device.helper.connectWifiFlow
import com.lanvavik.device.helper.isConnectedTo
import com.lanvavik.device.helper.networkStatusAsFlow
import com.lanvavik.device.helper.sendDataFlow
import com.lanvavik.device.helper.serviceDiscoveryFlow
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import java.net.ConnectException
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import packet.PacketDecoder
import packet.PacketEncoder
import wifi.WifiHelper

class ConfigThirdViewModel(context: Application) : AndroidViewModel(context) {

    val app: Application = context
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val connectHelper = WifiHelper(context)
    private val connectResultLive = MutableLiveData<ConfigResult>()
    private val apConnectedLive = MutableLiveData<Boolean>()
    private lateinit var navViewModel: NavViewModel

    private var networkInfo: NetworkInfo? = null

    val connectResult: LiveData<ConfigResult>
        get() = connectResultLive

    val apConnected: LiveData<Boolean>
        get() = apConnectedLive

    private var job: Job? = null

    private lateinit var deviceName: String

    init {
        // distinctUntilChanged compares only typeName, so networkInfo is replaced only when the
        // type name changes (two nulls count as equal). resolveSocketResult reads it to decide
        // whether a failed socket connect happened while on mobile data.
        networkStatusAsFlow(app)
                .distinctUntilChanged { old, new -> old?.typeName == new?.typeName }
                .onEach { networkInfo = it }
                .launchIn(viewModelScope)
    }

    fun doConfig(viewModel: NavViewModel) {
        navViewModel = viewModel

        // deviceName only decorates log text, so a missing device just leaves it blank.
        deviceName = navViewModel.device?.let { app.getString(it.nameResId) } ?: ""

        // 是否是 Sky Walk 天行, 改为蓝牙配网
        if (navViewModel.device?.isSkyWalk == true) {
            startBleConfig()
            return
        }

        val currentConnected = navViewModel.wifiMonitor.ssid
        // EZ-Connect is tried only when the phone is not on the device's own Wi-Fi and its Wi-Fi
        // is reported as connected. Otherwise AP mode starts directly.
        if (currentConnected != navViewModel.device?.ssid && navViewModel.connectionType.value != ConnectionType.UNCONNECTED) {
            deviceApiFlow()
            return
        }

        navViewModel.doLog("当前连接的Wi-Fi是 【${navViewModel.wifiMonitor.ssid}】, 直接走AP 模式")
        doAPConnect()
    }

    private fun doLog(str: String, level: Int = Log.INFO) {
        navViewModel.doLog(str, level)
    }

    /**
     * 尝试启动 EZ-Connect 配网
     */
    private fun deviceApiFlow() {
        // The query runs inside a flow so that a request failure, a non-200 code or a failed check
        // all reach catch and fall back to AP mode.
        flow {
            navViewModel.doLog("${deviceName}版本获取中...")

            val result = DeviceApi.getDeviceService()
                    .getDevice(navViewModel.device?.chId ?: "")

            navViewModel.doLog("${deviceName}版本 ${result.data.softwareVersion}")

            // check throws IllegalStateException, which catch handles like any other failure.
            check(result.code == 200 && result.data.eZConnectSupported) { "Check failed." }

            emit(result.data)
        }.onEach {
            navViewModel.doLog("当前${deviceName}固件版本【${it.softwareVersion}】支持 EZ-Connect 配网", Log.ERROR)
            // doEZConnect returns once it has started discovery in its own coroutine, so AP mode
            // starts after 15 s whether or not discovery has reported success. An exception thrown
            // here also reaches catch and starts AP mode.
            doEZConnect()
            delay(15000L)
            doAPConnect()
        }.catch {
            navViewModel.doLog("当前${deviceName}固件版本不支持 EZ-Connect 配网: 【$it】", Log.ERROR)
            doAPConnect()
        }.launchIn(viewModelScope)
    }

    private var bleDisposable: Disposable? = null

    /**
     * 启动 BLE 配网
     */
    private fun startBleConfig() {
        // Cancels a running AP task so it cannot overwrite connectResult while BLE provisioning
        // runs.
        job?.takeIf { it.isActive }?.let {
            doLog("取消上一个蓝牙配网任务")
            it.cancel()
        }

        val ssid = navViewModel.homeNetwork
        val pwd = navViewModel.passphrase

        val packet = PacketEncoder.encodeWifiConfig(ssid, pwd)

        navViewModel.doLog("发送WiFi 账号密码到设备【$ssid / ******】")

        // zip pairs the write result with the next response on responseSubject. The BiFunction
        // ignores the write flag and decodes the response into an int return code. realBleMac!!
        // throws before anything is subscribed if the device or its MAC is null. A 20 s timeout
        // raises an error that onBleError maps to OTHER_ERROR, and take(1) handles only the first
        // response. Results are observed on the main thread because the handlers set
        // LiveData.value. The empty subscribe handlers exist because doOnNext and doOnError
        // already do the work.
        bleDisposable = Observable.zip(
                BleCommandFactory.writeCommand(navViewModel.device?.realBleMac!!, packet),
                BleManager.getInstance().responseSubject,
                BiFunction { _: Boolean, byteArray: ByteArray ->
                    PacketDecoder.decodeByte(byteArray, 0x70).toInt()
                })
                .toFlowable(BackpressureStrategy.DROP)
                .timeout(20L, TimeUnit.SECONDS)
                .take(1L)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { handleBleResponse(it) }
                .doOnError { onBleError(it) }
                .subscribe({}, {})
    }

    /**
     * 处理 BLE 配网回复
     */
    private fun handleBleResponse(retCode: Int?) {
        navViewModel.doLog("设备响应，retCode = $retCode")
        // Codes 2 and 3 both mean an unsupported frequency; null and any unlisted code become
        // OTHER_ERROR. For example, retCode 4 gives NOT_ON_BASE.
        connectResultLive.value = when (retCode) {
            0 -> ConfigResult.SUCCESS
            1 -> ConfigResult.PASSWORD_ERROR
            2 -> ConfigResult.WIFI_FREQUENCY_NOT_SUPPORT
            3 -> ConfigResult.WIFI_FREQUENCY_NOT_SUPPORT
            4 -> ConfigResult.NOT_ON_BASE
            else -> ConfigResult.OTHER_ERROR
        }
    }

    private fun onBleError(e: Throwable) {
        navViewModel.doLog("doOnError: ${e.message}")

        connectResultLive.value = ConfigResult.OTHER_ERROR
    }

    private suspend fun doEZConnect() {

        val (ssid, name, pwd) = Triple(navViewModel.homeNetwork, navViewModel.device?.ssid ?: "", navViewModel.passphrase)

        // The first six characters of a random UUID; the same tag goes to both the socket
        // connector and the service discovery.
        val uuid = UUID.randomUUID().toString().substring(0, 6)

        navViewModel.doLog("EZConnect 配网开始【$name】, uuid = $uuid, Home network = $ssid , passphrase = ******, 15s 后将尝试AP配网")

        DeviceSocketConnector(app).connect(ssid, pwd, name, uuid)

        // This collection is not stored in job, so doAPConnect does not cancel it and it runs
        // until viewModelScope ends. Only a non-null discovery result posts SUCCESS.
        serviceDiscoveryFlow(app, name, uuid, navViewModel::doLog).onEach {
            if (it != null) {
                navViewModel.doLog("EZConnect 配网成功, $it")
                connectResultLive.postValue(ConfigResult.SUCCESS)
            }
        }.launchIn(viewModelScope)
    }

    override fun onCleared() {
        super.onCleared()
        job?.let {
            if (it.isActive) {
                it.cancel()
            }
        }

        // Releases without reconnecting, so no new network request starts while the view model is
        // being cleared.
        bleDisposable?.dispose()

        networkCallback?.releaseNetwork()
    }

    /**
     * Holds the latest callback made by apConnectApi29. Each call replaces it, and only the latest
     * one is released in onCleared.
     */
    private var networkCallback: ApNetworkCallback? = null

    inner class ApNetworkCallback(
        private val ssid: String,
        private val wifiManager: WifiManager,
        private val homeNetwork: String,
        private val passphrase: String,
    ) : NetworkCallback() {

        // Unregistering a callback a second time throws, so it is unregistered once.
        private var released = false

        /**
         * 注销回调并解除进程的网络绑定, reconnect 为 true 时重新发起连接
         */
        fun releaseNetwork(reconnect: Boolean = false) {
            if (!released) {
                released = true
                connectivityManager.unregisterNetworkCallback(this)
            }
            // Runs on every call, even after unregistering, so the process stops routing through
            // the device network.
            connectivityManager.bindProcessToNetwork(null)
            if (reconnect) {
                // Builds a fresh callback and network request.
                apConnectApi29()
            }
        }

        override fun onAvailable(network: Network) {
            doLog("Api29 连接${deviceName}Wi-Fi 【$ssid】成功", Log.INFO)

            job?.takeIf { it.isActive }?.let {
                doLog("Api29 上一个AP 配网任务取消")
                it.cancel()
            }

            val startTime = System.currentTimeMillis()
            job = flow {
                // If Wi-Fi is not actually on the device SSID, the callback is released and the
                // request is made again. The flow then ends without emitting, and the second
                // releaseNetwork from onCompletion skips the unregister because released is
                // already set.
                if (!wifiManager.isConnectedTo(ssid)) {
                    releaseNetwork(true)
                    return@flow
                }

                // Binds the process so that its sockets go over the device's access point rather
                // than another network.
                connectivityManager.bindProcessToNetwork(network)

                // A 20 s timeout yields null, which resolveSocketResult turns into a
                // TimeoutException so that it can be retried.
                emit(withTimeoutOrNull(20000L) {
                    sendDataFlow(homeNetwork, passphrase, this@ConfigThirdViewModel::doLog).first()
                })
            }.onEach {
                connectResultLive.value = resolveSocketResult(it)
            }.retryWhen { cause, attempt ->
                val elapsedTime = System.currentTimeMillis() - startTime
                doLog("出现异常(将重试) => 【$cause】, attempt = $attempt, ${connectHelper.ssid}, ${navViewModel.locationEnabled.value}, 配网已耗时 ${elapsedTime} ms", Log.ERROR)

                // The whole flow (SSID check, bind, send) is retried after 1 s while less than 20
                // s has passed since onAvailable. A failure at 19.5 s is retried; one at 20.2 s
                // goes to catch.
                delay(1000)
                (elapsedTime < 20000L)
            }.catch {
                doLog("捕获异常 => 【$it】，跳弹框或者结果页", Log.ERROR)
                connectResultLive.value = mapErrorToResult(it)
            }.onCompletion {
                // onCompletion also runs on error and cancellation, so the callback is released on
                // every exit path.
                releaseNetwork()
            }.launchIn(viewModelScope)
        }

        override fun onUnavailable() {
            doLog("NetworkCallback onUnavailable", Log.ERROR)

            releaseNetwork()

            // Reached when no matching network appears within the 40 s timeout given to
            // requestNetwork.
            connectResultLive.postValue(ConfigResult.NETWORK_UNAVAILABLE)
        }
    }

    /**
     * Android 10 及以上通过 WifiNetworkSpecifier 连接设备 Wi-Fi
     */
    fun apConnectApi29() {
        val wifiManager = (getApplication<Application>().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)

        val homeNetwork = navViewModel.homeNetwork
        val ssid = navViewModel.device?.ssid ?: ""
        val passphrase = navViewModel.passphrase
        val bSsid = navViewModel.device?.bSsid ?: ""
        doLog("Api29 连接${deviceName}Wi-Fi【$ssid】开始", Log.INFO)
        networkCallback = ApNetworkCallback(ssid, wifiManager, homeNetwork, passphrase)

        val wifiNetworkSpecifier: WifiNetworkSpecifier =
            WifiNetworkSpecifier.Builder().setSsid(ssid)
                .setBssid(MacAddress.fromString(bSsid))
                .build()

        // The INTERNET capability is removed so that an access point without internet access can
        // still satisfy the request.
        val networkRequest: NetworkRequest =
            NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(wifiNetworkSpecifier)
                .build()

        connectivityManager.requestNetwork(networkRequest, networkCallback!!, 40 * 1000)
    }

    /**
     * AP 模式下连接 设备 Wi-Fi
     */
    fun doAPConnect() {
        // Needs both a target SDK and a runtime of Android 10 or higher; anything else uses the
        // older connect flow below.
        if (Build.VERSION_CODES.Q <= getApplication<Application>().applicationInfo.targetSdkVersion && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            apConnectApi29()
            return
        }

        val deviceWifiName = navViewModel.device?.ssid
        val targetNetName = navViewModel.homeNetwork
        val passphrase = navViewModel.passphrase

        // After 1 s this signals apConnected, but only on the first pass where navViewModel is not
        // yet ready.
        viewModelScope.launch {
            delay(1000)
            if (!navViewModel.isReady()) {
                navViewModel.setReady(true)
                apConnectedLive.value = true
            }
        }

        job?.takeIf { it.isActive }?.let {
            doLog("取消上一个AP 配网任务")
            it.cancel()
        }

        doLog("$deviceName【$deviceWifiName】 AP 配网开始: Home network = $targetNetName, pwd = ******", Log.ERROR)

        val apConnStartTime = System.currentTimeMillis()

        // The value emitted by connectWifiFlow is not used. Success is judged by the check below
        // against connectHelper.ssid, which throws IllegalStateException and is retried, mapping
        // to DEVICE_WIFI_CONNECT_ERROR once retries stop.
        val apConfigFlow = flow {
            emit(withTimeoutOrNull(20000L) {
                connectWifiFlow(app, deviceWifiName, ::doLog).first()
            })
        }.map {
            check(connectHelper.ssid == deviceWifiName) {
                "${deviceName}Wi-Fi 【$deviceWifiName】连接失败: ${navViewModel.locationEnabled.value}"
            }

            doLog("${deviceName}Wi-Fi【$deviceWifiName】连接成功，耗时 ${(System.currentTimeMillis() - apConnStartTime) / 1000}s, 尝试建立Socket 连接")

            // null here means the 20 s socket step timed out.
            withTimeoutOrNull(20000L) {
                sendDataFlow(targetNetName, passphrase, ::doLog).first()
            }
        }.onEach {
            connectResultLive.value = resolveSocketResult(it)
        }.retryWhen { cause, attempt ->
            val elapsedTime = System.currentTimeMillis() - apConnStartTime
            doLog("出现异常(将重试) => 【$cause】, attempt = $attempt, ${connectHelper.ssid}, ${navViewModel.locationEnabled.value}, 配网已耗时 ${elapsedTime} ms", Log.ERROR)

            delay(1000)
            (elapsedTime < 40000L)
        }.catch {
            doLog("捕获异常 => 【$it】，跳弹框或者结果页", Log.ERROR)
            connectResultLive.value = mapErrorToResult(it)
        }

        job = apConfigFlow.launchIn(viewModelScope)
    }

    /**
     * 解析 socket 通信结果
     */
    private fun resolveSocketResult(result: ConfigResult?): ConfigResult? {
        // Turns retryable socket outcomes into exceptions so that retryWhen repeats the attempt.
        // If the retries run out, mapErrorToResult maps each exception back to its result:
        // DEVICE_BUSY becomes TimeoutException and finally SOCKET_TIMEOUT.
        return when (result) {
            null -> {
                doLog("Socket 通信超时", Log.ERROR)
                throw TimeoutException()
            }
            ConfigResult.SOCKET_CONNECT_FAIL -> {
                // A null networkInfo counts as not mobile, so the connect is retried. On mobile
                // data, NON_LAN_IP is returned at once without a retry.
                if (networkInfo?.type != ConnectivityManager.TYPE_MOBILE) {
                    throw ConnectException()
                }
                doLog("Socket 连接失败, 需关闭移动网络后重新配网", Log.ERROR)
                ConfigResult.NON_LAN_IP
            }
            ConfigResult.SOCKET_DISCONNECTION -> throw InterruptedException()
            ConfigResult.DEVICE_BUSY -> throw TimeoutException()
            else -> result
        }
    }

    /**
     * error -> ConfigResult
     */
    private fun mapErrorToResult(error: Throwable): ConfigResult {
        // IllegalStateException comes from the SSID check in the older AP flow. Any other error,
        // such as a SecurityException, becomes OTHER_ERROR.
        return when (error) {
            is TimeoutException -> ConfigResult.SOCKET_TIMEOUT
            is ConnectException -> ConfigResult.SOCKET_CONNECT_FAIL
            is InterruptedException -> ConfigResult.SOCKET_DISCONNECTION
            is IllegalStateException -> ConfigResult.DEVICE_WIFI_CONNECT_ERROR
            else -> ConfigResult.OTHER_ERROR
        }
    }
}
