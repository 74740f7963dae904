/*
 * Hosts the device network-configuration flow. It inflates a navigation host and, on each
 * destination change, sets the shared header's back button, title and WiFi-settings action for
 * that screen. A NavViewModel scoped to this activity supplies the device, and the device's
 * isSkyWalk flag decides whether BleManager is initialised in onCreate. showConnectDialog keeps
 * one status dialog at a time in the dialog field. The companion launches the activity with the
 * Device under the "device" extra.
 */
package com.lanvavik.device.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelLazy
import androidx.navigation.fragment.NavHostFragment
import com.lanvavik.device.R
import com.lanvavik.device.ble.BleManager
import com.lanvavik.device.entity.Device
import com.lanvavik.device.view.TitleBar
import com.lanvavik.device.viewmodel.NavViewModel
import ui.binding.ActivityConfigBinding

class DeviceNetConfigActivity : AppCompatActivity() {

    /**
     * Created on first access from this activity's store and default factory, so the same instance
     * survives configuration changes.
     */
    private val viewModel: NavViewModel by ViewModelLazy(
        NavViewModel::class,
        ConfigViewModelStoreProvider(
            this
        ), ConfigViewModelFactoryProvider(this)
    )

    /**
     * Only the most recent dialog is tracked; showConnectDialog replaces it and its button
     * dismisses it.
     */
    private var dialog: Dialog? = null

    /**
     * 标题栏右侧显示打开 WiFi 设置的按钮
     */
    private fun configureTitleBar(bar: TitleBar) {
        // Clearing first stops repeated destination changes from stacking duplicate WiFi buttons.
        bar.removeAllActions()
        bar.addAction(object : TitleBar.ImageAction(R.mipmap.de_ic_wifi) {
            override fun performAction(view: View) {
                startActivity(
                    Intent(
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Settings.Panel.ACTION_WIFI
                        } else {
                            Settings.ACTION_WIFI_SETTINGS
                        }
                    )
                )
            }
        })
    }

    fun showConnectDialog(
        @DrawableRes imageRes: Int,
        tip: CharSequence,
        btnText: String,
        action: (() -> Unit)? = null
    ) {
        // A dialog that is still visible is closed before its reference is overwritten, so it
        // cannot stay on screen untracked.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        // The dialog is created and shown first, so the custom layout's views exist when
        // findViewById runs on the lines below.
        dialog = AlertDialog.Builder(this)
            .setView(R.layout.device_dialog_tip_connect)
            .show()

        dialog?.findViewById<ImageView>(R.id.iv_status)?.setImageResource(imageRes)
        dialog?.findViewById<TextView>(R.id.tv_tip)?.text = tip

        dialog?.findViewById<Button>(R.id.btn_action)?.text = btnText
        // The dialog closes before the optional callback runs; with a null action the button only
        // closes it.
        dialog?.findViewById<Button>(R.id.btn_action)?.setOnClickListener {
            dialog?.dismiss()
            action?.invoke()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityConfigBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A null device makes this check false, so BLE setup is skipped.
        if (viewModel.device?.isSkyWalk == true) {
            BleManager.getInstance().init(application)
        }

        // The cast requires fragment_container to hold a NavHostFragment.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        val navController = navHostFragment.navController

        with(binding.header) {
            setLeftImageResource(R.mipmap.de_ic_back)
            setLeftClickListener {
                onBackPressed()
            }

            // Each case sets back visibility, title and actions together, so nothing carries over
            // from the previous screen.
            navController.addOnDestinationChangedListener { _, destination, _ ->
                when (destination.id) {
                    R.id.de_configFirstFragment -> {
                        setLeftVisible(true)
                        // The title stays unchanged when there is no device or no name resource.
                        viewModel.device?.nameResId?.let {
                            setTitle(getString(it))
                        }
                        removeAllActions()
                    }
                    R.id.de_configSecondFragment -> {
                        setLeftVisible(true)
                        setTitle(R.string.device_config)
                        configureTitleBar(this)
                    }
                    R.id.de_configThirdFragment -> {
                        setLeftVisible(true)
                        setTitle(R.string.device_config)
                        configureTitleBar(this)
                    }
                    // Result screens hide the back arrow but keep the WiFi action; the
                    // unknown-result screen below removes both.
                    R.id.de_configSuccessFragment, R.id.de_configFailedFragment -> {
                        setLeftVisible(false)
                        setTitle(R.string.device_config)
                        configureTitleBar(this)
                    }
                    R.id.de_configUnKnowFragment -> {
                        setLeftVisible(false)
                        setTitle(R.string.device_config)
                        removeAllActions()
                    }
                    else -> {}
                }
            }
        }

    }

    companion object DeviceNetConfigLauncher {
        /**
         * The Device is built from the raw identifiers here, and no from_bound extra is set on
         * this path.
         */
        fun start(context: Context, deviceType: Int, chId: String, model: String, bluetoothMAC: String) {
            val intent = Intent(context, DeviceNetConfigActivity::class.java)

            intent.putExtra("device", Device.create(deviceType, chId, model, bluetoothMAC))
            context.startActivity(intent)
        }
        /**
         * The device is passed through as given, even when it is null, together with the
         * from_bound flag.
         */
        fun startWithDevice(context: Context, device: Device?, fromBound: Boolean) {
            val intent = Intent(context, DeviceNetConfigActivity::class.java)
            intent.putExtra("device", device)
            intent.putExtra("from_bound", fromBound)
            context.startActivity(intent)
        }
    }
}
