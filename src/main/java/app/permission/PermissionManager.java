/*
 * Checks and requests runtime permissions. The static has* methods check grants, and on Android R
 * and later the storage checks mean all-files access. requestPermissions wraps its array as a
 * single group and passes it to requestMissing, which asks only for the ungranted ones through a
 * PermissionFragment. handleRequestResult then maps the grant results to onGranted or onDenied.
 */
package app.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import app.fragment.PermissionFragment;
import app.util.ActivityUtils;
import app.util.BuildVersion;

/**
 * A permission manager to request permissions and handles callback.
 */
public class PermissionManager {

    /**
     * Lazily created singleton; the instance holds no state of its own.
     */
    private static PermissionManager instance;

    private PermissionManager() {

    }

    /**
     * Check given permission whether is granted.
     *
     * @return {@code true} if granted else {@code false}
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // An empty permission array returns true, since no check can fail.
        for (String permission : permissions) {
            Context applicationContext = context.getApplicationContext();
            // If context is null, this may throw NullPointerException.
            int result = ContextCompat.checkSelfPermission(applicationContext, permission);
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    public static boolean hasCameraPermission(Context context) {
        return hasPermissions(context, new String[]{Manifest.permission.CAMERA});
    }

    public static boolean hasReadStoragePermission(Context context) {
        // On R and later the context is unused, and the read and write checks give the same
        // answer.
        return BuildVersion.isAtLeastR() ? Environment.isExternalStorageManager()
                : hasPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    public static boolean hasWriteStoragePermission(Context context) {
        return BuildVersion.isAtLeastR() ? Environment.isExternalStorageManager()
                : hasPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    private void requestMissing(Fragment fragment, List<String[]> permissions,
                                int requestCode, PermissionCallback callback) {
        // When the activity is destroyed, or the fragment isn't a PermissionFragment, the method
        // returns without calling the callback at all.
        if (ActivityUtils.isActivityDestroyed(fragment.getActivity())) return;
        if (fragment instanceof PermissionFragment) {
            // Below Android M permissions are granted at install time, so the callback is told
            // they are granted without any check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (callback != null) {
                    callback.onGranted();
                }
                return;
            }
            FragmentActivity activity = fragment.getActivity();
            List<String> missing = new ArrayList<>();
            // Checks every permission in every group, so one listed twice is requested twice.
            for (String[] group : permissions) {
                for (String permission : group) {
                    if (ContextCompat.checkSelfPermission(activity, permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
            if (missing.size() > 0) {
                ((PermissionFragment) fragment).setPermissionCallback(callback);
                String[] permissionArrays = new String[missing.size()];
                missing.toArray(permissionArrays);
                fragment.requestPermissions(permissionArrays, requestCode);
            } else if (callback != null) {
                callback.onGranted();
            }
        }
    }

    /**
     * Unlike requestMissing, this needs a non-null callback, and an empty result array counts as
     * denied.
     */
    public void handleRequestResult(int[] grantResults, PermissionCallback callback) {
        if (PermissionSettings.allGranted(grantResults)) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    /**
     * Request permissions with given args.
     */
    public void requestPermissions(Fragment fragment, String[] args, PermissionCallback callback) {
        List<String[]> permissions = new ArrayList<>();
        permissions.add(args);
        requestMissing(fragment, permissions, 10086, callback);
    }
}
