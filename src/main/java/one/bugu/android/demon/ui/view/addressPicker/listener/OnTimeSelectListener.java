/*
 * Callback that receives the chosen Date together with the related view.
 */
package one.bugu.android.demon.ui.view.addressPicker.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
