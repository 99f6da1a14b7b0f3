/*
 * Callback that receives the new Date when the time selection changes.
 */
package one.bugu.android.demon.ui.view.addressPicker.listener;

import java.util.Date;

/**
 * Desc:TimeSelect Disc的监听
 */

public interface OnTimeSelectChangeListener {

    void onTimeSelectChanged(Date date);
}
