/*
 * Draws a scrollable tab row for a ViewPager: setViewPager registers a PageListener and builds one
 * TextView per page into a horizontal LinearLayout. The listener drives two kinds of state:
 * currentPosition and currentPositionOffset follow every swipe frame and feed onDraw, which slides
 * the indicator, and the strip's scroll, while selectedPosition changes only when a page is
 * selected and decides text colours in updateTabStyles. Style setters either re-run
 * updateTabStyles for tab text and padding or only invalidate for what onDraw paints. setViewPager
 * must come after the pager has its adapter, since the tabs are built only then.
 */
package one.bugu.android.demon.ui.view.customLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs bound to a ViewPager: one tab per page, titled with the adapter's getPageTitle.
 * Tapping a tab shows its page, and the indicator line under the tabs follows the pager as it is
 * swiped. The selected tab's text takes the selected colour. The first tab has its own text size,
 * colour and style (it is the "全部" tab on the screens that use it). With shouldExpand the tabs
 * share the width equally. All sizes are in px.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Holds the tabs only, in page order, so child i is the tab of page i.
     */
    private final LinearLayout tabsContainer;
    private final PageListener pageListener = new PageListener();
    private final Paint rectPaint;
    private final Paint dividerPaint;
    private ViewPager pager;
    private int tabCount;
    /**
     * Left page of the swipe in progress; with currentPositionOffset (0 to 1 towards the next
     * page) it drives onDraw.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * The selected page, whose tab gets selectedTextColor; unlike currentPosition it does not
     * change mid-swipe.
     */
    private int selectedPosition;

    private boolean shouldExpand;
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int dividerWidth;
    private int tabPadding;
    private int textSize;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF333333;
    private int firstTabTextSize;
    private int firstTabTextColor = 0xFF666666;
    private int firstTabTextStyle = Typeface.NORMAL;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the tab row to at least the strip's width, so expanded tabs have room to
        // share.
        setFillViewport(true);
        // ViewGroups skip onDraw by default; the underline, indicator and dividers are drawn
        // there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        indicatorHeight = dp(2);
        underlineHeight = dp(1);
        dividerPadding = dp(12);
        dividerWidth = dp(1);
        tabPadding = dp(12);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        // The first tab starts out the same size as the others until setFirsttabTextSize changes
        // it.
        firstTabTextSize = textSize;

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Builds the tabs from the pager's adapter (which must be set) and follows the pager from now
     * on. Calling it again rebuilds the tabs.
     */
    public void setViewPager(ViewPager pager) {
        // Unhooks the old pager, so it no longer moves this strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        currentPosition = pager.getCurrentItem();
        // The pager's current page starts out both as the swipe position and as the selected one.
        selectedPosition = currentPosition;
        currentPositionOffset = 0f;
        updateTabStyles();
        // Posted so the scroll runs later, once the new tabs have been laid out; before that their
        // left edges read 0.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        // Added at index position, keeping child i equal to page i; with shouldExpand each tab
        // gets width 0 and weight 1, so the tabs split the row evenly.
        tabsContainer.addView(tab, position, shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            // Layout params are set again here so a change of shouldExpand reaches tabs already
            // built.
            child.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            child.setPadding(tabPadding, 0, tabPadding, 0);
            if (child instanceof TextView) {
                TextView tab = (TextView) child;
                boolean first = i == 0;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, first ? firstTabTextSize : textSize);
                tab.setTypeface(null, first ? firstTabTextStyle : Typeface.NORMAL);
                // The selected colour wins over the first tab's own colour, while the first tab's
                // size and style stay.
                if (i == selectedPosition) {
                    tab.setTextColor(selectedTextColor);
                } else {
                    tab.setTextColor(first ? firstTabTextColor : textColor);
                }
            }
        }
        invalidate();
    }

    /**
     * Scrolls the strip so the tab at position (moved by offset px) is in view.
     */
    private void scrollToChild(int position, int offset) {
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // E.g. tab 2 with left 300 px in a strip 800 px wide scrolls to 300 - 800 / 4 = 100; tab 0
        // with no offset scrolls to 0, so the strip rests at its start.
        if (position > 0 || offset > 0) {
            // Keeps some of the previous tab in view.
            newScrollX -= getWidth() / 4;
        }
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until there are tabs and currentPosition names one of them.
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        int height = getHeight();

        // Line under all tabs.
        rectPaint.setColor(underlineColor);
        // Spans the whole tab row, which may be wider than the strip when it scrolls.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // Indicator under the current tab, moved towards the next one while the pager is swiped.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend between the two tabs: e.g. current tab 0 to 100 px, next 100 to 220 px,
            // offset 0.25 gives left 0.25*100 + 0.75*0 = 25 and right 0.25*220 + 0.75*100 = 130.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        // Dividers between the tabs.
        dividerPaint.setColor(dividerColor);
        // tabCount - 1 dividers, one at the right edge of each tab but the last.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores swipe frames for pages that have no tab.
            if (position >= tabsContainer.getChildCount()) {
                return;
            }
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // The strip scrolls along with the swipe: the offset in px is the fraction of the
            // current tab's width, e.g. 0.5 of a 120 px tab gives 60.
            scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When the swipe settles, snaps the strip to the exact place for the final page,
                // with no offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            // Recolours all tabs so the previous selection loses the selected colour.
            updateTabStyles();
        }
    }

    /**
     * Re-applies layout params to the existing tabs; addTab reads it for tabs built later.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    /**
     * Only invalidates: colours, heights and padding of the lines are read in onDraw.
     */
    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeight) {
        this.underlineHeight = underlineHeight;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    public void setDividerPadding(int dividerPadding) {
        this.dividerPadding = dividerPadding;
        invalidate();
    }

    /**
     * Applied as left and right padding of every tab by updateTabStyles.
     */
    public void setTabPaddingLeftRight(int tabPadding) {
        this.tabPadding = tabPadding;
        updateTabStyles();
    }

    /**
     * In px, like all sizes here; it sets the text size of tab 0 only.
     */
    public void setFirsttabTextSize(int firstTabTextSize) {
        this.firstTabTextSize = firstTabTextSize;
        updateTabStyles();
    }

    public void setFirstTabTextColor(int firstTabTextColor) {
        this.firstTabTextColor = firstTabTextColor;
        updateTabStyles();
    }

    /**
     * @param firstTabTextStyle a Typeface style such as Typeface.BOLD
     */
    public void setFirstTypeTextStyle(int firstTabTextStyle) {
        this.firstTabTextStyle = firstTabTextStyle;
        updateTabStyles();
    }

    /**
     * In px; applies to every tab but the first, which keeps firstTabTextSize.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateTabStyles();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }
}
