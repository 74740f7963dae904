/*
 * Shows a failure prompt whose message is chosen by the code passed in the navigation arguments. A
 * retry button sends the user back to the starter flow. The activity-scoped NavViewModel supplies
 * the home network name for one of the messages.
 */
package com.lanvavik.device.ui

import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.lanvavik.device.R
import com.lanvavik.device.viewmodel.NavViewModel
import app.nav.StarterNavigation
import ui.binding.ActionPromptBinding

class ConfigFailedFragment : Fragment(R.layout.device_fragment_config_failed) {

    private lateinit var binding: ActionPromptBinding
    private val viewModel: NavViewModel by activityViewModels()

    private fun onRetryClick(view: View) {
        // Retry goes to the starter destination instead of popping back to the previous screen.
        findNavController().navigate(StarterNavigation.createStarterAction())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ActionPromptBinding.bind(requireView())

        val args = ConfigFailedFragmentArgs.fromBundle(requireArguments())
        // Codes 501, 502 and 503 map to specific messages, and any other code, such as 500, falls
        // back to the generic Wi-Fi failure text.
        val text: CharSequence = when(args.code) {
            // The network name is formatted into the string first, and the result is then parsed
            // as HTML so its markup renders.
            501 -> Html.fromHtml(getString(R.string.device_wifi_config_frequency_fail, viewModel.homeNetwork))
            502 -> getString(R.string.device_not_on_base)
            503 -> getString(R.string.device_ble_connect_fail)
            else -> getString(R.string.device_wifi_config_fail)
        }
        binding.promptText.text = text
        binding.actionButton.setOnClickListener(::onRetryClick)
    }
}
