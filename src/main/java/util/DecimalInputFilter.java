package util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Refuses an edit whose resulting text has more than {@code decimals} digits after the point or
 * a value above {@code max}.
 */
public class DecimalInputFilter implements InputFilter {

    private final double max;
    private final int decimals;

    public DecimalInputFilter(double max, int decimals) {
        this.max = max;
        this.decimals = decimals;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int point = result.indexOf('.');
        if (point >= 0 && result.length() - point - 1 > decimals) {
            return "";
        }
        if (result.isEmpty()) {
            return null;
        }
        try {
            return Double.parseDouble(result) > max ? "" : null;
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
