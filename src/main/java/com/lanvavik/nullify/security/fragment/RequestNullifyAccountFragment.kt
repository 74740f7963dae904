/*
 * Shows the nullify agreement screen, where the next button follows the agreement checkbox and
 * leads to the pending affairs screen. The notice text opens PrivacyActivity with the cancellation
 * notice. Back press closes the whole activity instead of popping the navigation stack.
 */
package com.lanvavik.nullify.security.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.binding.AgreementBinding
import com.lanvavik.nullify.R
import com.lanvavik.nullify.entity.Status
import com.lanvavik.nullify.privacy.PrivacyActivity

class RequestNullifyAccountFragment : Fragment(R.layout.fragment_security_request_nullify_account) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = AgreementBinding.bind(view)
        binding.agreeCheckBox.setOnCheckedChangeListener { _, isChecked ->
            binding.nextButton.isEnabled = isChecked
        }
        // The listener is attached first, so unchecking a box restored as checked also disables
        // the next button; an already unchecked box fires no change.
        binding.agreeCheckBox.isChecked = false
        binding.notifiedText.setOnClickListener {
            PrivacyActivity.start(requireContext(), Status.Common.Device.FOG, PrivacyActivity.AgreementType.CANCELLATION_NOTICE)
        }
        binding.nextButton.setOnClickListener {
            findNavController().navigate(RequestNullifyAccountDirections.actionToNullifyPendingAffairs())
        }
        // The callback is tied to the view lifecycle, so it is removed with the view and not added
        // twice.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        })
    }
}
