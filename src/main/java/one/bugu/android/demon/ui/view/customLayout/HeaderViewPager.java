package one.bugu.android.demon.ui.view.customLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A vertical layout whose first child is a header that scrolls away before the page list below
 * scrolls, and comes back once the list is at its top again. It scrolls by at most the header's
 * height minus the top offset, so that much of the header stays (e.g. under a top bar).
 * The layout is made taller by that scroll range; the last child (the ViewPager) should take the
 * rest with layout_height="0dp" and layout_weight="1", so it fills the screen below the children
 * between once the header is scrolled away. Each scroll step is reported to the OnScrollListener.
 */
public class HeaderViewPager extends LinearLayout {
    private static final int DIRECTION_UP = 1;
    private static final int DIRECTION_DOWN = 2;

    private final HeaderScrollHelper scrollHelper = new HeaderScrollHelper();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private VelocityTracker velocityTracker;
    private OnScrollListener onScrollListener;

    /**
     * Height of the header that stays in view when it is scrolled away, in px.
     */
    private int topOffset;
    /**
     * Largest scroll position: the header's height minus the top offset.
     */
    private int maxY;

    private float downX;
    private float downY;
    private float lastY;
    /**
     * Whether this gesture has been found to be a drag, and whether the drag is vertical.
     */
    private boolean dragDecided;
    private boolean verticalDrag;
    /**
     * Whether this gesture has moved the header; then its end is not a tap for the children.
     */
    private boolean headerMoved;
    private int direction;
    private int lastScrollerY;

    public interface OnScrollListener {
        /**
         * @param currentY the scroll position, 0 (header fully shown) to maxY (header scrolled away)
         */
        void onScroll(int currentY, int maxY);
    }

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Sets the page whose list scrolls once the header is scrolled away.
     */
    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer scrollableContainer) {
        scrollHelper.setCurrentScrollableContainer(scrollableContainer);
    }

    /**
     * @param topOffset px of the header that stay in view, already converted by the caller
     */
    public void setTopOffset(Context context, int topOffset) {
        this.topOffset = topOffset;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int headHeight = 0;
        View headView = getChildAt(0);
        if (headView != null && headView.getVisibility() != GONE) {
            measureChildWithMargins(headView, widthMeasureSpec, 0,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            LayoutParams params = (LayoutParams) headView.getLayoutParams();
            headHeight = headView.getMeasuredHeight() + params.topMargin + params.bottomMargin;
        }
        maxY = Math.max(0, headHeight - topOffset);
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The header may have become shorter than the current scroll position.
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    private boolean isStickied() {
        return getScrollY() >= maxY;
    }

    /**
     * Upwards this layout can scroll while the header is partly away or the list is not at its
     * top, so a pull-to-refresh parent only takes a pull when both are at the top.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if (direction < 0) {
            return getScrollY() > 0 || !scrollHelper.isTop();
        }
        return super.canScrollVertically(direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastY = y;
                dragDecided = false;
                verticalDrag = false;
                headerMoved = false;
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragDecided) {
                    float shiftX = Math.abs(x - downX);
                    float shiftY = Math.abs(y - downY);
                    if (shiftX > touchSlop || shiftY > touchSlop) {
                        dragDecided = true;
                        verticalDrag = shiftY > shiftX;
                    }
                }
                float deltaY = lastY - y;
                lastY = y;
                // Finger up: the header goes first. Finger down: the header comes back only when
                // the list is at its top. Since the children move with the header, the list sees
                // no movement of its own while the header scrolls.
                if (verticalDrag && ((deltaY > 0 && !isStickied()) || (deltaY < 0 && scrollHelper.isTop()))) {
                    int before = getScrollY();
                    scrollBy(0, (int) (deltaY + 0.5f));
                    if (getScrollY() != before) {
                        headerMoved = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (verticalDrag) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    float yVelocity = velocityTracker.getYVelocity();
                    direction = yVelocity > 0 ? DIRECTION_DOWN : DIRECTION_UP;
                    // A gesture that moved the header ends with a cancel for the list, so this fling
                    // goes on with the header and then hands over to the list. An upward fling that
                    // never moved the header is the list's own.
                    if (Math.abs(yVelocity) > minimumVelocity && (direction == DIRECTION_DOWN || headerMoved)) {
                        scroller.fling(0, getScrollY(), 0, (int) -yVelocity, 0, 0,
                                -Integer.MAX_VALUE, Integer.MAX_VALUE);
                        lastScrollerY = getScrollY();
                        invalidate();
                    }
                }
                recycleVelocityTracker();
                if (headerMoved) {
                    // The children did not see the drag, so they get a cancel instead of a tap.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(ev);
                    ev.setAction(MotionEvent.ACTION_UP);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int currY = scroller.getCurrY();
        if (direction == DIRECTION_UP) {
            if (isStickied()) {
                // The header is gone: the rest of the fling goes to the list.
                int velocity = (int) scroller.getCurrVelocity();
                scroller.forceFinished(true);
                scrollHelper.fling(velocity);
                return;
            }
            scrollTo(0, currY);
        } else {
            // The header follows the fling only once the list has reached its top.
            if (scrollHelper.isTop()) {
                scrollTo(0, getScrollY() + (currY - lastScrollerY));
                if (getScrollY() <= 0) {
                    scroller.forceFinished(true);
                    return;
                }
            }
        }
        lastScrollerY = currY;
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y > maxY) {
            y = maxY;
        }
        if (y < 0) {
            y = 0;
        }
        super.scrollTo(x, y);
        if (onScrollListener != null) {
            onScrollListener.onScroll(y, maxY);
        }
    }
}
