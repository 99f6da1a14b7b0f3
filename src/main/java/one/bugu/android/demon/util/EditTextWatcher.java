package one.bugu.android.demon.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher with empty callbacks, so users override only the ones they need.
 */
public class EditTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
