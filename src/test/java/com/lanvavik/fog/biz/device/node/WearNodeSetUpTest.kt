/*
 * Runs the wear-node set-up flow for a GA10 device: the crutches question, picking a body mode
 * from a ViewPager2, the step-3 countdown, NodeConfDialog's texts, retries and timeout, and the
 * success picture. Each test gets a fresh activity from setUp, with Bluetooth enabled, BleManager
 * initialised and a Wearable at the test MAC, and with RxJava's computation scheduler replaced by
 * the TestScheduler clock so Rx-timed work moves only when a test advances it; tearDown undoes
 * that. settle alternates main-looper idling with clock steps so that both the device's answers
 * and Rx delays get to run. Checks read the NavController's current destination and arguments and
 * what the Wearable recorded.
 */
package com.lanvavik.fog.biz.device.node

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lanvavik.device.ble.BleConstants
import com.lanvavik.device.ble.BleManager
import com.lanvavik.fog.biz.device.node.fragment.DeviceBodyStep2FragmentArgs
import com.lanvavik.fog.biz.device.node.fragment.DeviceNodeConfigStep3FragmentArgs
import com.lanvavik.fog.model.Device
import com.lanvavik.fog2.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.Wearable
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The wear-node set-up inside WearModeActivity, against the wearable stand-in. */
@RunWith(RobolectricTestRunner::class)
class WearNodeSetUpTest {
    /**
     * The same MAC goes to the Wearable and to the Device's bluetoothMAC, which is how the
     * screen's requests reach this Wearable.
     */
    private val mac = "01:16:00:00:00:01"
    /**
     * JUnit builds a new test instance per test, so each test starts with a clock at time zero.
     */
    private val clock = TestScheduler()
    private lateinit var device: Wearable
    private lateinit var screen: ActivityController<WearModeActivity>
    /**
     * A getter rather than a stored value, because screen.recreate() replaces the activity that
     * screen.get() returns.
     */
    private val activity: WearModeActivity
        get() = screen.get()

    @Before
    fun setUp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        BleManager.getInstance().init(RuntimeEnvironment.getApplication())
        // Set before the activity is built so Rx computation work started during setup already
        // runs on the clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        device = Wearable(mac, BleConstants.SERVICE_UUID, BleConstants.CHARACTER_UUID)
        val intent = Intent(RuntimeEnvironment.getApplication(), WearModeActivity::class.java)
            .putExtra("device", Device().apply { model = "GA10"; bluetoothMAC = mac })
        screen = Robolectric.buildActivity(WearModeActivity::class.java, intent).setup()
    }

    @After
    fun tearDown() {
        // Removes the scheduler handler so later tests do not keep using this instance's clock.
        RxJavaPlugins.reset()
    }

    /**
     * Looked up on each use, so after recreate it belongs to the new activity.
     */
    private val nav: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment).navController

    private fun text(id: Int) = activity.getString(id)

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Lets the device answer and the flows' short delays pass (one second). */
    private fun settle() {
        // Ten rounds of 50 ms looper idling and a 100 ms clock step: the Rx clock moves 1 s in all
        // and the main looper 550 ms including the final idle.
        repeat(10) {
            idle()
            clock.advanceTimeBy(100, TimeUnit.MILLISECONDS)
        }
        idle()
    }

    /**
     * ViewPager2 keeps its pages in an inner RecyclerView as child 0, so pages are found by
     * adapter position there.
     */
    private fun pages() = activity.findViewById<ViewPager2>(R.id.view_pager)!!.getChildAt(0) as RecyclerView

    private fun tapMode(position: Int) {
        // The click goes to the page's body_shadow view; settle then lets the device answer and
        // any Rx delay pass.
        pages().findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.body_shadow)!!.performClick()
        settle()
    }

    private fun answerCrutches(use: Boolean) {
        // Idling afterwards lets the navigation to step 2 run before the caller checks the
        // destination.
        activity.findViewById<View>(if (use) R.id.use_crutches else R.id.unuse_crutches)!!.performClick()
        idle()
    }

    @Test
    fun theCrutchesAnswerDecidesTheModesOffered() {
        answerCrutches(true)
        assertEquals(R.id.deviceBodyStep2Fragment, nav.currentDestination!!.id)
        assertEquals(WearMode.USE_CRUTCHES, DeviceBodyStep2FragmentArgs.fromBundle(nav.currentBackStackEntry!!.arguments!!).wearMode)
        // Answering yes offers three modes with the crutch mode first; answering no, below, offers
        // two with the waist mode first.
        assertEquals(3, pages().adapter!!.itemCount)
        val first = pages().findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(text(R.string.fog_crutch_wear_mode), first.findViewById<TextView>(R.id.tv_wear_body)!!.text.toString())

        // Going back to the question lets the second answer be tested in the same activity.
        nav.popBackStack()
        idle()
        answerCrutches(false)
        assertEquals(2, pages().adapter!!.itemCount)
        val waist = pages().findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(text(R.string.fog_waist_wear_mode), waist.findViewById<TextView>(R.id.tv_wear_body)!!.text.toString())
    }

    @Test
    fun aPickedBodyModeIsSetAfterAReleaseAndMissingNodesLeadToStep3() {
        // missingNodes holds bytes, hence the explicit Byte list.
        device.missingNodes.addAll(listOf<Byte>(2, 5))
        answerCrutches(false)
        // Position 1 of the two no-crutches pages is FEET_MODE, as the step-3 arguments confirm
        // below.
        tapMode(1)
        assertEquals(listOf(0x03, 0x09), device.received)
        assertEquals(R.id.deviceNodeConfigStep3Fragment, nav.currentDestination!!.id)
        val args = DeviceNodeConfigStep3FragmentArgs.fromBundle(nav.currentBackStackEntry!!.arguments!!)
        assertEquals(BodyMode.FEET_MODE, args.bodyMode)
        // The missing nodes reach step 3 as an int array in the order the device reported them.
        assertArrayEquals(intArrayOf(2, 5), args.lackNodes)
    }

    @Test
    fun aResultComingAfterTheScreenTurnsStillLeadsToStep3() {
        device.missingNodes.addAll(listOf<Byte>(2, 5))
        answerCrutches(false)
        // Clicked with only one idle, so the device's answer is still pending when the activity is
        // recreated; it is handled during settle, after recreate, and must still navigate the new
        // activity.
        pages().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.body_shadow)!!.performClick()
        idle()
        screen.recreate()
        settle()
        assertEquals(R.id.deviceNodeConfigStep3Fragment, nav.currentDestination!!.id)
        assertEquals(BodyMode.FEET_MODE, DeviceNodeConfigStep3FragmentArgs.fromBundle(nav.currentBackStackEntry!!.arguments!!).bodyMode)
    }

    @Test
    fun withNoNodeMissingTheModeSucceedsAndOutsideTheNewProcessStep3GetsNoNodes() {
        answerCrutches(true)
        tapMode(0)
        assertEquals(R.id.deviceWearModeConfigSuccessFragment, nav.currentDestination!!.id)
        // No node is missing, so the crutches mode at position 0 is set on the device and its
        // wearMode becomes 1.
        assertEquals(1, device.wearMode)

        nav.popBackStack()
        idle()
        // With newProcess off a single command is recorded and step 3 opens even with no node
        // missing, carrying an empty lackNodes.
        device.newProcess = false
        // Cleared so the assertion below counts only the commands of the second pick.
        device.received.clear()
        tapMode(1)
        assertEquals(listOf(0x03), device.received)
        assertEquals(R.id.deviceNodeConfigStep3Fragment, nav.currentDestination!!.id)
        val args = DeviceNodeConfigStep3FragmentArgs.fromBundle(nav.currentBackStackEntry!!.arguments!!)
        assertEquals(BodyMode.WAIST_MODE, args.bodyMode)
        assertEquals(0, args.lackNodes.size)
    }

    @Test
    fun step3CountsDownThenSendsTheMissingNodesAndTheMode() {
        device.missingNodes.addAll(listOf<Byte>(2, 5))
        // The keys match the ones the generated Args classes read, so step 3 is opened directly
        // without the earlier steps.
        val step3 = bundleOf("bodyMode" to BodyMode.WAIST_MODE, "lackNodes" to intArrayOf(2, 5))
        nav.navigate(R.id.deviceNodeConfigStep3Fragment, step3)
        idle()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        var crash: Throwable? = null
        // Any exception thrown on this thread while the countdown work runs after back is captured
        // here instead of failing elsewhere; the old handler is put back after 7 s.
        thread.setUncaughtExceptionHandler { _, e -> crash = e }
        // Leaves step 3 while its 7 s countdown is running; the 7 s of looper time that follow let
        // every pending tick fire after the fragment is gone.
        activity.onBackPressedDispatcher.onBackPressed() // back during the countdown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        thread.uncaughtExceptionHandler = handler
        assertEquals(null, crash)
        nav.navigate(R.id.deviceNodeConfigStep3Fragment, step3)
        idle()
        val start = activity.findViewById<Button>(R.id.start_button)!!
        // Just after opening the button shows the start label with the 7 s left and stays
        // disabled.
        assertEquals(text(R.string.fog_start_config) + "(7s)", start.text.toString())
        assertFalse(start.isEnabled)
        // Only the main looper is advanced here, not the Rx clock, and that is enough to end the
        // countdown and enable the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        assertTrue(start.isEnabled)
        assertEquals(text(R.string.fog_start_config), start.text.toString())

        start.performClick()
        settle()
        // Pressing start records 0x06 then 0x09; the device then has no missing nodes and wearMode
        // 1, and the success screen opens.
        assertEquals(listOf(0x06, 0x09), device.received)
        assertTrue(device.missingNodes.isEmpty())
        assertEquals(1, device.wearMode)
        assertEquals(R.id.deviceWearModeConfigSuccessFragment, nav.currentDestination!!.id)
    }

    @Test
    fun theDialogShowsTheTextOfEachCodeAndFailsWhenTheCountdownEnds() {
        // Node list still short of a node: code 2 of 0x76.
        device.missingNodes.addAll(listOf<Byte>(2, 5))
        // Node 2 given as lacking makes the dialog show the failure title and the lack-nodes tip.
        val lacking = NodeConfDialog.newInstance(byteArrayOf(2), BodyMode.FEET_MODE, mac)
        lacking.show(activity.supportFragmentManager, "tip")
        settle()
        val shown = lacking.dialog!!
        assertEquals(text(R.string.node_config_fail), shown.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertEquals(text(R.string.config_error_lack_nodes), shown.findViewById<TextView>(R.id.tv_tips)!!.text.toString())
        lacking.dismiss()
        idle()

        // One-step mode refused (0x71), then accepted.
        device.refuseCode = 1
        val dialog = NodeConfDialog.newInstance(byteArrayOf(), BodyMode.WAIST_MODE, mac)
        var succeeded = 0
        dialog.setOnConfigSuccessListener { succeeded++ }
        dialog.show(activity.supportFragmentManager, "tip")
        settle()
        val view = dialog.dialog!!
        val tips = view.findViewById<TextView>(R.id.tv_tips)!!
        val btn = view.findViewById<Button>(R.id.btn)!!
        assertEquals(text(R.string.config_error_1), tips.text.toString())
        // Codes 3 and 8 have their own strings; code 6 gets the general config_error text filled
        // with a code string.
        for ((code, expected) in listOf(
            3 to text(R.string.config_error_3),
            6 to activity.getString(R.string.config_error, "7106"),
            8 to text(R.string.config_error_8),
        )) {
            device.refuseCode = code
            // After each refusal the button reads try_again, and pressing it sends the request
            // again.
            assertEquals(text(R.string.try_again), btn.text.toString())
            btn.performClick()
            settle()
            assertEquals(expected, tips.text.toString())
        }

        // No answer: the 75 s countdown runs out.
        device.mute = true
        btn.performClick()
        idle()
        // With no answer from the muted device, running the clock's due actions once puts the 75 s
        // countdown at 74s with the button disabled.
        clock.triggerActions()
        idle()
        assertEquals("74s", btn.text.toString())
        assertFalse(btn.isEnabled)
        // Advancing the full 75 s ends the countdown: the title turns to failure and the tips are
        // hidden.
        clock.advanceTimeBy(75, TimeUnit.SECONDS)
        idle()
        assertEquals(text(R.string.node_config_fail), view.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertEquals(View.GONE, tips.visibility)

        device.mute = false
        device.refuseCode = 0
        // A retry after the timeout, with the device answering and refusing nothing, succeeds and
        // calls the success listener exactly once.
        btn.performClick()
        settle()
        assertEquals(text(R.string.node_conf_success), view.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertEquals(1, succeeded)
        // After success the same button closes the dialog.
        btn.performClick()
        idle()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun theSuccessScreenShowsThePictureOfTheBodyMode() {
        for ((mode, picture) in listOf(
            BodyMode.CRUTCHES_MODE to R.mipmap.fog_mode_crutches,
            BodyMode.WAIST_MODE to R.mipmap.fog_mode_waist,
            BodyMode.FEET_MODE to R.mipmap.fog_mode_feet,
        )) {
            // Only bodyMode is passed; each mode must pick its own picture resource.
            nav.navigate(R.id.deviceWearModeConfigSuccessFragment, bundleOf("bodyMode" to mode))
            idle()
            val image = activity.findViewById<ImageView>(R.id.imageView)!!
            // createdFromResId gives the resource the drawable was loaded from.
            assertEquals(picture, shadowOf(image.drawable).createdFromResId)
        }
        // The caption is read once, after the last mode; it starts with one ImageSpan and ends
        // with the wearing instruction.
        val caption = activity.findViewById<TextView>(R.id.textView)!!.text as Spanned
        assertTrue(caption.toString().endsWith(text(R.string.fog_wear_the_node_as_shown)))
        assertEquals(1, caption.getSpans(0, 1, ImageSpan::class.java).size)
    }
}
