/*
 * Robolectric tests of the password flows: resetting a forgotten password with an SMS code and
 * handing the account back to login, the reset form's checks and its leave confirmation, and
 * changing a signed-in user's password. Each test runs against the backend from Launch.backend,
 * with accounts added through addAccount. Screens are driven with SignInSteps helpers. Robolectric
 * only records the intents an activity starts, so each next screen is built by hand from the
 * intent its predecessor started. setUp stores a preference flag and calls stopClock, and every
 * test ends with RxJava's plugin hooks reset.
 */
package com.lanvavik.fog.biz.password

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import app.locale.PreferenceHelper
import com.lanvavik.fog.biz.CodesActivity
import launch.Launch.backend
import com.lanvavik.fog.biz.SignInSteps.click
import com.lanvavik.fog.biz.SignInSteps.dialog
import com.lanvavik.fog.biz.SignInSteps.logIn
import com.lanvavik.fog.biz.SignInSteps.press
import com.lanvavik.fog.biz.SignInSteps.started
import com.lanvavik.fog.biz.SignInSteps.stopClock
import com.lanvavik.fog.biz.SignInSteps.tap
import com.lanvavik.fog.biz.SignInSteps.tickAgreement
import com.lanvavik.fog.biz.SignInSteps.toast
import com.lanvavik.fog.biz.SignInSteps.type
import com.lanvavik.fog.biz.SignInSteps.until
import com.lanvavik.fog.biz.login.LoginActivity
import com.lanvavik.fog.biz.main.MainActivity
import com.lanvavik.fog.biz.password.change.ChangePwdActivity
import com.lanvavik.fog.biz.password.reset.ResetPwdActivity
import com.lanvavik.fog2.R
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PasswordJobsTest {
    /**
     * Read through a getter on each use instead of being stored when the test object is built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test method, so each test gets its own backend() result.
     */
    private val server = backend()

    @Before
    fun setUp() {
        // Set before any screen is built, so it holds from the first activity on.
        PreferenceHelper.putBoolean(app, "key_dialog_privacy_shown", true)
        stopClock()
    }

    @After
    fun startTheClock() = RxJavaPlugins.reset()

    /**
     * Opens the reset screen directly with phone, code and country-code extras. This skips the SMS
     * step for tests that only check this screen's form.
     */
    private fun resetScreen() = Robolectric.buildActivity(ResetPwdActivity::class.java,
        Intent().putExtra("phone", "13913000055").putExtra("code", "000000").putExtra("cc", "+86")).setup().get()

    /**
     * Fills the old, new and confirmation fields in that order, then submits. It is an extension
     * so type and tap act on this activity.
     */
    private fun ChangePwdActivity.change(old: String, new: String, confirm: String) {
        type(R.id.et_original_password, old)
        type(R.id.et_password, new)
        type(R.id.et_confirm_password, confirm)
        tap(R.id.btn_reset_pwd)
    }

    @Test
    fun aForgottenPasswordIsResetWithAnSmsCodeAndTheLoginScreenGetsTheAccount() {
        server.addAccount("86", "13913000054", "secret01")
        // The way into the SMS-code screen is reached by position in the title bar: the first
        // child of the bar's third child.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        (login.findViewById<ViewGroup>(R.id.title_bar)!!.getChildAt(2) as ViewGroup).getChildAt(0).click()
        // Built from the intent login started, so it carries that intent's extras.
        val codes = Robolectric.buildActivity(CodesActivity::class.java, started(login)).setup().get()
        codes.type(R.id.et_phone, "13913000054")
        codes.tap(R.id.btn_code)
        assertEquals(codes.getString(R.string.code_tip), toast())
        // The code typed is the last one the backend issued for this phone.
        codes.type(R.id.et_code, server.lastCode("13913000054", 54))
        codes.tap(R.id.btn_reset_pwd)

        val reset = Robolectric.buildActivity(ResetPwdActivity::class.java, started(codes)).setup().get()
        reset.type(R.id.et_password, "secret02")
        reset.type(R.id.et_confirm_password, "secret02")
        reset.tap(R.id.btn_reset_pwd)
        var next: Intent? = null
        // The start is awaited with until rather than read once, and the intent it finds becomes
        // the next login screen.
        until { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(reset.getString(R.string.reset_password_success), ShadowToast.getTextOfLatestToast())

        val back = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        // The login screen built from that intent is prefilled with the phone and +86, so only the
        // new password is typed.
        assertEquals("13913000054", back.findViewById<TextView>(R.id.et_phone)!!.text.toString())
        assertEquals("+86", back.findViewById<TextView>(R.id.tv_country_code)!!.text.toString())
        back.type(R.id.et_password, "secret02")
        back.tickAgreement()
        back.tap(R.id.btn_login)
        // Reaching MainActivity shows the new password is accepted.
        assertEquals(MainActivity::class.java.name, started(back).component!!.className)
    }

    @Test
    fun theNewPasswordMustFitAndBeConfirmed() {
        val reset = resetScreen()
        // Seven characters (secret0) give the length error inline and disable the button; eight
        // (secret02) are accepted.
        reset.type(R.id.et_password, "secret0")
        assertEquals(reset.getString(R.string.password_length_error),
            reset.findViewById<TextView>(R.id.tv_pwd_tips)!!.text.toString())
        assertFalse(reset.findViewById<TextView>(R.id.btn_reset_pwd)!!.isEnabled)
        reset.type(R.id.et_password, "secret02")
        // A mismatched confirmation is reported by a toast on submit, not inline.
        reset.type(R.id.et_confirm_password, "secret03")
        reset.tap(R.id.btn_reset_pwd)
        assertEquals(reset.getString(R.string.password_not_equal), toast())
    }

    @Test
    fun leavingTheResetAsksFirst() {
        val reset = resetScreen()
        // Back and the title bar's first child both ask before leaving. Negative keeps the screen
        // open and positive finishes it.
        reset.onBackPressed()
        until { dialog() != null }
        assertEquals(reset.getString(R.string.giveup_reset_password),
            dialog()!!.findViewById<TextView>(R.id.tv_content)!!.text.toString())
        press(R.id.btn_negative)
        assertFalse(reset.isFinishing)
        (reset.findViewById<ViewGroup>(R.id.title_bar)!!.getChildAt(0)).click()
        until { dialog() != null }
        press(R.id.btn_positive)
        assertTrue(reset.isFinishing)
    }

    private fun signedIn(phone: String): ChangePwdActivity {
        server.addAccount("86", phone, "secret01")
        // Logs in with the old password first, and the started intent is taken and discarded.
        started(logIn(phone, "secret01"))
        return Robolectric.buildActivity(ChangePwdActivity::class.java).setup().get()
    }

    @Test
    fun changingThePasswordSavesTheNewToken() {
        val change = signedIn("13913000077")
        // The token before the change, kept to show the change replaced it.
        val token = PreferenceHelper.getString(app, "key_user_system_token")
        change.change("secret01", "secret02", "secret02")
        assertEquals(change.getString(R.string.change_password_success), toast())
        assertTrue(change.isFinishing)
        assertNotEquals(token, PreferenceHelper.getString(app, "key_user_system_token"))
        // Logging in again with the new password reaches MainActivity.
        assertEquals(MainActivity::class.java.name, started(logIn("13913000077", "secret02")).component!!.className)
    }

    @Test
    fun aChangeNeedsTheOldPasswordOf6To16AndAConfirmedNewOne() {
        val change = signedIn("13913000078")
        // An old password of five characters is refused with the length error.
        change.change("12345", "secret02", "secret02")
        assertEquals(change.getString(R.string.password_length_error), toast())
        // Clearing toasts means the next toast() reads only what the next attempt shows.
        ShadowToast.reset()
        change.change("secret01", "secret02", "secret03")
        assertEquals(change.getString(R.string.password_not_equal), toast())
        ShadowToast.reset()
        change.change("secret09", "secret02", "secret02")
        // A wrong old password is checked against literal text, not a string resource.
        assertEquals("The original password is wrong", toast())
        // None of the three failed attempts closes the screen.
        assertFalse(change.isFinishing)
    }
}
