/*
 * Shows the account's device on a card and sends menu taps to the device screens. Device data
 * comes from DeviceViewModel LiveData, refreshed on each resume and on RxBus device-change events;
 * showDevice caches it in device, which the click handlers and navigation callbacks then read.
 * Status, settings and wear-mode taps first request fine location and then ask the view model for
 * a Bluetooth read. When the matching LiveData gets a value, the fragment opens the screen and
 * clears the results so the same value cannot open it again.
 */
package com.lanvavik.fog.biz.main.device

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import util.reverseMAC
import com.lanvavik.device.ui.DeviceInfoActivity
import com.lanvavik.device.ui.DeviceNetConfigActivity
import com.lanvavik.fog.biz.device.node.WearModeActivity
import com.lanvavik.fog.biz.device.setting.DeviceSettingActivity
import com.lanvavik.fog.biz.device.state.DeviceStateActivity
import com.lanvavik.fog.biz.scan.ScannerActivity
import app.locale.RxBus
import com.lanvavik.fog.model.event.RxEvent
import io.reactivex.disposables.Disposable
import databinding.FragmentDeviceBinding
import com.lanvavik.fog.model.Device
import com.lanvavik.fog.permission.requestFineLocationPermission
import com.lanvavik.fog2.R
import packet.ControlState
import packet.NodeStatus

class DeviceFragment : Fragment(R.layout.fragment_device) {
    /**
     * Scoped to the fragment, so the LiveData values survive view recreation and are delivered
     * again to the new view's observers.
     */
    private val viewModel by viewModels<DeviceViewModel>()

    private lateinit var binding: FragmentDeviceBinding
    /**
     * Last device shown by showDevice; the handlers that use it rely on a device having arrived
     * before a tap.
     */
    private var device: Device? = null
    /**
     * Held only so onDestroyView can end the RxBus subscription made in onViewCreated.
     */
    private var deviceChanges: Disposable? = null

    override fun onResume() {
        super.onResume()
        // Runs on every return to the fragment, so a bind or unbind made on another screen shows
        // up without an event.
        viewModel.fetchDevices() // 获取设备列表
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentDeviceBinding.bind(view)
        setupToolbar()
        bindClickListeners()
        observeViewModel()
        // A device bound in ScannerActivity (RxEvent.DeviceChange) refreshes the card at once.
        deviceChanges = RxBus.getInstance().toObservable(RxEvent.DeviceChange::class.java).subscribe { viewModel.fetchDevices() }
    }

    override fun onDestroyView() {
        // Pairs with the subscribe in onViewCreated, so each view lifetime holds one subscription
        // rather than piling them up across recreations.
        deviceChanges?.dispose()
        super.onDestroyView()
    }

    // 配置Toolbar
    fun setupToolbar() {
        binding.titleBar.setBackgroundResource(R.color.white)
        binding.titleBar.setTitle(R.string.device_name)
    }

    // 绑定点击事件
    private fun bindClickListeners() {
        binding.addDeviceButton.setOnClickListener { onScanClick(it) }
        binding.deviceInfoButton.setOnClickListener { onBindClick(it) }
        binding.statusButton.setOnClickListener { onStatusClick(it) }
        binding.netConfigButton.setOnClickListener { onNetConfigClick(it) }
        binding.settingButton.setOnClickListener { onSettingClick(it) }
        binding.wearModeButton.setOnClickListener { onWearClick(it) }
    }

    // 点击绑定设备
    private fun onScanClick(view: View) {
        startActivity(Intent(requireActivity(), ScannerActivity::class.java))
    }

    // 点击查看绑定详情
    private fun onBindClick(view: View) {
        val device = device!!
        // Only a bound device, with bindStatus 1, opens the info screen; any other status makes
        // the tap do nothing.
        when (device.bindStatus) {
            1 -> DeviceInfoActivity.start(requireContext(), device.category, device.chId)
        }
    }

    // 点击查看设备状态
    private fun onStatusClick(view: View) {
        // The Bluetooth read starts only inside onSuccess, after the location permission is
        // granted.
        requireActivity().requestFineLocationPermission {
            onSuccess {
                viewModel.fetchStatus(requireActivity())
            }
        }
    }

    // 点击局域网配置
    private fun onNetConfigClick(view: View) {
        val device = device!!
        // Passes the cached MAC through reverseMAC before handing it to the net-config screen.
        val mac = reverseMAC(device.bluetoothMAC)
        DeviceNetConfigActivity.start(requireContext(), device.category, device.chId, device.model, mac)
    }

    // 点击设备设置
    private fun onSettingClick(view: View) {
        requireActivity().requestFineLocationPermission {
            onSuccess {
                viewModel.fetchConfig(requireActivity())
            }
        }
    }

    // 点击佩戴模式
    private fun onWearClick(view: View) {
        requireActivity().requestFineLocationPermission {
            onSuccess {
                viewModel.fetchWearMode(requireActivity())
            }
        }
    }

    // 绑定LiveData
    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and restart with
        // the current values when it is recreated.
        viewModel.observeDevices().observe(viewLifecycleOwner) { onDeviceChanged(it) }
        viewModel.observeStatus().observe(viewLifecycleOwner) { onStateChanged(it) }
        viewModel.observeConfig().observe(viewLifecycleOwner) { onConfigChanged(it) }
        viewModel.observeWearMode().observe(viewLifecycleOwner) { onWearChanged(it) }
    }

    // 设备列表数据变化
    private fun onDeviceChanged(device: Device) {
        showDevice(device)
    }

    // 跳转至状态页
    private fun onStateChanged(state: NodeStatus?) {
        // Null is the cleared state from clearResults, so a recreated view does not reopen the
        // status screen.
        state ?: return
        val intent = Intent(requireContext(), DeviceStateActivity::class.java)
        intent.putExtra("mode", state)
        intent.putExtra("mac", device!!.bluetoothMAC)
        startActivity(intent)
        // Must follow startActivity; otherwise the kept value would launch the screen again when
        // the observer fires on the next view.
        viewModel.clearResults()
    }

    // 跳转至设置页
    private fun onConfigChanged(config: ControlState?) {
        config ?: return
        val intent = Intent(requireContext(), DeviceSettingActivity::class.java)
        intent.putExtra("config", config)
        intent.putExtra("device", device)
        startActivity(intent)
        viewModel.clearResults()
    }

    // 佩戴模式
    private fun onWearChanged(wear: Boolean?) {
        // Only true opens the screen; null, the cleared state, is ignored.
        if (wear != true) return
        WearModeActivity.start(requireContext(), device!!)
        viewModel.clearResults()
    }

    /**
     * 更新设备绑定状态
     */
    private fun showDevice(device: Device) {
        // Cached before the layout changes, so the click handlers always read the device that is
        // on screen.
        this.device = device
        // Status 1 shows the card and menu with the bound label; any other value, 0 included,
        // shows only the add-device button.
        when (device.bindStatus) {
            1 -> {
                binding.deviceCard.visibility = View.VISIBLE
                binding.addDeviceButton.visibility = View.GONE
                binding.deviceMenu.visibility = View.VISIBLE
                binding.bindStatusText.setText(R.string.bind)
                binding.bindStatusText.setTextColor(ContextCompat.getColor(requireContext(), R.color.yellow_light))
                binding.titleBar.removeAllActions()
            }
            else -> {
                binding.deviceCard.visibility = View.GONE
                binding.addDeviceButton.visibility = View.VISIBLE
                binding.deviceMenu.visibility = View.GONE
                binding.bindStatusText.setText(R.string.unbind)
                binding.bindStatusText.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                binding.titleBar.removeAllActions()
            }
        }
    }
}
