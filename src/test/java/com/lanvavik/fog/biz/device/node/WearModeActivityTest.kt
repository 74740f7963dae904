/*
 * Tests WearModeActivity's choice of first navigation destination from the device model in its
 * intent, and a gesture on the toolbar title that sends one command to the Wearable and toasts the
 * text for its answer. launch builds the intent and takes the activity through setup;
 * startDestination reads the NavHostFragment's current destination right after that. The gesture
 * test enables the shadow Bluetooth adapter and initialises BleManager before launching, and
 * passes the Wearable's MAC in the Device, so the screen's request can reach that Wearable.
 */
package com.lanvavik.fog.biz.device.node

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.lanvavik.device.ble.BleConstants
import com.lanvavik.device.ble.BleManager
import com.lanvavik.fog.model.Device
import com.lanvavik.fog2.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.Wearable
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WearModeActivityTest {

    private fun launch(model: String?, mac: String? = null): WearModeActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WearModeActivity::class.java)
        // With a null model no "device" extra is put at all, which is how the first test gets its
        // no-device case.
        if (model != null) {
            intent.putExtra("device", Device().apply { this.model = model; bluetoothMAC = mac })
        }
        return Robolectric.buildActivity(WearModeActivity::class.java, intent).setup().get()
    }

    private fun startDestination(model: String?): Int {
        val activity = launch(model)
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        // Read right after setup with no navigation done, so this is the start destination picked
        // while the activity was created.
        return host.navController.currentDestination!!.id
    }

    @Test
    fun startsAtTheCrutchesStepForGA10OrNoDeviceElseAtTheLiteInfo() {
        assertEquals(R.id.deviceCrutchesStep1Fragment, startDestination("GA10"))
        assertEquals(R.id.deviceCrutchesStep1Fragment, startDestination(null))
        // GA20 exercises the branch for a model other than GA10.
        assertEquals(R.id.deviceLiteWearFragment, startDestination("GA20"))
    }

    @Test
    fun tenTapsOnTheTitleWithin8sAskTheDeviceAndToastItsAnswer() {
        val mac = "01:16:00:00:00:02"
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        BleManager.getInstance().init(RuntimeEnvironment.getApplication())
        val device = Wearable(mac, BleConstants.SERVICE_UUID, BleConstants.CHARACTER_UUID)
        // Node 4 reported as missing is what makes the answer to the title gesture map to
        // config_error_lack_nodes below.
        device.missingNodes.add(4)
        val activity = launch("GA10", mac)
        val looper = shadowOf(Looper.getMainLooper())
        // 9 s of main-looper time run before any tap, so work posted with delays of up to 9 s
        // after launch has run first.
        looper.idleFor(Duration.ofSeconds(9))
        val title = activity.findViewById<View>(R.id.toolbar_title)!!

        // Nine quick taps must send nothing and the tenth must send one command: the threshold is
        // exactly ten taps.
        repeat(9) { title.performClick() }
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(emptyList<Int>(), device.received)
        title.performClick()
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(listOf(0x06), device.received)
        assertEquals(activity.getString(R.string.config_error_lack_nodes), ShadowToast.getTextOfLatestToast())

        // Ten taps spread over more than 8 s do nothing.
        repeat(10) {
            title.performClick()
            looper.idleFor(Duration.ofMillis(900))
        }
        assertEquals(listOf(0x06), device.received)
    }
}
