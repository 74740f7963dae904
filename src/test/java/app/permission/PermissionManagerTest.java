/*
 * Drives PermissionManager through a PermissionFragment in a Robolectric activity and records each
 * callback answer in calls: a missing permission is requested and its denial reported, then, once
 * granted, a second request reports granted.
 */
package app.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import androidx.fragment.app.FragmentActivity;
import app.fragment.PermissionFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
  private final List<String> calls = new ArrayList<>();
  private final PermissionCallback callback = new PermissionCallback() {
    @Override public void onGranted() { calls.add("granted"); }
    @Override public void onDenied() { calls.add("denied"); }
  };

  @Test
  public void requestsMissingPermissionAndReportsTheAnswer() {
    FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
    PermissionFragment fragment = new PermissionFragment();
    // commitNow adds the fragment at once, so it is attached to the activity before any request is
    // made.
    activity.getSupportFragmentManager().beginTransaction().add(fragment, "p").commitNow();
    String[] camera = {Manifest.permission.CAMERA};

    PermissionManager.getInstance().requestPermissions(fragment, camera, callback);
    // the system answers the one request that was made, and the answer reaches the callback
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    assertArrayEquals(camera, request.requestedPermissions);
    // -1 is PackageManager.PERMISSION_DENIED, so this answer must reach the callback as onDenied.
    activity.onRequestPermissionsResult(request.requestCode, camera, new int[] {-1});

    // Grants CAMERA to the app so the second request finds it already held.
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    PermissionManager.getInstance().requestPermissions(fragment, camera, callback);
    // One answer per request, in order: the denial first, then the grant.
    assertEquals(List.of("denied", "granted"), calls);
  }
}
