/*
 * Click listener that forwards to singleClick only when at least intervalTime ms, 1000 by default,
 * have passed since the last forwarded click; clicks in between are dropped.
 */
package one.bugu.android.demon.util;

import android.view.View;

/**
 * @description View 的抽象点击类，限制两次点击的间隔不能低于1秒钟
 */
public abstract class OnViewClickListener implements View.OnClickListener {

    private long intervalTime = 1000;//间隔一秒钟时间
    private long beforeTime = 0;

    public OnViewClickListener() {
    }

    public OnViewClickListener(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    protected abstract void singleClick(View v);

    @Override
    public void onClick(View v) {
        if (null != v) {
            long curTime = System.currentTimeMillis();
            // beforeTime starts at 0 so the first click passes; it moves only on accepted clicks,
            // and abs lets a backward clock jump count as elapsed time.
            if (Math.abs(curTime - beforeTime) >= intervalTime) {
                singleClick(v);
                beforeTime = curTime;
            }
        }
    }
}
