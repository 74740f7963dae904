/*
 * Shows the scan result chosen by the canNullify argument and wires the single action button to
 * match. With true it shows the no-abnormality texts and the tip, and the button goes on to
 * account verification; with false it shows the abnormality texts and the button opens the dialer.
 * Back press finishes the activity in both cases.
 */
package com.lanvavik.nullify.security.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.binding.ExceptionResultBinding
import com.lanvavik.nullify.R

class ToNullifyFragment : Fragment(R.layout.fragment_security_to_nullify) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = ExceptionResultBinding.bind(view)
        // fromBundle throws IllegalArgumentException if the canNullify key is absent, so this
        // screen must be reached through the action that sets it.
        ToNullifyFragmentArgs.fromBundle(requireArguments()).let {
            if (it.canNullify) {
                binding.resultIcon.setImageResource(R.mipmap.security_no_exception)
                binding.resultText.setText(R.string.security_no_abnormality_found)
                binding.resultAccountText.setText(R.string.security_account_no_abnormality_found)
                binding.tvNullifyTip.visibility = View.VISIBLE
                binding.actionButton.setText(R.string.security_account_nullify)
                binding.actionButton.setOnClickListener {
                    findNavController().navigate(ToNullifyDirections.actionToAccountVerify())
                }
            } else {
                binding.resultIcon.setImageResource(R.mipmap.security_with_exception)
                binding.resultText.setText(R.string.security_abnormality_found)
                binding.resultAccountText.setText(R.string.security_account_abnormality_found)
                // INVISIBLE rather than GONE keeps the tip's space, so the layout does not shift
                // between the two outcomes.
                binding.tvNullifyTip.visibility = View.INVISIBLE
                binding.actionButton.setText(R.string.security_contact)
                binding.actionButton.setOnClickListener {
                    // ACTION_DIAL only fills the dialer with the support number from resources;
                    // the user still places the call.
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${getString(R.string.security_custom_phone)}")))
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        })
    }
}
