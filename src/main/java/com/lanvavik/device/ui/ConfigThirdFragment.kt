/*
 * Runs the waiting step of device network setup. When the view is created it starts configuration
 * through the view model, passing the activity-shared navigation model, and then reacts to two
 * LiveData streams. A true apConnected opens a countdown dialog. Each connectResult maps to a
 * navigation target, or to a dialog on DeviceNetConfigActivity whose button opens a system
 * settings screen. When that screen returns, the launcher registered in onCreate calls
 * doAPConnect. Back presses ask for confirmation before the whole activity is finished.
 */
package com.lanvavik.device.ui

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.View
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.lanvavik.device.R
import com.lanvavik.device.helper.LoadingAnimation
import com.lanvavik.device.viewmodel.ConfigResult
import com.lanvavik.device.viewmodel.ConfigThirdViewModel
import com.lanvavik.device.viewmodel.NavViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import ui.binding.LoadingStatusBinding

class ConfigThirdFragment : Fragment(R.layout.device_fragment_config_third) {

    /**
     * This is assigned in onViewCreated; reading it earlier throws because it is lateinit.
     */
    private lateinit var binding: LoadingStatusBinding

    /**
     * This model is scoped to this fragment. navViewModel below is scoped to the activity, so it
     * carries the device chosen on earlier steps.
     */
    private val configViewModel by viewModels<ConfigThirdViewModel>()

    private val navViewModel by activityViewModels<NavViewModel>()

    /**
     * This holds the running countdown so that the dialog's dismiss listener can cancel it.
     */
    private var countdownJob: Job? = null

    /**
     * This is the dialog currently shown; showCountdownDialog closes it before building a new one.
     */
    private var dialog: Dialog? = null

    private lateinit var startWifiSettingLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration has to happen before the fragment starts, so it is done here. The result
        // code is ignored, so doAPConnect runs whenever the user comes back from settings, whether
        // or not anything was changed.
        startWifiSettingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            configViewModel.doAPConnect()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = LoadingStatusBinding.bind(requireView())
        LoadingAnimation(lifecycle, binding.loadingImage)

        // This runs on every view creation, so coming back to this fragment from the back stack
        // starts configuration again.
        configViewModel.doConfig(navViewModel)

        // The observers are bound to the view lifecycle. A new observer receives the latest
        // LiveData value, so a recreated view replays the last state.
        configViewModel.apConnected.observe(viewLifecycleOwner, ::onApConnected)

        configViewModel.connectResult.observe(viewLifecycleOwner, ::onConnectResult)

        // The callback is enabled from the start and lives as long as the view, so every back
        // press shows the exit dialog instead of popping the fragment.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showExitDialog()
            }
        })
    }

    /**
     * A false value is ignored; only true opens the countdown.
     */
    private fun onApConnected(isConnected: Boolean) {
        if (isConnected) {
            showCountdownDialog()
        }
    }

    /**
     * A null result, or any value not listed, falls into else and does nothing.
     */
    private fun onConnectResult(result: ConfigResult?) {
        when (result) {
            ConfigResult.SUCCESS -> findNavController().navigate(ConfigThirdFragmentDirections.toConfigSuccessFragment())
            ConfigResult.NETWORK_UNAVAILABLE -> findNavController().popBackStack()
            // For either socket error, a device with isHypnos true goes to the unknown screen. A
            // false flag or a null device goes to the failed screen with 500.
            ConfigResult.SOCKET_TIMEOUT,
            ConfigResult.SOCKET_DISCONNECTION -> findNavController().navigate(
                if (navViewModel.device?.isHypnos == true) ConfigThirdFragmentDirections.toConfigUnknownFragment()
                else ConfigThirdFragmentDirections.toConfigFailedFragment(500)
            )
            ConfigResult.PASSWORD_ERROR -> findNavController().navigate(ConfigThirdFragmentDirections.toConfigSecondFragment(true))
            // This is a safe cast. Under any other host activity, no dialog appears.
            ConfigResult.DEVICE_WIFI_CONNECT_ERROR -> (requireActivity() as? DeviceNetConfigActivity)?.let {
                // The message is formatted with the device name and ssid and rendered as HTML.
                // With a null device, both arguments are null.
                it.showConnectDialog(
                    R.mipmap.de_ic_wifi_disable,
                    Html.fromHtml(
                        getString(
                            R.string.device_wifi_config_connect_fail,
                            navViewModel.device?.let { getString(it.nameResId) },
                            navViewModel.device?.ssid
                        )
                    ),
                    getString(R.string.device_to_wifi_setting)
                ) {
                    // On Android Q and later this opens the Wi-Fi panel; earlier versions open the
                    // full Wi-Fi settings screen. Either one returns through the launcher.
                    startWifiSettingLauncher.launch(
                        Intent(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Settings.Panel.ACTION_WIFI else Settings.ACTION_WIFI_SETTINGS)
                    )
                }
            }
            // Unlike the Wi-Fi case, this message is passed as a plain string, not parsed as HTML.
            ConfigResult.NON_LAN_IP -> (requireActivity() as? DeviceNetConfigActivity)?.let {
                it.showConnectDialog(
                    R.mipmap.de_ic_wifi_interrogation,
                    getString(
                        R.string.device_wifi_config_non_lan_ip_fail,
                        navViewModel.device?.let { getString(it.nameResId) }
                    ),
                    getString(R.string.device_to_roaming_setting)
                ) {
                    // This uses the same launcher, so returning from roaming settings also
                    // triggers doAPConnect.
                    startWifiSettingLauncher.launch(Intent(Settings.ACTION_DATA_ROAMING_SETTINGS))
                }
            }
            // These share code 500 with the non-Hypnos socket errors. The next two cases pass 501
            // and 502.
            ConfigResult.OTHER_ERROR,
            ConfigResult.SOCKET_CONNECT_FAIL -> findNavController().navigate(ConfigThirdFragmentDirections.toConfigFailedFragment(500))
            ConfigResult.WIFI_FREQUENCY_NOT_SUPPORT -> findNavController().navigate(ConfigThirdFragmentDirections.toConfigFailedFragment(501))
            ConfigResult.NOT_ON_BASE -> findNavController().navigate(ConfigThirdFragmentDirections.toConfigFailedFragment(502))
            else -> {}
        }
    }

    /**
     * The buttons are looked up after show(), because the dialog's custom view is only installed
     * then. The safe calls leave a missing button without a listener.
     */
    private fun showExitDialog() {
        AlertDialog.Builder(requireActivity())
            .setView(R.layout.device_dialog_exit_confirm)
            .show()
            .run {
                findViewById<Button>(R.id.se_btn_cancel)?.setOnClickListener {
                    dismiss()
                }
                findViewById<Button>(R.id.se_btn_ok)?.setOnClickListener {
                    dismiss()
                    // This finishes the hosting activity, not just this fragment.
                    requireActivity().finish()
                }
            }
    }

    /**
     * 显示连接AP热点倒计时提示
     */
    private fun showCountdownDialog(time: Int = 10) {
        // Dismissing the old dialog fires its listener, which cancels countdownJob while that
        // field still holds the old job.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        // The listener cancels whatever countdownJob holds at the moment of dismissal.
        dialog = AlertDialog.Builder(requireActivity())
            .setView(R.layout.device_dialog_tip_countdown)
            .setOnDismissListener {
                countdownJob?.cancel()
            }
            .show().apply {
                val actionBtn = findViewById<Button>(R.id.btn_action)

                actionBtn?.setOnClickListener {
                    // This dismisses through the field, which points to this dialog unless a newer
                    // one has replaced it.
                    dialog?.dismiss()
                }
                // With the default time of 10, this emits 10 down to 1, and each value shows for
                // one second, so about 10 s in total. onCompletion also runs on cancellation, so
                // the dialog closes whether the count ends or the user taps the button; it closes
                // its own dialog, not one shown after it.
                countdownJob = (time downTo 1)
                    .asFlow()
                    .cancellable()
                    .onCompletion {
                        this@apply.dismiss()
                    }
                    .onEach {
                        // The label shows the current value: 10 first, then 9 a second later, and
                        // so on down to 1.
                        actionBtn?.text = getString(R.string.device_sure_countdown, it)
                        delay(1000)
                    }.launchIn(lifecycleScope)
            }
    }
}
