/*
 * Shows a confirmation once the wear mode has been configured. A line of text is led by a success
 * icon, and below it an image shows how to wear the node for the bodyMode passed in the navigation
 * arguments.
 */
package com.lanvavik.fog.biz.device.node.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ImageSpan
import android.view.View
import androidx.fragment.app.Fragment
import com.lanvavik.fog.biz.device.node.BodyMode
import com.lanvavik.fog2.R
import databinding.FogFragmentWearModeConfigSuccessBinding

/**
 *  节点佩戴方式配置成功
 */
class DeviceWearModeConfigSuccessFragment :
    Fragment(R.layout.fog_fragment_wear_mode_config_success) {

    private val bodyMode: BodyMode by lazy {
        DeviceWearModeConfigSuccessFragmentArgs.fromBundle(requireArguments()).bodyMode
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FogFragmentWearModeConfigSuccessBinding.bind(view).let { binding ->
            binding.textView.text = SpannedString(SpannableStringBuilder().apply {
                // The ImageSpan replaces the single space that is appended here, and the second
                // space separates the icon from the message text.
                this.append(
                    " ",
                    ImageSpan(
                        requireContext(),
                        R.drawable.ic_tips_success,
                        ImageSpan.ALIGN_BOTTOM
                    ),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                ).append(" ")
                    .append(getString(R.string.fog_wear_the_node_as_shown))
            })
            // Each mode has its own image here, crutches included, unlike the configuration step,
            // where crutches reuses the waist GIF.
            binding.imageView.setImageResource(
                when (bodyMode) {
                    BodyMode.WAIST_MODE -> R.mipmap.fog_mode_waist
                    BodyMode.CRUTCHES_MODE -> R.mipmap.fog_mode_crutches
                    BodyMode.FEET_MODE -> R.mipmap.fog_mode_feet
                }
            )
        }
    }


}
