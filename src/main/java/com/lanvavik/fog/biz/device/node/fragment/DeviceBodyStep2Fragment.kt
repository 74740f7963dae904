/*
 * Lets the user pick how the device is worn on the body, then acts on the configuration outcome.
 * The items come from modeItemsProvider for the WearMode in the navigation arguments and are shown
 * as peeking pager pages. A tap on an item's body_shadow view maps the page position to a BodyMode
 * through bodyModeAt, stores it in selectedBodyMode and asks configViewModel to configure it. The
 * result that configViewModel then delivers drives onBodyStateChanged, which opens step 3, opens
 * the success screen, or shows a failure dialog. Each of those paths reads selectedBodyMode, so it
 * must be set by a tap or by saved state before a result is handled.
 */
package com.lanvavik.fog.biz.device.node.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanvavik.fog.biz.device.node.BodyMode
import com.lanvavik.fog.biz.device.node.ConfigResult
import com.lanvavik.fog.biz.device.node.ConfigViewModel
import com.lanvavik.fog.biz.device.node.DeviceViewModel
import com.lanvavik.fog.biz.device.node.WearMode
import com.lanvavik.fog.databinding.FogFragmentWearBodyBinding
import com.lanvavik.device.view.NormalCircleAndSelectedRoundLinesIndicator
import com.lanvavik.fog2.R
import app.locale.ImageLoader
import viewbinding.viewBinding

class DeviceBodyStep2Fragment : Fragment(R.layout.fog_fragment_wear_body) {

    /**
     * Binds the layout that is already inflated, so the binding may be read only while the view
     * exists, from onViewCreated on.
     */
    private val binding: FogFragmentWearBodyBinding by viewBinding {
        FogFragmentWearBodyBinding.bind(it.requireView())
    }

    data class BodyItem(
        val modeName: String,
        val user: String,
        val imageRes: Int,
        val prefer: Boolean,
    )

    /**
     * The list order must match bodyModeAt: with crutches, page 0 is crutches, page 1 is waist and
     * page 2 is feet; otherwise page 0 is waist and page 1 is feet. Only the first item of each
     * list has prefer set. getString needs the fragment attached, so this is called from
     * onViewCreated.
     */
    private val modeItemsProvider: (WearMode) -> List<BodyItem> = {
        if (it == WearMode.USE_CRUTCHES) listOf(
            BodyItem(
                getString(R.string.fog_crutch_wear_mode),
                getString(R.string.fog_suitable_for_crutches_users),
                R.mipmap.fog_mode_crutches,
                true
            ),
            BodyItem(
                getString(R.string.fog_waist_wear_mode),
                getString(R.string.fog_suitable_for_all_users),
                R.mipmap.fog_mode_waist,
                false
            ),
            BodyItem(
                getString(R.string.fog_foot_wear_mode),
                getString(R.string.fog_suitable_for_all_users),
                R.mipmap.fog_mode_feet,
                false
            )
        ) else
            listOf(
                BodyItem(
                    getString(R.string.fog_waist_wear_mode),
                    getString(R.string.fog_suitable_for_all_users),
                    R.mipmap.fog_mode_waist,
                    true
                ),
                BodyItem(
                    getString(R.string.fog_foot_wear_mode),
                    getString(R.string.fog_suitable_for_all_users),
                    R.mipmap.fog_mode_feet,
                    false
                )
            )
    }

    /**
     * Maps a page position back to a mode in the same order as modeItemsProvider; any position
     * past the listed cases falls through to FEET_MODE.
     */
    private fun bodyModeAt(i: Int): BodyMode {
        return if (wearMode == WearMode.USE_CRUTCHES) {
            when (i) {
                0 -> BodyMode.CRUTCHES_MODE
                1 -> BodyMode.WAIST_MODE
                else -> BodyMode.FEET_MODE
            }
        } else {
            when (i) {
                0 -> BodyMode.WAIST_MODE
                else -> BodyMode.FEET_MODE
            }
        }
    }

    /**
     * Read once from the navigation arguments; requireArguments throws if the fragment was created
     * without arguments.
     */
    private val wearMode: WearMode by lazy {
        DeviceBodyStep2FragmentArgs.fromBundle(requireArguments()).wearMode
    }

    /**
     * Scoped to this fragment, while the device model is shared with the activity and passed into
     * configureMode.
     */
    private val configViewModel: ConfigViewModel by viewModels()
    private val deviceViewModel: DeviceViewModel by activityViewModels()

    /**
     * Set on each tap before configureMode runs, and kept in the saved state, so a result that
     * arrives in a recreated fragment still finds it.
     */
    private lateinit var selectedBodyMode: BodyMode

    private fun observeBodyState() {
        configViewModel.getResult().observe(viewLifecycleOwner) {
            onBodyStateChanged(it)
        }
    }

    /**
     * A null result makes apply skip everything, including clearResult. For example, with
     * isNewProcess true and lackNodes [2, 5], step 3 opens with those nodes as an IntArray. With
     * empty lackNodes and isModeSetSuccess true, the success screen opens; otherwise a failure
     * dialog shows. When isNewProcess is false, step 3 opens with an empty node array.
     */
    private fun onBodyStateChanged(result: ConfigResult?) = result?.apply {
        if (isNewProcess) {
            if (lackNodes.isNotEmpty()) {
                findNavController().navigate(
                    DeviceBodyStep2FragmentDirections.actionToDeviceNodeConfigStep3Fragment(
                        selectedBodyMode,
                        lackNodes.map { it.toInt() }.toIntArray()
                    )
                )
            } else {
                if (isModeSetSuccess) {
                    findNavController().navigate(
                        DeviceBodyStep2FragmentDirections.actionToDeviceWearModeConfigSuccessFragment(
                            selectedBodyMode
                        )
                    )
                } else {
                    // show() comes before the view lookups because the dialog's content views
                    // exist only after it has been created.
                    AlertDialog.Builder(requireContext())
                        .setView(R.layout.dialog_node_conf)
                        .show()
                        .apply {
                            findViewById<TextView>(R.id.tv_title)!!.setText(R.string.node_config_fail)
                            // Each tip line is shown only when its text is present and is hidden
                            // otherwise, so an absent tip leaves no empty space.
                            findViewById<TextView>(R.id.tv_tips)?.run {
                                visibility = if (errorTip != null) View.VISIBLE else View.GONE
                                if (visibility == View.VISIBLE) {
                                    setText(errorTip!!)
                                }
                            }
                            findViewById<TextView>(R.id.tv_sub_tips)?.run {
                                visibility =
                                    if (errorSubTip != null) View.VISIBLE else View.GONE
                                if (visibility == View.VISIBLE) {
                                    setText(errorSubTip!!)
                                }
                            }
                        }.apply {
                            val image = findViewById<ImageView>(R.id.image)!!
                            // Crutches and waist modes share one picture and feet mode has its
                            // own; any other mode leaves the image as it is.
                            when (selectedBodyMode) {
                                BodyMode.CRUTCHES_MODE, BodyMode.WAIST_MODE -> ImageLoader.getInstance()
                                    .load(image.context, R.mipmap.conf_mode_ab, image)

                                BodyMode.FEET_MODE -> ImageLoader.getInstance()
                                    .load(image.context, R.mipmap.conf_mode_c, image)

                                else -> {}
                            }
                        }.apply {
                            findViewById<View>(R.id.btn)!!.setOnClickListener {
                                dismissDialog(this, it)
                            }
                        }
                }
            }
        } else {
            findNavController().navigate(
                DeviceBodyStep2FragmentDirections.actionToDeviceNodeConfigStep3Fragment(
                    selectedBodyMode,
                    intArrayOf()
                )
            )
        }
        // Runs after whichever branch handled a non-null result.
        configViewModel.clearResult()
    }

    private fun dismissDialog(dialog: AlertDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Selects the tapped body mode and starts configuring the device with it.
     */
    private fun onBodyModeItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.body_shadow -> {
                selectedBodyMode = bodyModeAt(position)
                configViewModel.configureMode(deviceViewModel, requireActivity(), selectedBodyMode)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Skipped before the first tap, because reading an uninitialized lateinit property would
        // throw.
        if (::selectedBodyMode.isInitialized) outState.putSerializable("selectedBodyMode", selectedBodyMode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (savedInstanceState?.getSerializable("selectedBodyMode") as BodyMode?)?.let { selectedBodyMode = it }
        binding.viewPager.apply {
            offscreenPageLimit = 1
            // The pager's first child is cast to RecyclerView. Equal side padding with
            // clipToPadding off lets the neighbouring pages show at the edges. For example,
            // fog_half_margin plus fog_peek_offset is applied to both the left and the right side.
            getChildAt(0).apply {
                this as RecyclerView
                val padding = resources.getDimensionPixelOffset(R.dimen.fog_half_margin) +
                        resources.getDimensionPixelOffset(R.dimen.fog_peek_offset)
                setPadding(padding, 0, padding, 0)
                clipToPadding = false
            }
            adapter = BodyModeAdapter(modeItemsProvider(wearMode)).apply {
                // Only taps on body_shadow are reported, so onBodyModeItemClick needs just that
                // one case.
                addChildClickViewIds(R.id.body_shadow)
                setOnItemChildClickListener { adapter, view, position ->
                    onBodyModeItemClick(adapter, view, position)
                }
            }
            view.findViewById<NormalCircleAndSelectedRoundLinesIndicator>(R.id.indicator)!!.setViewPage(this)
        }
        observeBodyState()
    }

    inner class BodyModeAdapter(list: List<BodyItem>) :
        BaseQuickAdapter<BodyItem, BaseViewHolder>(R.layout.fog_item_layout_wear_body, list.toMutableList()) {
        /**
         * Fills one page; the preferred label is shown only when item.prefer is true.
         */
        override fun convert(helper: BaseViewHolder, item: BodyItem) {
            helper.setText(R.id.tv_wear_body, item.modeName)
                .setText(R.id.tv_wear_user, item.user)
                .setVisible(R.id.tv_mode_prefer, item.prefer)
                .setImageResource(R.id.iv_wear_img, item.imageRes)
        }
    }
}
