package wifi

import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager

/** The phone's current Wi-Fi connection, read from WifiManager on each call. */
class WifiHelper(context: Context) {
    private val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /** The connected network's name without its quotes; null when there is none or it is not known. */
    val ssid: String?
        get() = connectionInfo().ssid?.removeSurrounding("\"")?.takeUnless { it.isBlank() || it == "<unknown ssid>" }

    @Suppress("DEPRECATION")
    fun connectionInfo(): WifiInfo = wifiManager.connectionInfo

    companion object {
        @JvmStatic
        fun is5G(frequency: Int) = frequency in 4900..5900

        @JvmStatic
        fun is2G(frequency: Int) = frequency in 2400..2500
    }
}
