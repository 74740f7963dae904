/*
 * Turns Android system callbacks into Kotlin flows and runs a Wi-Fi provisioning exchange with a
 * device. The broadcast-based flows register a receiver when collected and emit a fresh reading on
 * each broadcast. They unregister in awaitClose when the collector cancels, so each collection
 * owns its own receiver. connectWifiFlow joins a named network with the help of enableNetwork and
 * isConnectedTo. sendDataFlow pushes credentials over a socket to deviceHost:devicePort and maps
 * the one-byte reply to a ConfigResult, and serviceDiscoveryFlow emits NSD services that match a
 * type, name and uuid.
 */
package com.lanvavik.device.helper

import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.util.Log

import androidx.core.location.LocationManagerCompat

import com.lanvavik.device.entity.Device
import com.lanvavik.device.viewmodel.ConfigResult

import com.xuhao.didi.core.iocore.interfaces.ISendable
import com.xuhao.didi.core.pojo.OriginalData
import com.xuhao.didi.core.protocol.IReaderProtocol
import com.xuhao.didi.socket.client.impl.exceptions.UnConnectException
import com.xuhao.didi.socket.client.sdk.OkSocket
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

import java.net.SocketTimeoutException
import java.nio.ByteOrder

import util.PacketUtil
import utils.ConfigPacket
import wifi.WifiHelper

// 监听手机蓝牙开关的变化
fun bluetoothChangeAsFlow(application: Application): Flow<Boolean> = callbackFlow {
    // 发射当前状态
    trySend(BluetoothAdapter.getDefaultAdapter().isEnabled)

    // 蓝牙状态变更广播接收器
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Reads isEnabled again instead of the intent's state extra, so transitional
            // broadcasts repeat the current flag: during STATE_TURNING_ON it is still false, which
            // gives a second false before true.
            trySend(BluetoothAdapter.getDefaultAdapter().isEnabled)
        }
    }

    // 广播注册
    val filter = IntentFilter()
    filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
    // Registration comes after the first trySend, so the current value is emitted even if no
    // broadcast ever arrives.
    application.registerReceiver(receiver, filter)

    // 广播注销
    awaitClose { application.unregisterReceiver(receiver) }
}

// 监听手机定位权限开关状态
fun locationChangeAsFlow(application: Application): Flow<Boolean> = callbackFlow {
    val locationManager = application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // 发射当前状态
    trySend(LocationManagerCompat.isLocationEnabled(locationManager))

    // 定位状态变更广播接收器
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Each broadcast re-queries the manager, so collectors can see the same value twice in
            // a row.
            trySend(LocationManagerCompat.isLocationEnabled(locationManager))
        }
    }

    // 广播注册
    val filter = IntentFilter()
    filter.addAction(LocationManager.MODE_CHANGED_ACTION)
    // A second action string is filtered as well; either broadcast only triggers a fresh
    // isLocationEnabled read.
    filter.addAction("com.android.settings.location.MODE_CHANGING")
    application.registerReceiver(receiver, filter)

    // 广播注销
    awaitClose { application.unregisterReceiver(receiver) }
}

// 监听手机网络状态变更
@SuppressLint("MissingPermission")
fun networkStatusAsFlow(application: Application): Flow<NetworkInfo?> = callbackFlow {
    val connectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // 网络状态变更广播接收器
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Unlike the Bluetooth and location flows, nothing is sent before the first broadcast;
            // activeNetworkInfo is null when no network is active, hence the nullable element
            // type.
            trySend(connectivityManager.activeNetworkInfo)
        }
    }

    // 广播注册
    val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
    application.registerReceiver(receiver, filter)

    // 广播注销
    awaitClose { application.unregisterReceiver(receiver) }
}

// 配网结束后尝试切换回家里的 WiFi
fun connectHomeNetwork(context: Context,homeNetwork:String){
    val wifiMgr = WifiHelper(context)
    Log.i("【MS11】", "配网结束，尝试切换回家里WiFi【${homeNetwork}】")

    flow<Boolean?> {
        // Gives the attempt two seconds; on timeout withTimeoutOrNull yields null, which is
        // emitted like any other value, and taking only first() cancels connectWifiFlow, which
        // unregisters its callback.
        val connected: Boolean? = withTimeoutOrNull(2000) {
            connectWifiFlow(context, homeNetwork, null).first()
        }
        emit(
            value = connected
        )
    }.retry(1).onStart {
        // onStart sits downstream of retry, so the one-second pause runs once and not again before
        // the retried attempt.
        delay(1000)
    }.onEach {
        // Success is judged by the current SSID, not by the emitted value; a mismatch throws
        // IllegalStateException, which goes to catch without a retry, because retry(1) only covers
        // the flow block upstream.
        check(homeNetwork == wifiMgr.ssid)
        Log.e("【MS11】", "成功切换到家里有网WiFi【${homeNetwork}】")
    }.catch {
        Log.e("【MS11】", "切换到家里有网WiFi【${homeNetwork}】 失败")
    }.launchIn(MainScope())
}

// 扫描连接Wifi设备
@SuppressLint("MissingPermission")
fun connectWifiFlow(context: Context, ssid: String?, doLog: ((String, Int) -> Unit)?): Flow<Boolean> = callbackFlow {
    doLog?.invoke("尝试连接Wifi: $ssid", Log.VERBOSE)

    // Close before returning is needed, because callbackFlow throws if its block ends while the
    // channel is still open; the collector gets exactly one false and the flow completes.
    if (ssid.isNullOrEmpty()) {
        trySend(false)
        close()
        return@callbackFlow
    }

    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    var callback: ConnectivityManager.NetworkCallback? = null
    // On the already-connected path it emits true but does not close; the flow stays open until
    // the collector cancels, for example through first().
    if (wifiManager.isConnectedTo(ssid)) {
        doLog?.invoke("0. NetworkCallback onAvailable and trySend", Log.VERBOSE)
        trySend(true)
    } else {
        // Wi-Fi is switched on and given a second before any request, since enabling completes
        // asynchronously.
        if (!wifiManager.isWifiEnabled) {
            wifiManager.setWifiEnabled(true)
            delay(1000)
        }
        // 注册网络变化通知，注册后，网络发生变化时networkCallback中相应函数将会被回调
        callback = object : ConnectivityManager.NetworkCallback() {
            // 网络连接建立
            override fun onAvailable(network: Network) {
                // Runs in the producer scope, so a pending check is cancelled together with the
                // flow.
                launch {
                    delay(1000)
                    if (wifiManager.isConnectedTo(ssid)) {
                        doLog?.invoke("1. NetworkCallback onAvailable and trySend", Log.VERBOSE)
                        trySend(true)
                    } else {
                        doLog?.invoke("1.1 NetworkCallback onAvailable, ${wifiManager.connectionInfo.ssid} not expected. retry connect【$ssid】", Log.VERBOSE)
                        delay(1000)
                        // Each onAvailable makes one more attempt; the lambda sends true only if
                        // the phone is already on ssid when enableNetwork runs, otherwise the
                        // network is re-enabled and the next onAvailable checks again.
                        enableNetwork(wifiManager, ssid) {
                            trySend(true)
                        }
                    }
                }
            }
        }
        val builder = NetworkRequest.Builder()
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Builder requests include INTERNET by default; dropping it lets Wi-Fi networks without
        // internet access match too.
        builder.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val request = builder.build()
        connectivityManager.registerNetworkCallback(request, callback)
        // This first call passes no callback, so a true value can only come from a later
        // onAvailable.
        enableNetwork(wifiManager, ssid)
    }

    // callback stays null on the already-connected path, so only a registered callback is
    // unregistered.
    awaitClose {
        callback?.let { connectivityManager.unregisterNetworkCallback(it) }
    }
}

@SuppressLint("MissingPermission")
private fun enableNetwork(manager: WifiManager, ssid: String?, onConnected: (() -> Unit)? = null) {
    if (manager.isConnectedTo(ssid)) {
        Log.i("【MS11】", "2. NetworkCallback onAvailable and trySend")
        onConnected?.invoke()
        return
    }

    // Saved entries keep the SSID in quotes, so the quotes are stripped before comparing: a saved
    // "Home" in quotes matches Home.
    var configuration = manager.configuredNetworks.find { it.SSID.removeSurrounding("\"") == ssid }
    if (configuration == null) {
        // With no saved entry, an open network entry with no key management is built and added,
        // and the id returned by addNetwork is stored on it.
        configuration = WifiConfiguration().apply {
            allowedAuthAlgorithms.clear() // 没有密码连接,默认添加
            allowedGroupCiphers.clear()
            allowedKeyManagement.clear()
            allowedPairwiseCiphers.clear()
            allowedProtocols.clear()
            SSID = "\"" + ssid + "\""
            allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            networkId = manager.addNetwork(this)
        }
    }

    // attemptConnect is true, which asks the system to connect to this network and disables the
    // other configured networks.
    manager.enableNetwork(configuration.networkId, true)
}

@SuppressLint("MissingPermission")
fun WifiManager.isConnectedTo(ssid: String?): Boolean {
    if (ssid.isNullOrEmpty()) {
        return false
    }

    // Either test suffices: a saved entry with the same unquoted SSID whose networkId equals the
    // current connection's, or the current SSID with its quotes stripped; a null or empty ssid is
    // always false.
    return configuredNetworks.any {
        @Suppress("DEPRECATION")
        it.SSID?.removeSurrounding("\"") == ssid && it.networkId == connectionInfo.networkId
    } || connectionInfo.ssid.removeSurrounding("\"") == ssid
}

// 监听WIFI开关状态
fun wifiStatusAsFlow(application: Application): Flow<ConnectionType> = callbackFlow {
    val wifiHelper = WifiHelper(application)
    // WiFi 状态变更广播接收器
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The checks run in order, so frequency wins over SSID: a link where is5G holds
            // reports FREQUENCY_5G even if its SSID starts with Device.PREFIX_MS11, and
            // FREQUENCY_2G applies only when neither prefix matches.
            val type =
                if (WifiHelper.is5G(wifiHelper.connectionInfo().frequency)) {
                    ConnectionType.FREQUENCY_5G
                } else if (wifiHelper.ssid?.startsWith(Device.PREFIX_MS11) == true) {
                    ConnectionType.MS11
                } else if (wifiHelper.ssid?.startsWith(Device.PREFIX_TC20) == true) {
                    ConnectionType.TC2X
                } else if (WifiHelper.is2G(wifiHelper.connectionInfo().frequency)) {
                    ConnectionType.FREQUENCY_2G
                } else {
                    ConnectionType.UNCONNECTED
                }
            trySend(
               type
            )
        }
    }

    // 广播注册
    val filter = IntentFilter()
    // All three actions share one receiver that recomputes the type each time, so identical values
    // can repeat, and nothing is sent before the first broadcast.
    filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
    filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
    filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
    application.registerReceiver(receiver, filter)

    // 广播注销
    awaitClose { application.unregisterReceiver(receiver) }
}

/** The device's address on its own access point; runs and tests point it at a stand-in. */
var deviceHost: String = System.getProperty("device.host") ?: "192.168.10.1"
/**
 * A non-numeric device.port property makes toInt throw when these top-level properties are first
 * initialised; both are vars read at collection time, so callers can reassign them.
 */
var devicePort: Int = System.getProperty("device.port")?.toInt() ?: 2000

// 通过 Socket 向设备发送 WiFi 账号密码，并根据设备的应答发射配网结果
fun sendDataFlow(ssId: String, pwd: String, doLog: (String, Int) -> Unit): Flow<ConfigResult> = callbackFlow {
    // 设置连接地址（ip、端口）
    val info = ConnectionInfo(deviceHost, devicePort)
    // 实例化 Socket 操作选项，并配置参数
    val options = OkSocketOptions.Builder(OkSocketOptions.getDefault())
    // 根据需要配置其它参数
    options.setReaderProtocol(object : IReaderProtocol {

        // The reader takes a fixed 7-byte header and then the 1-byte body from getBodyLength, so
        // each frame is 8 bytes and bodyBytes holds the single reply byte.
        override fun getHeaderLength(): Int {
            return 1 + 6
        }

        override fun getBodyLength(bytes: ByteArray?, byteOrder: ByteOrder?): Int {
            return 1
        }
    })

    // The custom reader is applied before the listener is registered and before connecting.
    val manager = OkSocket.open(info).apply {
        option(options.build())
    }
    val socketListener = object : SocketActionAdapter() {
        // Set once code 0 arrives; the disconnect callback reads it to tell a finished
        // configuration from a dropped link.
        private var isSuccess = false

        // Socket 连接成功
        override fun onSocketConnectionSuccess(info: ConnectionInfo?, action: String?) {
            doLog("Socket 连接成功, 发送WiFi 账号密码", Log.VERBOSE)
            // Sends through the manager that OkSocket.open returns for the connection info passed
            // to this callback.
            OkSocket.open(info)
                .send {
                    ConfigPacket.build(ssId, pwd)
                }
        }

        // Socket 连接失败
        override fun onSocketConnectionFailed(info: ConnectionInfo?, action: String?, e: Exception?) {
            // Only the log text differs for a timeout; both paths emit SOCKET_CONNECT_FAIL and
            // leave the flow open.
            if (e is UnConnectException && e.cause is SocketTimeoutException) {
                doLog("Socket 连接超时：${e.cause}", Log.ERROR)
            } else {
                doLog("Socket 连接失败：${e.toString()}", Log.ERROR)
            }
            trySend(ConfigResult.SOCKET_CONNECT_FAIL)
        }

        // Socket 连接断开
        override fun onSocketDisconnection(info: ConnectionInfo?, action: String?, e: Exception?) {
            if (isSuccess) {
                doLog("配置成功，Socket 连接断开", Log.INFO)
            } else {
                doLog("Socket 连接断开 => ${e}", Log.ERROR)
            }
            // After success, any disconnect emits SUCCESS; otherwise only a disconnect that
            // carries an exception emits SOCKET_DISCONNECTION, and one with a null exception emits
            // nothing.
            if (isSuccess) {
                trySend(ConfigResult.SUCCESS)
            } else if (e != null){
                trySend(ConfigResult.SOCKET_DISCONNECTION)
            }
        }

        // 写数据成功
        override fun onSocketWriteResponse(info: ConnectionInfo?, action: String?, data: ISendable) {
            // The split relies only on size: packets over 8 bytes are logged as the credentials
            // packet, and packets of 8 bytes or fewer as the close command.
            if (data.parse().size > 8) {
                doLog("Socket 写数据 【WiFi 账号密码】成功", Log.VERBOSE)
            } else {
                doLog("Socket 写数据 【关闭指令】成功", Log.VERBOSE)
            }
        }

        // 读取设备应答
        override fun onSocketReadResponse(info: ConnectionInfo?, action: String?, data: OriginalData) {
            doLog("Socket 读数据 => ${PacketUtil.decode(data.bodyBytes)}", Log.VERBOSE)
            // Codes 1 and 5 both map to OTHER_ERROR; any code outside 0 to 5 sends nothing and the
            // flow keeps waiting.
            when (PacketUtil.decode(data.bodyBytes).toInt()) {
                0 -> {
                    doLog("配置成功， 发送关闭指令", Log.VERBOSE)
                    isSuccess = true
                    OkSocket.open(info)
                        .send { ConfigPacket.close() }
                    // SUCCESS can be sent twice, once from this delayed send and once from a
                    // disconnect after the close command; a collector using first() sees only the
                    // earlier one.
                    launch {
                        delay(2000)
                        trySend(ConfigResult.SUCCESS)
                    }
                } 1 -> {
                    trySend(ConfigResult.OTHER_ERROR)
                } 2 -> {
                    trySend(ConfigResult.PASSWORD_ERROR)
                } 3 -> {
                    trySend(ConfigResult.DEVICE_BUSY)
                } 4 -> {
                    trySend(ConfigResult.WIFI_FREQUENCY_NOT_SUPPORT)
                } 5 -> {
                    trySend(ConfigResult.OTHER_ERROR)
                }
            }
        }
    }

    // The listener is registered before connect or send, so the connection-success and reply
    // callbacks cannot be missed.
    manager.registerReceiver(socketListener)

    // When the manager is already connected, the credentials go out at once and
    // onSocketConnectionSuccess does not run for this collection.
    if (!manager.isConnect) {
        doLog("Socket 连接开始", Log.VERBOSE)
        manager.connect()
    } else {
        doLog("Socket 已连接，直接发送WiFi 账号密码", Log.VERBOSE)
        manager.send {
            ConfigPacket.build(ssId, pwd)
        }
    }

    awaitClose {
        // 解除监听并断开连接
        manager.unRegisterReceiver(socketListener)
        manager.disconnect()
    }
}

// 通过 NSD 搜索设备服务，匹配服务名与 uuid
fun serviceDiscoveryFlow(
    application: Application,
    serviceName: String?,
    uuid: String,
    doLog: (String, Int) -> Unit
): Flow<NsdServiceInfo?> = callbackFlow {
    val nsdManager = application.getSystemService(Context.NSD_SERVICE) as NsdManager
    // A discovery that failed to start is unregistered already, and stopping it again throws.
    var discovering = true

    val discoveryListener = object : NsdManager.DiscoveryListener {

        override fun onDiscoveryStarted(regType: String) {
            doLog("Service discovery started", Log.INFO)
        }

        override fun onServiceFound(serviceInfo: NsdServiceInfo) {
            // A service was found! Do something with it.
            doLog("Service discovery success: $serviceInfo", Log.INFO)
            // Every found service is resolved, because only resolved services carry the attributes
            // used for matching.
            nsdManager.resolveService(serviceInfo, object : NsdManager.ResolveListener {
                // Only one service is resolved at a time: one that met another resolve is
                // tried again shortly. Any other failure sends no value for that service.
                override fun onResolveFailed(serviceInfo: NsdServiceInfo?, errorCode: Int) {
                    val listener = this
                    if (errorCode == NsdManager.FAILURE_ALREADY_ACTIVE && serviceInfo != null) {
                        // The retry runs in the producer scope after 100 ms with the same
                        // listener, so it stops once the flow is cancelled and repeats as long as
                        // the resolver stays busy.
                        launch {
                            delay(100)
                            nsdManager.resolveService(serviceInfo, listener)
                        }
                    }
                }

                override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
                    doLog("Service discovery success after resolved: $serviceInfo", Log.INFO)

                    // Services without TXT attributes are skipped before any matching.
                    if (serviceInfo.attributes.isEmpty()) {
                        return
                    }

                    // The uuid attribute is decoded as UTF-8 and compared exactly; a service must
                    // also have the provisioning type and a name containing serviceName before it
                    // is sent.
                    val curUUID = String(serviceInfo.attributes["uuid"] ?: byteArrayOf(), charset = Charsets.UTF_8)
                    if (serviceInfo.serviceType.contains("_ezconnect-prov._tcp")) {

                        if (serviceInfo.serviceName.contains(serviceName ?: "")) {
                            if (curUUID == uuid) {
                                // Each match is sent and the flow stays open, so later matches, or
                                // the same service found again, also reach the collector.
                                trySend(serviceInfo)
                            }
                        }
                    }
                }
            })
        }

        override fun onStopDiscoveryFailed(regType: String, errorCode: Int) {
            doLog("Discovery failed: Error code:$errorCode", Log.ERROR)
            // Only a failure for the provisioning type emits null, which is how collectors learn
            // of it; other types are only logged.
            if ("_ezconnect-prov._tcp" == regType) {
                trySend(null)
            }
            nsdManager.stopServiceDiscovery(this)
        }

        override fun onDiscoveryStopped(serviceType: String) {
            doLog("Discovery stopped: $serviceType", Log.INFO)
        }

        override fun onStartDiscoveryFailed(regType: String, errorCode: Int) {
            doLog("Discovery failed: Error code:$errorCode", Log.ERROR)

            if ("_ezconnect-prov._tcp" == regType) {
                trySend(null)
            }
            discovering = false
        }
        override fun onServiceLost(serviceInfo: NsdServiceInfo) {
            doLog("service lost: $serviceInfo", Log.INFO);
        }
    }

    // 发现设备
    nsdManager.discoverServices(
        "_ezconnect-prov._tcp",
        NsdManager.PROTOCOL_DNS_SD,
        discoveryListener
    )

    awaitClose { if (discovering) nsdManager.stopServiceDiscovery(discoveryListener) }
}
