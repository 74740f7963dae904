/*
 * Browses a log directory tree and shows a chosen file's text with a share action. currentFile is
 * the shared cursor: it holds either the directory being listed or the file being shown, and every
 * view switch and back step reads or moves it. Starting from the log_path extra, tapping a
 * directory relists it and tapping a file loads its text off the main thread. Back walks up one
 * level at a time until the start directory is reached, then leaves the screen.
 */
package com.lanvavik.device.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.lanvavik.device.R
import com.lanvavik.device.view.TitleBar
import ui.binding.ActivityLogBinding
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceLogActivity : AppCompatActivity() {

    private var currentFile: File? = null
    /**
     * The start directory as given; back compares currentFile's absolute path with it to decide
     * when to leave.
     */
    private var logPath: String? = null
    private lateinit var binding: ActivityLogBinding
    private lateinit var logAdapter: LogFileAdapter

    /**
     * Used when returning from a file to its parent. The adapter still holds that directory's
     * list, so nothing is reloaded, and removing actions drops the share button added by
     * showLogView.
     */
    private fun showDirectoryView() {
        binding.header.setTitle(currentFile?.name ?: "")
        binding.logContainer.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
        binding.header.removeAllActions()
    }

    private fun showLogView() {
        binding.header.setTitle(currentFile?.name ?: "")
        binding.logContainer.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
        // Reads the file on the IO dispatcher and sets the text back on the main thread; the job
        // is cancelled with the lifecycle.
        lifecycleScope.launch {
            val text = withContext(Dispatchers.IO) {
                currentFile?.readText()
            }
            binding.tvLog.text = text
        }
        val icon = R.drawable.device_action_button_send_normal
        binding.header.addAction(object : TitleBar.ImageAction(icon) {
            override fun performAction(view: View) {
                // Shares through a content URI under the package's file_sharing authority.
                // currentFile is still the shown file here, because back removes this action
                // before it moves currentFile.
                val uri = FileProvider.getUriForFile(
                        this@DeviceLogActivity,
                        "${this@DeviceLogActivity.packageName}.file_sharing",
                        currentFile!!)
                val intent = ShareCompat.IntentBuilder(this@DeviceLogActivity)
                        .setType("text/plain")
                        .addStream(uri)

                // Grants read access to each package that can handle the share intent, so
                // whichever one the chooser picks can open the URI.
                val resInfoList: List<ResolveInfo> = packageManager.queryIntentActivities(intent.intent, PackageManager.MATCH_DEFAULT_ONLY)
                resInfoList.map { it.activityInfo.packageName }.distinct().forEach { packageName ->
                    grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                intent.startChooser()
            }
        })

    }

    private fun loadDirectoryEntries() {
        binding.header.setTitle(currentFile?.name ?: "")
        // listFiles gives null for a missing path or a plain file; null is then submitted and the
        // list empties.
        val files = currentFile?.listFiles()?.sortedWith(FileNameComparator())
        logAdapter.submitList(files)
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    override fun onBackPressed() {
        // A shown file steps back to its directory view; a listed directory moves up one level
        // unless it is the start directory.
        if (binding.logContainer.visibility == View.VISIBLE) {
            currentFile = currentFile?.parentFile
            showDirectoryView()
        } else {
            if (currentFile?.absolutePath == logPath) {
                super.onBackPressed()
            } else {
                currentFile = currentFile?.parentFile
                loadDirectoryEntries()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        logAdapter = LogFileAdapter { file, _ ->
            currentFile = file
            if (file.isDirectory) {
                loadDirectoryEntries()
            } else {
                showLogView()
            }

        }
        binding.recyclerView.adapter = logAdapter
        // Without the extra, currentFile stays null and back leaves at once; a path that does not
        // exist lists nothing.
        logPath = intent.getStringExtra("log_path")
        logPath?.let {
            currentFile = File(it)
            if (currentFile?.exists() == true) {
                loadDirectoryEntries()
            }
        }
        binding.header.setLeftImageResource(R.mipmap.de_ic_back)
        binding.header.setLeftClickListener { onBackClick(it) }
    }

    private class FileNameComparator : Comparator<File> {
        override fun compare(a: File, b: File): Int {
            // Sorts descending by name as plain strings: b.log comes before a.log, and log_2 comes
            // before log_10 because '2' sorts above '1'.
            return b.name compareTo a.name
        }
    }
}
