/*
 * Offers two indicator choices after a setup result the app could not determine. Tapping the green
 * light follows actionToFirst, and tapping the blue light follows actionToSecond.
 */
package com.lanvavik.device.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.lanvavik.device.R
import ui.binding.LightIndicatorBinding

class ConfigUnKnowFragment : Fragment(R.layout.device_fragment_config_unknow) {

    private lateinit var binding: LightIndicatorBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = LightIndicatorBinding.bind(requireView())

        // Each click triggers one navigation action; the fragment keeps no state of its own.
        binding.greenLight.setOnClickListener {
            findNavController().navigate(ConfigUnKnowFragmentDirections.actionToFirst())
        }

        binding.blueLight.setOnClickListener {
            findNavController().navigate(ConfigUnKnowFragmentDirections.actionToSecond())
        }
    }

}
