/*
 * Opens system settings pages for permissions and checks grant results.
 */
package app.permission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import app.util.BuildVersion;

/**
 * Helpers for the permission settings page and grant results.
 */
public class PermissionSettings {

    /**
     * Open permission settings page
     */
    public static void openPermissionSettings(Fragment fragment, boolean isReadOrWrite, int requestCode) {
        try {
            // On R and later a read or write request opens the all-files access page; every other
            // case opens this app's details page, addressed by a package URI.
            if (BuildVersion.isAtLeastR() && isReadOrWrite) {
                Intent localIntent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                fragment.startActivityForResult(localIntent, requestCode);
            } else {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", fragment.getActivity().getPackageName(), null);
                intent.setData(uri);
                fragment.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Check if there all granted.
     */
    public static boolean allGranted(int[] grantResults) {
        // An empty array returns false, so a cancelled request counts as not granted.
        if (grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) return false;
            }
            return true;
        }
        return false;
    }
}
