/*
 * Companion state keeps the account, bound device and login token across tests, while @Before
 * stores the token, binds the device and saves the user again for each test and builds a fresh
 * Wearable. The Wearable holds the values the device reports and logs every request it receives in
 * received. tap opens MainActivity on the device tab, presses a button and returns the intent of
 * the screen started; tests then build that screen from it. The click, answerTip and idle helpers
 * drive the screen and advance Robolectric's clock for timers.
 */
package com.lanvavik.fog.biz.main.device

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.locale.DigestUtils
import app.locale.PreferenceHelper
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.lanvavik.device.ble.BleConstants
import com.lanvavik.device.ui.DeviceNetConfigActivity
import com.lanvavik.device.ui.joinWifi
import com.lanvavik.fog.App
import com.lanvavik.fog.biz.device.node.WearModeActivity
import com.lanvavik.fog.biz.device.setting.DeviceSettingActivity
import com.lanvavik.fog.biz.device.state.DeviceStateActivity
import com.lanvavik.fog.biz.main.MainActivity
import com.lanvavik.fog.model.Device
import com.lanvavik.fog.model.dto.user.UserEntity
import com.lanvavik.fog.widget.dialog.TipDialog
import com.lanvavik.fog2.R
import api.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import launch.Launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import standin.Wearable
import java.time.Duration

/**
 * The device tab's BLE jobs (node status, settings, wear-mode entry, Wi-Fi set-up), from the tab's buttons
 * through the app's screens to the wearable stand-in. RxJava's timers run on the main looper, so Robolectric's
 * clock drives the 3 s refresh and the 30 s timeouts; the HTTP calls run at once.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceBleJobsTest {

    /**
     * token starts null, so the account, device and login are set up only until the first login
     * stores it.
     */
    companion object {
        private const val MOBILE = "13915000001"
        private const val CHID = "F15A00000001"
        /** As the backend keeps it; the app addresses the device with the groups reversed. */
        private const val SERVER_MAC = "01:02:03:04:05:06"
        private const val MAC = "06:05:04:03:02:01"
        private var token: String? = null
    }

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var wearable: Wearable

    @Before
    fun signInWithABoundDevice() {
        // Trampoline io makes HTTP calls finish on the calling thread; main-thread computation
        // puts timers on the looper's clock.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { AndroidSchedulers.mainThread() }
        val server = Launch.backend()
        if (token == null) {
            server.addAccount("86", MOBILE, "123456")
            server.addDevice(CHID, 3, "GA10", SERVER_MAC, "1.0", "2.1.0")
            token = ApiClient.getInstance().httpService
                .login(mapOf("mobile" to MOBILE, "password" to DigestUtils.digest("123456", "MD5"))).blockingFirst().data!!.token
        }
        // The token, binding and user are stored again for every test, since each test gets a
        // fresh Application.
        PreferenceHelper.putString(app, "key_user_system_token", token)
        ApiClient.getInstance().httpService.bindDevice(mapOf("chId" to CHID)).blockingFirst()
        // sex = 1 gives the male figure on the status screen; the A/B test saves 2 for the female
        // one.
        App.saveUser(app, UserEntity().apply { sex = 1 })
        App.initSdks()
        // Fine location is granted and the shadow adapter switched on, so BLE work is not stopped
        // by permission or adapter state.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        wearable = Wearable(MAC, BleConstants.SERVICE_UUID, BleConstants.CHARACTER_UUID)
    }

    @After
    fun resetRx() {
        RxJavaPlugins.reset()
    }

    /**
     * idle() runs only tasks already due; idle(n) moves the clock n seconds and fires every timer
     * due within them.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Opens the device tab, taps one of its buttons and hands back the screen it starts (null: none). */
    private fun tap(button: Int): Intent? {
        // A fresh MainActivity on each call; device_menu must be visible, since the buttons under
        // it are what gets tapped.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationBar>(R.id.bottom_navigation_bar)!!.selectTab(1)
        idle()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.device_menu)!!.visibility)
        main.findViewById<View>(button)!!.performClick()
        idle()
        // Null when the button started no screen, as with a silent device.
        return shadowOf(main).nextStartedActivity
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * True when any TextView in the window shows exactly that string.
     */
    private fun FragmentActivity.shows(text: Int) = texts(window.decorView).contains(getString(text))

    /** A tap, then the main looper runs (ButterKnife's click handlers take one tap per looper turn). */
    private fun FragmentActivity.click(id: Int) {
        findViewById<View>(id)!!.performClick()
        idle()
    }

    private fun FragmentActivity.checked(id: Int) = findViewById<CheckBox>(id)!!.isChecked

    private fun FragmentActivity.nodes() =
        listOf(R.id.cb_node1, R.id.cb_node2, R.id.cb_node3, R.id.cb_node4, R.id.cb_node5, R.id.cb_node6).map { checked(it) }

    /** The text of the tip dialog on screen, then its button (positive or negative) is tapped. */
    private fun FragmentActivity.answerTip(positive: Boolean): String {
        idle()
        // The tip dialog is found under the tag "dialog"; the cast fails if some other fragment
        // holds that tag.
        val dialog = supportFragmentManager.findFragmentByTag("dialog") as TipDialog
        val text = dialog.dialog!!.findViewById<TextView>(R.id.tv_content)!!.text.toString()
        dialog.dialog!!.findViewById<View>(if (positive) R.id.btn_positive else R.id.btn_negative)!!.performClick()
        idle()
        return text
    }

    /**
     * The tag of the checked button in group, compared as strings such as "2".
     */
    private fun FragmentActivity.tag(group: Int) = findViewById<RadioGroup>(group)!!.let { it.findViewById<View>(it.checkedRadioButtonId)!!.tag }

    @Test
    fun nodeStatusIsShownAndRefreshedEveryThreeSecondsUntilTheScreenStops() {
        // Left is off, so node 4 stays unchecked in the first reading.
        wearable.left = 0
        val intent = tap(R.id.status_button)!!
        assertEquals(DeviceStateActivity::class.java.name, intent.component!!.className)
        assertEquals(MAC, intent.getStringExtra("mac"))
        val screen = Robolectric.buildActivity(DeviceStateActivity::class.java, intent).setup()
        val state = screen.get()
        // Mode A (no choice saved yet): waist on node 1, right on node 3, left on node 4.
        assertEquals(listOf(true, false, true, false, false, false), state.nodes())
        assertEquals(R.mipmap.equipment_pic_male, shadowOf(state.findViewById<ImageView>(R.id.iv_person)!!.drawable).createdFromResId)

        wearable.mode = 3
        wearable.left = 1
        wearable.right = 0
        // Three seconds is one refresh period, enough for one new reading to arrive.
        idle(3)
        // Mode C: left on node 5, right on node 6, no A/B choice.
        assertEquals(listOf(false, false, false, false, true, false), state.nodes())
        assertTrue(state.shows(R.string.dev_status_c))
        assertEquals(View.INVISIBLE, state.findViewById<View>(R.id.rg_mode)!!.visibility)

        // Back in mode A, then the waist node goes off: each status is drawn on the kept A choice.
        wearable.mode = 1
        // Nine seconds, three periods: left is now on and right off, so node 4 is checked and node
        // 3 is not.
        idle(9)
        assertEquals(listOf(true, false, false, true, false, false), state.nodes())
        assertTrue(state.shows(R.string.dev_status_a))
        wearable.waist = 0
        idle(9)
        assertFalse(state.checked(R.id.cb_node1))

        // After the stop, nine more seconds must add nothing to the wearable's log, so refreshing
        // halts.
        screen.pause().stop()
        val asked = wearable.received.size
        idle(9)
        assertEquals(asked, wearable.received.size)
    }

    @Test
    fun theABChoiceIsKeptAndALostLinkClosesTheStatusScreen() {
        App.saveUser(app, UserEntity().apply { sex = 2 })
        val intent = tap(R.id.status_button)!!
        val first = Robolectric.buildActivity(DeviceStateActivity::class.java, intent).setup()
        assertEquals(R.mipmap.equipment_pic_female, shadowOf(first.get().findViewById<ImageView>(R.id.iv_person)!!.drawable).createdFromResId)
        // Picking B redraws the nodes with the waist on node 2.
        first.get().click(R.id.rb_mode2)
        // Mode B: the waist node is node 2.
        assertEquals(listOf(false, true, true, true, false, false), first.get().nodes())
        // Destroying and building again shows the B choice outlives the activity.
        first.pause().stop().destroy()

        val state = Robolectric.buildActivity(DeviceStateActivity::class.java, intent).setup().get()
        assertEquals(R.id.rb_mode2, state.findViewById<RadioGroup>(R.id.rg_mode)!!.checkedRadioButtonId)
        assertTrue(state.shows(R.string.dev_status_b))

        // Cutting the link brings a tip saying Bluetooth is disconnected; its positive button
        // finishes the screen.
        wearable.dropLink()
        idle()
        assertEquals(state.getString(R.string.bluetooth_disconnected), state.answerTip(true))
        assertTrue(state.isFinishing)
    }

    @Test
    fun settingsAreReadEditedAndSaved() {
        val intent = tap(R.id.setting_button)!!
        assertEquals(DeviceSettingActivity::class.java.name, intent.component!!.className)
        val setting = Robolectric.buildActivity(DeviceSettingActivity::class.java, intent).setup().get()
        // As the device holds them: laser level 2, frequency 3, volume 40, laser and voice on.
        assertEquals("2", setting.tag(R.id.rg_laser))
        assertEquals("3", setting.tag(R.id.rg_hz))
        assertEquals(40, setting.findViewById<SeekBar>(R.id.volume_seekbar)!!.progress)
        assertTrue(setting.checked(R.id.cb_laser) && setting.checked(R.id.cb_voice))

        // Laser 3, frequency 1, volume 60, and voice toggled off, which leaves outputs at 1: laser
        // on, voice off, as laserOrVoiceStaysOn reads it.
        setting.click(R.id.rb_laser3)
        setting.click(R.id.rb_hz1)
        setting.findViewById<SeekBar>(R.id.volume_seekbar)!!.progress = 60
        setting.click(R.id.layout_voice)
        setting.click(R.id.btn_save)
        assertEquals(listOf(3, 1, 60, 1), listOf(wearable.laser, wearable.frequency, wearable.volume, wearable.outputs))
        assertEquals(setting.getString(R.string.set_success), ShadowToast.getTextOfLatestToast())
        assertFalse(setting.isFinishing)

        // A non-zero settingsCode makes the wearable refuse, so laser stays 3 and the fail toast
        // shows.
        wearable.settingsCode = 1
        setting.click(R.id.rb_laser1)
        setting.click(R.id.btn_save)
        assertEquals(3, wearable.laser)
        assertEquals(setting.getString(R.string.set_fail), ShadowToast.getTextOfLatestToast())
        // The change was not saved, so back still asks.
        setting.onBackPressed()
        assertEquals(setting.getString(R.string.save_confirm), setting.answerTip(false))
    }

    @Test
    fun backWithChangesAsksToSaveOrDiscard() {
        val intent = tap(R.id.setting_button)!!
        fun open() = Robolectric.buildActivity(DeviceSettingActivity::class.java, intent).setup().get()

        val unchanged = open()
        unchanged.onBackPressed()
        assertTrue(unchanged.isFinishing)

        val discarded = open()
        discarded.click(R.id.rb_laser1)
        discarded.onBackPressed()
        assertEquals(discarded.getString(R.string.save_confirm), discarded.answerTip(false))
        assertTrue(discarded.isFinishing)
        // Discarding sends no write: the log holds only the one request 0x05.
        assertEquals(listOf(0x05), wearable.received)

        val saved = open()
        saved.click(R.id.rb_laser1)
        saved.onBackPressed()
        // With a change pending, back waits for the tip; its positive button saves laser 1 and
        // then finishes.
        assertFalse(saved.isFinishing)
        saved.answerTip(true)
        assertEquals(1, wearable.laser)
        assertTrue(saved.isFinishing)
    }

    @Test
    fun laserOrVoiceStaysOn() {
        // Outputs 1 starts with the laser on and the voice off.
        wearable.outputs = 1
        val setting = Robolectric.buildActivity(DeviceSettingActivity::class.java, tap(R.id.setting_button)!!).setup().get()
        assertTrue(setting.checked(R.id.cb_laser) && !setting.checked(R.id.cb_voice))
        // Switching off the only active output is refused with a tip and the box stays checked;
        // once voice is on, the laser can go off, and then voice is the one held on.
        setting.click(R.id.layout_laser)
        assertEquals(setting.getString(R.string.conf_switch_close_tip), setting.answerTip(true))
        assertTrue(setting.checked(R.id.cb_laser))

        setting.click(R.id.layout_voice)
        setting.click(R.id.layout_laser)
        assertTrue(!setting.checked(R.id.cb_laser) && setting.checked(R.id.cb_voice))
        setting.click(R.id.layout_voice)
        assertEquals(setting.getString(R.string.conf_switch_close_tip), setting.answerTip(true))
        assertTrue(setting.checked(R.id.cb_voice))
    }

    @Test
    fun wearModeEntryReadsTheModeAndOpensTheWearScreen() {
        val intent = tap(R.id.wear_mode_button)!!
        // The tap sends a single 0x07 request before WearModeActivity starts.
        assertEquals(listOf(0x07), wearable.received)
        assertEquals(WearModeActivity::class.java.name, intent.component!!.className)
        // The Device handed over carries the chId and the reversed MAC.
        val device = intent.getParcelableExtra<Device>("device")!!
        assertEquals(CHID, device.chId)
        assertEquals(MAC, device.bluetoothMAC)
    }

    @Test
    fun aSilentDeviceEndsEachCallAfterThirtySecondsWithItsMessage() {
        // The settings screen is opened while the wearable still answers, so its save can be tried
        // after it goes silent.
        val setting = Robolectric.buildActivity(DeviceSettingActivity::class.java, tap(R.id.setting_button)!!).setup().get()
        wearable.mute = true
        // For each button: no screen starts, a dialog shows, 30 s of looper time close it with a
        // toast naming 30 seconds; the reset makes the next check see a fresh toast.
        for (button in listOf(R.id.status_button, R.id.setting_button)) {
            assertNull(tap(button))
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            idle(30)
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            assertTrue(ShadowToast.getTextOfLatestToast().contains("30 seconds"))
            ShadowToast.reset()
        }
        // A save on the open screen also ends after 30 s with the same message.
        setting.click(R.id.rb_laser1)
        setting.click(R.id.btn_save)
        idle(30)
        assertTrue(ShadowToast.getTextOfLatestToast().contains("30 seconds"))
    }

    @Test
    fun networkSetUpHandsTheHomeWifiToTheWearableOverBluetooth() {
        // The lifecycle library keeps the first Application in a static factory; each test has its own.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory::class.java, "sInstance", null)
        shadowOf(app).grantPermissions(Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE)
        // The set-up screen comes from the intent the net-config button starts.
        val setUp = Robolectric.buildActivity(DeviceNetConfigActivity::class.java, tap(R.id.net_config_button)!!).setup().get()
        val nav = (setUp.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment).navController
        joinWifi(app, "HomeNet")
        setUp.click(R.id.btn_next)
        setUp.findViewById<EditText>(R.id.edit_pwd)!!.setText("wrong")
        setUp.click(R.id.btn_do_config)
        // refused: back at the password step, saying so
        assertEquals(R.id.de_configSecondFragment, nav.currentDestination!!.id)
        assertEquals(setUp.getString(R.string.device_wifi_pwd_error), setUp.findViewById<TextView>(R.id.tv_label_prompt)!!.text.toString())
        setUp.findViewById<EditText>(R.id.edit_pwd)!!.setText("secret")
        setUp.click(R.id.btn_do_config)
        assertEquals(R.id.de_configSuccessFragment, nav.currentDestination!!.id)
        // Two 0x00 requests, as many as there were set-up attempts, the refused one included.
        assertEquals(listOf(0x00, 0x00), wearable.received)
    }
}
