/*
 * Callback that receives three selected option indices plus the related view.
 */
package one.bugu.android.demon.ui.view.addressPicker.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
