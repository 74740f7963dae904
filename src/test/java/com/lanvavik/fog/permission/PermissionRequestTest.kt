/*
 * Tests the storage permission request's DSL on a plain FragmentActivity. requestStorage starts
 * the request with success and failure actions that append to calls. answer checks the requested
 * permission list and feeds a result back through onRequestPermissionsResult. A grant runs the
 * success action; a denial with a rationale due first shows PermissionRationaleDialog, and
 * dismissing that dialog runs the failure action with the permission's display name.
 */
package com.lanvavik.fog.permission

import android.content.pm.PackageManager
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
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
class PermissionRequestTest {
    private val images = "android.permission.READ_MEDIA_IMAGES"
    private val calls = mutableListOf<String>()

    private fun requestStorage(): FragmentActivity {
        val activity = Robolectric.setupActivity(FragmentActivity::class.java)
        activity.requestReadWriteStoragePermission {
            onSuccess { calls.add("success") }
            onFailure { calls.add("failure:$it") }
        }
        // Idling lets any posted part of the request run before answer reads the last requested
        // permission.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun answer(activity: FragmentActivity, result: Int) {
        val request = shadowOf(activity).lastRequestedPermission
        // On sdk 35 storage is asked as READ_MEDIA_IMAGES, the one that can be granted there
        assertEquals(listOf(images), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun grantedRunsTheSuccessAction() {
        val activity = requestStorage()
        // The grant is also recorded on the application, so a later check of the permission agrees
        // with the result passed in.
        shadowOf(activity.application).grantPermissions(images)
        answer(activity, PackageManager.PERMISSION_GRANTED)
        assertEquals(listOf("success"), calls)
    }

    @Test
    fun deniedShowsTheRationaleThenRunsTheFailureAction() {
        val activity = requestStorage()
        // With a rationale due, a denial leads to the rationale dialog instead of going straight
        // to the failure action.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(images, true)
        answer(activity, PackageManager.PERMISSION_DENIED)

        val dialog = ShadowDialog.getLatestDialog() as PermissionRationaleDialog
        assertTrue(dialog.isShowing)
        assertEquals("Choosing a picture needs the permissions 【Pictures】",
            dialog.findViewById<TextView>(R.id.tv_message)!!.text.toString())
        // The negative button dismisses the dialog; the failure action receives the display name
        // Pictures, not the permission string.
        dialog.findViewById<Button>(R.id.btn_negative)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("failure:Pictures"), calls)
    }
}
