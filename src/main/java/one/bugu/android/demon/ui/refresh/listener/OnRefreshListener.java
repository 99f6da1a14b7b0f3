package one.bugu.android.demon.ui.refresh.listener;

/**
 * Called when the user pulls the list down far enough at its top and lets go.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
