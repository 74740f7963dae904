/*
 * Shows the release notes for one device channel and scrolls to the entry for the installed
 * version. Both the channel id and the current version are read from ExtraInfoViewModel, and the
 * launcher puts matching values into the intent extras. A one-shot flow fetches the notes from the
 * OTA service, filters them, attaches the adapter and then starts a smooth scroll. The flow is
 * collected in lifecycleScope, so it stops with the activity.
 */
package com.lanvavik.device.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.lanvavik.device.R
import com.lanvavik.device.api.DeviceApi
import com.lanvavik.device.entity.DeviceReleaseNotes
import com.lanvavik.device.viewmodel.ExtraInfoViewModel
import ui.binding.ActivityReleaseNotesBinding
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class DeviceReleaseNotesActivity : AppCompatActivity() {

    private lateinit var binding: ActivityReleaseNotesBinding

    /**
     * Lives in this activity's ViewModelStore and is built with its default factory.
     */
    private val viewModel: ExtraInfoViewModel by ViewModelLazy(
        ExtraInfoViewModel::class,
        ReleaseNotesViewModelStoreProvider(this),
        ReleaseNotesViewModelFactoryProvider(this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityReleaseNotesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        with(binding.header) {
            setLeftImageResource(R.mipmap.de_ic_back)
            setLeftClickListener {
                onBackPressed()
            }
        }

        // Runs in the activity's lifecycle scope; a failed request or UI update is only printed, so
        // the list stays empty.
        flow {
            // There is a single emission, so the notes are fetched once each time onCreate runs,
            // including after recreation.
            emit(
                DeviceApi.getOtaService().queryDeviceReleaseNotes(viewModel.chid)
            )
        }
            .onEach {
                binding.recyclerView.layoutManager = LinearLayoutManager(this)
                val shownNotes = ArrayList<DeviceReleaseNotes>()
                // Only notes flagged canReleaseNotesShow are kept, in the order they were
                // returned.
                it.forEach { item ->
                    if (item.canReleaseNotesShow) {
                        shownNotes.add(item)
                    }
                }
                // The adapter receives the current version along with the filtered list.
                ReleaseNotesAdapter(viewModel.currentVersion).let {
                    it.submitList(shownNotes)
                    binding.recyclerView.adapter = it
                    // Posting delays the scroll until queued view work has run, after the new
                    // adapter is attached.
                    binding.recyclerView.post {
                        val linearSmoothScroller: RecyclerView.SmoothScroller =
                            object : LinearSmoothScroller(this) {
                                // SNAP_TO_START puts the target row at the top instead of the
                                // nearest edge.
                                override fun getVerticalSnapPreference(): Int {
                                    return SNAP_TO_START
                                }
                            }

                        // indexOfFirst returns -1 when no shown note has the current version.
                        var targetPosition = shownNotes.indexOfFirst { rn -> rn.version == viewModel.currentVersion }
                        // 当前版本位置大于 4 时，滚动到它的前一项
                        if (targetPosition > 4) {
                            targetPosition--
                        }
                        // For example, no match gives -1 and scrolls to 0, a match at 7 scrolls to
                        // 6, and a match at 3 stays at 3.
                        if (targetPosition < 0) {
                            targetPosition = 0
                        }
                        linearSmoothScroller.targetPosition = targetPosition
                        binding.recyclerView.layoutManager?.startSmoothScroll(linearSmoothScroller)
                    }
                }
            }
            .catch {
                it.printStackTrace()
            }
            .launchIn(lifecycleScope)
    }

    companion object DeviceReleaseNotesLauncher {
        /**
         * Both values are sent as string extras under extra_chid and extra_curr_version.
         */
        fun start(context: Context, chId: String, currVersion: String) {
            val intent = Intent(context, DeviceReleaseNotesActivity::class.java)
            intent.putExtra("extra_chid", chId)
            intent.putExtra("extra_curr_version", currVersion)
            context.startActivity(intent)
        }
    }

}
