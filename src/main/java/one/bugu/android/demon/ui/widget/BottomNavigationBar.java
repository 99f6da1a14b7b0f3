/*
 * A horizontal strip of equal-width tabs, built from a list of items. Callers chain the colour
 * setters and addItem, then call initialise, which creates one vertical cell per item holding an
 * image and a caption and tags the cell with its index. A tap, or setPosition, restyles every cell
 * through refreshTab and passes the chosen item's string tag to the listener. The colour fields
 * hold colour resource ids; 0 means unset, and the hard-coded hex greys are used instead. Colours
 * must be set before initialise, and the listener must be set before the first tap or setPosition.
 */
package one.bugu.android.demon.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationBar extends LinearLayout {


    private long animationTime = 0;
    /**
     * These are colour resource ids that getColor resolves, not ARGB values; the default 0 means
     * "not set".
     */
    private int activeTextColor;
    private int activeBackgroundColor;
    private int defaultTextColor;
    private int defaultBackgroundColor;
    /**
     * This stays null until the first addItem. Index i here matches child view i, because
     * initialise adds one child per item in list order.
     */
    private List<BottomNavigationItem> list;
    private OnTabSelectedListener tabSelectedListener;
    /**
     * Static, so it holds the application context of the most recently constructed bar. The
     * int-title BottomNavigationItem constructor reads it, so a bar must exist before such an
     * item is built.
     */
    private static Context context;

    /**
     * Fallback colours parsed with Color.parseColor whenever the matching resource id field is 0.
     */
    private static final String DefaultBackgroundColor = "#CCCCCC";
    private static final String DefaultTextColor = "#333333";

    public BottomNavigationBar(Context context) {
        super(context);
        initView(context);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        BottomNavigationBar.context = context.getApplicationContext();
        // Horizontal orientation lays the cells out side by side.
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public BottomNavigationBar setAnimationDuration(long time) {
        this.animationTime = time;
        return this;
    }

    public BottomNavigationBar setActiveTextColor(int color) {
        this.activeTextColor = color;
        return this;
    }

    public BottomNavigationBar addItem(BottomNavigationItem item) {
        // The list is created on demand, so a bar with no addItem calls keeps a null list.
        if (list == null)
            list = new ArrayList<>();
        list.add(item);
        return this;
    }

    public void initialise() {
        Context context = getContext();
        // This only fires when addItem was never called, since the list is never left empty once
        // created.
        if (list == null) {
            throw new RuntimeException("子Tab不能为空");
        }
        // The weight sum equals the item count and each cell gets weight 1, so with 4 items each
        // cell takes a quarter of the width.
        setWeightSum(list.size());
        for (int i = 0; i < list.size(); i++) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);
            // Every cell starts in the default style, and none looks selected until refreshTab
            // runs.
            if (defaultBackgroundColor == 0) {
                linearLayout.setBackgroundColor(Color.parseColor(DefaultBackgroundColor));
            } else {
                linearLayout.setBackgroundColor(getColor(defaultBackgroundColor));
            }
            // The index stored as the tag is read back in the click handler to find the item.
            linearLayout.setTag(i);
            BottomNavigationItem bottomNavigationItem = list.get(i);
            // The image is added as child 0 and the text as child 1; refreshTab casts the children
            // by these positions.
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
            imageView.setImageResource(bottomNavigationItem.imgSrc);
            linearLayout.addView(imageView);

            TextView textView = new TextView(context);
            textView.setText(bottomNavigationItem.title);
            textView.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
            if (defaultTextColor == 0) {
                textView.setTextColor(Color.parseColor(DefaultTextColor));
            } else {
                textView.setTextColor(getColor(defaultTextColor));
            }
            linearLayout.addView(textView);

            linearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag was stored as an autoboxed Integer, so this cast unboxes it.
                    int position = (int) v.getTag();
                    refreshTab(position);
                    // Cells are restyled before the listener runs, so the listener already sees
                    // the new selection.
                    tabSelectedListener.onTabSelected(list.get(position).tag);
                }
            });

            // Width MATCH_PARENT together with weight 1 shares the bar's width evenly among the
            // cells.
            addView(linearLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Walks every cell, assuming child i belongs to item i. The selected cell gets its active
     * image if one is set, plus the active text and background colours. Each colour falls back to
     * the default and then to the hard-coded hex. All other cells are reset to the normal image
     * and the default colours.
     */
    private void refreshTab(int position) {
        for (int i = 0; i < list.size(); i++) {
            LinearLayout view = (LinearLayout) getChildAt(i);
            BottomNavigationItem bottomNavigationItem = list.get(i);
            if (i == position) {
                // With no active image (0), the selected cell keeps its current image, which is
                // the normal one.
                if (bottomNavigationItem.activtyImgSrc != 0)
                    ((ImageView) view.getChildAt(0)).setImageResource(bottomNavigationItem.activtyImgSrc);
                // Fallback chain: for example, with activeTextColor 0 and defaultTextColor
                // R.color.x, the selected caption uses R.color.x; with both at 0 it uses the hex
                // DefaultTextColor.
                if (activeTextColor == 0) {
                    if (defaultTextColor == 0)
                        ((TextView) view.getChildAt(1)).setTextColor(Color.parseColor(DefaultTextColor));
                    else
                        ((TextView) view.getChildAt(1)).setTextColor(getColor(defaultTextColor));
                } else {
                    ((TextView) view.getChildAt(1)).setTextColor(getColor(activeTextColor));
                }
                if (activeBackgroundColor == 0) {
                    if (defaultBackgroundColor == 0)
                        view.setBackgroundColor(Color.parseColor(DefaultBackgroundColor));
                    else
                        view.setBackgroundColor(getColor(defaultBackgroundColor));
                } else {
                    view.setBackgroundColor(getColor(activeBackgroundColor));
                }
            } else {
                ((ImageView) view.getChildAt(0)).setImageResource(bottomNavigationItem.imgSrc);
                if (defaultTextColor == 0)
                    ((TextView) view.getChildAt(1)).setTextColor(Color.parseColor(DefaultTextColor));
                else
                    ((TextView) view.getChildAt(1)).setTextColor(getColor(defaultTextColor));
                if (defaultBackgroundColor == 0)
                    view.setBackgroundColor(Color.parseColor(DefaultBackgroundColor));
                else
                    view.setBackgroundColor(getColor(defaultBackgroundColor));
            }
        }
        // Requests a redraw of the bar after all its cells have been restyled.
        this.invalidate();
    }

    /**
     * Context.getColor exists from API 23 (M); older devices use the deprecated Resources.getColor
     * lookup.
     */
    private int getColor(int colorId) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getContext().getColor(colorId) : getContext().getResources().getColor(colorId);
    }

    public BottomNavigationBar setActiveBackgroundColor(int activeBackgroundColor) {
        this.activeBackgroundColor = activeBackgroundColor;
        return this;
    }

    public BottomNavigationBar setDefaultBackgroundColor(int defaultBackgroundColor) {
        this.defaultBackgroundColor = defaultBackgroundColor;
        return this;
    }

    public BottomNavigationBar setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
        return this;
    }

    public void setTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    /**
     * Unlike a tap, this notifies the listener first and restyles afterwards. The position must be
     * a valid index into the item list.
     */
    public void setPosition(int position) {
        tabSelectedListener.onTabSelected((String) list.get(position).tag);
        refreshTab(position);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(String tag);

        void onTabReselected(int i);
    }

    /**
     * One tab's data: the tag handed to the listener, the caption text, and the normal and
     * selected image resource ids.
     */
    public static class BottomNavigationItem {
        private String tag;
        private String title;
        private int imgSrc;
        private int activtyImgSrc;

        public BottomNavigationItem(int imgSrc, String title, String tag) {
            this.title = title;
            this.imgSrc = imgSrc;
            this.tag = tag;
        }

        public BottomNavigationItem(int imgSrc, int title, String tag) {
            // The string resource is resolved once, at construction, into plain text.
            this.title = context.getString(title);
            this.imgSrc = imgSrc;
            this.tag = tag;
        }

        /**
         * Sets the image shown while the tab is selected; leaving it at 0 keeps the normal image.
         */
        public BottomNavigationItem setActivityImageResours(int imgSrc) {
            this.activtyImgSrc = imgSrc;
            return this;
        }
    }
}
