package one.bugu.android.demon.ui.view.customLayout;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Tells HeaderViewPager about the list of the page in view: whether it is scrolled to its top, and
 * hands it the rest of a fling once the header is gone.
 */
public class HeaderScrollHelper {

    /**
     * A page that has a vertically scrolling view (a list or a scroll view).
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer currentScrollableContainer;

    void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        this.currentScrollableContainer = scrollableContainer;
    }

    private View getScrollableView() {
        return currentScrollableContainer == null ? null : currentScrollableContainer.getScrollableView();
    }

    /**
     * @return true when the page's view is at its top, or when there is no view
     */
    boolean isTop() {
        View scrollableView = getScrollableView();
        return scrollableView == null || !scrollableView.canScrollVertically(-1);
    }

    /**
     * Flings the page's view; a positive velocity (px/s) moves towards its end.
     */
    void fling(int velocityY) {
        View scrollableView = getScrollableView();
        if (scrollableView instanceof AbsListView) {
            ((AbsListView) scrollableView).fling(velocityY);
        } else if (scrollableView instanceof ScrollView) {
            ((ScrollView) scrollableView).fling(velocityY);
        }
    }
}
