/*
 * Shows the home Wi-Fi network name and collects its password during device setup, then moves on
 * to the third step. The network name and passphrase live in the activity-scoped NavViewModel, so
 * they are shared with the other setup screens. When the navigation argument says the last
 * password was rejected, the screen pre-fills it and shows an error style until the user edits it.
 * A connection observer keeps the shown network in step with the phone's current Wi-Fi while the
 * device is not yet connected.
 */
package com.lanvavik.device.ui

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import ui.binding.ConfigWifiBinding
import com.lanvavik.device.R
import com.lanvavik.device.helper.ConnectionType
import com.lanvavik.device.viewmodel.NavViewModel

class ConfigSecondFragment : Fragment(R.layout.device_fragment_config_second) {

    private val viewModel: NavViewModel by activityViewModels()

    private lateinit var binding: ConfigWifiBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is assigned first because the observer, listeners and style helpers below
        // all read it.
        binding = ConfigWifiBinding.bind(requireView())

        // The observer is tied to the view lifecycle, so it stops before the view and binding are
        // destroyed.
        viewModel.connectionType.observe(viewLifecycleOwner, ::onConnectionChanged)

        val args = ConfigSecondFragmentArgs.fromBundle(requireArguments())
        // Html.fromHtml renders markup in the string resource after the network name is inserted.
        binding.wifiNameText.text =
            Html.fromHtml(
                getString(
                    R.string.device_wifi_bound_placeholder_normal,
                    viewModel.homeNetwork
                )
            )

        // pwdIncorrect is true when this screen is reached again after the device rejected the
        // password.
        if (!args.pwdIncorrect) {
            showNormalPwdState()
        } else {
            // The text is set before the watcher is added, so pre-filling does not itself clear
            // the error style.
            binding.editPwd.setText(viewModel.passphrase)
            showErrorState()

            // Any edit of the rejected password clears the error state
            binding.editPwd.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    showNormalPwdState()
                }

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }
            })
        }

        binding.eyeToggle.setOnCheckedChangeListener { buttonView, isChecked ->
            onEyeToggled(buttonView, isChecked)
        }

        binding.btnNext.setOnClickListener {
            onNextClicked(it)
        }
    }

    private fun onNextClicked(view: View) {
        // The passphrase is saved to the shared view model before navigating, so later steps and a
        // retry of this screen can read it.
        viewModel.passphrase = binding.editPwd.text.toString()
        findNavController().navigate(ConfigSecondFragmentDirections.toConfigThirdFragment())
    }

    private fun onEyeToggled(buttonView: CompoundButton, isChecked: Boolean) {
        // Checked masks the password; unchecked shows it as plain text, with only line breaks
        // hidden.
        if (isChecked) {
            binding.editPwd.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            binding.editPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
        }
        // The cursor is moved to the end so it stays after the last character when the
        // transformation changes.
        binding.editPwd.setSelection(binding.editPwd.length())
    }

    private fun onConnectionChanged(connection: ConnectionType) {
        // The name is replaced only if the phone has a network, its SSID differs from the stored
        // one, and the device is not connected. For example, switching from "HomeA" to "HomeB"
        // before pairing shows "HomeB".
        if (connection != ConnectionType.UNCONNECTED) {
            val ssid = viewModel.wifiMonitor.ssid
            if (ssid != null &&
                ssid != viewModel.homeNetwork &&
                !viewModel.isDeviceConnected()
            ) {
                viewModel.homeNetwork = ssid
                binding.wifiNameText.text =
                    Html.fromHtml(
                        getString(
                            R.string.device_wifi_bound_placeholder_normal,
                            viewModel.homeNetwork
                        )
                    )
            }
        }
    }

    /**
     * This restores the normal hint and colours and is also the target of the text watcher after
     * an error.
     */
    private fun showNormalPwdState() {
        binding.tipText.setText(getString(R.string.device_wifi_2_4_only))
        binding.tipText.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.device_colorAccent
            )
        )
        binding.editPwd.setBackgroundResource(R.drawable.device_wifi_pwd_edit)
        binding.editPwd.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.device_passwd_normal
            )
        )
    }

    /**
     * This uses the error colour for both the hint and the password text.
     */
    private fun showErrorState() {
        binding.tipText.setText(getString(R.string.device_wifi_pwd_error))
        binding.tipText.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.device_passwd_error
            )
        )
        binding.editPwd.setBackgroundResource(R.drawable.device_wifi_pwd_edit_error)
        binding.editPwd.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.device_passwd_error
            )
        )
    }
}
