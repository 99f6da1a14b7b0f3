/*
 * Callback that hands a view so callers can fill a custom layout.
 */
package one.bugu.android.demon.ui.view.addressPicker.listener;

import android.view.View;

/**
 * Desc:
 * 自定义布局
 */
public interface CustomListener {
    void customLayout(View v);
}
