/*
 * First step of the wear setup: asks whether the user walks with crutches and opens step 2 with
 * the matching WearMode. Both buttons are wired in onViewCreated and differ only in the mode they
 * pass.
 */
package com.lanvavik.fog.biz.device.node.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.lanvavik.fog.biz.device.node.WearMode
import com.lanvavik.fog.databinding.FogFragmentWhetherUseCrutchesBinding
import com.lanvavik.fog2.R
import viewbinding.viewBinding

class DeviceCrutchesStep1Fragment : Fragment(R.layout.fog_fragment_whether_use_crutches) {

    private val binding: FogFragmentWhetherUseCrutchesBinding by viewBinding {
        FogFragmentWhetherUseCrutchesBinding.bind(it.requireView())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.useCrutches.setOnClickListener(::onUseCrutchesClick)
        binding.unuseCrutches.setOnClickListener(::onUnuseCrutchesClick)
    }

    /**
     * 使用拐杖
     */
    private fun onUseCrutchesClick(view: View) {
        // With USE_CRUTCHES, step 2 lists three modes and marks the crutch mode as preferred.
        findNavController().navigate(
            DeviceCrutchesStep1FragmentDirections.actionToDeviceBodyStep2Fragment(WearMode.USE_CRUTCHES)
        )
    }

    /**
     * 不使用拐杖
     */
    private fun onUnuseCrutchesClick(view: View) {
        // With UNUSE_CRUTCHES, step 2 lists only the waist and foot modes, with waist preferred.
        findNavController().navigate(
            DeviceCrutchesStep1FragmentDirections.actionToDeviceBodyStep2Fragment(WearMode.UNUSE_CRUTCHES)
        )
    }
}
