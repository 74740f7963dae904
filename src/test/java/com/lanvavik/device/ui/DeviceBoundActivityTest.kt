/*
 * Checks that tapping the set-up button on DeviceBoundActivity starts DeviceNetConfigActivity for
 * the same Device, marked with from_bound, and finishes the bound screen.
 */
package com.lanvavik.device.ui

import android.content.Intent
import android.widget.Button
import com.lanvavik.device.R
import com.lanvavik.device.entity.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceBoundActivityTest {

    @Test
    fun theBoundScreenStartsTheSetUpForItsDeviceAndLeaves() {
        val device = Device.create(3, "AB12CD34EF56", "GA10", "56:EF:34:CD:12:AB")
        // The device goes in as the "device" extra, and the started intent must carry back an
        // equal Device, so Device equality and parcelling both matter here.
        val intent = Intent().putExtra("device", device)
        val activity = Robolectric.buildActivity(DeviceBoundActivity::class.java, intent).setup().get()

        activity.findViewById<Button>(R.id.btn_do_config)!!.performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DeviceNetConfigActivity::class.java.name, started.component!!.className)
        assertEquals(device, started.getParcelableExtra<Device>("device"))
        assertTrue(started.getBooleanExtra("from_bound", false))
        assertTrue(activity.isFinishing)
    }
}
