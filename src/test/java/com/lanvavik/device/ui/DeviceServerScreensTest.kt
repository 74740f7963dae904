/*
 * Checks DeviceInfoActivity and DeviceReleaseNotesActivity against a BackendServer seeded once per
 * class with one account, five bound devices and some release notes. The companion logs in over
 * raw HTTP, binds each device and keeps the bind responses. It then gives DeviceApi a Retrofit
 * whose client adds the bearer token to each call, so the screens talk to the same server the
 * assertions query. Screens load asynchronously, so each test uses waitFor before reading a view.
 */
package com.lanvavik.device.ui

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.locale.DigestUtils
import backend.BackendServer
import com.google.gson.Gson
import com.lanvavik.device.R
import com.lanvavik.device.api.DeviceApi
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.text.SimpleDateFormat
import java.util.Locale

/** The device screens that read the device API and the OTA list, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DeviceServerScreensTest {

    /**
     * Shared by every test in the class: the server and the bindings are created once, and the
     * tests read and change the same data.
     */
    companion object {
        private val server: BackendServer = BackendServer.start()
        private val http = OkHttpClient()
        /**
         * The bind response for each device id, parsed by Gson, so the numbers in it arrive as
         * Double.
         */
        private val bound = HashMap<String, Map<*, *>>()
        private lateinit var token: String

        /**
         * Posts body as JSON, adds the bearer header when token is non-null, and returns the JSON
         * reply as a Map; use closes the response.
         */
        private fun post(path: String, body: Map<String, String>, token: String?): Map<*, *> {
            val request = Request.Builder().url(server.baseUrl() + path)
                .post(RequestBody.create(MediaType.get("application/json"), Gson().toJson(body)))
            token?.let { request.header("Authorization", "Bearer $it") }
            http.newCall(request.build()).execute().use { return Gson().fromJson(it.body()!!.string(), Map::class.java) }
        }

        /** A signed-in account with two bound devices; the device API is initialised as the app's start does. */
        @BeforeClass
        @JvmStatic
        fun setUpServer() {
            // Returns early once bindings exist, so running it again neither re-seeds the server
            // nor binds twice.
            if (bound.isNotEmpty()) return
            server.addAccount("86", "13800000001", "123456")
            // Each device gets an id, a category, a model, a MAC and two version strings. The last
            // version string is what the info screen shows: A gives V2 from 2.1.0, and E gives V3
            // from 3.
            server.addDevice("A1B2C3D4E5F6", 3, "GA10", "66:55:44:33:22:11", "1.0", "2.1.0")
            server.addDevice("B1B2C3D4E5F6", 3, "GA10-lite", "66:55:44:33:22:12", "1.0", "1.2.0")
            server.addDevice("C1B2C3D4E5F6", 4, "MS11", "66:55:44:33:22:13", "1.1", "2.0.3")
            server.addDevice("D1B2C3D4E5F6", 3, "GA10-pro", "66:55:44:33:22:14", "1.0", "3.0.0")
            server.addDevice("E1B2C3D4E5F6", 3, "GA10", "66:55:44:33:22:15", "1.0", "3")
            server.addReleaseNote("GA10", "2.1.0", 210, "Faster node set-up.")
            server.addReleaseNote("GA10", "2.0.0", 200, "Wear modes.")
            server.addReleaseNote("GA10", "0.9.0", 90, "Beta.")
            // GA10-pro gets a six-line note, which the more-than-four-lines test relies on.
            server.addReleaseNote("GA10-pro", "3.0.0", 300, (1..6).joinToString("\n") { "Change $it." })
            // The login takes the MD5 digest of the password, not the password itself.
            val md5 = DigestUtils.digest("123456", "MD5")
            token = post("api/user/login", mapOf("mobile" to "13800000001", "password" to md5), null)["token"] as String
            for (chId in listOf("A1B2C3D4E5F6", "B1B2C3D4E5F6", "C1B2C3D4E5F6", "D1B2C3D4E5F6", "E1B2C3D4E5F6")) bound[chId] = post("api/device/bind", mapOf("chId" to chId), token)
            val client = OkHttpClient.Builder().addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
            }.build()
            val retrofit = Retrofit.Builder().baseUrl(server.baseUrl()).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build()
            // The same Retrofit is passed for both arguments, so both APIs that DeviceApi takes
            // point at this server with the token.
            DeviceApi.init(retrofit, retrofit)
        }
    }

    private fun android.app.Activity.view(id: Int): View = findViewById<View>(id)!!
    private fun android.app.Activity.text(id: Int): CharSequence = findViewById<android.widget.TextView>(id)!!.text
    private fun View.view(id: Int): View = findViewById<View>(id)!!
    private fun View.text(id: Int): CharSequence = findViewById<android.widget.TextView>(id)!!.text

    /**
     * Launches the info screen for a device id, with category 3 unless another is given.
     */
    private fun info(chId: String, category: Int = 3) = Robolectric.buildActivity(
        DeviceInfoActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity::class.java)
            .putExtra("device_category", category).putExtra("device_chid", chId)
    ).setup().get()

    @Test
    fun detailsComeFromTheServerAndTheVersionOpensTheReleaseNotes() {
        val activity = info("A1B2C3D4E5F6")
        val version = activity.findViewById<android.widget.TextView>(R.id.tv_device_version)!!
        waitFor { version.text.isNotEmpty() }
        val bind = bound.getValue("A1B2C3D4E5F6")
        // The label is V followed by the part of 2.1.0 before the first dot.
        assertEquals("V2", version.text.toString())
        // userId comes back from Gson as a Double and is compared as a whole number. boundAt is
        // epoch milliseconds, formatted in the default locale.
        assertEquals((bind["userId"] as Double).toLong().toString(), activity.text(R.id.tv_user_id).toString())
        assertEquals("A1B2C3D4E5F6", activity.text(R.id.tv_device_id).toString())
        assertEquals(
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format((bind["boundAt"] as Double).toLong()),
            activity.text(R.id.tv_bind_time).toString()
        )
        assertEquals(View.VISIBLE, activity.view(R.id.iv_version_arrow).visibility)

        activity.view(R.id.group_version).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DeviceReleaseNotesActivity::class.java.name, next.component!!.className)
        // The notes screen receives the full version string, not the shortened label.
        assertEquals("2.1.0", next.getStringExtra("extra_curr_version"))
    }

    @Test
    fun anOldFirmwareHasNoReleaseNotesArrow() {
        // B reports 1.2.0 on model GA10-lite, which has no seeded notes. The screen shows no
        // arrow, and a tap on the version group starts nothing.
        val activity = info("B1B2C3D4E5F6")
        val version = activity.findViewById<android.widget.TextView>(R.id.tv_device_version)!!
        waitFor { version.text.isNotEmpty() }
        assertEquals("V1", version.text.toString())
        assertEquals(View.GONE, activity.view(R.id.iv_version_arrow).visibility)
        activity.view(R.id.group_version).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aVersionWithoutADotIsShownWhole() {
        // E's version 3 has no dot, so the label is V3, built from the whole string.
        val activity = info("E1B2C3D4E5F6")
        val version = activity.findViewById<android.widget.TextView>(R.id.tv_device_version)!!
        waitFor { version.text.isNotEmpty() }
        assertEquals("V3", version.text.toString())
    }

    @Test
    fun unbindingAfterConfirmingClosesTheScreenAndTheServerForgetsTheDevice() {
        // A category 4 device, and the only one this class unbinds, so the other tests keep their
        // bindings.
        val activity = info("C1B2C3D4E5F6", 4)
        activity.view(R.id.btn_unbind).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.device_unbind_tips), dialog.findViewById<android.widget.TextView>(R.id.tv_content)!!.text.toString())
        dialog.findViewById<View>(R.id.btn_next)!!.performClick()
        // Confirming through the dialog's btn_next sends the unbind, and the screen finishes once
        // the unbind completes.
        waitFor { activity.isFinishing }
        assertEquals(false, dialog.isShowing)
        // Queried with the test's own client: after unbinding, the device resource answers 404.
        val after = Request.Builder().url(server.baseUrl() + "integrate/v3/devices/C1B2C3D4E5F6").header("Authorization", "Bearer $token").build()
        assertEquals(404, http.newCall(after).execute().use { it.code() })
    }

    /**
     * Opens the notes screen for a device id, with the version to mark as current.
     */
    private fun releaseNotes(chId: String, currVersion: String) = Robolectric.buildActivity(
        DeviceReleaseNotesActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), DeviceReleaseNotesActivity::class.java)
            .putExtra("extra_chid", chId).putExtra("extra_curr_version", currVersion)
    ).setup().get()

    @Test
    fun releaseNotesAreListedWithTheCurrentVersionMarked() {
        // Of GA10's three notes, two rows are expected, 2.1.0 then 2.0.0, both labelled V2. Only
        // the 2.0.0 row shows the current-version mark.
        val activity = releaseNotes("A1B2C3D4E5F6", "2.0.0")
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        waitFor { list.childCount == 2 }
        val rows = (0 until 2).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("V2", "V2"), rows.map { it.text(R.id.tv_version).toString() })
        assertEquals(listOf("Faster node set-up.", "Wear modes."), rows.map { it.text(R.id.tv_content).toString() })
        assertEquals(listOf(View.GONE, View.VISIBLE), rows.map { it.view(R.id.label_curr_version).visibility })
    }

    @Test
    fun aNoteOfMoreThanFourLinesShowsMoreAndATapShowsItWhole() {
        val list = releaseNotes("D1B2C3D4E5F6", "3.0.0").findViewById<RecyclerView>(R.id.recycler_view)!!
        // The D device has one note, six lines long.
        waitFor { list.childCount == 1 }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val content = row.findViewById<android.widget.TextView>(R.id.tv_content)!!
        waitFor { row.view(R.id.tv_more).visibility == View.VISIBLE }
        // While collapsed, the note is capped at four lines and tv_more is shown. After a tap and
        // 300 ms of looper time, the cap rises to the note's six lines and tv_more hides.
        assertEquals(4, content.maxLines)
        row.view(R.id.tv_more).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        assertEquals(View.GONE, row.view(R.id.tv_more).visibility)
        assertEquals(6, content.maxLines)
    }
}
