package app.util;

import android.app.Activity;

public class ActivityUtils {

    /**
     * A missing activity counts as destroyed.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isDestroyed();
    }
}
