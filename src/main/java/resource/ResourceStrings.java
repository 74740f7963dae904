package resource;

import android.content.Context;

import com.lanvavik.fog.App;

/**
 * Strings of the app's resources, read without a Context at hand (for example while an enum is
 * first loaded): the running Application supplies the resources.
 */
public class ResourceStrings {

    public static String resToString(int resId) {
        return application().getString(resId);
    }

    public static String formatResString(int resId, Object... formatArgs) {
        return application().getString(resId, formatArgs);
    }

    private static Context application() {
        return App.getContext();
    }
}
