/*
 * Holds the state of one device network-setup session. It reads the target device and an entry
 * flag from saved navigation arguments and mirrors Bluetooth, location and Wi-Fi connection
 * changes into LiveData. It also keeps a session log file. Init starts three flow collections in
 * viewModelScope, which end when the ViewModel is cleared, and then opens the log writer. That
 * writer is shared with BleCommandFactory so both write to the same file until onCleared flushes,
 * closes and detaches it. homeNetwork and passphrase must be assigned before they are read, and
 * hasHomeNetwork checks this only for the network name.
 */
package com.lanvavik.device.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lanvavik.device.ble.BleCommandFactory
import com.lanvavik.device.entity.Device
import com.lanvavik.device.helper.ConnectionType
import com.lanvavik.device.helper.bluetoothChangeAsFlow
import com.lanvavik.device.helper.locationChangeAsFlow
import com.lanvavik.device.helper.wifiStatusAsFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import wifi.WifiHelper
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Locale

class NavViewModel(
    context: Application,
    savedStateHandle: SavedStateHandle
) : AndroidViewModel(context) {

    private val application: Application = context

    /** Wi-Fi监听 */
    val wifiMonitor = WifiHelper(application)

    /** 日志存储的文件 */
    private var logWriter: FileWriter? = null

    /** 家庭网络名称 */
    lateinit var homeNetwork: String

    /** 家庭网络密码 */
    lateinit var passphrase: String

    /** 是否准备好接收配网消息 */
    private var ready: Boolean = false

    /** 连接的设备 */
    val device: Device? = savedStateHandle.get<Device>("device")

    /** 是否从已绑定页面进入 */
    private val fromBound: Boolean = savedStateHandle.get<Boolean>("from_bound") ?: false

    /** 蓝牙是否已打开 */
    private val bluetoothEnabledData = MutableLiveData<Boolean>()
    val bluetoothEnabled: LiveData<Boolean> get() = bluetoothEnabledData

    /** 定位是否已打开 */
    private val locationEnabledData = MutableLiveData<Boolean>()
    val locationEnabled: LiveData<Boolean> get() = locationEnabledData

    /** 当前Wi-Fi连接的类型 */
    private val connectionTypeData = MutableLiveData<ConnectionType>()
    val connectionType: LiveData<ConnectionType> get() = connectionTypeData

    init {
        // viewModelScope runs on the main dispatcher, so assigning LiveData.value directly is
        // allowed, and distinctUntilChanged stops repeated states from notifying observers again.
        bluetoothChangeAsFlow(application)
            .distinctUntilChanged()
            .onEach { enabled -> bluetoothEnabledData.value = enabled }
            .launchIn(viewModelScope)
        locationChangeAsFlow(application)
            .distinctUntilChanged()
            .onEach { enabled -> locationEnabledData.value = enabled }
            .launchIn(viewModelScope)
        // This flow is not deduplicated, so every emission, repeats included, is logged with the
        // current SSID and republished.
        wifiStatusAsFlow(application)
            .onEach { type ->
                Log.i(TAG, "实时WiFi => " + wifiMonitor.ssid + ", " + type)
                connectionTypeData.value = type
            }
            .launchIn(viewModelScope)
        openLogFile()
    }

    /**
     * 打开日志文件
     *
     * 日志存储到App的外部缓存目录，目录结构：
     *
     * /device/{device.category}:
     *      xxxx-xx-xx:
     *          xxxxxx.log
     */
    private fun openLogFile() {
        // One timestamp feeds both the day folder name and the file name so they always agree; a
        // time of 14:05:09 gives the file 140509.log.
        val timestamp = System.currentTimeMillis()
        val sdfDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val sdfTime = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val path =
            application.externalCacheDir.toString() + File.separator + "device" + File.separator + device?.category
        var dir = File(path + File.separator + sdfDate.format(timestamp))
        if (!dir.exists()) {
            // mkdirs also creates the missing device and category parent folders in one call.
            dir.mkdirs()
        }
        val time: String = sdfTime.format(timestamp)
        val log = File(dir, time.replace(":", "") + ".log")
        // Append mode means a second session opened in the same second adds to the existing file
        // instead of truncating it.
        logWriter = FileWriter(log, true)
        BleCommandFactory.setLogWriter(logWriter)
    }

    override fun onCleared() {
        super.onCleared()
        // This is logged before the writer is closed so the closing line still reaches the file.
        doLog("配网流程结束，资源清理完毕", Log.ERROR)
        // If flush or close throws, the remaining steps are skipped and the exception is dropped.
        try {
            logWriter?.run {
                flush()
                close()
            }
            logWriter = null
            BleCommandFactory.setLogWriter(null)
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Any level other than Log.INFO goes to Log.e. Each file entry is prefixed with a timestamp
     * and followed by a blank line. After onCleared the writer is null, so only Logcat receives
     * messages, and file write errors are ignored.
     */
    fun doLog(info: String, level: Int = Log.INFO) {
        when (level) {
            Log.INFO -> Log.i(TAG, info)
            else -> Log.e(TAG, info)
        }
        val timestamp = System.currentTimeMillis()
        val sdfDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val dateStr: String = sdfDate.format(timestamp)
        try {
            logWriter?.write(dateStr + " " + info + " " + System.lineSeparator() + System.lineSeparator())
        } catch (ignored: Throwable) {
        }
    }

    /** 设备已连接，并且选中的Wi-Fi符合设备命名 */
    fun isDeviceConnected(): Boolean {
        // For a Hypnos device, a connection type of MS11 alone is enough; otherwise the SSID must
        // start with PREFIX_MS11, and a null SSID gives false. BravoTwist follows the same rule
        // with TC2X and PREFIX_TC20. Any other device, or none, returns false.
        return when {
            device?.isHypnos == true -> {
                if (connectionType.value == ConnectionType.MS11) {
                    true
                } else {
                    wifiMonitor.ssid?.startsWith(Device.PREFIX_MS11) == true
                }
            }
            device?.isBravoTwist == true -> {
                if (connectionType.value == ConnectionType.TC2X) {
                    true
                } else {
                    wifiMonitor.ssid?.startsWith(Device.PREFIX_TC20) == true
                }
            }
            else -> {
                false
            }
        }
    }

    /** 家庭网络是否已设置 */
    fun hasHomeNetwork(): Boolean = ::homeNetwork.isInitialized

    /** 是否允许发送配网消息 */
    fun isReady(): Boolean = ready

    /** 是否从已绑定页面进入 */
    fun isFromBound() = fromBound

    /** 是否允许发送配网消息 */
    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    companion object {
        private const val TAG = "【MS11】"
    }
}
