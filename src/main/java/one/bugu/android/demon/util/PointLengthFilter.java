package one.bugu.android.demon.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that refuses an edit leaving more than a given number of digits after the
 * decimal point.
 */
public class PointLengthFilter implements InputFilter {

    private final int decimals;

    public PointLengthFilter(int decimals) {
        this.decimals = decimals;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int point = result.indexOf('.');
        if (point != -1 && result.length() - point - 1 > decimals) {
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
