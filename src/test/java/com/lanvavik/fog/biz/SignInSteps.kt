package com.lanvavik.fog.biz

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import com.lanvavik.fog.biz.login.LoginActivity
import com.lanvavik.fog2.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** What the sign-in tests do on the screens, and the wait for the backend stand-in's answers. */
object SignInSteps {

    /** Runs the main looper until the condition holds; requests and answers run on other threads. */
    fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "the app did not get there in time" }
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    fun Activity.type(id: Int, text: String) = findViewById<TextView>(id)!!.setText(text)

    /** A click, then the main looper runs (ButterKnife's clicks stay blocked until it does). */
    fun View.click() {
        performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun Activity.tap(id: Int) = findViewById<View>(id)!!.click()

    /** Stops the computation scheduler (countdowns, click throttling) for the test to move; RxJavaPlugins.reset() ends it. */
    fun stopClock(): TestScheduler = TestScheduler().also { clock -> RxJavaPlugins.setComputationSchedulerHandler { clock } }

    /** Taps the tick box at the start of the agreement line. */
    fun Activity.tickAgreement() {
        val line = findViewById<TextView>(R.id.tv_agreement)!!
        (line.text as Spanned).let { it.getSpans(0, 1, ClickableSpan::class.java)[0].onClick(line) }
    }

    /** Waits for a toast and gives its text. */
    fun toast(): String {
        until { ShadowToast.getLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Presses a button of the dialog on top. */
    fun press(id: Int) = dialog()!!.findViewById<View>(id)!!.click()

    fun logIn(phone: String, password: String): LoginActivity =
        Robolectric.buildActivity(LoginActivity::class.java).setup().get().apply {
            type(R.id.et_phone, phone)
            type(R.id.et_password, password)
            tickAgreement()
            tap(R.id.btn_login)
        }

    /** The activity the given one started next, waiting for it. */
    fun started(from: Activity): android.content.Intent {
        var next: android.content.Intent? = null
        until { next = shadowOf(from).nextStartedActivity; next != null }
        return next!!
    }
}
