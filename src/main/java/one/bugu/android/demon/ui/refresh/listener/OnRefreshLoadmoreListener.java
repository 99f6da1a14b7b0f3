package one.bugu.android.demon.ui.refresh.listener;

/**
 * Refresh listener that is also called when the user pulls the list up far enough at its bottom
 * and lets go.
 */
public interface OnRefreshLoadmoreListener extends OnRefreshListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
