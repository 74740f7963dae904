/*
 * Shows an entry screen for a device passed in the intent. Its single button hands that device to
 * DeviceNetConfigActivity with the flag true, then closes this screen.
 */
package com.lanvavik.device.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanvavik.device.entity.Device
import ui.binding.ActivityBoundBinding

class DeviceBoundActivity : AppCompatActivity() {

    private lateinit var binding: ActivityBoundBinding
    private var device: Device? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing, device stays null and is passed on as it is.
        device = intent.getParcelableExtra("device")

        binding = ActivityBoundBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupButton()
    }

    private fun setupButton() {
        binding.btnDoConfig.setOnClickListener {
            DeviceNetConfigActivity.startWithDevice(this, device, true)
            // Finishing here means back from the config activity does not return to this screen.
            finish()
        }
    }


}
