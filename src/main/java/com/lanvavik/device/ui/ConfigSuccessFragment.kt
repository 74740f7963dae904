/*
 * Shows the success message after the device joins the home network and offers one closing action.
 * The device name and network name come from the shared NavViewModel. The button either finishes
 * the activity or starts a further setup activity.
 */
package com.lanvavik.device.ui

import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import ui.binding.ActionPromptAltBinding
import com.lanvavik.device.R
import com.lanvavik.device.setup.SmesSetupActivity
import com.lanvavik.device.viewmodel.NavViewModel

class ConfigSuccessFragment : Fragment(R.layout.device_fragment_config_success) {

    private val viewModel: NavViewModel by activityViewModels()

    private lateinit var binding: ActionPromptAltBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = ActionPromptAltBinding.bind(requireView())

        // If device is null, the name argument is null, and the message shows the text "null" in
        // its place.
        binding.promptText.text = Html.fromHtml(
            getString(
                R.string.device_wifi_config_success,
                viewModel.device?.let { getString(it.nameResId) },
                viewModel.homeNetwork
            )
        )
        binding.actionButton.apply {
            // Only an isHypnos device reached through the bound flow gets "Next"; every other case
            // gets "Finish".
            if (viewModel.device?.isHypnos == true && viewModel.isFromBound()) {
                setText(R.string.device_next)
                setOnClickListener(::onNextClicked)
            } else {
                setText(R.string.device_finish)
                setOnClickListener(::onFinishClicked)
            }
        }
    }

    private fun onFinishClicked(view: View) {
        requireActivity().finish()
    }

    private fun onNextClicked(view: View) {
        // This activity is finished after starting the next one, so pressing back does not return
        // to this screen.
        SmesSetupActivity.start(requireActivity(), false)
        requireActivity().finish()
    }
}
