package one.bugu.android.demon.ui.view.convenientbanner.listener;

/**
 * Item点击监听事件
 */
public interface OnItemClickListener {
    /**
     * 点击item
     */
    void onItemClick(int position);
}
