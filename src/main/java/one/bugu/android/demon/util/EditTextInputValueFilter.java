package one.bugu.android.demon.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for an amount: refuses an edit unless the text stays digits with at most one
 * decimal point and two digits after it.
 */
public class EditTextInputValueFilter implements InputFilter {

    private static final String AMOUNT = "\\d*(\\.\\d{0,2})?";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (!result.matches(AMOUNT)) {
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
