/*
 * Callback that receives the index of the item that was selected.
 */
package one.bugu.android.demon.ui.view.addressPicker.listener;

/**
 * Desc: item点击回掉监听
 */

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
