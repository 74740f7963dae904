/*
 * Checks that RecoveryActivity's add dialog appends a name and domain to both the environment list
 * and its stored preference, and that it refuses a duplicate.
 */
package com.lanvavik.fog.biz

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.locale.PreferenceHelper
import com.lanvavik.fog2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RecoveryActivityTest {

    /**
     * Opens the add dialog, fills both fields and presses the positive button, idling so the
     * click's work runs. It returns the dialog so callers can see whether it stayed open.
     */
    private fun add(activity: RecoveryActivity, name: String, domain: String): AlertDialog {
        activity.findViewById<View>(R.id.add_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.name_input)!!.setText(name)
        dialog.findViewById<EditText>(R.id.domain_input)!!.setText(domain)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun anAddedEnvironmentIsListedAndStoredOnceOnly() {
        val activity = Robolectric.buildActivity(RecoveryActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!

        add(activity, "Dev", "app-dev")
        // Stored as name|domain pairs joined by commas: the two entries present from the start,
        // then the new one at the end.
        assertEquals("Test2|app-test2,现网|app,Dev|app-dev",
            PreferenceHelper.getString(activity, "stored_environments"))
        assertEquals(3, list.adapter!!.itemCount)

        // Adding the same pair again leaves the dialog open and the list still at three entries.
        val again = add(activity, "Dev", "app-dev")
        assertTrue(again.isShowing)
        assertEquals(3, list.adapter!!.itemCount)
    }
}
