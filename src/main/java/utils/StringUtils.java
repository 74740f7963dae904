package utils;

import java.util.regex.Pattern;

/**
 * Checks on texts.
 */
public class StringUtils {

    private static final Pattern NUMERIC = Pattern.compile("\\d+(\\.\\d+)?");

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /** Digits with an optional decimal part, e.g. "170" or "170.5". */
    public static boolean isNumeric(String s) {
        return s != null && NUMERIC.matcher(s).matches();
    }
}
