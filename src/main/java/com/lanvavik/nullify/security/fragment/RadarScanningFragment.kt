/*
 * Runs a timed scan animation, asks the view model for irreversible orders, and turns the answer
 * into navigation to the result screen. Once the fragment is started, the coroutine starts the
 * animation, waits two seconds, then fetches; the observer stops the animation on every emission
 * and navigates only when the value is non-null.
 */
package com.lanvavik.nullify.security.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.binding.RadarScanBinding
import app.viewmodel.IrreversibleOrderViewModel
import com.lanvavik.nullify.R
import kotlinx.coroutines.delay

class RadarScanningFragment : Fragment(R.layout.fragment_security_radar_scanning) {
    private val viewModel by viewModels<IrreversibleOrderViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = RadarScanBinding.bind(view)
        // Let the scan animation run for a moment before asking for the result
        lifecycleScope.launchWhenStarted {
            binding.radarScanningView.startScan()
            delay(2000)
            viewModel.fetchIrreversibleOrders()
        }
        viewModel.getResult().observe(viewLifecycleOwner) {
            binding.radarScanningView.stopScan()
            it?.let {
                // A response code of 200 sends canNullify true; any other code, for example 500,
                // sends false and the result screen offers the contact option instead.
                findNavController().navigate(RadarScanningDirections.actionToToNullify(canNullify = it.code == 200))
                viewModel.clearResult()
            }
        }
    }
}
