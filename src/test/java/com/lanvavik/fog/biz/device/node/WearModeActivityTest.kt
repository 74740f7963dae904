package com.lanvavik.fog.biz.device.node

import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import com.lanvavik.fog.model.Device
import com.lanvavik.fog2.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WearModeActivityTest {

    private fun startDestination(model: String?): Int {
        val intent = Intent(RuntimeEnvironment.getApplication(), WearModeActivity::class.java)
        if (model != null) {
            intent.putExtra("device", Device().apply { this.model = model })
        }
        val activity = Robolectric.buildActivity(WearModeActivity::class.java, intent).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        return host.navController.currentDestination!!.id
    }

    @Test
    fun startsAtTheCrutchesStepForGA10OrNoDeviceElseAtTheLiteInfo() {
        assertEquals(R.id.deviceCrutchesStep1Fragment, startDestination("GA10"))
        assertEquals(R.id.deviceCrutchesStep1Fragment, startDestination(null))
        assertEquals(R.id.deviceLiteWearFragment, startDestination("GA20"))
    }
}
