package app.util;

import android.os.Build;

public class BuildVersion {

    /**
     * Android 11 (R, API 30) or later.
     */
    public static boolean isAtLeastR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
