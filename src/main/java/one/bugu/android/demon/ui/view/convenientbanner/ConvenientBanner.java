/*
 * Builds a self-turning banner from a ViewPager with a row of dot ImageViews laid over its bottom.
 * setPages stores the items and holder creator and installs a BannerAdapter that reads both
 * whenever a page is made, and setPageIndicator builds one dot per stored item. The turningTask
 * reposts itself while turning is set; startTurning, setPages, touches and reattaching remove it
 * before posting it again, so only one turn is pending, and detaching only removes it. setPages
 * and setPageIndicator may be called in either order, since setPages rebuilds the dots from the
 * stored ids.
 */
package one.bugu.android.demon.ui.view.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import one.bugu.android.demon.ui.view.convenientbanner.holder.CBViewHolderCreator;
import one.bugu.android.demon.ui.view.convenientbanner.holder.Holder;
import one.bugu.android.demon.ui.view.convenientbanner.listener.OnItemClickListener;

/**
 * A banner: one page per data item, each page's view made and filled by a Holder from the given
 * creator. A row of dots at the bottom marks the page in view. Once startTurning is called it moves
 * to the next page at the given interval (after the last page it jumps back to the first); a touch
 * holds the turning until the finger is lifted. A tap on a page reports its position.
 */
public class ConvenientBanner<T> extends RelativeLayout {
    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<ImageView> indicators = new ArrayList<>();
    /**
     * Never null: setPages turns a null list into an empty one, and keeps a given list as it is,
     * not a copy.
     */
    private List<T> datas = new ArrayList<>();
    private CBViewHolderCreator<? extends Holder<T>> holderCreator;
    private int[] pageIndicatorIds;
    private OnItemClickListener onItemClickListener;
    /**
     * Set by startTurning and not cleared by anything here; touch, attach and detach only pause
     * and resume the task.
     */
    private boolean turning;
    private long turningTime;

    private final Runnable turningTask = new Runnable() {
        @Override
        public void run() {
            int count = datas.size();
            // With 0 or 1 page the chain ends without reposting; it starts again only through
            // setPages, startTurning, a lifted finger or a reattach.
            if (turning && count > 1) {
                int next = (viewPager.getCurrentItem() + 1) % count;
                // E.g. three pages while on page 2: next is (2 + 1) % 3 = 0, and smoothScroll is
                // false, so it jumps back to the first page instead of sliding back through the
                // others.
                viewPager.setCurrentItem(next, next != 0);
                postDelayed(this, turningTime);
            }
        }
    };

    /**
     * Where the row of dots sits.
     */
    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        // Added before the dot row, so the dots are drawn on top of the pages.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }
        });

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.bottomMargin = dp(10);
        addView(indicatorLayout, params);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Shows one page per item of datas, starting at the first.
     */
    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas == null ? new ArrayList<T>() : datas;
        viewPager.setAdapter(new BannerAdapter());
        if (pageIndicatorIds != null) {
            setPageIndicator(pageIndicatorIds);
        }
        if (turning) {
            // Restarts the wait so the first turn comes a full interval after the new pages.
            removeCallbacks(turningTask);
            postDelayed(turningTask, turningTime);
        }
        return this;
    }

    /**
     * @param pageIndicatorIds drawables of a dot: [0] for other pages, [1] for the page in view
     */
    public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorIds) {
        this.pageIndicatorIds = pageIndicatorIds;
        indicatorLayout.removeAllViews();
        indicators.clear();
        // One dot per current item; with no items the row is left empty.
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = dp(4);
            params.rightMargin = dp(4);
            indicatorLayout.addView(dot, params);
            indicators.add(dot);
        }
        // Marks the dot of the page in view; if fewer than two ids were given, updateIndicators
        // leaves the dots without an image.
        updateIndicators(viewPager.getCurrentItem());
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
        // Only one align value exists, so any non-null align centres the row, and null removes the
        // rule by passing 0.
        params.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
        indicatorLayout.setLayoutParams(params);
        return this;
    }

    /**
     * Moves to the next page every turningTime ms from now on.
     */
    public void startTurning(long turningTime) {
        // Removing first means a second call replaces the pending turn rather than adding a second
        // chain that turns twice as often.
        removeCallbacks(turningTask);
        this.turningTime = turningTime;
        turning = true;
        postDelayed(turningTask, turningTime);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void updateIndicators(int position) {
        if (pageIndicatorIds == null || pageIndicatorIds.length < 2) {
            return;
        }
        for (int i = 0; i < indicators.size(); i++) {
            // [1] marks the given position, [0] every other dot.
            indicators.get(i).setImageResource(i == position ? pageIndicatorIds[1] : pageIndicatorIds[0]);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down pauses turning while the finger is on the banner; up or cancel starts a full new
        // interval, so no turn comes right after the finger lifts. The event still goes on to
        // super, so swipes and taps work as usual.
        if (turning) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    removeCallbacks(turningTask);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    removeCallbacks(turningTask);
                    postDelayed(turningTask, turningTime);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            removeCallbacks(turningTask);
            postDelayed(turningTask, turningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending task so it does not run while the view is off the window.
        removeCallbacks(turningTask);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page gets its own holder, and createView runs before UpdateUI, so a holder can
            // keep the views it made and fill them in.
            Holder<T> holder = holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, datas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // position is the one captured when this page was made, that is the item's
                        // index in datas.
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            // The page view itself is the key object, which isViewFromObject and destroyItem rely
            // on.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
