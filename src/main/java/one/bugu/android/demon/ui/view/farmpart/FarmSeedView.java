/*
 * Shows one farm seed icon whose header image bobs up and down above a footer image, and reacts to
 * taps according to its type. setFarmSeedView picks the type, then sizes the footer, places the
 * root view by screen fractions and loads both images. A tap on a SEED_DEAL seed opens a web page.
 * A BREED_SEED tap shows the storage dialog. A FREE_SEED tap flies the seed along a curve to the
 * point captured by setTargetView, then hides it and calls OnFreeSeedHide. setTargetView should
 * run before that tap, because x and y stay at 0 until its posted task finishes.
 */
package one.bugu.android.demon.ui.view.farmpart;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Path;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.PathInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import one.bugu.android.demon.R;
import one.bugu.android.demon.ui.activity.WebActivity;
import one.bugu.android.demon.ui.dialog.SeedStorageDialog;
import one.bugu.android.demon.ui.fragment.FarmFragment;
import one.bugu.android.demon.util.AnimListener;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.ScreenUtils;

public class FarmSeedView extends LinearLayout {
    private ViewHolder holder;
    private Context context;
    private FarmFragment fragment;
    private SeedStorageDialog dialog;
    /**
     * Screen point a FREE_SEED tap flies toward. It is filled in later by the task that
     * setTargetView posts.
     */
    private float x, y;
    /**
     * Equals 10dp in pixels and is subtracted from every top margin that setMargins sets.
     */
    private double offset;
    /**
     * Holds SEED_DEAL, FREE_SEED or BREED_SEED as set by setFarmSeedView. The click switch does
     * nothing for any other value.
     */
    private int type;
    private OnFreeSeedHide onFreeSeedHide;

    public static final int SEED_DEAL = 1;
    public static final int FREE_SEED = 2;
    public static final int BREED_SEED = 3;

    public FarmSeedView(Context context) {
        this(context, null);
    }

    public FarmSeedView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FarmSeedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        offset = ScreenUtils.dpToPx(context, 10);
        // initView has to run first, because the listener is attached to a container that the
        // holder finds only after inflation.
        initView();
        initListener();
    }

    private void initView() {
        View seedView = View.inflate(context, R.layout.view_farm_seed, null);
        holder = new ViewHolder(seedView);
        this.addView(seedView);
        setHeaderAnimation();
    }

    private void initListener() {
        holder.ll_seed_container.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                switch (type) {
                    case SEED_DEAL:
                        // Opens a fixed trade page in the web screen with its title bar turned
                        // off.
                        List<ParamUtils.NameValue> masterList =
                                ParamUtils.build().put("url", "https://h5.example/view/h5/app/seed/treeDeal.html?appType=android&getType=10")
                                        .put("showTitle",false)
                                        .create();
                        // With no bound fragment the page opens as a plain activity. After
                        // bindFragment it is started through the fragment with request code 1022,
                        // so the result returns to that fragment.
                        if (fragment == null) {
                            IntentUtils.startAty(context, WebActivity.class, masterList);
                        } else {
                            IntentUtils.startAtyForResult(fragment, WebActivity.class, masterList, 1022);
                        }
                        break;
                    case FREE_SEED:
                        hide(x, y);
                        break;
                    case BREED_SEED:
                        // The dialog is shown only if one was supplied and it is not already on
                        // screen, so repeated taps do not show it again.
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.showDialog();
                        }
                        break;
                }
            }
        });
    }

    public void bindFragment(FarmFragment fragment) {
        this.fragment = fragment;
    }

    private void setHeaderAnimation() {
        // Moves the header from 20px above its place back down over one second. REVERSE mode with
        // Integer.MAX_VALUE repeats keeps it bobbing up and down.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -20, 0);
        animation.setDuration(1000);
        animation.setRepeatCount(Integer.MAX_VALUE);
        animation.setRepeatMode(Animation.REVERSE);
        holder.farm_seed_header.startAnimation(animation);
    }

    public void setTargetView(final View targetView) {
        // Posted so the target has been laid out before its screen position is read. Example at
        // density 2: a target at screen x 0 gives x = 90 - 20 = 70px, and y is the target's top
        // minus 100px.
        targetView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                targetView.getLocationOnScreen(location);
                x = (float) location[0];
                // A non-positive screen x falls back to 45dp before the 10dp shift.
                if (x <= 0){
                    x = (float) ScreenUtils.dpToPx(context, 45);
                }
                x = x - ScreenUtils.dpToPx(context, 10);
                y = (float) (location[1] - ScreenUtils.dpToPx(context, 50));
            }
        });
    }

    public void setSeedStorageDialog(SeedStorageDialog dialog) {
        this.dialog = dialog;
    }

    public void setFarmSeedView(int farmSeedType) {
        this.type = farmSeedType;
        // These stay -1 for an unknown type, and -1 is then passed to both setImageResource calls.
        int headRes = -1, footRes = -1;
        int width = ScreenUtils.getPhoneWidth(context);
        int height = ScreenUtils.getPhoneHeight(context);
        // Each type gets its own footer size in dp and a position given as fractions of screen
        // width and height. Example for SEED_DEAL on a 1080x1920 screen at density 2: left is
        // 84.24, cast to 84px, and top is 1142.4 - 20 = 1122.4, cast to 1122px.
        switch (type) {
            case FarmSeedView.SEED_DEAL:
                setImageSize(84, 90);
                setMargins(holder.rootView, width * 0.078, height * 0.595, 0, 0);
                headRes = R.mipmap.icon_seed_deal_header;
                footRes = R.mipmap.icon_seed_deal_footer;
                break;
            case FarmSeedView.FREE_SEED:
                setImageSize(53, 58);
                setMargins(holder.rootView, width * 0.436, height * 0.635, 0, 0);
                headRes = R.mipmap.icon_free_seed_header;
                footRes = R.mipmap.icon_free_seed_footer;
                break;
            case FarmSeedView.BREED_SEED:
                setImageSize(64, 98);
                setMargins(holder.rootView, width * 0.617, height * 0.597, 0, 0);
                headRes = R.mipmap.icon_breed_seed_header;
                footRes = R.mipmap.icon_breed_seed_footer;
                break;
        }

        holder.farm_seed_header.setImageResource(headRes);
        holder.farm_seed_footer.setImageResource(footRes);
    }

    /**
     * 设置footer的布局参数
     *
     * @param width  宽度(dp)
     * @param height 高度(dp)
     */
    private void setImageSize(int width, int height) {
        int w = (int) ScreenUtils.dpToPx(context, width);
        int h = (int) ScreenUtils.dpToPx(context, height);
        // The cast needs the footer's parent to be a LinearLayout. Only the footer is resized, and
        // the header keeps the size from its layout.
        LinearLayout.LayoutParams params = (LayoutParams) holder.farm_seed_footer.getLayoutParams();
        params.width = w;
        params.height = h;
        holder.farm_seed_footer.setLayoutParams(params);
    }

    /**
     * 设置主布局的位置
     */
    private void setMargins(View v, double l, double t, double r, double b) {
        // Views whose params carry no margins are left unchanged. The top margin is raised by
        // offset, and all four values are cut to int.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins((int) l, (int) (t - offset), (int) r, (int) b);
            v.requestLayout();
        }
    }

    /**
     * 隐藏当前小树苗
     *
     * @param targetX 目标移动到的X坐标
     * @param targetY 目标移动到的Y坐标
     */
    public void hide(float targetX, float targetY) {
        // PathInterpolator and path-driven ObjectAnimator need API 21, so older devices go
        // straight to hiding with no animation.
        if (Build.VERSION.SDK_INT >= 21) {
            Path path = new Path();
            int[] location = new int[2];
            holder.rootView.getLocationOnScreen(location);
            float sx = location[0];
            float sy = location[1];
            // The curve's control point is a random fraction of the start-to-target distance on
            // each axis, used as an absolute point, with x capped at two thirds of targetX.
            // Example: sx 800, targetX 140 and random 0.5 give 330, which is capped to 93.3.
            float currentX = Math.abs(sx - targetX);
            float currentY = Math.abs(sy - targetY);
            currentX *= (float) Math.random();
            currentY *= (float) Math.random();
            if (currentX > 2 * targetX / 3) {
                currentX = 2 * targetX / 3;
            }
            path.moveTo(sx, sy);
            // Quadratic curve from the root's current screen position to the target.
            path.quadTo(currentX, currentY, targetX, targetY);
            PathInterpolator pathInterpolator = new PathInterpolator(0.33f, 0, 0.12f, 1);
            AnimatorSet animSet = new AnimatorSet();
            animSet.addListener(new AnimListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Clearing and hiding the bobbing header is posted to the current thread's
                    // looper rather than done inside the start callback.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            holder.farm_seed_header.clearAnimation();
                            holder.farm_seed_header.setVisibility(GONE);
                        }
                    });
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the flight ends the whole view is hidden and the listener, if set, is
                    // notified. The pre-21 branch gives the same end result without animation.
                    FarmSeedView.this.clearAnimation();
                    FarmSeedView.this.setVisibility(GONE);
                    if (onFreeSeedHide != null) {
                        onFreeSeedHide.onHidden();
                    }
                }
            });
            ObjectAnimator scalex = ObjectAnimator.ofFloat(holder.rootView, View.SCALE_X, 1.0f, 0.1f);
            ObjectAnimator scaley = ObjectAnimator.ofFloat(holder.rootView, View.SCALE_Y, 1.0f, 0.1f);

            // Moves x and y together along the path while the two scale animators shrink the root
            // to a tenth. All three share the interpolator and the 1.5s duration.
            ObjectAnimator traslateAnimator = ObjectAnimator.ofFloat(holder.rootView, "x", "y", path);
            animSet.playTogether(scalex, scaley, traslateAnimator);
            animSet.setInterpolator(pathInterpolator);
            animSet.setDuration(1500);
            animSet.start();
        } else {
            this.setVisibility(GONE);
            if (onFreeSeedHide != null) {
                onFreeSeedHide.onHidden();
            }
        }

    }

    /**
     * 设置小树苗隐藏时的监听
     */
    public void setOnFreeSeedHide(OnFreeSeedHide onFreeSeedHide) {
        this.onFreeSeedHide = onFreeSeedHide;
    }

    public interface OnFreeSeedHide {
        void onHidden();
    }

    public static class ViewHolder {
        public LinearLayout ll_seed_container;
        public ImageView farm_seed_header, farm_seed_footer;

        public View rootView;

        /**
         * Looks up the child views once, inside the layout inflated by initView.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.farm_seed_header = (ImageView) rootView.findViewById(R.id.farm_seed_header);
            this.farm_seed_footer = (ImageView) rootView.findViewById(R.id.farm_seed_footer);
            this.ll_seed_container = (LinearLayout) rootView.findViewById(R.id.ll_seed_container);
        }
    }

}
