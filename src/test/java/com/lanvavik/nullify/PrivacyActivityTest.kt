/*
 * Opens the agreement screen through its start helper for a given device and agreement type. It
 * then reads back the toolbar title and the URL the screen's WebView last loaded. Expected URLs
 * come from the per-device URL classes rather than fixed strings. Switching the qualifiers to zh
 * between the two opens makes the second screen load the Chinese document.
 */
package com.lanvavik.nullify

import android.content.Intent
import android.webkit.WebView
import com.lanvavik.nullify.entity.Status
import com.lanvavik.nullify.privacy.PrivacyActivity
import com.lanvavik.nullify.privacy.SkywalkAgreementUrls
import com.lanvavik.nullify.privacy.SpoonAgreementUrls
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PrivacyActivityTest {

    private fun open(device: Status.Common.Device, type: PrivacyActivity.AgreementType): PrivacyActivity {
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        PrivacyActivity.start(caller, device, type)
        val intent: Intent = shadowOf(caller).nextStartedActivity
        return Robolectric.buildActivity(PrivacyActivity::class.java, intent).setup().get()
    }

    private fun PrivacyActivity.page(): Pair<String, String?> {
        // The WebView is taken as child 0 of the container. Any other first child would fail the
        // cast.
        val web = findViewById<android.view.ViewGroup>(R.id.web_container)!!.getChildAt(0) as WebView
        return findViewById<android.widget.TextView>(R.id.toolbar_title)!!.text.toString() to shadowOf(web).lastLoadedUrl
    }

    @Test
    fun agreementTitleAndDocumentFollowTypeAndLanguage() {
        val en = open(Status.Common.Device.FOG, PrivacyActivity.AgreementType.USER_AGREEMENT)
        assertEquals("User agreement" to SkywalkAgreementUrls().userAgreementEn, en.page())
        // The screen also leaves a dialog showing once it opens.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // Set before the second open, so that activity is created with Chinese resources and picks
        // the zh URL of the second device's URL class.
        RuntimeEnvironment.setQualifiers("zh")
        val zh = open(Status.Common.Device.SPOON2, PrivacyActivity.AgreementType.PROTECTION_POLICY)
        assertEquals(SpoonAgreementUrls().protectionPolicyZh, zh.page().second)
    }
}
