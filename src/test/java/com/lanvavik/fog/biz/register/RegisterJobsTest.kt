/*
 * Drives the registration screen end to end under Robolectric against the backend returned by
 * backend(). Each test types into the form through the SignInSteps helpers, taps buttons, and then
 * checks toasts, the started activity, saved user data or what the server recorded. The RxJava
 * clock is swapped for a TestScheduler before the activity is built, so the code button's
 * countdown moves only when a test advances or triggers it. The plugins are reset after every
 * test. The slide-captcha tests reach the WebView's JavaScript bridge directly and answer it the
 * way the loaded page would.
 */
package com.lanvavik.fog.biz.register

import android.webkit.WebView
import android.widget.TextView
import app.locale.PreferenceHelper
import app.ui.LoadingDialog
import com.lanvavik.fog.App
import launch.Launch.backend
import com.lanvavik.fog.biz.SignInSteps.dialog
import com.lanvavik.fog.biz.SignInSteps.started
import com.lanvavik.fog.biz.SignInSteps.stopClock
import com.lanvavik.fog.biz.SignInSteps.tap
import com.lanvavik.fog.biz.SignInSteps.tickAgreement
import com.lanvavik.fog.biz.SignInSteps.toast
import com.lanvavik.fog.biz.SignInSteps.type
import com.lanvavik.fog.biz.SignInSteps.until
import com.lanvavik.fog.biz.main.MainActivity
import com.lanvavik.fog.captcha.Callback
import com.lanvavik.fog2.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import java.net.URL
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RegisterJobsTest {
    /**
     * One backend per test instance; the tests seed accounts and earlier codes into it and read
     * sent codes and the captcha page from it.
     */
    private val server = backend()
    private lateinit var clock: TestScheduler
    private lateinit var register: RegisterActivity

    @Before
    fun openTheRegisterScreen() {
        // The clock is stopped before the activity is built, so schedulers the screen sets up
        // during setup already run on it.
        clock = stopClock()
        register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
    }

    /**
     * Clears every RxJavaPlugins hook, so the stopped clock does not carry over into the next
     * test.
     */
    @After
    fun startTheClock() = RxJavaPlugins.reset()

    private fun codeButton() = register.findViewById<TextView>(R.id.btn_code)!!

    /**
     * Fills the phone field and taps the code button; the server's answer then shows as a toast, a
     * captcha dialog or the countdown.
     */
    private fun requestCode(phone: String) {
        register.type(R.id.et_phone, phone)
        register.tap(R.id.btn_code)
    }

    /** The countdown's ticks come from the stopped clock; the first one is due at once. */
    private fun countdownShows(text: String) = until { clock.triggerActions(); codeButton().text.toString() == text }

    @Test
    fun registeringWithAnSmsCodeOpensHomeWithTheUserSaved() {
        requestCode("13913000100")
        assertEquals(register.getString(R.string.code_tip), toast())
        // The button reads 120S right after a successful request, before any time has passed.
        countdownShows("120S")
        // The code typed is the one the server last recorded for this number, so the test never
        // needs to know its value.
        register.type(R.id.et_code, server.lastCode("13913000100", 13))
        register.type(R.id.et_password, "pass_word1")
        register.tickAgreement()
        register.tap(R.id.btn_register)
        // Registration ends by starting MainActivity; the user is then stored both in App and
        // under key_user_account.
        assertEquals(MainActivity::class.java.name, started(register).component!!.className)
        assertEquals("13913000100", App.getUser(RuntimeEnvironment.getApplication())!!.mobile)
        assertEquals("13913000100", PreferenceHelper.getString(register, "key_user_account"))
    }

    @Test
    fun aRegisteredNumberIsToldAndGetsNoCode() {
        server.addAccount("86", "13913000101", "secret01")
        requestCode("13913000101")
        // An already registered number gets the register_already toast, and no code is recorded
        // for it.
        assertEquals(register.getString(R.string.register_already), toast())
        assertNull(server.lastCode("13913000101", 13))
    }

    @Test
    fun aNumberThatNeedsTheSlideCaptchaGetsItsCodeAfterThePageAnswers() {
        // Records an earlier code 2 * 60_000 ms back for this number, which here makes the next
        // request go through the slide captcha instead of sending at once.
        server.codeSentBefore("13913000102", 2 * 60_000L)
        requestCode("13913000102")
        until { dialog()?.findViewById<WebView>(R.id.web_container) != null }
        // The token is read from the captcha page the server serves, then passed back as both
        // token and sessionId, as the page itself would after a slide.
        val page = URL(server.baseUrl() + "views/APP/captcha/index.html").readText()
        val token = Regex("token='(\\w+)'").find(page)!!.groupValues[1]
        // The page's JavaScript interface is fetched from the WebView's shadow; calling it
        // directly plays the part of the user finishing the slide.
        val bridge = shadowOf(dialog()!!.findViewById<WebView>(R.id.web_container)).getJavascriptInterface("lanvavik") as Callback
        bridge.aliSwipeCaptcha("{\"token\":\"$token\",\"sessionId\":\"$token\",\"sig\":\"slide\"}")
        assertEquals(register.getString(R.string.code_tip), toast())
        assertNotNull(server.lastCode("13913000102", 13))
    }

    @Test
    fun backOnTheSlideCaptchaEndsTheCodeRequest() {
        server.codeSentBefore("13913000105", 2 * 60_000L)
        requestCode("13913000105")
        until { dialog()?.findViewById<WebView>(R.id.web_container) != null }
        // Backing out of the captcha dialog must also drop the loading dialog, and no code may
        // reach the server afterwards.
        dialog()!!.onBackPressed()
        until { ShadowDialog.getShownDialogs().none { it is LoadingDialog && it.isShowing } }
        assertNull(server.lastCode("13913000105", 13))
    }

    @Test
    fun theCodeButtonCountsDown120SecondsThenOffersAnotherCode() {
        requestCode("13913000103")
        countdownShows("120S")
        assertFalse(codeButton().isEnabled)
        // After 60 of the 120 seconds the label reads 60S; another 60 seconds ends the countdown
        // and re-enables the button with the again text.
        clock.advanceTimeBy(60, TimeUnit.SECONDS)
        countdownShows("60S")
        clock.advanceTimeBy(60, TimeUnit.SECONDS)
        countdownShows(register.getString(R.string.again))
        assertTrue(codeButton().isEnabled)
    }

    @Test
    fun thePasswordMustBe8To16LettersDigitsOrUnderscoresAndTheAgreementTicked() {
        register.type(R.id.et_phone, "13913000104")
        register.type(R.id.et_code, "123456")
        val tips = register.findViewById<TextView>(R.id.tv_pwd_tips)!!
        val button = register.findViewById<TextView>(R.id.btn_register)!!
        // pass_w7 has 7 characters and pass_word_1234567 has 17, one on each side of the 8 to 16
        // range; both show the length tip and keep the register button disabled.
        for (short in listOf("pass_w7", "pass_word_1234567")) {
            register.type(R.id.et_password, short)
            assertEquals(register.getString(R.string.password_length_error), tips.text.toString())
            assertFalse(button.isEnabled)
        }
        // pass-word1 has a valid length but contains a hyphen, so it passes the length check and
        // fails the format check only when register is tapped.
        register.type(R.id.et_password, "pass-word1")
        register.tap(R.id.btn_register)
        assertEquals(register.getString(R.string.password_format_error), toast())
        // Clears earlier toasts, so the next assertion can match only a toast shown by the next
        // tap.
        ShadowToast.reset()
        // pass_word1 is valid, so the only refusal left is the unticked agreement.
        register.type(R.id.et_password, "pass_word1")
        register.tap(R.id.btn_register)
        assertEquals(register.getString(R.string.agree_service_agreement_register), toast())
    }
}
