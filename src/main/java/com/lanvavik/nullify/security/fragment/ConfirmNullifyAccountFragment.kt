/*
 * Shows the final nullification step: a reminder text, a link to the cancellation notice and an
 * agreement checkbox that gates the confirm button. Confirming opens a dialog whose positive
 * button calls viewModel.loadAffairs. The response observed from getResult then either invokes
 * NullifySession.onNullifyComplete (code 200) or shows a pending-affairs dialog (code 999), whose
 * confirm pops this destination off the navigation back stack. The reminder indent depends on the
 * measured width of confirmNoted, so the text is built either at once or after that view's next
 * layout.
 */
package com.lanvavik.nullify.security.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.LeadingMarginSpan
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import binding.ConfirmNullifyBinding
import dateformat.DateFormats
import app.util.DimensionUtils
import app.viewmodel.AffairViewModel
import com.lanvavik.nullify.R
import com.lanvavik.nullify.entity.Status
import com.lanvavik.nullify.http.BaseResp
import com.lanvavik.nullify.privacy.PrivacyActivity
import nullify.session.NullifySession

class ConfirmNullifyAccountFragment : Fragment(
    R.layout.fragment_security_nullify_account_confirm_reminder
) {
    /**
     * Scoped to this fragment, so the dialog call and the getResult observer share one
     * AffairViewModel instance.
     */
    private val viewModel by viewModels<AffairViewModel>()

    private fun onConfirmClick(view: View) = showNullifyConfirmDialog()

    /**
     * Finishes the whole host activity instead of navigating back within the graph.
     */
    private fun onBackClick(view: View) = requireActivity().finish()

    private fun onNoticeClick(view: View) =
        PrivacyActivity.start(
            requireContext(), Status.Common.Device.FOG, PrivacyActivity.AgreementType.CANCELLATION_NOTICE
        )

    private fun onAgreementCheckedChange(
        binding: ConfirmNullifyBinding, button: CompoundButton, checked: Boolean
    ) {
        // The button mirrors the checkbox, so the confirm dialog is reachable only while the
        // agreement is ticked.
        binding.confirmButton.isEnabled = checked
    }

    /**
     * code 200 completes the nullification, code 999 shows the pending affairs tips
     */
    private fun onNullifyResponse(resp: BaseResp<Any>?) {
        // A null response is ignored, and any code other than 200 or 999 falls through with no
        // visible effect.
        if (resp == null) return
        if (resp.code == 200) {
            NullifySession.onNullifyComplete.invoke()
        }else if (resp.code == 999){
            showPendingAffairsDialog()
        }
    }

    /**
     * shows pending affairs tips dailog
     */
    private fun showPendingAffairsDialog() {
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.tips)
            .setMessage(getString(R.string.security_has_pending_affairs_to_deal))
            .setPositiveButton(R.string.security_confirm_logout, ::onPendingDialogConfirm)
            .setNegativeButton(R.string.cancel, ::onDialogDismiss)
            .show()
    }

    /**
     * pending affairs dialog confirm
     */
    private fun onPendingDialogConfirm(dialog: DialogInterface, which: Int) {
        // Leaves the confirm screen for the previous navigation destination, which keeps the host
        // activity alive, unlike the back button.
        findNavController().popBackStack()
    }

    /**
     * dismiss the pending affairs dialog
     */
    private fun onDialogDismiss(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Shows nullify confirm dialog
     */
    private fun showNullifyConfirmDialog() {
        // The message fills security_nullify_confirm_tip with the app label, resolved from
        // applicationInfo.labelRes, and the string from DateFormats.format(15).
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.security_nullify_account)
            .setMessage(
                getString(
                    R.string.security_nullify_confirm_tip,
                    getString(requireContext().applicationInfo.labelRes),
                    DateFormats.format(15)
                )
            )
            .setPositiveButton(R.string.security_confirm_logout, ::onNullifyConfirmed)
            .setNegativeButton(R.string.cancel, ::onNullifyCancelled)
            .show()
    }

    /**
     * do the actual nullify account job
     */
    private fun onNullifyConfirmed(dialog: DialogInterface, which: Int) {
        // Starts the request only; the outcome arrives asynchronously through the getResult
        // observer registered in onViewCreated.
        viewModel.loadAffairs(requireActivity())
    }

    /**
     * finishes the host activity.
     */
    private fun onNullifyCancelled(dialog: DialogInterface, which: Int) =
        requireActivity().finish()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewBinding = ConfirmNullifyBinding.bind(view)
        // indent the reminder text past the confirmNoted view once its width is known
        if (viewBinding.confirmNoted.let { ViewCompat.isLaidOut(it) && !it.isLayoutRequested }) {
            viewBinding.reminderText.text =
                SpannableStringBuilder().also {
                    // First-line indent is confirmNoted's width plus 4dp and later lines get 0,
                    // e.g. a 60px view with 4dp as 12px on a 3x screen indents the first line by
                    // 72px.
                    LeadingMarginSpan.Standard(
                        viewBinding.confirmNoted.width + DimensionUtils.dpToPx(4), 0
                    ).also { span ->
                        val start = it.length
                        it.append(requireContext().getString(R.string.security_reconfirm_reminder))
                        // start is 0 on the fresh builder, so the span covers the whole reminder
                        // string.
                        it.setSpan(span, start, it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }.let {
                    // Wraps the built text in an immutable SpannedString before it is handed to
                    // the TextView.
                    SpannedString(it)
                }
        } else {
            viewBinding.confirmNoted.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed before doing the work so the text is built once, not on every later
                    // layout change.
                    v.removeOnLayoutChangeListener(this)
                    viewBinding.reminderText.text =
                        SpannableStringBuilder().also {
                            LeadingMarginSpan.Standard(
                                viewBinding.confirmNoted.width + DimensionUtils.dpToPx(4), 0
                            ).also { span ->
                                val start = it.length
                                it.append(requireContext().getString(R.string.security_reconfirm_reminder))
                                it.setSpan(span, start, it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            }
                        }.let {
                            SpannedString(it)
                        }
                }
            })
        }
        viewBinding.noticeLink.setText(R.string.security_cancellation_notice)
        // The checked listener is attached only afterwards, so this reset does not itself change
        // confirmButton.isEnabled.
        viewBinding.agreementCheck.isChecked = false
        viewBinding.confirmButton.setOnClickListener(::onConfirmClick)
        viewBinding.backButton.setOnClickListener(::onBackClick)
        viewBinding.noticeLink.setOnClickListener(::onNoticeClick)
        viewBinding.agreementCheck.setOnCheckedChangeListener { button, checked ->
            onAgreementCheckedChange(viewBinding, button, checked)
        }
        // Tied to viewLifecycleOwner so responses stop reaching the dialog code once the view is
        // destroyed.
        viewModel.getResult().observe(viewLifecycleOwner, ::onNullifyResponse)
    }
}
