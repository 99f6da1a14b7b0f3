/*
 * A RelativeLayout container the user can drag around inside its parent by changing its left and
 * top margins. onSizeChanged records both this view's size and the parent's size, which later
 * bound the drag. onTouchEvent works in raw screen coordinates and keeps the previous event's
 * position in lastX and lastY, so each move applies only the delta. On release or cancel the view
 * animates horizontally to the nearer side edge. A quick tap inside the view is reported as a
 * click, and a longer press as a slip. The parent must give this view MarginLayoutParams, and
 * initLocation needs RelativeLayout.LayoutParams.
 */
package one.bugu.android.demon.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;

public class DragFloatActionLayout extends RelativeLayout {

    private static final String TAG = "CustomLayout";
    //控件宽度
    private int mWidth = 0;
    //控件高度
    private int mHeight = 0;
    private Context mContext;

    /**
     * Raw screen coordinates of the previous touch event; transView moves the view by the
     * difference from these.
     */
    private int lastX = 0, lastY = 0;
    //父容器宽高
    private int width, height;

    //是否总显示在侧面
    private boolean alwaysShowBorder = true;
    /**
     * Minimum gap in milliseconds between two reported clicks.
     */
    public static final long MAX_CLICK = 2000;
    public static final long MAX_DURATION = 1000;

    /**
     * Raw coordinates and timestamps of the last press and release. afTime is when the last click
     * was reported; it starts at 0, so the first qualifying tap always passes.
     */
    float downX = 0, downY = 0, upX = 0, upY = 0;
    long downDuration = 0, upDuration = 0, afTime = 0;

    private OnViewEvent onViewEvent;

    public interface OnViewEvent {

        public void onViewClick();

        public void onViewSlip();
    }

    public DragFloatActionLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public DragFloatActionLayout(@NonNull Context context) {
        this(context, null);
    }

    public DragFloatActionLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The -1 is passed straight through as the default style attribute.
        this(context, attrs, -1);
    }

    /**
     * 获取控件宽高
     *
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;

        // The parent size is captured only when this view's own size changes; a later parent
        // resize alone does not update it.
        ViewGroup viewGroup = (ViewGroup) getParent();
        width = viewGroup.getWidth();
        height = viewGroup.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked, so multi-touch pointer actions match no case and only update
        // lastX and lastY.
        int action = event.getAction();
        // Raw screen coordinates stay stable while the view itself moves, so deltas between events
        // do not drift.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                downDuration = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getRawX();
                upY = event.getRawY();
                upDuration = System.currentTimeMillis();

                //如果手指离开屏幕时，与按下时的时间差小于某个值，
                // 并且按下和松开在view范围内，则视为点击
                if ((upDuration - downDuration < 300)) {
                    //判断是否在范围内
                    int[] position = new int[2];
                    // Both the press and release points are checked against the view's rectangle
                    // at its current position. For example, a view at (100,200) sized 50x50
                    // accepts a press at (120,210).
                    getLocationInWindow(position);

                    boolean down_x = downX >= position[0] && downX <= position[0] + mWidth;
                    boolean down_y = downY >= position[1] && downY <= position[1] + mHeight;

                    boolean up_x = upX >= position[0] && upX <= position[0] + mWidth;
                    boolean up_y = upY >= position[1] && upY <= position[1] + mHeight;

                    // A quick touch that starts or ends outside the view reports neither a click
                    // nor a slip.
                    if (down_x && down_y && up_x && up_y) {
                        long curTime = System.currentTimeMillis();
                        // Throttling: a second tap within 2000 ms of the last reported click is
                        // dropped, and afTime only advances when a click is reported.
                        if ((curTime - afTime) > DragFloatActionLayout.MAX_CLICK) {
                            if (this.onViewEvent != null) {
                                onViewEvent.onViewClick();
                            }
                            afTime = curTime;
                        }
                    }
                } else {
                    // Any touch held 300 ms or longer counts as a slip, whether or not the finger
                    // moved.
                    if (this.onViewEvent != null) {
                        onViewEvent.onViewSlip();
                    }
                }

                // The view snaps to an edge after both clicks and slips, and the side is chosen
                // from the finger's x, not the view's position.
                transToBorder(x);
                break;
            case MotionEvent.ACTION_MOVE:
                transView(x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
                transToBorder(x);
                break;
        }
        //不管有没有消费事件，都记录位置
        lastX = x;
        lastY = y;
        // Returning true claims the gesture, so MOVE and UP events keep arriving.
        return true;
    }

    /**
     * 根据位移也移动
     *
     * @param x
     * @param y
     */
    private void transView(int x, int y) {
        // Adds the finger's movement since the last event to the margins, then clamps them to [0,
        // parent size minus own size]. For example: leftMargin 10, x 150, lastX 140 gives 20. With
        // a parent width of 300 and a view width of 60, the largest leftMargin allowed is 240.
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) getLayoutParams();
        int l = marginLayoutParams.leftMargin + x - lastX;
        int t = marginLayoutParams.topMargin + y - lastY;

        if (l < 0) l = 0;
        if (t < 0) t = 0;
        if (l > width - mWidth) l = width - mWidth;
        if (t > height - mHeight) t = height - mHeight;
        marginLayoutParams.leftMargin = l;
        marginLayoutParams.topMargin = t;
        setLayoutParams(marginLayoutParams);
        //重新布局
        requestLayout();
    }

    /**
     * 靠边
     *
     * @param x
     */
    private void transToBorder(int x) {
        // Past the parent's horizontal midpoint the view heads right; otherwise it heads left.
        if (alwaysShowBorder) {
            //靠边去
            if (x > width / 2) {
                //靠右
                showAnimation(x, width);
            } else {
                //靠左
                showAnimation(x, 0);
            }
        }
    }

    /**
     * @param start 开始位置
     * @param end   结束位置
     */
    private void showAnimation(int start, int end) {
        Log.d(TAG, "showAnimation: start == " + start + "  end == " + end);
        if (start == end) {
            return;
        }
        // Duration grows with distance, and half the parent width takes 1000 ms. For example, with
        // a width of 1000 and a move from 300 to 0: 1000*300/500 = 600 ms.
        long time = 1000L * Math.abs(end - start) / (width / 2);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setDuration(time);
        valueAnimator.setInterpolator(new OvershootInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame feeds the animated value to transView as a fake finger x, with lastY
                // so there is no vertical movement. Updating lastX makes the next frame move only
                // by the step between frames. The overshoot goes past the edge value, but
                // transView's clamp keeps the view inside the parent.
                int value = (int) valueAnimator.getAnimatedValue();
                transView(value, lastY);
                lastX = value;
            }
        });
        valueAnimator.start();
    }

    public void addContentView(View mConrentView) {
        // A null view is ignored.
        if (mConrentView != null) {
            addView(mConrentView);
        }
    }

    /**
     * 初始化位置
     *
     * @param x 距离左侧
     * @param y 距离顶部
     */
    public void initLocation(int x, int y) {
        // The cast needs this view to already carry layout params from a RelativeLayout parent.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        linearParams.leftMargin = x;
        linearParams.topMargin = y;
        setLayoutParams(linearParams);
    }

    public void setOnViewEvent(OnViewEvent onViewEvent) {
        this.onViewEvent = onViewEvent;
    }
}
