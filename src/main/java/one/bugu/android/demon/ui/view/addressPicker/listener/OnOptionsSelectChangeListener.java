/*
 * Callback that receives the three option indices after the wheels scroll.
 */
package one.bugu.android.demon.ui.view.addressPicker.listener;

/**
 * Desc: 选项框滚轮滑动后返回选中对象
 */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
