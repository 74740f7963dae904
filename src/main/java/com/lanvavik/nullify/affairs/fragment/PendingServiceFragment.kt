/*
 * Shows a user's pending services during account nullification, in one of two modes picked by the
 * optional serviceType argument that create stores. onViewCreated picks texts for the mode, binds
 * the list to the adapter, asks ServiceViewModel to fetch services and observes its page and
 * cancel-result LiveData for the view's lifetime. In the ALL mode the quit button sends every
 * listed order number for cancellation, and a code 200 reply leads to showResultAndExit. In any
 * other mode the button goes straight to showResultAndExit. showResultAndExit toasts, may set
 * RESULT_OK, clears the list and closes the activity two seconds later.
 */
package com.lanvavik.nullify.affairs.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.PendingServicesBinding
import app.device.ServiceViewModel
import com.lanvavik.nullify.R
import com.lanvavik.nullify.adapter.PendingServiceAdapter
import com.lanvavik.nullify.entity.AllServicePagination
import com.lanvavik.nullify.entity.ServiceType
import com.lanvavik.nullify.entity.Status
import com.lanvavik.nullify.http.BaseResp

class PendingServiceFragment : Fragment(R.layout.fragment_security_pending_processing_services) {

    /**
     * Assigned in onViewCreated; the click and result handlers depend on it being set first.
     */
    private lateinit var viewBinding: PendingServicesBinding

    private val viewModel: ServiceViewModel by viewModels()

    /**
     * Null when create got null, because no arguments bundle is set then; otherwise it holds the
     * int passed to create.
     */
    private val serviceType by lazy { arguments?.getInt("serviceType") }
    private val serviceAdapter by lazy { PendingServiceAdapter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding = PendingServicesBinding.bind(view)

        viewBinding.toolbar.toolbarTitle.setText(R.string.security_account_nullify)
        viewBinding.toolbar.toolbarLeft.visibility = View.VISIBLE
        viewBinding.toolbar.toolbarLeft.setOnClickListener(::onBackClicked)

        // Any non-null type other than ALL, including the buy-medicine-online type, uses the
        // medicine texts.
        if (serviceType == ServiceType.ALL.type) {
            viewBinding.pendingServiceExplains.setText(R.string.security_pending_service_progressing_explains)
            viewBinding.pendingServiceTitle.text =
                getString(R.string.security_pending_service_in_progress)
            viewBinding.quitButton.text = getString(R.string.security_pending_service_cancel)
        } else {
            viewBinding.pendingServiceExplains.setText(R.string.security_buy_medicine_online_explains)
            viewBinding.pendingServiceTitle.text =
                getString(R.string.security_pending_medicine_online)
            viewBinding.quitButton.text = getString(R.string.security_pending_medicine_knowledge)
        }

        viewBinding.pendingServices.also { list ->
            list.layoutManager = LinearLayoutManager(requireContext())
            list.adapter = serviceAdapter
            // Registered once here and shown by the adapter while it holds no entries.
            serviceAdapter.setEmptyView(R.layout.security_empty_view)
        }

        viewBinding.quitButton.setOnClickListener(::onCancelClicked)
        viewModel.fetchServices(
            requireActivity(),
            if (serviceType != null) ServiceType.BUY_MEDICINE_ONLINE else ServiceType.ALL
        )
        // Observing with viewLifecycleOwner keeps updates from reaching a view that has been
        // destroyed.
        viewModel.getPages().observe(viewLifecycleOwner, ::onPaginationLoaded)
        viewModel.getCancelResult().observe(viewLifecycleOwner, ::onCancelResponse)
    }

    private fun onBackClicked(view: View?) {
        requireActivity().finish()
    }

    private fun onPaginationLoaded(pages: AllServicePagination?) {
        // Any other code, or a null page, leaves the current list as it is.
        if (pages?.code == 200) {
            // Without a service type, entries of commodity type 303 are left out
            val list = pages.data?.dataList?.filter {
                !(serviceType == null && it.commodityType == Status.Common.CommodityType.BUY_MEDICINE_ONLINE)
            } ?: emptyList()
            serviceAdapter.setList(list)
        }
    }

    private fun onCancelResponse(response: BaseResp<*>?) {
        if (response?.code == 200) showResultAndExit()
    }

    private fun onCancelClicked(view: View?) {
        if (serviceType == ServiceType.ALL.type) {
            // Order numbers are joined in list order, so the orders "A1" and "B2" are sent as
            // "A1,B2".
            val ids = serviceAdapter.data.map { it.orderNumber }
                .joinToString(separator = ",")
            viewModel.cancelOrders(requireActivity(), ids)
        } else {
            // In the other modes nothing is sent to the server; the button only acknowledges and
            // exits.
            showResultAndExit()
        }
    }

    private fun showResultAndExit() {
        if (serviceType == ServiceType.ALL.type) {
            Toast.makeText(
                requireContext(),
                R.string.security_nullify_service_success,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(
                requireContext(),
                R.string.security_have_knowledge,
                Toast.LENGTH_SHORT
            ).show()
        }
        // Only the buy-medicine-online mode reports RESULT_OK to the caller; the ALL mode and a
        // null type set no result here.
        if (serviceType == ServiceType.BUY_MEDICINE_ONLINE.type) {
            requireActivity().setResult(Activity.RESULT_OK)
        }
        serviceAdapter.setList(null)

        // Hiding the button keeps it from being pressed again during the two-second delay before
        // finishing.
        viewBinding.quitButton.visibility = View.GONE
        // The activity is fetched now because requireActivity throws if the fragment is detached
        // by the time the delayed task runs.
        val activity = requireActivity()
        viewBinding.root.postDelayed({ activity.finish() }, 2000L)
    }

    companion object {
        fun create(serviceType: Int?): PendingServiceFragment =
            PendingServiceFragment().apply {
                // With a null type, arguments stays unset, which is how serviceType later reads as
                // null.
                serviceType?.let { arguments = bundleOf("serviceType" to serviceType) }
            }
    }

}
