/*
 * Shows the details of one paired device and lets the user unbind it. onCreate inflates the
 * binding before setupViews and bindListeners, which both read it. The header, unbind label and
 * cover image are set once from the view model's device category. The paired-device LiveData then
 * fills the version, ids and bind time on each change, and the unbound LiveData closes the screen
 * when it turns true. Unbinding goes through a confirm dialog whose positive button calls the view
 * model.
 */
package com.lanvavik.device.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.lanvavik.device.R
import com.lanvavik.device.entity.Device
import com.lanvavik.device.entity.PairedDevice
import com.lanvavik.device.viewmodel.DeviceInfoViewModel
import ui.binding.ActivityDetailBinding
import java.text.SimpleDateFormat
import java.util.Locale

class DeviceInfoActivity : AppCompatActivity() {

    /**
     * Scoped to this activity by the viewModels delegate, so the observers set in setupViews keep
     * the same instance across configuration changes.
     */
    private val viewModel by viewModels<DeviceInfoViewModel>()
    private lateinit var binding: ActivityDetailBinding

    private fun onNavigateBack(view: View) {
        onBackPressed()
    }

    /**
     * Dismisses the dialog first, then asks the view model to unbind; the outcome comes back only
     * through the unbound observer set in setupViews.
     */
    private fun onUnbindConfirmed(dialog: AlertDialog, view: View) {
        dialog.dismiss()
        viewModel.unbindDevice()
    }

    private fun onCancelClicked(dialog: AlertDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Does nothing until the paired device has arrived, or when its flag forbids release notes.
     * updateDeviceInfo uses the same flag to show the arrow and yellow text, so the row only looks
     * tappable when a tap opens something.
     */
    private fun onReleaseNotesClick(view: View) {
        viewModel.pairedDevice.value?.let {
            if (it.canReleaseNotesShow) {
                DeviceReleaseNotesActivity.start(this, it.chId, it.softwareVersion)
            }
        }
    }

    private fun setupViews() {
        binding.header.setLeftVisible(true)
        binding.header.setLeftImageResource(R.mipmap.de_ic_back)
        binding.header.setLeftClickListener { onNavigateBack(it) }

        // The category name fills both the title and the unbind label through string placeholders.
        val categoryName = getString(Device.getNameResId(viewModel.deviceCategory))
        binding.header.setTitle(getString(R.string.device_my_placeholder, categoryName))
        binding.btnUnbind.text = getString(R.string.device_unbind_placeholder, categoryName)
        binding.ivImage.setImageResource(Device.getCoverResId(viewModel.deviceCategory))

        // With this activity as the owner, values are delivered only while it is started, and the
        // observers are dropped on destroy.
        viewModel.pairedDevice.observe(this) { pairedDevice ->
            updateDeviceInfo(pairedDevice)
        }
        viewModel.unbound.observe(this) { unbound ->
            handleUnbindResult(unbound)
        }
    }

    private fun updateDeviceInfo(pairedDevice: PairedDevice?) {
        // A null device leaves whatever the views already show.
        pairedDevice?.let {
            // Shows only the text before the first dot, e.g. "2.1.3" becomes "V2" and "3" stays "V3".
            binding.tvDeviceVersion.text = "V${it.softwareVersion.substringBefore(".")}"
            binding.ivVersionArrow.visibility = if (it.canReleaseNotesShow) View.VISIBLE else View.GONE
            binding.tvDeviceVersion.setTextColor(
                    ContextCompat.getColor(this, if (it.canReleaseNotesShow) R.color.device_yellow else R.color.device_text_grey)
            )
            binding.tvUserId.text = it.userId.toString()
            binding.tvDeviceId.text = it.chId
            // Uses the default locale and time zone with a 24-hour pattern that includes seconds.
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            binding.tvBindTime.text = format.format(it.boundAt)
        }
    }

    private fun handleUnbindResult(unbound: Boolean) {
        // A false value leaves the screen open.
        if (unbound) {
            finish()
        }
    }

    private fun bindListeners() {
        binding.groupVersion.setOnClickListener { onReleaseNotesClick(it) }
        binding.btnUnbind.setOnClickListener { v -> showUnbindDialog(v) }
    }

    /**
     * The custom layout's views exist only after show(), so the lookups run in apply on the shown
     * dialog. Inside apply, this is the dialog, so the button handlers receive it in order to
     * dismiss it.
     */
    private fun showUnbindDialog(view: View) {
        AlertDialog.Builder(this)
                .setView(R.layout.device_dialog_with_two_button).show().apply {
                    // Clears the window's default background so only the layout's own background
                    // is drawn.
                    window?.decorView?.background?.alpha = 0
                    // Each lookup is nullable, so a layout without one of these ids just skips
                    // that part.
                    findViewById<TextView?>(R.id.tv_title)?.let {
                        it.setText(R.string.device_tips)
                    }
                    findViewById<TextView?>(R.id.tv_content)?.let {
                        it.text = getString(R.string.device_unbind_tips)
                    }
                    findViewById<Button?>(R.id.btn_back)?.let {
                        it.setText(R.string.device_cancel)
                        it.setOnClickListener { v -> onCancelClicked(this, v) }
                    }
                    findViewById<Button?>(R.id.btn_next)?.let {
                        it.setText(R.string.device_sure)
                        it.setOnClickListener { v -> onUnbindConfirmed(this, v) }
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupViews()
        bindListeners()
    }

    companion object {
        /**
         * Puts the category and chId under the keys device_category and device_chid; whatever
         * reads them must use the same keys.
         */
        fun start(context: Context, deviceCategory: Int, chId: String) {
            val intent = Intent(context, DeviceInfoActivity::class.java)
            intent.putExtra("device_category", deviceCategory)
            intent.putExtra("device_chid", chId)
            context.startActivity(intent)
        }
    }
}
