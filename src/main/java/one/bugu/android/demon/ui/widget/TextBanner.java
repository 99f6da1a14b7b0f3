/*
 * Scrolls a list of strings through two stacked TextViews, one line at a time. A Runnable posted
 * on a Handler switches which view slides out upward and which slides in from below, fills both
 * views with entries from the list, and reposts itself every 3000 ms. setList must supply the
 * strings before startScroll starts the loop, and stopScroll removes the pending Runnable.
 */
package one.bugu.android.demon.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import one.bugu.android.demon.R;

public class TextBanner extends LinearLayout {
    private TextView mBannerTV1, mBannerTV2;
    private Handler handler;
    private Runnable runnable;
    private boolean isShow = false;
    /**
     * Index of the next entry to show. It can reach list.size() and is wrapped back to 0 at the
     * start of the next run.
     */
    private int position = 0;
    private int offsetY = 100;
    private int endY1, endY2, startY1, startY2;
    private List<String> list;

    public TextBanner(Context context) {
        this(context, null);
    }

    public TextBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextBanner(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_text_banner, this);
        mBannerTV1 = view.findViewById(R.id.tv_banner1);
        mBannerTV2 = view.findViewById(R.id.tv_banner2);
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                isShow = !isShow;
                if (position == list.size()) {
                    position = 0;
                }
                // With list [a, b, c]: run 1 puts a in the first view and b in the second, and
                // position becomes 1. Run 2 puts b in the second view and c in the first. Run 3
                // puts c and then a (3 % 3). Run 4 wraps position to 0.
                if (isShow) {
                    mBannerTV1.setText(list.get(position++));
                    mBannerTV2.setText(list.get(position % list.size()));
                } else {
                    mBannerTV2.setText(list.get(position++));
                    mBannerTV1.setText(list.get(position % list.size()));
                }
                // When isShow is true, the first view moves from 0 to -offsetY and the second from
                // offsetY to 0. Otherwise the roles swap, so the two views take turns arriving.
                startY1 = isShow ? 0 : offsetY;
                endY1 = isShow ? -offsetY : 0;
                ObjectAnimator.ofFloat(mBannerTV1, "translationY", startY1, endY1).setDuration(300).start();
                startY2 = isShow ? offsetY : 0;
                endY2 = isShow ? 0 : -offsetY;
                ObjectAnimator.ofFloat(mBannerTV2, "translationY", startY2, endY2).setDuration(300).start();
                handler.postDelayed(this, 3000);
            }
        };
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        // Held by reference. It must be non-empty before startScroll, since each run indexes into
        // it.
        this.list = list;
    }

    public void startScroll() {
        handler.post(runnable);
    }

    public void stopScroll() {
        handler.removeCallbacks(runnable);
    }
}
