package one.bugu.android.demon.ui.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import one.bugu.android.demon.ui.refresh.listener.OnRefreshListener;
import one.bugu.android.demon.ui.refresh.listener.OnRefreshLoadmoreListener;
import one.bugu.android.demon.ui.refresh.listener.RefreshLayout;

/**
 * Pull-to-refresh and pull-up-to-load-more container around the content given in XML (a list,
 * scroll view or web view, or a layout holding one). Pulling down while the content is at its top,
 * or up while it is at its bottom, drags the content with the finger at half speed. Letting go
 * past the trigger distance calls onRefresh or onLoadmore and holds the content there until
 * finishRefresh or finishLoadmore; a shorter pull springs back.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    /** Content movement per pixel of finger movement. */
    private static final float DRAG_RATE = 0.5f;
    private static final int TRIGGER_DP = 50;
    private static final long SPRING_MS = 250;

    private final int touchSlop;
    private final int triggerDistance;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private OnRefreshListener refreshListener;
    private OnRefreshLoadmoreListener loadmoreListener;

    private int state = STATE_IDLE;
    private float downY;
    private float dragStartY;
    private float dragStartOffset;
    private float offset;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (TRIGGER_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        refreshListener = listener;
        loadmoreListener = listener;
    }

    /**
     * Ends a refresh started by a pull: the content springs back to its place.
     */
    public void finishRefresh() {
        if (state == STATE_REFRESHING) {
            state = STATE_IDLE;
            animateOffsetTo(0);
        }
    }

    /**
     * Ends a load started by a pull-up: the content springs back to its place.
     */
    public void finishLoadmore() {
        if (state == STATE_LOADING) {
            state = STATE_IDLE;
            animateOffsetTo(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == STATE_IDLE) {
                    return startDrag(ev.getY());
                }
                break;
            default:
                break;
        }
        return state == STATE_PULL_DOWN || state == STATE_PULL_UP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when the content did not take the touch (e.g. an empty area).
                downY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == STATE_IDLE) {
                    startDrag(y);
                } else if (state == STATE_PULL_DOWN) {
                    setOffset(Math.max(0, dragStartOffset + (y - dragStartY) * DRAG_RATE));
                } else if (state == STATE_PULL_UP) {
                    setOffset(Math.min(0, dragStartOffset + (y - dragStartY) * DRAG_RATE));
                }
                return true;
            case MotionEvent.ACTION_UP:
                release(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                release(false);
                return true;
            default:
                return true;
        }
    }

    /**
     * Starts a pull once the finger has moved past the touch slop in a direction that is enabled
     * and in which the content cannot scroll any further.
     */
    private boolean startDrag(float y) {
        float dy = y - downY;
        if (dy > touchSlop && enableRefresh && !canContentScroll(-1)) {
            state = STATE_PULL_DOWN;
        } else if (dy < -touchSlop && enableLoadmore && !canContentScroll(1)) {
            state = STATE_PULL_UP;
        } else {
            return false;
        }
        if (animator != null) {
            animator.cancel();
        }
        dragStartY = y;
        dragStartOffset = offset;
        return true;
    }

    private void release(boolean byUser) {
        if (state == STATE_PULL_DOWN) {
            if (byUser && offset >= triggerDistance && refreshListener != null) {
                state = STATE_REFRESHING;
                animateOffsetTo(triggerDistance);
                refreshListener.onRefresh(this);
            } else {
                state = STATE_IDLE;
                animateOffsetTo(0);
            }
        } else if (state == STATE_PULL_UP) {
            if (byUser && -offset >= triggerDistance && loadmoreListener != null) {
                state = STATE_LOADING;
                animateOffsetTo(-triggerDistance);
                loadmoreListener.onLoadmore(this);
            } else {
                state = STATE_IDLE;
                animateOffsetTo(0);
            }
        }
    }

    private boolean canContentScroll(int direction) {
        View target = findScrollTarget(getChildCount() > 0 ? getChildAt(0) : null);
        return target != null && target.canScrollVertically(direction);
    }

    /**
     * The content itself when it scrolls, else the first scrolling view inside it.
     */
    private View findScrollTarget(View view) {
        if (view == null || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView || view instanceof ScrollingView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollTarget(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void setOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
    }

    private void animateOffsetTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(SPRING_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(maxWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(maxHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
