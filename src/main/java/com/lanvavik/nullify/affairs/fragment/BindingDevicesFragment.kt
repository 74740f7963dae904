/*
 * Lists the user's bound devices in a two-column grid and offers one button to unbind them all.
 * onViewCreated wires the views, starts a device fetch on DeviceViewModel and observes two of its
 * streams. The device list feeds onDevicesLoaded. The unbind statuses feed onUnbindResult, which
 * either clears the grid and closes the screen after a short delay, or narrows the grid to the
 * devices that failed to unbind.
 */
package com.lanvavik.nullify.affairs.fragment

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.lanvavik.nullify.R
import com.lanvavik.nullify.adapter.PendingDeviceListAdapter
import com.lanvavik.nullify.entity.Device
import com.lanvavik.nullify.entity.NullifyDeviceStatus
import com.lanvavik.nullify.entity.Status
import com.lanvavik.nullify.http.BaseResp
import app.binding.FragmentBindingDevicesBinding
import decoration.SpacingItemDecoration
import app.util.DimensionUtils
import app.device.DeviceViewModel

class BindingDevicesFragment : Fragment(R.layout.fragment_security_nullify_binding_devices) {
    companion object {
        fun newInstance() = BindingDevicesFragment()
    }

    /**
     * viewModels() scopes the model to this fragment, so it survives view recreation but not the
     * fragment itself.
     */
    private val viewModel: DeviceViewModel by viewModels()
    private val deviceAdapter by lazy { PendingDeviceListAdapter() }
    private fun onBackClick(view: View) {
        requireActivity().finish()
    }

    private fun onUnbindClick(view: View) {
        viewModel.unbindDevices(requireActivity())
    }

    /**
     * A null or non-200 response leaves the grid unchanged. Otherwise unbound devices are dropped
     * and the rest are sorted. For example, categories [5, SPOON1, 3, SPOON2] map to keys [5, 0,
     * 3, -1] and sort to SPOON2, SPOON1, 3, 5. The sort is stable, so equal keys keep the server's
     * order.
     */
    private fun onDevicesLoaded(resp: BaseResp<List<Device>>?) {
        if (resp?.code == 200) {
            // SPOON2 ranks as -1 and SPOON1 as 0, other devices by their category value
            val list = resp.t?.asSequence()?.filter { it.isBound }?.sortedWith { o1, o2 ->
                compareValues(
                    when {
                        Status.Common.Device.SPOON2.isInstanceOf(o1.category) -> -1
                        Status.Common.Device.SPOON1.isInstanceOf(o1.category) -> 0
                        else -> o1.category
                    },
                    when {
                        Status.Common.Device.SPOON2.isInstanceOf(o2.category) -> -1
                        Status.Common.Device.SPOON1.isInstanceOf(o2.category) -> 0
                        else -> o2.category
                    }
                )
            }?.toList().orEmpty()
            // A null t becomes an empty list, which clears the grid and shows the empty view.
            deviceAdapter.setList(list)
        }
    }

    private fun onUnbindResult(
        binding: FragmentBindingDevicesBinding,
        resp: BaseResp<List<NullifyDeviceStatus>>?
    ) {
        // A null resp takes the failure branch: the toast still shows, but the grid is left as it
        // was.
        if (resp?.code == 200) {
            Toast.makeText(
                requireContext(),
                R.string.security_unbind_device_success,
                Toast.LENGTH_SHORT
            ).show()
            // Clearing the list shows the empty view. Hiding the button prevents a second unbind
            // request during the delay.
            deviceAdapter.setList(null)
            binding.btnUnbindDevice.visibility = View.GONE
            // The activity is captured now, so the delayed finish does not call requireActivity
            // after the fragment may have been detached, which would throw.
            val activity = requireActivity()
            binding.root.postDelayed({ activity.finish() }, 2000L)
        } else {
            Toast.makeText(
                requireContext(),
                R.string.security_unpaired_part,
                Toast.LENGTH_SHORT
            ).show()
            // Keep only the devices whose unbinding failed
            resp?.t?.asSequence()
                ?.filter { it.isUnbindFailure() }
                ?.map { it.chId }
                ?.toList()
                ?.also { failedIds ->
                    deviceAdapter.data.filter { failedIds.contains(it.chId) }
                        .also(deviceAdapter::setList)
                }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout is already inflated by the Fragment constructor's layout id, so the binding
        // only attaches to it.
        val binding = FragmentBindingDevicesBinding.bind(view)
        binding.toolbar.toolbarTitle.setText(R.string.security_account_nullify)
        binding.toolbar.toolbarLeft.apply {
            visibility = View.VISIBLE
            setOnClickListener { onBackClick(it) }
        }

        with(binding.recyclerView) {
            layoutManager = GridLayoutManager(requireContext(), 2)
            addItemDecoration(SpacingItemDecoration(DimensionUtils.dpToPx(10)))
            // The empty layout is inflated into the RecyclerView the adapter is attached to, and
            // shows whenever the list is empty or cleared.
            adapter = deviceAdapter
            deviceAdapter.setEmptyView(R.layout.security_empty_view)
        }
        binding.btnUnbindDevice.setOnClickListener { this.onUnbindClick(it) }

        // Each new view starts a fresh fetch, so coming back to this fragment reloads the list.
        viewModel.fetchDevices(requireActivity())
        viewModel.getDevices().observe(viewLifecycleOwner, ::onDevicesLoaded)
        // A lambda is used here instead of a function reference because the handler also needs
        // this view's binding.
        viewModel.getStatuses().observe(viewLifecycleOwner) {
            onUnbindResult(binding, it)
        }
    }
}
