package one.bugu.android.demon.ui.view.addressPicker.listener;

/**
 * Des:对话框消失监听
 */

public interface OnDismissListener {

    /**
     * Dialog dismiss callback
     */
    void onDismiss(Object o);
}
