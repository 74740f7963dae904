/*
 * Shows a four-page walkthrough of device setup steps in a swipeable banner, then closes when the
 * user taps start on the last page. onCreate builds the step list before inflating the layout,
 * because initViews hands that list to the pager adapter and the page callback. Each step pairs a
 * tip string with an image, and the image set depends on the device language. Launcher.start
 * passes a flag that decides whether the header shows a back icon.
 */
package com.lanvavik.device.setup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.lanvavik.device.R
import steps.SetupStep
import steps.SetupStepAdapter
import ui.binding.ActivitySetupBinding
import java.util.Locale

class SmesSetupActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySetupBinding
    /**
     * Must be assigned before initViews runs, since the adapter and the page-change callback both
     * read it.
     */
    private lateinit var entities: List<SetupStep>

    private fun initViews() {
        binding.header.setTitle(R.string.device_device_install)
        val banner = binding.banner
        banner.addBannerLifecycleObserver(this)
        banner.setIndicator(binding.bannerIndicator, false)
        banner.isAutoLoop(false)
        banner.setAdapter(SetupStepAdapter(entities), false)
        binding.banner.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // With four steps only position 3 shows and enables the start button, so pages 0
                // to 2 hide it.
                binding.tvStart.visibility = if (entities.size - 1 == position) View.VISIBLE else View.GONE
                binding.tvStart.isClickable = entities.size - 1 == position
            }
        })
        binding.tvStart.setOnClickListener(::onNextClick)

        // 初始化页面进来没有返回图标，需要返回图标可通过传参数来决定
        val buttonUp = intent.getBooleanExtra("button_up", false)
        binding.header.setLeftVisible(buttonUp)
        binding.header.setLeftImageResource(R.mipmap.de_ic_back)
        binding.header.setLeftClickListener(::onLeftClick)
    }

    /**
     * Tapping start on the last page ends the walkthrough by finishing the activity.
     */
    private fun onNextClick(view: View) {
        finish()
    }

    /**
     * The header's back icon uses the same path as the system back button.
     */
    private fun onLeftClick(view: View) {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the language code is compared, so any Chinese locale gets the Chinese images and
        // every other language gets the English ones.
        val isCN = ("zh" == Locale.getDefault().language)
        entities = buildList {
            add(
                SetupStep(
                    getString(R.string.device_setup_smes_tips1),
                    if (isCN) R.mipmap.de_smes_setup_1 else R.mipmap.de_smes_setup_en_1
                )
            )
            add(
                SetupStep(
                    getString(R.string.device_setup_smes_tips2),
                    if (isCN) R.mipmap.de_smes_setup_2 else R.mipmap.de_smes_setup_en_2
                )
            )
            add(
                SetupStep(
                    getString(R.string.device_setup_smes_tips3),
                    if (isCN) R.mipmap.de_smes_setup_3 else R.mipmap.de_smes_setup_en_3
                )
            )
            add(
                SetupStep(
                    getString(R.string.device_setup_smes_tips4),
                    if (isCN) R.mipmap.de_smes_setup_4 else R.mipmap.de_smes_setup_en_4
                )
            )
        }

        // Inflation comes after the step list is built because initViews needs both the binding
        // and the entities.
        binding = ActivitySetupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
    }

    companion object Launcher {
        /**
         * The flag is stored under the same "button_up" key that initViews reads, where a missing
         * value means false.
         */
        fun start(context: Context, buttonUp: Boolean) {
            val intent = Intent(context, SmesSetupActivity::class.java)
            intent.putExtra("button_up", buttonUp)
            context.startActivity(intent)
        }
    }
}
