/*
 * Tests the sign-in screens: first-run privacy consent, phone-and-password login against
 * backend(), accounts pending cancellation, forced password changes, picking a dial code, picking
 * and deleting environments, password eye toggles, and a refused token. Requests and answers run
 * off the main thread, so results are waited for with SignInSteps.until and the helpers built on
 * it (toast, started) instead of one looper idle. The app and the tests share state through
 * PreferenceHelper keys, preset before a screen opens and checked after a flow ends.
 * privacyAgreedBefore marks consent as given for every test, and firstRun clears it again so only
 * those tests see the prompt.
 */
package com.lanvavik.fog.biz.login

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.lanvavik.fog.biz.RecoveryActivity
import com.lanvavik.fog.biz.password.change.ChangePwdActivity
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import app.locale.PreferenceHelper
import com.lanvavik.fog.App
import com.lanvavik.fog.biz.CodesActivity
import com.lanvavik.fog.biz.CountryActivity
import launch.Launch.backend
import com.lanvavik.fog.biz.SignInSteps.click
import com.lanvavik.fog.biz.SignInSteps.dialog
import com.lanvavik.fog.biz.SignInSteps.logIn
import com.lanvavik.fog.biz.SignInSteps.press
import com.lanvavik.fog.biz.SignInSteps.started
import com.lanvavik.fog.biz.SignInSteps.tap
import com.lanvavik.fog.biz.SignInSteps.tickAgreement
import com.lanvavik.fog.biz.SignInSteps.toast
import com.lanvavik.fog.biz.SignInSteps.type
import com.lanvavik.fog.biz.SignInSteps.until
import com.lanvavik.fog.biz.main.MainActivity
import com.lanvavik.fog.biz.register.RegisterActivity
import com.lanvavik.fog2.R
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
import java.time.Instant
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun privacyAgreedBefore() {
        PreferenceHelper.putBoolean(app, "key_dialog_privacy_shown", true)
    }

    /**
     * Consent is cleared before the activity is built so the privacy prompt appears during
     * creation.
     */
    private fun firstRun(): LoginActivity {
        PreferenceHelper.putBoolean(app, "key_dialog_privacy_shown", false)
        return Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    /**
     * Reads from the dialog on top; with no dialog showing this throws a NullPointerException.
     */
    private fun dialogText(id: Int) = dialog()!!.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun agreeingToThePrivacyPolicyStoresTheConsent() {
        val login = firstRun()
        // Pressing next on the prompt opens a popup window, found as the application's latest
        // popup, holding the agree and disagree buttons.
        press(R.id.btn_next)
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        popup.contentView.findViewById<TextView>(R.id.btn_agree)!!.click()
        assertTrue(PreferenceHelper.getBoolean(app, "key_dialog_privacy_shown", false))
        assertFalse(popup.isShowing)
        assertFalse(login.isFinishing)
    }

    @Test
    fun cancellingThePromptOrDisagreeingClosesTheApp() {
        val cancelled = firstRun()
        // Pressing back on the prompt ends the activity, which stands for closing the app.
        press(R.id.btn_back)
        assertTrue(cancelled.isFinishing)

        val disagreed = firstRun()
        press(R.id.btn_next)
        shadowOf(app).latestPopupWindow.contentView.findViewById<TextView>(R.id.btn_disagree)!!.click()
        assertTrue(disagreed.isFinishing)
        // Disagreeing ends the activity and leaves consent unset.
        assertFalse(PreferenceHelper.getBoolean(app, "key_dialog_privacy_shown", false))
    }

    @Test
    fun loggingInWithPhoneAndPasswordOpensHomeWithTheUserSaved() {
        backend().addAccount("86", "13913000001", "secret01")
        val login = logIn("13913000001", "secret01")
        // started waits for the next activity, since the login answer arrives on another thread.
        assertEquals(MainActivity::class.java.name, started(login).component!!.className)
        assertTrue(login.isFinishing)
        assertEquals("13913000001", App.getUser(app)!!.mobile)
        assertEquals("13913000001", PreferenceHelper.getString(app, "key_user_account"))
        // The country code was given without a plus sign and is stored with one.
        assertEquals("+86", PreferenceHelper.getString(app, "key_user_country_code"))
    }

    @Test
    fun loginRefusesIncompleteInputAndShowsTheServersError() {
        backend().addAccount("86", "13913000002", "secret01")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        fun attempt(phone: String, password: String): String {
            // Old toasts are cleared first so toast() waits for this attempt's toast instead of
            // returning an earlier one.
            ShadowToast.reset()
            login.type(R.id.et_phone, phone)
            login.type(R.id.et_password, password)
            login.tap(R.id.btn_login)
            return toast()
        }
        // Each check is met before the next is reached: empty phone, empty password, a phone too
        // short, then the unticked agreement; the server is asked only after the tick below.
        assertEquals(login.getString(R.string.phone_format_error), attempt("", "secret01"))
        assertEquals(login.getString(R.string.account_tips), attempt("13913000002", ""))
        assertEquals(login.getString(R.string.phone_format_error), attempt("12345", "secret01"))
        assertEquals(login.getString(R.string.agree_service_agreement_login), attempt("13913000002", "secret01"))
        login.tickAgreement()
        // This message is the server's own text, shown as received, not a string resource.
        assertEquals("Wrong phone number or password", attempt("13913000002", "secret02"))
        assertFalse(login.isFinishing)
        assertEquals(null, shadowOf(login).nextStartedActivity)
    }

    private fun pendingCancellation(phone: String): Long {
        val account = backend().addAccount("86", phone, "secret01")
        // Fifteen days ahead: 15 × 86,400,000 = 1,296,000,000 ms after now.
        account.cancelDeadline = System.currentTimeMillis() + 15 * 86_400_000L
        return account.cancelDeadline!!
    }

    @Test
    fun keepingAnAccountPendingCancellationLogsInAndOpensHome() {
        val deadline = pendingCancellation("13913000451")
        val login = logIn("13913000451", "secret01")
        until { dialog()?.findViewById<TextView>(R.id.tv_title) != null }
        // The title holds the deadline as a date in the system time zone, in LocalDate's ISO form.
        assertEquals(login.getString(R.string.delete_account_deadline_remind_dialog_title,
            Instant.ofEpochMilli(deadline).atZone(ZoneId.systemDefault()).toLocalDate().toString()), dialogText(R.id.tv_title))
        assertEquals(login.getString(R.string.quit_nullify), dialogText(R.id.btn_positive))
        press(R.id.btn_positive)
        assertEquals(MainActivity::class.java.name, started(login).component!!.className)
        assertEquals("13913000451", App.getUser(app)!!.mobile)
    }

    @Test
    fun notKeepingAnAccountPendingCancellationDropsItsToken() {
        pendingCancellation("13913000452")
        val login = logIn("13913000452", "secret01")
        until { dialog()?.findViewById<TextView>(R.id.btn_negative) != null }
        // Login has already stored a token before the choice; declining sets it to an empty string
        // rather than removing it, and no screen is started.
        assertTrue(PreferenceHelper.getString(app, "key_user_system_token")!!.isNotEmpty())
        press(R.id.btn_negative)
        assertEquals("", PreferenceHelper.getString(app, "key_user_system_token"))
        assertEquals(null, shadowOf(login).nextStartedActivity)
    }

    @Test
    fun aForcedPasswordChangeLeadsToTheForgotPasswordScreen() {
        // Codes 302 and 303 each label the positive button differently but both lead to the
        // reset-password CodesActivity; the phone is built from the code so each round has its own
        // account.
        for ((code, button) in listOf(302 to R.string.to_modify, 303 to R.string.confirm)) {
            backend().addAccount("86", "13913000$code", "secret01").forcedChange = code
            val login = logIn("13913000$code", "secret01")
            until { dialog()?.findViewById<TextView>(R.id.btn_positive) != null }
            assertEquals(login.getString(button), dialogText(R.id.btn_positive))
            press(R.id.btn_positive)
            val next = started(login)
            assertEquals(CodesActivity::class.java.name, next.component!!.className)
            assertEquals(login.getString(R.string.reset_password), next.getStringExtra("title"))
        }
    }

    @Test
    fun aPickedDialCodeShowsOnTheLoginAndRegisterScreens() {
        for (screen in listOf<Class<out Activity>>(LoginActivity::class.java, RegisterActivity::class.java)) {
            val activity = Robolectric.buildActivity(screen).setup().get()
            activity.tap(R.id.tv_country_code)
            // The tap starts the country list for a result; the list is built from that same
            // intent and its result is handed back with receiveResult.
            val request = shadowOf(activity).nextStartedActivityForResult
            val countries = Robolectric.buildActivity(CountryActivity::class.java, request.intent).setup().get()
            val list = countries.findViewById<ExpandableListView>(R.id.elv_country)!!
            // Group "B" is located by key, and child 0 is the first entry under it, expected to
            // show +55.
            val group = (list.expandableListAdapter as CountryActivity.CountryListAdapter).groups.groupedList.indexOfKey("B")
            // performItemClick takes a flat list position, so the packed group-and-child position
            // is converted first.
            list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0)
            shadowOf(activity).receiveResult(request.intent, shadowOf(countries).resultCode, shadowOf(countries).resultIntent)
            assertEquals("+55", activity.findViewById<TextView>(R.id.tv_country_code)!!.text.toString())
        }
    }

    @Test
    fun anEnvironmentIsDeletedAndPickedFromTheLoginScreen() {
        // Entries are separated by commas and each holds a label and a value split by a bar; the
        // screen shows the first entry's value.
        PreferenceHelper.putString(app, "stored_environments", "Test2|app-test2,现网|app,Dev|app-dev")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals("app-test2", login.findViewById<TextView>(R.id.tv_env)!!.text.toString())
        login.tap(R.id.tv_env)
        // Tapping the environment starts RecoveryActivity, which is built from that same intent.
        val screen = Robolectric.buildActivity(RecoveryActivity::class.java, started(login)).setup()
        val list = screen.get().findViewById<RecyclerView>(R.id.recycler_view)!!
        fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

        // A long press on the third row asks for confirmation; confirming drops that entry from
        // the stored string and from the list.
        row(2).performLongClick()
        (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).click()
        assertEquals("Test2|app-test2,现网|app", PreferenceHelper.getString(app, "stored_environments"))
        assertEquals(2, list.adapter!!.itemCount)

        // Clicking a row stores its value as the selected environment.
        row(1).click()
        assertEquals("app", PreferenceHelper.getString(app, "selected_env"))
        screen.pause().stop().destroy() // the restart (it ends the process) is not run
    }

    @Test
    fun eachTapOnAnEyeShowsOrMasksThePasswordAndTheEyeChangesWithIt() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        val change = Robolectric.buildActivity(ChangePwdActivity::class.java).setup().get()
        // Each triple holds a screen, its eye button and the password field it controls;
        // ChangePwdActivity has three such pairs.
        for ((screen, eye, field) in listOf(Triple(login, R.id.iv_eye, R.id.et_password), Triple(register, R.id.iv_eye, R.id.et_password),
                Triple(change, R.id.iv_original_eye, R.id.et_original_password), Triple(change, R.id.iv_eye, R.id.et_password),
                Triple(change, R.id.iv_confirm_eye, R.id.et_confirm_password))) {
            fun masked() = screen.findViewById<TextView>(field)!!.transformationMethod is PasswordTransformationMethod
            // null when the eye is not an ImageView; then only masking is checked, not the icon.
            fun icon() = (screen.findViewById<View>(eye) as? ImageView)?.let { shadowOf(it.drawable).createdFromResId }
            // Fields start unmasked; one tap masks and changes the icon, a second tap restores
            // both.
            assertFalse(masked())
            val shown = icon()
            screen.tap(eye)
            assertTrue(masked())
            if (shown != null) assertNotEquals(shown, icon())
            screen.tap(eye)
            assertFalse(masked())
            assertEquals(shown, icon())
        }
    }

    @Test
    fun aRefusedTokenReturnsToTheLoginScreenAndForgetsTheAccount() {
        backend().addAccount("86", "13913000401", "secret01")
        // Waiting for the next started activity lets the login finish storing the account before
        // the token is overwritten.
        started(logIn("13913000401", "secret01"))
        // The backend refuses this token, so the password-change request is turned away.
        PreferenceHelper.putString(app, "key_user_system_token", "expired")
        val change = Robolectric.buildActivity(ChangePwdActivity::class.java).setup().get()
        change.type(R.id.et_original_password, "secret01")
        change.type(R.id.et_password, "secret02")
        change.type(R.id.et_confirm_password, "secret02")
        change.tap(R.id.btn_reset_pwd)
        var next: Intent? = null
        // The return to login is started from the application context, so it is read from the
        // application's shadow.
        until { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
        // the interceptor removes the account after the start, on the request's own thread
        until { PreferenceHelper.getString(app, "key_user_system_token") == null }
        assertEquals(null, PreferenceHelper.getString(app, "key_user_account"))
    }
}
