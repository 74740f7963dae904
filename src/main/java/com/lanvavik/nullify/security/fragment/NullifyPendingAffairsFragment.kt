/*
 * Lists the account's pending affairs that must be handled before nullification. Statistics are
 * loaded in onViewCreated and again on every onResume, and onPendingAffairsLoaded fills a
 * three-column preview grid and a filtered pending list. An empty pending list reveals the
 * nullifyAccount button, which navigates to the confirm screen; a non-empty list shows the red
 * alert instead. Medicine-order and prescription items are opened for a result, and an OK result
 * sets resultOk, which the next reload uses to drop those items.
 */
package com.lanvavik.nullify.security.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import app.binding.AccountBinding
import decoration.LineDecoration
import app.util.DimensionUtils
import app.viewmodel.StatisticViewModel
import com.lanvavik.nullify.R
import com.lanvavik.nullify.adapter.AffairsPendingAdapter
import com.lanvavik.nullify.adapter.AffairsPreviewAdapter
import com.lanvavik.nullify.affairs.NullifyAffairActivity
import com.lanvavik.nullify.entity.DoctorPendingKey
import com.lanvavik.nullify.entity.Gender
import com.lanvavik.nullify.entity.NullifyAffair
import com.lanvavik.nullify.entity.PatientPendingKey
import com.lanvavik.nullify.entity.ServicesStatistic
import com.lanvavik.nullify.http.BaseResp
import nullify.session.NullifySession

class NullifyPendingAffairsFragment : Fragment(
    R.layout.fragment_security_pending_affairs
) {
    private lateinit var previewAdapter: AffairsPreviewAdapter
    private lateinit var pendingAdapter: AffairsPendingAdapter
    private val viewModel by viewModels<StatisticViewModel>()
    private lateinit var viewBinding: AccountBinding
    /**
     * Overwritten by every activity result, so a later non-OK result brings the medicine and
     * prescription items back into the list.
     */
    private var resultOk: Boolean = false

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * fragment reaches the started state.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), ::onActivityResult
    )

    private fun onActivityResult(result: ActivityResult) {
        resultOk = (result.resultCode == Activity.RESULT_OK)
    }

    private fun setupRecyclerViews() {
        // Both are hidden until the first successful load decides which one to show.
        viewBinding.tvRedAlert.isVisible = false
        viewBinding.nullifyAccount.isVisible = false
        viewBinding.accountRecords.layoutManager =
            GridLayoutManager(context, 3)
        viewBinding.accountRecords.adapter = previewAdapter

        viewBinding.accountServices.layoutManager = LinearLayoutManager(context)
        viewBinding.accountServices.addItemDecoration(
            LineDecoration(
                requireContext(), 0, DimensionUtils.dpToPx(1), ContextCompat.getColor(
                    requireContext(), R.color.line_grey
                ), true
            )
        )
        viewBinding.accountServices.adapter = pendingAdapter

        pendingAdapter.setOnItemClickListener { adapter, view, position ->
            val affair = adapter.getItem(position) as NullifyAffair
            // Only these two keys are launched for a result; the others open without a result and
            // cannot change resultOk.
            when (affair.key) {
                PatientPendingKey.MEDICINE_ORDER_NUM.key, DoctorPendingKey.PRESCRIPTION_NUM.key -> {
                    NullifyAffairActivity.launchForResult(
                        requireContext(), affair, activityResultLauncher
                    )
                }
                else -> {
                    NullifyAffairActivity.launch(requireContext(), affair)
                }
            }
        }
    }

    private fun onNavigateClick(view: View) =
        findNavController().navigate(NullifyPendingAffairsDirections.actionToConfirmNullify())

    private fun onPendingAffairsLoaded(resp: BaseResp<ServicesStatistic>?) {
        if (resp != null) {
            if (resp.code == 200) {
                val statistic = resp.t
                previewAdapter.setList(statistic?.previewList)
                // Items failing isAffairNotZero are always dropped; e.g. with a zero-count item, a
                // medicine item and one other, the list keeps two before an OK result and only the
                // other one after.
                val list = statistic?.pendingList?.asSequence()?.filter {
                    if (it.isAffairNotZero()) {
                        // after an OK result, medicine and prescription affairs are left out
                        if (resultOk) {
                            it.isNotMedicineOrPrescriptionKey()
                        } else {
                            return@filter true
                        }
                    } else {
                        return@filter false
                    }
                }?.toList()
                pendingAdapter.setList(list)
                // A null statistic or pendingList counts as empty here, so the nullify button is
                // shown; a non-200 response leaves both views unchanged.
                updateEmptyState(list.isNullOrEmpty())
            }
        }
    }

    private fun updateEmptyState(isEmpty: Boolean) {
        viewBinding.nullifyAccount.isVisible = isEmpty
        viewBinding.tvRedAlert.isVisible = !isEmpty
    }

    override fun onResume() {
        super.onResume()
        // This reload is what refreshes the list after returning from NullifyAffairActivity, so
        // resultOk takes effect then.
        viewModel.loadStatistic(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        previewAdapter = AffairsPreviewAdapter()
        pendingAdapter = AffairsPendingAdapter()
        viewBinding = AccountBinding.bind(view)
        viewBinding.nullifyAccount.setOnClickListener(::onNavigateClick)
        // Any gender value other than MALE falls back to the woman placeholder while the avatar
        // loads.
        NullifySession.user.also {
            Glide.with(requireContext()).load(it.avatar).dontAnimate().placeholder(
                when (it.gender) {
                    Gender.MALE.type -> R.mipmap.security_patient_icon_man
                    else -> R.mipmap.security_patient_icon_woman
                }
            ).into(viewBinding.avatar)
            viewBinding.accountName.text = it.name
        }
        setupRecyclerViews()
        // onResume follows right after this, so the first display requests the statistics twice.
        viewModel.loadStatistic(requireActivity())
        viewModel.getStatisticResult().observe(viewLifecycleOwner, ::onPendingAffairsLoaded)
    }
}
