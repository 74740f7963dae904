/*
 * Start-up checks from the login screen. With nothing saved, the login activity stays open and
 * shows a dialog holding the privacy clause text. With the privacy flag, an account and a token in
 * preferences, it starts MainActivity and finishes, and MainActivity opens on the data tab. The
 * texts helper gathers every TextView string in a view tree so dialogs can be matched by content.
 */
package com.lanvavik.fog.biz.main

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.locale.PreferenceHelper
import com.lanvavik.fog.biz.login.LoginActivity
import com.lanvavik.fog.biz.main.data.FogDataFragment
import com.lanvavik.fog2.R
import launch.Launch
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun pointAtTheBackend() {
        // Only the side effect of Launch.backend() is wanted before any activity starts; its
        // result is dropped.
        Launch.backend()
    }

    /**
     * Depth-first: a TextView gives its text, a ViewGroup the texts of its children in order, any
     * other view nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun firstLaunchShowsTheLoginScreenWithThePrivacyPrompt() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Idling lets a dialog posted to the main looper appear before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(login.isFinishing)
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt.isShowing)
        assertTrue(texts(prompt.window!!.decorView).contains(login.getString(R.string.read_privacy_clause)))
    }

    @Test
    fun aSavedAccountGoesStraightToTheDataTab() {
        val app = RuntimeEnvironment.getApplication()
        // The privacy flag keeps the prompt away; an account plus a token is what counts as a
        // saved login here.
        PreferenceHelper.putBoolean(app, "key_dialog_privacy_shown", true)
        PreferenceHelper.putString(app, "key_user_account", "13800000001")
        PreferenceHelper.putString(app, "key_user_system_token", "saved-token")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The intent LoginActivity fired during setup.
        val next = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(login.isFinishing)

        // MainActivity is built from that same intent, so any extras it carries reach it.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.currentFragment is FogDataFragment)
    }
}
