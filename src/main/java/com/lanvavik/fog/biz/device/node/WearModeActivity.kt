/*
 * Hosts the node-wear navigation flow for a Device passed in through start. onCreate picks the
 * graph's start screen from the device type and wires the back arrow. It also sets up the title so
 * that ten quick taps send a two-byte command. The reply's 0x76 byte goes to ConfigToastObserver,
 * which shows it as a toast. The Device reaches DeviceViewModel through the "device" extra.
 */
package com.lanvavik.fog.biz.device.node

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.lanvavik.device.ble.BleCommandFactory
import com.lanvavik.device.ble.BleManager
import com.lanvavik.fog.model.Device
import com.lanvavik.fog2.R
import databinding.ActivityWearModeBinding
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import observer.ApiObserver
import packet.PacketDecoder
import packet.PacketEncoder
import java.util.concurrent.TimeUnit

class WearModeActivity : AppCompatActivity() {

    companion object {

        /**
         * DeviceViewModel reads the extra under the same "device" key from its SavedStateHandle.
         */
        fun start(context: Context, device: Device) {
            context.startActivity(Intent(context, WearModeActivity::class.java).apply {
                putExtra("device", device)
            })
        }
    }

    /**
     * The default factory of viewModels seeds the SavedStateHandle from the intent extras, which
     * is how the device written by start arrives.
     */
    private val viewModel by viewModels<DeviceViewModel>()

    /**
     * The lint suppression covers the Disposable from subscribeWith in the title listener, which
     * is not stored.
     */
    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityWearModeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //配置导航
        val host = supportFragmentManager
            .findFragmentById(R.id.fragment_container) as NavHostFragment
        host.navController.let {
            val graph = it.navInflater
                .inflate(R.xml.navigation_wear_node)
            // A null device makes the safe call yield null, and null != false is true. So a null
            // device or a GA10 device starts at crutches step 1, and only a non-null device whose
            // isGA10 returns false gets the lite screen.
            if (viewModel.device?.isGA10() != false) {
                graph.startDestination = R.id.deviceCrutchesStep1Fragment
            } else {
                graph.startDestination = R.id.deviceLiteWearFragment
            }
            // The graph is assigned after startDestination is set, because assigning it navigates
            // to the start destination.
            it.graph = graph
        }

        //配置toolbar
        binding.toolbar.apply {
            toolbarTitle.setText(R.string.equipment_node)
            toolbarLeft.visibility = View.VISIBLE
            toolbarLeft.setImageResource(R.mipmap.ic_back)
            toolbarLeft.setOnClickListener(::onBackClicked)
        }
        // With a count of 10, ten taps within 8000 ms send the command.
        binding.toolbar.toolbarTitle.setOnClickListener(createClickListener(10) {
            // Throws NullPointerException if the activity was started without a device.
            val device = viewModel.device!!
            val addr = device.bluetoothMAC
            Observable
                .zip(
                    BleCommandFactory.writeCommand(addr, PacketEncoder.encodeTwoBytes()),
                    BleManager.getInstance().responseSubject
                ) { _: Boolean, bytes: ByteArray ->
                    // 解析0x76的返回值
                    PacketDecoder.decodeByte(bytes, 118/*0x76*/)
                }
                .toFlowable(BackpressureStrategy.DROP)
                .timeout(60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                    ConfigToastObserver(
                        this,
                        getString(R.string.config_ing)
                    )
                )
        })
    }

    /**
     * Maps the decoded status byte to a toast. ApiObserver, created with the in-progress title,
     * handles the rest of the stream.
     */
    class ConfigToastObserver(private val activity: WearModeActivity, msg: String) :
        ApiObserver<Byte>(activity, msg) {
        override fun onNext(data: Byte) {
            showResult(data)
        }

        private fun showResult(result: Byte) {
            // Codes 2 and 4 share the missing-nodes text. Code 6 maps to an empty string and shows
            // no toast. Unknown codes show the raw signed value, so 0x0A gives "result = 10" and
            // 0xFF gives "result = -1".
            val msg = when (result.toInt()) {
                0 -> activity.getString(R.string.node_conf_success)
                1 -> activity.getString(R.string.config_error_1)
                2 -> activity.getString(R.string.config_error_lack_nodes)
                3 -> activity.getString(R.string.config_error_3)
                4 -> activity.getString(R.string.config_error_lack_nodes)
                5 -> activity.getString(R.string.config_error_5)
                6 -> ""
                7 -> activity.getString(R.string.config_error_7)
                8 -> activity.getString(R.string.config_error_8)
                else -> "result = ${result.toInt()}"
            }
            if (msg.isNotBlank()) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Its View parameter lets ::onBackClicked serve as a View.OnClickListener.
     */
    private fun onBackClicked(v: View) {
        onBackPressed()
    }

    private fun createClickListener(clickCount: Int, action: () -> Unit) =
        MultiClickListener(clickCount, action)

    /**
     * Keeps the last clickCount tap times in a sliding array and fires when the oldest one is
     * within clickCount × 800 ms of now. clickCount must be at least 1: with 0 the array is empty
     * and arraycopy gets length -1 and throws.
     */
    class MultiClickListener(clickCount: Int, private val action: () -> Unit) :
        View.OnClickListener {

        private val intervalMillis = clickCount * 800
        private val timestamps: LongArray = LongArray(clickCount)

        override fun onClick(v: View) {
            // Shifts every slot left by one, dropping the oldest tap so the newest can go in the
            // last slot.
            System.arraycopy(timestamps, 1, timestamps, 0, timestamps.size - 1)
            timestamps[timestamps.lastIndex] = SystemClock.uptimeMillis()
            // Before the array fills, the leading slots hold 0. They only count as recent while
            // uptime is below the window, so normally a full series of clickCount taps is needed.
            if (timestamps.first() >= SystemClock.uptimeMillis() - intervalMillis) {
                action.invoke()
                // Zeroing after firing means the next tap cannot fire again until a whole new
                // series is made.
                timestamps.forEachIndexed { i, _ ->
                    timestamps[i] = 0
                }
            }
        }
    }
}
