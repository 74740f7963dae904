/*
 * Guides the user through configuring the nodes for the selected body mode. When the view is
 * created, it inflates a mode-specific layout into a ViewStub, loads the wearing GIF and keeps the
 * start button disabled for a seven-second countdown. A click, throttled to one per second,
 * connects over BLE to the device held by the activity-scoped DeviceViewModel, with a 30-second
 * timeout. Each value the connection emits opens NodeConfDialog with the missing node ids, and the
 * dialog's success callback dismisses it and navigates to the success screen with the same
 * bodyMode.
 */
package com.lanvavik.fog.biz.device.node.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.jakewharton.rxbinding3.view.clicks
import com.lanvavik.device.ble.BleCommandFactory
import com.lanvavik.fog.biz.device.node.BodyMode
import com.lanvavik.fog.biz.device.node.DeviceViewModel
import com.lanvavik.fog.biz.device.node.NodeConfDialog
import com.lanvavik.fog2.R
import databinding.FogFragmentNodeBinding
import viewbinding.viewBinding
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import observer.ApiObserver

/**
 * 节点配置功能
 *
 * 1:判断蓝牙连接 2:发送节点配置指令 3:配置成功跳转
 */
class DeviceNodeConfigStep3Fragment : Fragment(R.layout.fog_fragment_node) {

    private val binding: FogFragmentNodeBinding by viewBinding { FogFragmentNodeBinding.bind(it.requireView()) }

    /**
     * Read lazily from the navigation arguments; requireArguments() throws if the fragment was
     * started without any.
     */
    private val bodyMode: BodyMode by lazy {
        DeviceNodeConfigStep3FragmentArgs.fromBundle(requireArguments()).bodyMode
    }
    private val lackNodes: IntArray by lazy {
        DeviceNodeConfigStep3FragmentArgs.fromBundle(requireArguments()).lackNodes
    }

    /**
     * This DeviceViewModel is shared with the other fragments of the same activity, so the device
     * read here is whatever that shared instance holds.
     */
    private val viewModel: DeviceViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inflateModeLayout()
        showWearImage()
        bindConfigButton()
    }

    private fun showWearImage() {
        val imageId = when (bodyMode) {
            // Waist and crutches modes share one GIF; only feet mode has its own.
            BodyMode.WAIST_MODE, BodyMode.CRUTCHES_MODE -> R.drawable.fog_gif_waist
            BodyMode.FEET_MODE -> R.drawable.fog_gif_feet
        }
        Glide.with(this)
            .asGif()
            .load(imageId)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(binding.wearImage)

    }

    @SuppressLint("CheckResult")
    private fun bindConfigButton() {
        // The countdown starts before the click stream is attached, and while it runs the disabled
        // button ignores taps.
        showCountDownToConfig()
        // throttleFirst passes the first click and drops any others for one second, so a double
        // tap starts only one connection.
        binding.startButton.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { connectAndConfig() }
    }

    private fun inflateModeLayout() {
        val layoutId = when (bodyMode) {
            BodyMode.WAIST_MODE, BodyMode.CRUTCHES_MODE -> R.layout.fog_layout_node_waist
            BodyMode.FEET_MODE -> R.layout.fog_layout_node_feet
        }
        // A ViewStub can be inflated only once, and layoutResource has to be set before inflate()
        // is called.
        binding.root.findViewById<ViewStub>(R.id.viewStub)!!.apply {
            layoutResource = layoutId
            inflate()
        }
    }

    private fun showCountDownToConfig() {
        // 倒计时结束前禁用开始按钮
        (7 downTo 1)
            .asFlow()
            .cancellable()
            .onEach { countdown ->
                binding.startButton.isEnabled = false
                // The label gets the remaining seconds appended, e.g. a countdown of 5 shows the
                // start text followed by "(5s)".
                binding.startButton.text =
                    String.format(getString(R.string.fog_start_config) + "(%ss)", countdown)
                // Each of the 7 steps waits 1000 ms, so the button is re-enabled about seven
                // seconds after the view appears.
                delay(1000)
            }
            .onCompletion {
                // Runs when the countdown finishes or when the view lifecycle scope cancels the
                // flow.
                binding.startButton.text = getString(R.string.fog_start_config)
                binding.startButton.isEnabled = true
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun connectAndConfig() {
        // If the connection emits nothing for 30 seconds, the stream switches to an error whose
        // message is the request-timeout string, and DROP discards values the subscriber is not
        // ready to receive.
        BleCommandFactory.connect(viewModel.device?.bluetoothMAC)
            .timeout(
                30,
                TimeUnit.SECONDS,
                Observable.error(Exception(getString(R.string.fog_request_timeout)))
            )
            .toFlowable(BackpressureStrategy.DROP)
            .subscribeWith(object :
                ApiObserver<Boolean>(requireContext(), getString(R.string.fog_start_config)) {

                override fun onNext(isConnected: Boolean) {
                    // toByte keeps only the low 8 bits of each node id, e.g. 258 becomes 2, so ids
                    // must fit in a byte.
                    val dialog = NodeConfDialog.newInstance(
                        lackNodes.map { it.toByte() }.toByteArray(),
                        bodyMode,
                        viewModel.device?.bluetoothMAC,
                    )
                    dialog.show(childFragmentManager, "tip")
                    dialog.setOnConfigSuccessListener {
                        dialog.dismiss()
                        // The this@ qualifier is needed here because inside the anonymous
                        // ApiObserver a bare this refers to the observer.
                        this@DeviceNodeConfigStep3Fragment.findNavController()
                            .navigate(
                                DeviceNodeConfigStep3FragmentDirections.actionToDeviceWearModeConfigSuccessFragment(
                                    bodyMode
                                )
                            )
                    }
                }
            })
    }

}
