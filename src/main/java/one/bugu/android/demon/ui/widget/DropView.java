/*
 * A View that draws an image scaled into a centred square at its top, with wrapped, centred white
 * text below it; nothing is drawn while the text is empty. When the text equals the TIME_COUNT
 * marker, a CountDownTimer rewrites the text every second with the remaining time. When the timer
 * ends it shows a fixed status text and calls the refresh listener. startAnimation makes the view
 * bob up and down forever. hide flies the view along a random quadratic curve to a target point
 * while it shrinks, then sets it GONE and notifies the hide listener. The timer is cancelled when
 * the view is detached.
 */
package one.bugu.android.demon.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.PathInterpolator;
import android.view.animation.TranslateAnimation;

import com.zalbetro.android.framework.common.util.StringUtil;

import one.bugu.android.demon.R;
import one.bugu.android.demon.ui.refresh.util.DensityUtil;
import one.bugu.android.demon.util.ColorUtil;
import one.bugu.android.demon.util.DateUtils;

/**
 * 坠落的水果控件
 */
public class DropView extends View {

    private OnHideListener onHideListener;
    /**
     * Called from the countdown's onFinish, so it must be set before the timer runs out.
     */
    public OnRefrushListener onRefrushListener;

    private CountDownTimer countDownTimer;

    private float imageSize;

    /**
     * Default image for the XML constructors; the text constructor replaces it.
     */
    private int imageRes = R.mipmap.nongchang_bgt_big;

    //倒计时标识  倒计时标识时需要刷新数据
    public final static String TIME_COUNT = " ";

    private TranslateAnimation downAction;

    private float textSize;

    private String text;

    /** 绘制图片的画笔 */
    private Paint mPaint;

    public DropView(Context context, String text, int imageRes) {
        super(context);
        this.text = text;
        this.imageRes = imageRes;

        // TextUtils.equals also handles a null text without throwing.
        if(TextUtils.equals(TIME_COUNT, text)){
            long farmCountTime = DateUtils.getFarmCountTime();
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            // The value from DateUtils.getFarmCountTime is treated as seconds and turned into
            // milliseconds here, with a tick every second.
            countDownTimer = new CountDownTimer(farmCountTime * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    DropView.this.text = "仅剩 " + DateUtils.secToTime(l) + "领取";
                    DropView.this.invalidate();
                }

                @Override
                public void onFinish() {
                    // The status text is set first, then the listener asks for fresh data, then
                    // the view redraws.
                    DropView.this.text = "正在生长中";

                    if(onRefrushListener != null){
                        onRefrushListener.refrushData();
                    }

                    DropView.this.invalidate();
                }
            };
            countDownTimer.start();
        }else {
            // Without the marker the text stays fixed and no timer runs.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }

        initView();
    }

    public DropView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        // The delegated constructor has already run initView, so this second call only recomputes
        // the same sizes.
        initView();
    }

    public DropView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the first DropView styleable attribute by index. An absent or empty value leaves
        // text null, and onDraw then draws nothing.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DropView);

        String text = typedArray.getString(0);
        typedArray.recycle();

        if (!StringUtil.isEmpty(text)) {
            this.text = text;
        }

        initView();

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DropView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DropView);

        String text = typedArray.getString(0);
        typedArray.recycle();

        if (!StringUtil.isEmpty(text)) {
            this.text = text;
        }

        initView();

    }

    private void initView() {
        // The 12sp text size and the 32dp square side are converted to pixels once here.
        textSize = DensityUtil.sp2px(12);
        imageSize = DensityUtil.dp2px(32);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks from updating a view that is no longer on screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The image is skipped too when there is no text.
        if (!StringUtil.isEmpty(text)) {

            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            float viewWidth = getMeasuredWidth();
            float viewHeight = getMeasuredHeight();

            // Centres the square horizontally: a 200 px wide view with a 96 px square gives left =
            // 52.
            int left =  (int)((viewWidth - imageSize) / 2);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageRes);
            // Scales so the bitmap's shorter side equals the square. For example, a 120x160 bitmap
            // and a 96 px square give 0.8, so 96x128; drawRect then shows only the top 96x96 of
            // it.
            float mScale = imageSize / Math.min(bitmap.getHeight(), bitmap.getWidth());
            Matrix matrix = new Matrix();
            matrix.setScale(mScale, mScale);
            matrix.postTranslate(left, 0);
            //建立一个BitmapShader对象，作为图画时源
            Shader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            //对源进行变幻
            bitmapShader.setLocalMatrix(matrix);
            //将此bitmapShader作为画笔着色模式
            mPaint.setShader(bitmapShader);
            canvas.drawRect(left, 0, left + imageSize, imageSize, mPaint);


            // Moves the origin down by the decoded bitmap's unscaled height, and the text is laid
            // out from there.
            canvas.translate(0, bitmap.getHeight());
            TextPaint tp = new TextPaint();
            tp.setColor(ColorUtil.getColor(getContext(), R.color.font_white));
            tp.setStrokeWidth(3);
            tp.setTextSize(textSize);
            tp.setAntiAlias(true);
            // StaticLayout wraps the text to the canvas width and centres each line.
            StaticLayout layout = new StaticLayout(text, tp,canvas.getWidth(),
                Layout.Alignment.ALIGN_CENTER ,1.0f, 0.0f, false);
            layout.draw(canvas);
        }
    }

    public void startAnimation() {
        // View animation that moves the view down by 20% of its own height and back, 1000 ms each
        // way, forever. It is kept in downAction so hide can cancel it.
        downAction = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0.2f);
        downAction.setDuration(1000);
        downAction.setRepeatCount(Animation.INFINITE);
        downAction.setRepeatMode(Animation.REVERSE);

        this.startAnimation(downAction);
    }

    /**
     * 消失动画
     * 随机选择一个贝塞尔曲线的控制点
     */
    public void hide(float x, float y) {

        // PathInterpolator and path-driven ObjectAnimator need API 21; older devices just hide at
        // once and notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Path path = new Path();

            // 起始点
            float startX = getX();
            float startY = getY();

            float endX = x;
            float endY = y;

            // The control point is picked at random inside the box spanned by the start and end
            // points.
            float conreolX = Math.min(startX, endX) + Math.abs(startX - endX) * (float) Math.random();
            float conreolY = Math.min(startY, endY) + Math.abs(startY - endY) * (float) Math.random();

            // Caps the control x at two thirds of the target x; for example, a target x of 300
            // limits it to 200.
            if(conreolX > 2 * x / 3 ){
                conreolX = 2 * x / 3;
            }

            path.moveTo(startX, startY);
            path.quadTo(conreolX, conreolY, endX, endY);

            PathInterpolator pathInterpolator = new PathInterpolator(0.33f, 0f, 0.12f, 1f);

            final AnimatorSet animSet = new AnimatorSet();

            animSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Cancels the bobbing view animation before hiding, so the hidden view has no
                    // animation left running.
                    if (downAction != null) {
                        downAction.cancel();
                        downAction = null;
                    }
                    DropView.this.clearAnimation();
                    setVisibility(GONE);

                    if (onHideListener != null) {
                        onHideListener.removed(DropView.this);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });

            ObjectAnimator scalex = ObjectAnimator.ofFloat(this, View.SCALE_X, 1.0f, 0.1f);
            ObjectAnimator scaley = ObjectAnimator.ofFloat(this, View.SCALE_Y, 1.0f, 0.1f);

            // Animates the x and y properties together along the path; these are the same
            // parent-relative coordinates that getX and getY returned.
            ObjectAnimator traslateAnimator = ObjectAnimator.ofFloat(this, "x", "y", path);
            animSet.playTogether(scalex, scaley, traslateAnimator);

            // The shared interpolator and the 1000 ms duration apply to the scale and path
            // animators alike.
            animSet.setInterpolator(pathInterpolator);
            animSet.setDuration(1000);
            animSet.start();

        } else {
            setVisibility(GONE);
            if (onHideListener != null) {
                onHideListener.removed(this);
            }
        }
    }

    public OnHideListener getOnHideListener() {
        return onHideListener;
    }

    public void setOnHideListener(OnHideListener onHideListener) {
        this.onHideListener = onHideListener;
    }

    public void setOnRefrushListener(OnRefrushListener onRefrushListener) {
        this.onRefrushListener = onRefrushListener;
    }

    public interface OnHideListener {
        void removed(View view);
    }

    public interface OnRefrushListener{
        void refrushData();
    }
}
