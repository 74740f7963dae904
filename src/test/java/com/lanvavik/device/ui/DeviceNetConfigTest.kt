/*
 * Walks DeviceNetConfigActivity's steps for a Wi-Fi device. The first step needs Bluetooth and
 * location on, and the second asks for the password of the phone's current Wi-Fi. The third joins
 * the device's access point and sends the credentials over a socket to a WifiDevice on loopback.
 * The flow ends at success, back at the password step, or at the failed step. Radio states are set
 * through Robolectric shadows along with the broadcasts the app listens for, and the main looper
 * is pumped after each change so receivers and navigation run.
 */
package com.lanvavik.device.ui

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.lanvavik.device.R
import com.lanvavik.device.entity.Device
import com.lanvavik.device.helper.devicePort
import com.lanvavik.device.helper.deviceHost
import com.lanvavik.device.viewmodel.ConfigThirdViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.util.ReflectionHelpers
import standin.WifiDevice
import java.io.File
import java.net.ServerSocket
import java.time.Duration

/** The phone joins the Wi-Fi named ssid (2.4 GHz), and the app hears of it. */
internal fun joinWifi(app: Application, ssid: String) {
    // A fresh WifiInfo with the SSID and a 2437 MHz frequency becomes the WifiManager's connection
    // info. The broadcast is what tells the app of it, and idling delivers that broadcast.
    val info = ShadowWifiInfo.newInstance()
    shadowOf(info).setSSID(ssid)
    shadowOf(info).setFrequency(2437)
    shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(info)
    app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION))
    shadowOf(Looper.getMainLooper()).idle()
}

/** The Wi-Fi set-up of a device, step by step, with the phone's radios behind Robolectric's shadows. */
@RunWith(RobolectricTestRunner::class)
// The set-up gives up by the wall clock (System.currentTimeMillis): instrumented, it reads the test's clock.
@Config(instrumentedPackages = ["com.lanvavik.device.viewmodel"])
class DeviceNetConfigTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val bravoTwist = Device.create(2, "A1B2C3D4E5F6-0001", "TC20", null)
    /**
     * The WifiDevice a test starts, if any; tearDown closes it after the screen is destroyed.
     */
    private var device: WifiDevice? = null
    /**
     * Set by launch so that tearDown can destroy whichever screen the test left open.
     * configSessionLogIsWritten clears it after destroying its own screen.
     */
    private var screen: ActivityController<DeviceNetConfigActivity>? = null

    @Before
    fun setUp() {
        // The lifecycle library keeps the first Application in a static factory; each test has its own.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory::class.java, "sInstance", null)
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE
        )
        // The loopback host lets the credentials socket reach the WifiDevice in this process; each
        // socket test sets devicePort itself.
        deviceHost = "127.0.0.1"
        // Each test starts with location and Bluetooth on and the phone on HomeNet; tests switch
        // something off only where they need to.
        location(true)
        bluetooth(true)
        wifi("HomeNet")
    }

    @After
    fun tearDown() {
        screen?.destroy()
        device?.close()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Flips the shadow adapter, then sends ACTION_STATE_CHANGED, because the app hears of the
     * change through that broadcast; idle() delivers it.
     */
    private fun bluetooth(on: Boolean) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        idle()
    }

    private fun location(on: Boolean) {
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(on)
        app.sendBroadcast(Intent(LocationManager.MODE_CHANGED_ACTION))
        idle()
    }

    private fun wifi(ssid: String) = joinWifi(app, ssid)

    private fun launch(device: Device): ActivityController<DeviceNetConfigActivity> =
        Robolectric.buildActivity(
            DeviceNetConfigActivity::class.java, Intent(app, DeviceNetConfigActivity::class.java).putExtra("device", device)
        ).setup().also { screen = it }

    private fun DeviceNetConfigActivity.nav(): NavController =
        (supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment).navController

    private fun DeviceNetConfigActivity.click(id: Int) {
        findViewById<Button>(id)!!.performClick()
        idle()
    }

    /**
     * Text of the tip view in the newest dialog, used to check the prompts that ask for Bluetooth
     * or location.
     */
    private fun latestTip(): CharSequence = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_tip)!!.text

    /** Steps one and two with the home Wi-Fi and password; then the phone joins the device's access point. */
    private fun sendCredentials(password: String): DeviceNetConfigActivity {
        // The screen launches and the phone rejoins HomeNet. Next leads to the password step, and
        // the password plus the config button must land on the third step.
        val activity = launch(bravoTwist).get()
        wifi("HomeNet")
        activity.click(R.id.btn_next)
        activity.findViewById<EditText>(R.id.edit_pwd)!!.setText(password)
        activity.click(R.id.btn_do_config)
        assertEquals(R.id.de_configThirdFragment, activity.nav().currentDestination?.id)
        // Joining the device's own SSID and then handing a network to the registered
        // ApNetworkCallback acts as the system reporting the access point. single() fails the test
        // unless exactly one such callback is registered.
        wifi(bravoTwist.ssid)
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).networkCallbacks.filterIsInstance<ConfigThirdViewModel.ApNetworkCallback>().single()
            .onAvailable(ShadowNetwork.newInstance(7))
        return activity
    }

    /** Runs the main looper, its clock step by step, until the set-up shows the destination. */
    private fun awaitStep(activity: DeviceNetConfigActivity, destination: Int, clockStep: Duration = Duration.ZERO) {
        // The 30 s deadline is real time. Each round advances the looper's clock by clockStep;
        // with ZERO, a round runs only tasks already due.
        val deadline = System.nanoTime() + Duration.ofSeconds(30).toNanos()
        while (System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(clockStep)
            if (activity.nav().currentDestination?.id == destination) return
            Thread.sleep(10)
        }
        // Names the step reached by its resource entry name, so a failed wait shows where the flow
        // stopped.
        throw AssertionError("still at ${activity.nav().currentDestination?.id?.let { app.resources.getResourceEntryName(it) }}")
    }

    private fun DeviceNetConfigActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun firstStepAsksForBluetoothAndLocationAndStartsAgainWhenTheyAreOn() {
        // With Bluetooth off, Next shows the Bluetooth tip and starts nothing. Turning Bluetooth
        // on starts DeviceNetConfigActivity afresh and dismisses the tip, and location then
        // repeats the same pattern.
        bluetooth(false)
        val activity = launch(Device.create(3, "B1B2B3B4B5B6-0001", "SW", "01:02:03:04:05:06")).get()
        activity.click(R.id.btn_next)
        assertEquals(app.getString(R.string.device_bluetooth_needs_to_be_turned_on_for_network_config), latestTip())
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        bluetooth(true)
        assertEquals(DeviceNetConfigActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        location(false)
        activity.click(R.id.btn_next)
        assertEquals(app.getString(R.string.device_location_permission_needs_to_be_turned_on_for_network_config), latestTip())
        location(true)
        assertEquals(DeviceNetConfigActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun homeWifiAndPasswordSentOverTheSocketReachSuccess() {
        // This WifiDevice accepts HomeNet with the password secret, and its port reaches the app
        // through devicePort.
        device = WifiDevice("HomeNet", "secret").also { devicePort = it.port() }
        val activity = sendCredentials("secret")
        awaitStep(activity, R.id.de_configSuccessFragment)
        // received records each credential message as ssid/password, and exactly one message must
        // have arrived.
        assertEquals(listOf("HomeNet/secret"), device!!.received)
        assertTrue(activity.text(R.id.se_tv_prompt).contains("HomeNet"))
    }

    @Test
    fun wrongPasswordReturnsToThePasswordStepSayingSo() {
        device = WifiDevice("HomeNet", "secret").also { devicePort = it.port() }
        val activity = sendCredentials("wrong")
        awaitStep(activity, R.id.de_configSecondFragment)
        // A wrong password returns to step two with the error prompt and keeps the typed password
        // in the field.
        assertEquals(app.getString(R.string.device_wifi_pwd_error), activity.text(R.id.tv_label_prompt))
        assertEquals("wrong", activity.text(R.id.edit_pwd))
    }

    @Test
    fun refusedConnectionEndsAtTheFailedStepWithItsReason() {
        // Binding port 0 picks a free port, and closing it at once leaves nothing listening there,
        // so the connection is refused.
        devicePort = ServerSocket(0).use { it.localPort }
        val activity = sendCredentials("secret")
        // One-second steps advance the clock the set-up times out by, so the failed step arrives
        // without any real waiting.
        awaitStep(activity, R.id.de_configFailedFragment, Duration.ofSeconds(1))
        assertEquals(app.getString(R.string.device_wifi_config_fail), activity.text(R.id.se_tv_prompt))
    }

    @Test
    fun retryReturnsToTheFirstStep() {
        val activity = launch(bravoTwist).get()
        // Jumps straight to the failed step with code 500, skipping the socket exchange.
        activity.nav().navigate(R.id.de_configFailedFragment, Bundle().apply { putInt("code", 500) })
        idle()
        activity.click(R.id.se_action)
        assertEquals(R.id.de_configFirstFragment, activity.nav().currentDestination?.id)
        // There is no previous entry, so retry clears the back stack rather than stacking a new
        // first step on top.
        assertEquals(null, activity.nav().previousBackStackEntry)
    }

    @Test
    fun configSessionLogIsWritten() {
        // Destroying the screen right after launch must still leave exactly one .log under
        // device/2, and it must hold the session-end line. The 2 is the first argument bravoTwist
        // was created with.
        launch(bravoTwist).destroy()
        screen = null
        val logs = File(app.externalCacheDir, "device/2").walk().filter { it.name.endsWith(".log") }.toList()
        assertEquals(1, logs.size)
        assertTrue(logs[0].readText().contains("配网流程结束"))
    }
}
