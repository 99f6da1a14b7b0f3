/*
 * Touch input only moves nextX, either directly on a drag or through the Scroller on a fling, and
 * then asks for a layout. onLayout clamps nextX, turns its difference from currentX into a shift
 * dx, drops rows pushed fully out, adds rows at either edge from the adapter and places all rows
 * from displayOffset. leftViewIndex and rightViewIndex bound the attached rows. While a fling
 * runs, each layout posts the next one.
 */
package one.bugu.android.demon.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list that lays its adapter's rows out side by side and scrolls them horizontally by drag or
 * fling. Only the rows in view are attached; rows that leave are handed back to the adapter as
 * convertView. A tap on a row is reported through the OnItemClickListener. With a height that is not
 * exact, the list takes the height of its first row.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Adapter position of the row just left of the first attached row (-1 at the start).
     */
    private int leftViewIndex = -1;
    /**
     * Adapter position of the row just right of the last attached row.
     */
    private int rightViewIndex = 0;
    /**
     * Scroll position of the laid-out rows and the one wanted at the next layout, in px.
     */
    private int currentX;
    private int nextX;
    /**
     * Largest scroll position; known once the last row has been attached.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left edge of the first attached row, relative to this view.
     */
    private int displayOffset;
    /**
     * The adapter observer sets this, and the next onLayout uses it once to rebuild the rows at
     * the same scroll position.
     */
    private boolean dataChanged;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Holds detached rows waiting for reuse; each getView call takes the oldest one, or null when
     * the queue is empty, in which case the adapter makes a new row.
     */
    private final Queue<View> removedViews = new LinkedList<>();
    private final Rect hitRect = new Rect();

    /**
     * A plain data change keeps the scroll position through dataChanged, while invalidation resets
     * the list to its start.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }
    };

    private final Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling. Returning true also makes dispatchTouchEvent
                // report the down event as handled, so the rest of the gesture reaches this view.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Keeps the parents from taking a horizontal drag away.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is the last x minus the new x, so a finger moving left from 300 to 280
                // adds 20 and the rows move 20 px left.
                nextX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling has a negative velocityX but
                // must raise X; maxX stays huge until the last row has been attached.
                scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(hitRect);
                    if (hitRect.contains((int) e.getX(), (int) e.getY())) {
                        // Children sit in adapter order, so with leftViewIndex 4 the third child
                        // (i = 2) is position 7.
                        int position = leftViewIndex + 1 + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Rows are not selectable.
    }

    /**
     * Drops every row and goes back to the start of the list.
     */
    private void reset() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        scroller.forceFinished(true);
        // The InLayout variant does not request a layout itself, so callers request one when they
        // need it.
        removeAllViewsInLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first, and the detector sees every event either way, so a drag
        // that starts on a clickable row still scrolls.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                || adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Measures position 0 with a recycled view and then queues it again, so the first fill can
        // reuse it.
        View first = adapter.getView(0, removedViews.poll(), this);
        ViewGroup.LayoutParams params = first.getLayoutParams();
        int childHeight = params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height;
        first.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), childHeight));
        removedViews.offer(first);
        int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        // AT_MOST caps the result and UNSPECIFIED does not: a row 80 px tall with 8 px top and
        // bottom padding gives 96, which is cut to 90 under AT_MOST 90.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // Rebuilds the rows from the new data but keeps the scroll position.
            int oldX = currentX;
            reset();
            // reset zeroed both positions, so dx becomes -oldX: fillListRight adds rows from
            // position 0 until their widths reach oldX plus the view width, and positionItems
            // shifts them left by oldX.
            nextX = oldX;
            dataChanged = false;
        }
        // computeScrollOffset moves the fling on to the current time and returns true while the
        // fling is still running.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // dx is how far the rows move in this pass: currentX 100 and nextX 130 give dx -30, which
        // shifts every row 30 px left.
        int dx = currentX - nextX;
        // The order matters: removal and filling both test edges at their shifted places before
        // positionItems applies dx to displayOffset.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;
        if (currentX > maxX) {
            // The data shrank under the kept scroll position; the next layout moves back to the end.
            nextX = maxX;
            post(layoutRunnable);
        } else if (!scroller.isFinished()) {
            post(layoutRunnable);
        }
    }

    /**
     * viewPos -1 appends and 0 prepends. A row without layout params wraps its width and fills the
     * height, measured as at most this view's width and exactly this view's height minus vertical
     * padding.
     */
    private void addAndMeasureChild(View child, int viewPos) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), 0, params.width),
                getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY),
                        getPaddingTop() + getPaddingBottom(), params.height));
    }

    private void fillList(int dx) {
        int edge = 0;
        // getChildAt gives null out of range, so with no children both edges start at 0.
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        // Rows are added at the unshifted edge, but the edge is compared at its shifted place,
        // edge plus dx.
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (rightViewIndex == adapter.getCount() - 1) {
                // maxX is the scroll position where the last row's right edge meets this view's
                // right edge: currentX 200, a right edge of 700 and a width of 600 give 300, and
                // rows narrower than the view give 0.
                maxX = Math.max(0, currentX + rightEdge - getWidth());
            }
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            // Moving displayOffset left by each prepended width keeps the rows already shown where
            // they were.
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // A row whose right edge would be at or left of 0 after the shift is fully out of view.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            removedViews.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() == 0) {
            return;
        }
        displayOffset += dx;
        int left = displayOffset;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            child.layout(left, top, left + width, top + child.getMeasuredHeight());
            left += width;
        }
    }
}
