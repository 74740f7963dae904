/*
 * Drives DeviceLogActivity through a folder tree of log files. The list shows one level of the
 * tree under log_path, a tap on a folder descends into it, and a tap on a file shows its text in
 * place of the list. Each back retraces one level, and the screen finishes only at the top.
 * waitFor is shared with the other tests in the package and pumps the main looper, so listing and
 * reading work done on other threads can post its results.
 */
package com.lanvavik.device.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvavik.device.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Runs the main looper until the condition holds (work on other threads posts back to it); fails after 5 s. */
internal fun waitFor(condition: () -> Boolean) {
    // Real time bounds the wait, not the looper's clock, and a 5 ms sleep between rounds gives
    // background threads time to post.
    val end = System.currentTimeMillis() + 5000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    assertTrue("timed out", condition())
}

@RunWith(RobolectricTestRunner::class)
class DeviceLogActivityTest {

    /**
     * Reads the name shown in each adapter row. A row with no bound view holder yields null, so
     * the result equals the expected names only once every row is laid out.
     */
    private fun RecyclerView.names() = (0 until (adapter?.itemCount ?: 0)).map {
        findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.se_file_name)?.text?.toString()
    }

    /**
     * Waiting for the exact list first makes the index of name point at the right row; a click
     * before the list settles could open a stale entry.
     */
    private fun RecyclerView.open(names: List<String>, name: String) {
        waitFor { names() == names }
        findViewHolderForAdapterPosition(names.indexOf(name))!!.itemView.performClick()
    }

    @Test
    fun theConfigLogsAreListedNewestFirstAndOneOpens() {
        // the tree NavViewModel writes: externalCacheDir/device/{category}/{date}/{time}.log
        val root = File(RuntimeEnvironment.getApplication().externalCacheDir, "device")
        // Two date folders and three session files under category 4. The expected order,
        // 2024-05-02 before 2024-05-01 and 101500.log before 083000.log, is the reverse of name
        // order.
        File(root, "4/2024-05-01").mkdirs()
        File(root, "4/2024-05-02").mkdirs()
        File(root, "4/2024-05-01/093015.log").writeText("old session")
        File(root, "4/2024-05-02/083000.log").writeText("morning session")
        File(root, "4/2024-05-02/101500.log").writeText("2024-05-02 10:15:00 配网成功")
        val activity = Robolectric.buildActivity(
            DeviceLogActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), DeviceLogActivity::class.java).putExtra("log_path", root.absolutePath)
        ).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        val log = activity.findViewById<View>(R.id.log_container)!!

        list.open(listOf("4"), "4")
        list.open(listOf("2024-05-02", "2024-05-01"), "2024-05-02")
        list.open(listOf("101500.log", "083000.log"), "101500.log")
        val text = activity.findViewById<TextView>(R.id.tv_log)!!
        waitFor { text.text.isNotEmpty() }
        assertEquals("2024-05-02 10:15:00 配网成功", text.text.toString())
        assertEquals(View.VISIBLE, log.visibility)
        assertEquals(View.GONE, list.visibility)

        // the title bar's one action shares the open log through the FileProvider
        val actions = activity.findViewById<ViewGroup>(R.id.header)!!.getChildAt(2) as ViewGroup
        actions.getChildAt(0).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content://com.lanvavik.fog2.file_sharing/external_cache/device/4/2024-05-02/101500.log", shared.toString())

        // back: to the folder, then up to log_path, then out
        activity.onBackPressed()
        // After the first back, the log is hidden, the list returns and the action container is
        // emptied, so the share action exists only while a log is open.
        assertEquals(View.GONE, log.visibility)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(0, actions.childCount)
        activity.onBackPressed()
        waitFor { list.names() == listOf("2024-05-02", "2024-05-01") }
        activity.onBackPressed()
        waitFor { list.names() == listOf("4") }
        // Three backs have climbed from the file list to the date folders and then to the top at
        // log_path without finishing; only the next back leaves.
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
