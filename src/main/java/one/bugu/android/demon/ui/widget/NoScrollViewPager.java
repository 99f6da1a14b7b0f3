/*
 * A ViewPager whose own touch paging is gated by the noScroll flag. The flag is read from the
 * first attribute of the NoScrollViewPager styleable or set in code. When noScroll is false,
 * onTouchEvent and onInterceptTouchEvent return false, so the pager neither claims nor handles
 * swipes; when it is true, ViewPager's own handling runs. On each dispatched touch and each scroll
 * change, the pager compares its top, less the status bar height, with 98 dp. It blocks parent
 * interception while it sits above that line.
 */
package one.bugu.android.demon.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import one.bugu.android.demon.R;
import one.bugu.android.demon.util.ScreenUtils;

/**
 * 禁止滑动的ViewPager
 */
public class NoScrollViewPager extends ViewPager {

    private boolean noScroll = false;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        handlerAttrs(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        this(context, null);
    }

    private void handlerAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            // Any exception while reading the attributes is swallowed, and the flag stays false.
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.NoScrollViewPager);
        } catch (Exception e) {
        }
        if (typedArray != null) {
            setNoScroll(typedArray.getBoolean(0, false));
            typedArray.recycle();
        }
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        int y = location[1];
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        System.out.println(" === 滑动事件=== " + ((y - statusBarHeight) <= ScreenUtils.dpToPx(getContext(), 99)));
        // Example: with a 72 px status bar and density 3 (98 dp = 294 px), a pager top at 300
        // gives 228, which is below 294, so the parent is told not to intercept.
        if ((y - statusBarHeight) < ScreenUtils.dpToPx(getContext(), 98)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int[] location = new int[2];
        getLocationOnScreen(location);
        int y = location[1];
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        System.out.println(" === 滑动事件=== " + ((y - statusBarHeight) <= ScreenUtils.dpToPx(getContext(), 99)));
        // The same check is repeated when the pager scrolls, so the parent's interception follows
        // the pager's position between touches too.
        if ((y - statusBarHeight) < ScreenUtils.dpToPx(getContext(), 98)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means the pager does not consume the event and leaves it to other views.
        return !noScroll ? false : super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !noScroll ? false : super.onInterceptTouchEvent(event);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

}
