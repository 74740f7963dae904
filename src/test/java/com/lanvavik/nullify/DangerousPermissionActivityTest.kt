/*
 * Checks the dangerous-permission list. Camera is granted on the application's shadow beforehand,
 * the screen is started through its own start helper from a throwaway caller activity, and the
 * captured intent is built into the real activity. Row labels then reflect each permission's grant
 * state, and tapping an ungranted row issues a permission request that the activity shadow
 * records.
 */
package com.lanvavik.nullify

import android.Manifest
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvavik.nullify.entity.Status
import com.lanvavik.nullify.privacy.DangerousPermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DangerousPermissionActivityTest {

    @Test
    fun listShowsGrantStateAndTapRequestsThePermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        DangerousPermissionActivity.start(caller, Status.Common.Device.FOG)
        val activity = Robolectric.buildActivity(DangerousPermissionActivity::class.java,
            shadowOf(caller).nextStartedActivity).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        // The list is measured and laid out by hand so that view holders get bound.
        // findViewHolderForAdapterPosition finds nothing for rows that were never laid out.
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        assertEquals(3, list.adapter!!.itemCount)

        fun toggle(position: Int) =
            list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.permission_toggle)!!.text.toString()
        // Row 0 reads "Allowed" because camera was granted above. Row 1 was not granted, so it
        // offers "To allow".
        assertEquals("Allowed", toggle(0))
        assertEquals("To allow", toggle(1))

        // The tap on row 1 makes the activity request its permission. The shadow keeps that as the
        // last request, which must include fine location.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val requested = shadowOf(activity).lastRequestedPermission.requestedPermissions
        assertTrue(requested.contains(Manifest.permission.ACCESS_FINE_LOCATION))
    }
}
