package com.lanvavik.nullify

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.lanvavik.fog.App
import com.lanvavik.fog.biz.login.LoginActivity
import com.lanvavik.fog.biz.main.HomeBackend
import com.lanvavik.nullify.NullifyBackend.idle
import com.lanvavik.nullify.NullifyBackend.server
import com.lanvavik.nullify.NullifyBackend.signIn
import com.lanvavik.nullify.affairs.NullifyAffairActivity
import com.lanvavik.nullify.entity.NullifyAffair
import com.lanvavik.nullify.security.SecurityCheckerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SecurityCenterTest {
    /** NullifyBackend.signIn sets RxJava's schedulers for the whole sandbox: later test classes get them back. */
    @After
    fun resetSchedulers() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }


    /**
     * With no destination, the activity stays on its start destination, the radar scan. Otherwise
     * the nav controller jumps straight to the given fragment, skipping the steps before it, and
     * the looper is drained so that fragment's first requests land.
     */
    private fun open(at: Int? = null): SecurityCheckerActivity {
        val activity = Robolectric.buildActivity(SecurityCheckerActivity::class.java).setup().get()
        at?.let { nav(activity).navigate(it) }
        idle()
        return activity
    }

    private fun nav(activity: SecurityCheckerActivity): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment).navController

    /** The scan waits 2 s on the coroutines' own clock (real time), then asks the server. */
    private fun scanned(activity: SecurityCheckerActivity) {
        // A 10 s real-time cap ends the loop if the scan never leaves the radar destination. The
        // caller's asserts then fail instead of the test hanging.
        val end = System.currentTimeMillis() + 10_000
        while (nav(activity).currentDestination!!.id == R.id.radarScanningFragment && System.currentTimeMillis() < end) {
            // Both waits are needed. Sleeping lets the real-time delay pass, and idling runs what
            // it posts to the main looper, in 50 ms steps.
            Thread.sleep(50)
            idle(50)
        }
    }

    private fun SecurityCheckerActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /** The job as the app joins it: signed in, the app's start joins the module, the me tab's row opens the center. */
    @Test
    fun aSignedInUserCancelsTheAccountFromTheMeTab() {
        val account = signIn()
        // Tab 2 is the me tab. Its security-center row starts the checker activity, and the
        // captured intent is built into that activity.
        val main = HomeBackend.tab(2)
        main.findViewById<View>(R.id.layout_security_center)!!.performClick()
        val activity = Robolectric.buildActivity(SecurityCheckerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // the screen's own toolbar is its only bar
        assertNull(activity.supportActionBar)
        scanned(activity)
        assertEquals("No abnormality found", activity.text(R.id.exception_result))
        // With no abnormality found, the action button moves on to the SMS step, which sends a
        // code and starts the resend countdown checked next.
        activity.findViewById<View>(R.id.btn_action)!!.performClick()
        idle()

        // the resend button counts down each second and is offered after 120 s
        val resend = activity.findViewById<TextView>(R.id.resend_button)!!
        // Each idle(1000) advances the looper clock by one second. The label is therefore checked
        // at 120, 119, and so on down to 1, with the button disabled at every step.
        for (s in 120 downTo 1) {
            assertEquals(activity.getString(R.string.security_send_after, s), resend.text.toString())
            assertFalse(resend.isEnabled)
            idle(1000)
        }
        assertEquals(activity.getString(R.string.security_resend), resend.text.toString())
        assertTrue(resend.isEnabled)

        activity.findViewById<TextView>(R.id.vci_code)!!.text = server.lastCode(account.mobile, 75)
        activity.findViewById<View>(R.id.send_otp_button)!!.performClick()
        idle()
        // Ticking the agreement and pressing next moves the request step on; the pending-affairs
        // test uses the same two clicks.
        activity.findViewById<View>(R.id.cb_agree)!!.performClick()
        activity.findViewById<View>(R.id.btn_next)!!.performClick()
        idle()
        activity.findViewById<View>(R.id.nullify_account)!!.performClick()
        idle()
        activity.findViewById<View>(R.id.agreement_check)!!.performClick()
        activity.findViewById<View>(R.id.confirm_button)!!.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertNotNull(account.cancelDeadline)
        // signed out, and the app starts again at its login screen
        assertNull(App.getUser(activity))
        assertEquals(LoginActivity::class.java.name, shadowOf(activity.application).nextStartedActivity.component!!.className)
    }

    @Test
    fun radarCheckStopsAnAccountWithOrdersUnderWay() {
        // One medicine order with status 3 is enough for the scan to report an abnormality and
        // offer contact instead of the next step.
        server.addOrder(signIn(), "M1", 303, "Medicine", 3)
        val blocked = open()
        scanned(blocked)
        assertEquals("Abnormality found", blocked.text(R.id.exception_result))
        assertEquals("Contact us", blocked.text(R.id.btn_action))
    }

    @Test
    fun aWrongSmsCodeIsRefused() {
        val account = signIn()
        val activity = open(R.id.accountVerifyFragment)
        val code = server.lastCode(account.mobile, 75)!!
        val input = activity.findViewById<TextView>(R.id.vci_code)!!

        input.text = if (code == "000000") "111111" else "000000"
        activity.findViewById<TextView>(R.id.send_otp_button)!!.performClick()
        idle()
        // A refused code leaves the nav controller on the verification step.
        assertEquals(R.id.accountVerifyFragment, nav(activity).currentDestination!!.id)
        // the server's own message is shown
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun requestingCancellationShowsThePendingAffairsAndEachOpensItsScreen() {
        val account = signIn()
        server.addOrder(account, "S1", 8, "Text consultation", 2)
        server.addProject(account, "SMES", "Home training")
        val activity = open(R.id.requestNullifyAccountFragment)
        activity.findViewById<TextView>(R.id.cb_agree)!!.performClick()
        activity.findViewById<TextView>(R.id.btn_next)!!.performClick()
        idle()
        assertEquals(R.id.nullifyPendingAffairsFragment, nav(activity).currentDestination!!.id)

        val list = activity.findViewById<RecyclerView>(R.id.rv_account_services)!!
        // The list is laid out by hand so its rows are attached as children: one row for each of
        // the two seeded affairs.
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.affair_name)!!.text.toString() }
        assertEquals(listOf("Ongoing services", "Projects joined"), names)
        assertTrue(activity.findViewById<View>(R.id.tv_red_alert)!!.isShown)

        // Tapping the projects row starts the affair screen with a parcelable whose key is the one
        // NullifyAffairsTest opens for projects.
        list.getChildAt(1).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(NullifyAffairActivity::class.java.name, started.component!!.className)
        assertEquals("attendedProjectNum", started.getParcelableExtra<NullifyAffair>("key_pending")!!.key)
    }

    @Test
    fun serverAskingForTheSlideCaptchaGetsItBeforeTheCodeIsSent() {
        val account = signIn()
        // a code went to this number two minutes ago: the next one needs the captcha
        server.codeSentBefore(account.mobile, 120_000)
        // Arriving at verification asks the server, which now demands the captcha. A dialog with a
        // WebView therefore opens, and no code is sent yet.
        open(R.id.accountVerifyFragment)

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val web = dialog.findViewById<WebView>(R.id.web_container)!!
        assertEquals("https://h5-app-test2.service.example/views/APP/captcha/index.html", shadowOf(web).lastLoadedUrl)
        assertNull(server.lastCode(account.mobile, 75))

        // what the captcha page hands back once the slider is at its end
        val token = Regex("token='([^']+)'").find(NullifyBackend.get("views/APP/captcha/index.html"))!!.groupValues[1]
        val page = shadowOf(web).getJavascriptInterface("lanvavik")
        page.javaClass.getMethod("aliSwipeCaptcha", String::class.java).apply { isAccessible = true }
            .invoke(page, "{\"token\":\"$token\",\"sig\":\"slide\"}")
        idle()
        // Once the callback's work has run, the code has been sent and the dialog is dismissed.
        assertNotNull(server.lastCode(account.mobile, 75))
        assertFalse(dialog.isShowing)
    }
}
