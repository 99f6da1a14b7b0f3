package one.bugu.android.demon.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the soft keyboard.
 */
public class KeyBoardUtils {

    private static KeyBoardUtils instance;

    public static KeyBoardUtils getInstance() {
        if (instance == null) {
            instance = new KeyBoardUtils();
        }
        return instance;
    }

    /**
     * Hides the soft keyboard that editText opened in activity.
     */
    public void hideKeyBoard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
