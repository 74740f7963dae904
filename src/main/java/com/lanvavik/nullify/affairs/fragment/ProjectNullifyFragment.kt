/*
 * Lists a user's project services during account nullification and lets the user drop all of them
 * at once. onViewCreated binds the list, asks ProjectServiceViewModel to fetch the projects and
 * observes both its service list and its cancel result for the view's lifetime. The drop button
 * only starts the cancel request. A code 200 cancel result shows a toast, empties the list, hides
 * the button and closes the activity two seconds later. The binding stays local to onViewCreated
 * and reaches onDropResult through the observer lambda.
 */
package com.lanvavik.nullify.affairs.fragment

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.PendingProjectBinding
import app.device.ProjectServiceViewModel
import com.lanvavik.nullify.R
import com.lanvavik.nullify.adapter.ProjectServiceAdapter
import com.lanvavik.nullify.entity.ProjectService
import com.lanvavik.nullify.http.BaseResp

class ProjectNullifyFragment : Fragment(R.layout.fragment_security_nullify_project) {

    private val viewModel: ProjectServiceViewModel by viewModels()

    private val projectAdapter by lazy { ProjectServiceAdapter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is not kept in a field, so the cancel observer below captures it and passes
        // it on.
        val viewBinding = PendingProjectBinding.bind(view)

        viewBinding.toolbar.toolbarTitle.setText(R.string.security_account_nullify)
        viewBinding.toolbar.toolbarLeft.visibility = View.VISIBLE
        viewBinding.toolbar.toolbarLeft.setOnClickListener(::onBackClicked)

        viewBinding.pendingRecords.also { list ->
            list.layoutManager = LinearLayoutManager(requireContext())
            list.adapter = projectAdapter
            projectAdapter.setEmptyView(R.layout.security_empty_view)
        }

        viewBinding.quitButton.setOnClickListener(::onDropClicked)

        viewModel.fetchProjectServices(requireActivity())
        viewModel.getServices().observe(viewLifecycleOwner, ::onProjectsLoaded)
        // A lambda is used instead of a method reference because onDropResult also needs the
        // binding.
        viewModel.getCancelResult().observe(viewLifecycleOwner) { onDropResult(viewBinding, it) }
    }

    private fun onBackClicked(view: View?) {
        requireActivity().finish()
    }

    private fun onDropClicked(view: View?) {
        // No ids are sent; the outcome arrives through the cancel result and onDropResult.
        viewModel.cancelProjectServices(requireActivity())
    }

    private fun onProjectsLoaded(resp: BaseResp<List<ProjectService>>?) {
        // Only code 200 replaces the rows; on any other code the list keeps what it already shows.
        if (resp?.code == 200) projectAdapter.setList(resp.t)
    }

    private fun onDropResult(viewBinding: PendingProjectBinding, response: BaseResp<Any>?) {
        if (response?.code == 200) {
            Toast.makeText(
                requireContext(),
                R.string.security_drop_project_success,
                Toast.LENGTH_SHORT
            ).show()

            // The list is emptied only after the server confirms the drop, so a failed drop leaves
            // the entries visible.
            projectAdapter.setList(null)

            // Hiding the button keeps the drop from being sent again while the activity waits to
            // finish.
            viewBinding.quitButton.visibility = View.GONE
            // Captured before posting because requireActivity throws once the fragment is
            // detached, which could happen within the two-second delay.
            val activity = requireActivity()
            viewBinding.root.postDelayed({ activity.finish() }, 2000L)
        }
    }

    companion object {
        fun create(): ProjectNullifyFragment {
            return ProjectNullifyFragment()
        }
    }

}
