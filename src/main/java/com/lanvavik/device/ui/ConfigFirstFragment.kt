/*
 * Runs the first step of a device network set-up: it shows the device's power-on prompt and GIF,
 * and on each tap of the next button checks Bluetooth, location, Wi-Fi permissions and the Wi-Fi
 * connection in that order. It opens one tip dialog for the first unmet check, or asks the connect
 * view model to connect when all pass. Results return through that view model's connected, failed
 * and loading LiveData, which navigate to the second config screen, show a failure dialog or spin
 * a loader. The activity-scoped NavViewModel supplies the device, the switch states and the home
 * network. When the view is destroyed, the phone is sent back to the saved home network for
 * non-SkyWalk devices.
 */
package com.lanvavik.device.ui

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.lanvavik.device.R
import com.lanvavik.device.entity.Device
import com.lanvavik.device.helper.ConnectionType
import com.lanvavik.device.helper.connectHomeNetwork
import com.lanvavik.device.viewmodel.NavViewModel
import com.lanvavik.device.viewmodel.SkyWalkConnectViewModel
import ui.binding.LoadingBinding
import com.permissionx.guolindev.PermissionX

internal class ConfigFirstFragment : Fragment(R.layout.device_fragment_config_first) {
    private lateinit var binding: LoadingBinding
    /**
     * At most one tip dialog is kept: showTipDialog dismisses the old one before replacing it, and
     * the observer dismisses it when a switch comes back on.
     */
    private var tipDialog: Dialog? = null

    /**
     * Scoped to this fragment, unlike deviceViewModel, which is shared with the hosting activity
     * and the other config screens.
     */
    private val connectViewModel by viewModels<SkyWalkConnectViewModel>()
    private val deviceViewModel by activityViewModels<NavViewModel>()

    /**
     * Registered with observeForever on one or two LiveData, so it can fire while this view is not
     * shown and right after registering with the value already held; only an 'on' that follows an
     * 'off' (Bluetooth or location switched on) restarts the set-up.
     */
    private var switchedOff = false
    private val configObserver = Observer<Boolean> { isEnable ->
        if (!isEnable) {
            switchedOff = true
        } else if (switchedOff) {
            switchedOff = false
            // Relaunches the config activity with the same device and bound flag instead of
            // resuming inside this fragment.
            DeviceNetConfigActivity.startWithDevice(
                requireActivity(), deviceViewModel.device, deviceViewModel.isFromBound()
            )
            if (tipDialog?.isShowing == true) {
                tipDialog?.dismiss()
            }
        }
    }

    /**
     * Turns the loading image about its own centre, one turn every 1.8 s; ending at 359 rather
     * than 360 keeps a turn's last frame from matching the next turn's first.
     */
    private val loadingAnimation = RotateAnimation(
        0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        repeatCount = Animation.INFINITE
        duration = 1800L
        interpolator = LinearInterpolator()
    }

    // Prompts for whatever is still missing before the device connection is started
    private fun checkConfigPrerequisites() {
        when {
            // Bluetooth is checked only for SkyWalk devices, and only an explicit false stops
            // here, so a null value lets the check pass.
            deviceViewModel.device?.isSkyWalk == true && deviceViewModel.bluetoothEnabled.value == false -> {
                showTipDialog(
                    R.mipmap.de_ic_prompt,
                    getString(R.string.device_bluetooth_needs_to_be_turned_on_for_network_config),
                    getString(R.string.device_to_setting)
                ) {
                    startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                }
            }

            // As with Bluetooth, a null location state is not treated as off.
            deviceViewModel.locationEnabled.value == false -> {
                showTipDialog(
                    R.mipmap.de_ic_prompt,
                    getString(R.string.device_location_permission_needs_to_be_turned_on_for_network_config),
                    getString(R.string.device_to_setting)
                ) {
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
            }

            // The request's result callback is empty, so after granting, the user must tap next
            // again to continue the checks.
            !hasWifiPermissions() -> {
                requestWifiPermissions()
            }

            // A null connection type or a blank SSID counts as not being on Wi-Fi.
            deviceViewModel.connectionType.value == ConnectionType.UNCONNECTED ||
                    deviceViewModel.connectionType.value == null ||
                    deviceViewModel.wifiMonitor.ssid.isNullOrBlank() -> {
                showTipDialog(
                    R.mipmap.de_ic_wifi_disable,
                    getString(R.string.device_remind_connect_your_home_wifi),
                    getString(R.string.device_to_wifi_setting)
                ) {
                    startActivity(
                        Intent(
                            when {
                                // From Android Q the Wi-Fi settings panel opens over the app;
                                // older versions open the full Wi-Fi settings screen.
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> Settings.Panel.ACTION_WIFI
                                else -> Settings.ACTION_WIFI_SETTINGS
                            }
                        )
                    )
                }
            }

            // Same text and action as the case above, but with a different icon, when
            // isDeviceConnected reports true.
            deviceViewModel.isDeviceConnected() -> {
                showTipDialog(
                    R.mipmap.de_ic_wifi_interrogation,
                    getString(R.string.device_remind_connect_your_home_wifi),
                    getString(R.string.device_to_wifi_setting)
                ) {
                    startActivity(
                        Intent(
                            when {
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> Settings.Panel.ACTION_WIFI
                                else -> Settings.ACTION_WIFI_SETTINGS
                            }
                        )
                    )
                }
            }

            else -> connectViewModel.connectDevice(deviceViewModel)
        }
    }

    private fun onConnectSuccess(isSucceed: Boolean) {
        if (isSucceed) {
            val action = ConfigFirstFragmentDirections.actionToConfigSecondFragment(false)
            val dest = findNavController().currentDestination
            // NavController.navigate throws if the current destination has no such action, for
            // example when a success arrives after navigation has already happened.
            if (dest != null && dest.getAction(action.actionId) != null) {
                findNavController().navigate(action)
            }
            // Called whenever a success is handled, even if navigation was skipped.
            connectViewModel.clearConnected()
        }
    }

    private fun onConnectFail(hasError: Boolean) {
        // If the host is not a DeviceNetConfigActivity, no dialog appears, but the failure is
        // still cleared.
        if (hasError) {
            (requireActivity() as? DeviceNetConfigActivity)?.showConnectDialog(
                R.mipmap.de_ic_prompt,
                getString(R.string.device_ble_connect_fail),
                getString(R.string.device_config_continue)
            )
            connectViewModel.clearFailed()
        }
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        binding.loadingContainer.visibility = when (isLoading) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        when {
            isLoading -> binding.bleLoadingImage.startAnimation(loadingAnimation)
            else -> {
                // Cancel and then reset, so the next start begins again from 0 degrees.
                loadingAnimation.cancel()
                loadingAnimation.reset()
            }
        }
    }

    /**
     * All three permissions must be granted; reading the Wi-Fi SSID on current Android also needs
     * fine location.
     */
    private fun hasWifiPermissions() = requireContext().let {
        return@let PermissionX.isGranted(it, Manifest.permission.ACCESS_FINE_LOCATION)
            && PermissionX.isGranted(it, Manifest.permission.CHANGE_WIFI_STATE)
            && PermissionX.isGranted(it, Manifest.permission.ACCESS_WIFI_STATE)
    }

    private fun requestWifiPermissions() = PermissionX
        .init(this)
        .permissions(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
        )
        .onForwardToSettings { scope, deniedList ->
            val message =
                getString(R.string.device_location_permission_needs_to_be_turned_on_for_network_config)
            // PermissionX calls this when some permissions can no longer be requested in-app; the
            // dialog sends the user to this app's details page in system settings.
            this@ConfigFirstFragment.showTipDialog(
                R.mipmap.de_ic_prompt,
                message,
                getString(R.string.device_to_setting)
            ) {
                val intent =
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = Uri.fromParts("package", requireContext().packageName, null)
                    }
                startActivity(intent)
            }
        }
        .request { isSucceed, allList, deniedList -> }


    private fun showTipDialog(
        statusIcon: Int,
        tips: String,
        actionTip: String,
        action: () -> Unit
    ) {
        // Keeps dialogs from stacking when checks or observers fire repeatedly.
        if (tipDialog?.isShowing == true) {
            tipDialog?.dismiss()
        }
        // The dialog is shown first because its custom view exists only after show() inflates it,
        // so the findViewById calls below would return null before that.
        tipDialog = AlertDialog.Builder(requireActivity())
            .setView(R.layout.device_dialog_tip_connect)
            .show()
        tipDialog?.findViewById<ImageView>(R.id.iv_status)?.setImageResource(statusIcon)
        tipDialog?.findViewById<TextView>(R.id.tv_tip)?.text = tips
        tipDialog?.findViewById<Button>(R.id.btn_action)?.run {
            text = actionTip
            // Runs the action first, then dismisses the dialog that was current at click time.
            setOnClickListener {
                action.invoke()
                tipDialog?.dismiss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = LoadingBinding.bind(requireView())
        deviceViewModel.device?.let {
            binding.tipText.setText(it.promptResId)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Stops force-dark from recolouring the GIF.
            binding.animImage.isForceDarkAllowed = false
        }
        deviceViewModel.device?.let {
            Glide.with(this)
                .asGif()
                .load(it.powerResId)
                .into(binding.animImage)
        }

        binding.nextButton.setOnClickListener {
            checkConfigPrerequisites()
        }

        // observeForever fires even while the view is stopped, so it must be removed in
        // onDestroyView; Bluetooth is watched only for SkyWalk devices, and removal checks the
        // same condition.
        deviceViewModel.locationEnabled.observeForever(configObserver)
        if (deviceViewModel.device?.isSkyWalk == true) {
            deviceViewModel.bluetoothEnabled.observeForever(configObserver)
        }
        // These observers are bound to the view's lifecycle and stop on their own when the view is
        // destroyed.
        connectViewModel.connected.observe(viewLifecycleOwner, ::onConnectSuccess)
        connectViewModel.failed.observe(viewLifecycleOwner, ::onConnectFail)
        connectViewModel.loading.observe(viewLifecycleOwner, ::onLoadingChanged)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        deviceViewModel.locationEnabled.removeObserver(configObserver)
        loadingAnimation.cancel()
        if (deviceViewModel.device?.isSkyWalk == true) {
            deviceViewModel.bluetoothEnabled.removeObserver(configObserver)
        }
        // The comparison with false skips a null device; otherwise the phone is sent back to the
        // stored home network as this screen goes away.
        if (deviceViewModel.hasHomeNetwork() && deviceViewModel.device?.isSkyWalk == false) {
            context?.let {
                connectHomeNetwork(it.applicationContext, deviceViewModel.homeNetwork)
            }
        }
    }

}
