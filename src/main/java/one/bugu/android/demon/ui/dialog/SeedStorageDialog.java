/*
 * A full-screen dialog that shows the user's stored seeds and saplings on two switchable tabs and
 * lets the user turn seeds into saplings. Each constructor inflates the layout into a ViewHolder
 * and then wires the listeners, so the holder exists before any handler can run. The breed button
 * checks the input against the seed count from setStorageData and then sends a request. On success
 * it notifies the host through OnBreedSuccess and plays an overlay animation that flies the
 * sapling toward the point recorded by setTargetView. A countdown aligned to five-minute
 * boundaries runs while the dialog is alive, and every tab switch restarts it.
 */
package one.bugu.android.demon.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Path;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.FarmInfoBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.ui.activity.WebActivity;
import one.bugu.android.demon.util.AnimListener;
import one.bugu.android.demon.util.DateUtils;
import one.bugu.android.demon.util.EditTextWatcher;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.ScreenUtils;

public class SeedStorageDialog extends Dialog {


    public static final int TYPE_SEED = 1;
    public static final int TYPE_TREE = 2;

    private Context context;
    private ViewHolder holder;

    /**
     * 显示种子还是树苗
     */
    private int showType = TYPE_SEED;

    /**
     * 农场数据
     */
    private FarmInfoBean farmInfoBean;
    private CountDownTimer countDownTimer;

    /**
     * Prints at most four decimals and drops trailing zeros, so 12.5 becomes "12.5" and 3.14159
     * becomes "3.1416".
     */
    private DecimalFormat df4 = new DecimalFormat("###.####");

    /**
     * Screen coordinates where the breed animation ends, filled by setTargetView; both stay 0 if
     * it is never called.
     */
    private float x;
    private float y;
    private OnBreedSuccess onBreedSuccess;

    public SeedStorageDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
        initListener();
    }

    public SeedStorageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
        initListener();
    }

    protected SeedStorageDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initView();
        initListener();
    }

    /**
     * Sets the window to the display's full width and height, so the layout fills the screen as an
     * overlay, then applies the current tab state.
     */
    private void initView() {
        View storageView = View.inflate(context, R.layout.dialog_seed_storage, null);
        holder = new ViewHolder(storageView);
        setContentView(storageView);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = getWindow().getWindowManager();
        lp.width = wm.getDefaultDisplay().getWidth();
        lp.height = wm.getDefaultDisplay().getHeight();
        dialogWindow.setAttributes(lp);

        setShowViewType();

    }

    private void initListener() {

        holder.iv_storage_close.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                dismiss();
            }
        });

        holder.ll_storage_seed_btn.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                showType = TYPE_SEED;
                setShowViewType();
            }
        });
        holder.ll_storage_tree_btn.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                showType = TYPE_TREE;
                setShowViewType();
            }
        });

        // Validates the typed amount before any request: an empty field, a number above the stored
        // seed count, or text that fails to parse shows a toast and stops. When farmInfoBean has
        // not been set, the limit is -1, so any non-negative amount is rejected.
        holder.tv_type_seed_breed_btn.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                String input = holder.et_type_seed_input.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    ToastUtils.custom("请输入培育的种子数量");
                } else {
                    try {

                        int i = farmInfoBean == null ? -1 : farmInfoBean.getSeedNum();
                        int anInt = Integer.parseInt(input);
                        if (anInt > i ) {
                            ToastUtils.custom("最大可培育种子数量为" + (i) + "粒");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.custom("最大可培育种子数量为" + (farmInfoBean == null ? -1 : farmInfoBean.getSeedNum()) + "粒");
                        return;
                    }
                    // Reached only when the amount parsed and was within the limit; the trimmed
                    // text is sent as is.
                    breedSeed(input);
                }
            }
        });

        holder.tv_type_tree_buy.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                dismiss();
                List<ParamUtils.NameValue> masterList = ParamUtils.build()
                        .put("url", "https://h5.example/view/h5/app/seed/treeDeal.html?appType=android&getType=10").put("showTitle", false)
                        .create();
                IntentUtils.startAty(context, WebActivity.class, masterList);
            }
        });

        holder.tv_type_farm_order.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                dismiss();
                List<ParamUtils.NameValue> masterList = ParamUtils.build()
                        .put("url", "https://h5.example/view/h5/app/seed/farmFlow.html?appType=android").put("showTitle", false)
                        .create();
                IntentUtils.startAty(context, WebActivity.class, masterList);
            }
        });

        // Recomputes the cost hint on every edit at 100 sunshine per seed: "3" shows 300 and 3.
        // Zero, negative or unparseable text, including numbers too large for an int, falls back
        // to 0 and 0.
        holder.et_type_seed_input.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                String input = holder.et_type_seed_input.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    showBreedHint(false, "0", "0");
                } else {
                    try {
                        int anInt = 0;
                        if (Integer.parseInt(input) > 0) {
                            anInt = Integer.parseInt(input);
                        }
                        showBreedHint(false, String.valueOf(anInt * 100), String.valueOf(anInt));
                    } catch (Exception e) {
                        e.printStackTrace();
                        showBreedHint(false, "0", "0");
                    }
                }
            }
        });

        // Stops the countdown on dismiss, because onFinish would otherwise keep re-arming it and
        // calling the host while the dialog is hidden.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        });
    }

    /**
     * farmInfoBean must not be null, since it is read right away. It is also kept as the upper
     * bound for the breed button's check.
     */
    @SuppressLint("SetTextI18n")
    public void setStorageData(FarmInfoBean farmInfoBean) {
        this.farmInfoBean = farmInfoBean;
        holder.tv_type_seed_num.setText(farmInfoBean.getSeedNum() + "粒");
        holder.tv_type_tree_num.setText(farmInfoBean.getSaplingNum() + "棵");
        holder.tv_type_tree_sun_num.setText(df4.format(farmInfoBean.getSunshineNum()) + "克");
    }

    /**
     * Updates only the seed label; the stored farmInfoBean, and so the breed limit, stays
     * unchanged.
     */
    @SuppressLint("SetTextI18n")
    public void setStorageSeedNum(String seedNum) {
        holder.tv_type_seed_num.setText(seedNum + "粒");
    }

    /**
     * Applies showType to both tabs and resets shared state: the hint goes back to 0/0, the input
     * is cleared (which fires the text watcher once more), the sunshine countdown is restarted and
     * any leftover success overlay is hidden.
     */
    private void setShowViewType() {
        holder.ll_storage_seed_btn.setSelected(showType == TYPE_SEED);
        holder.ll_type_seed.setVisibility(showType == TYPE_SEED ? View.VISIBLE : View.GONE);
        setViewSize(holder.ll_storage_seed_btn);
        // The text size reads the label's own selected state, which it takes from the setSelected
        // call on its parent row just above, so this must run after that call.
        setBtnTextSize(holder.tv_storage_seed_text);

        showBreedHint(false, "0", "0");
        holder.et_type_seed_input.setText("");

        holder.ll_storage_tree_btn.setSelected(showType == TYPE_TREE);
        holder.ll_type_tree.setVisibility(showType == TYPE_TREE ? View.VISIBLE : View.GONE);
        setViewSize(holder.ll_storage_tree_btn);
        setBtnTextSize(holder.tv_storage_tree_text);

        startTimerTask();

        holder.fl_breed_success.setVisibility(View.GONE);
    }

    /**
     * The normal hint is HTML with colored spans, filled by String.format with the sunshine cost
     * as %1$s and the sapling count as %2$s. The error branch sets a plain red text and ignores
     * both arguments.
     */
    private void showBreedHint(boolean breedError, String shineNum, String treeNum) {
        if (!breedError){
            final String msgStr = "<font color='#FFFFFF'>消耗</font><font color='#FDE753'>%1$s克阳光</font><font color='#FFFFFF'>，将种子培育为</font><font color='#83FC27'>%2$s棵树苗</font>";
            Spanned result = Html.fromHtml(String.format(msgStr, shineNum, treeNum));
            holder.tv_type_seed_hint.setText(result);
        }else {
            holder.tv_type_seed_hint.setTextColor(0xFFFB403F);
            holder.tv_type_seed_hint.setText("阳光数量不足，无法培育");
        }

    }

    /**
     * 13sp when selected, 12sp otherwise.
     */
    private void setBtnTextSize(TextView view) {
        view.setTextSize(view.isSelected() ? 13 : 12);
    }

    /**
     * The selected tab grows to 70x23... no: 70x31dp against 58x23dp when unselected. The cast
     * requires the button's parent to be a FrameLayout.
     */
    private void setViewSize(View view) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = (int) ScreenUtils.dpToPx(context, view.isSelected() ? 70 : 58);
        layoutParams.height = (int) ScreenUtils.dpToPx(context, view.isSelected() ? 31 : 23);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Opens on the seed tab by default.
     */
    public void showDialog() {
        showDialog(TYPE_SEED);
    }

    /**
     * Acts as a toggle: when the dialog is already showing it is dismissed and the requested type
     * is ignored; otherwise the type is applied before show so the right tab is visible at once.
     */
    public void showDialog(int showType) {
        if (isShowing()) {
            dismiss();
        } else {
            this.showType = showType;
            setShowViewType();
            show();
        }
    }

    /**
     * Sends the stored login token and the seed amount as query parameters. Success notifies the
     * host first, then clears the input and plays the overlay. Failure shows the server message
     * and switches the hint to its red error text.
     */
    @SuppressLint("HandlerLeak")
    private void breedSeed(String input) {
        String token = PreferencesUtil.getInstance().getString(context, "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("seedNum", input);
        LKUtil.getHttpManager().get("https://api.example/appFundUserScene/cultivateSeed", map, new BaseHttpAsycResponceHandler<Object>(true) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ToastUtils.custom("培育成功");
                if ( onBreedSuccess!=null ){
                    onBreedSuccess.breedSuccess();
                }
                holder.et_type_seed_input.setText("");
                breedSuccess();
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                ToastUtils.custom(message);
                showBreedHint(true, "", "");
            }
        });
    }

    /**
     * Rebuilds the success overlay from scratch each time by removing any earlier view before
     * inflating a new one. The rotation is attached with setAnimation, so it runs when the view is
     * next drawn rather than right away.
     */
    private void breedSuccess() {
        holder.fl_breed_success.removeAllViews();
        holder.fl_breed_success.setVisibility(View.VISIBLE);

        View breedView = View.inflate(context, R.layout.view_seed_breed_success, null);
        holder.fl_breed_success.addView(breedView);

        ImageView iv_breed_suc_bg = breedView.findViewById(R.id.iv_breed_suc_bg);
        ImageView iv_breed_suc_tree = breedView.findViewById(R.id.iv_breed_suc_tree);
        ImageView iv_breed_suc_text = breedView.findViewById(R.id.iv_breed_suc_text);
        RelativeLayout rl_breed_success = breedView.findViewById(R.id.rl_breed_success);
        LinearLayout ll_breed_tree = breedView.findViewById(R.id.ll_breed_tree);

        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);

        // 使用ImageView显示动画
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        iv_breed_suc_bg.setAnimation(operatingAnim);
        operatingAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view changes are posted instead of done inside the callback, so they happen
                // after the animation framework has finished this frame. They then hand the
                // sapling to hide for the flight to the target.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        iv_breed_suc_bg.setVisibility(View.GONE);
                        iv_breed_suc_text.setVisibility(View.GONE);

                        rl_breed_success.setBackgroundColor(0);

                        hide(x, y, iv_breed_suc_tree, ll_breed_tree);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The position is read in a posted runnable so the target has been laid out. When its left
     * edge is at 0 or off screen, x falls back to 140dp. y sits 30dp above the target's top edge.
     */
    public void setTargetView(View targetView) {
        targetView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                targetView.getLocationOnScreen(location);
                x = location[0];
                if (x<=0){
                    x = ScreenUtils.dpToPx(context, 140);
                }
                y = location[1] - ScreenUtils.dpToPx(context, 30);
            }
        });
    }

    /**
     * Moves the sapling along a quadratic curve from its current screen position to (x, y) while
     * shrinking it to a tenth, then removes the overlay. Path-based ObjectAnimator and
     * PathInterpolator need API 21, so older devices just remove the overlay with no animation.
     */
    public void hide(float x, float y, ImageView iv_breed_suc_tree, LinearLayout ll_breed_tree) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Path path = new Path();
            int[] location = new int[2];
            iv_breed_suc_tree.getLocationOnScreen(location);
            float viewX = location[0];
            float viewY = location[1];
            // The control point is a random fraction of the distance on each axis, with its x
            // capped at two thirds of the target x. Example: tree at (500, 900) and target (140,
            // 200) give distances 360 and 700; a random factor of 0.5 gives 180 and 350, and the
            // cap lowers x to about 93.3, so the control point is (93.3, 350).
            float controlX = Math.abs(viewX - x);
            float controlY = Math.abs(viewY - y);
            controlX = controlX * (float) Math.random();
            controlY = controlY * (float) Math.random();
            if (controlX > 2 * x / 3) {
                controlX = 2 * x / 3;
            }
            path.moveTo(viewX, viewY);
            path.quadTo(controlX, controlY, x, y);

            // The same easing, which starts slowly and ends gently, is applied to the scale and
            // the move, so the shrink and the flight stay in step over the 1000 ms.
            PathInterpolator pathInterpolator = new PathInterpolator(0.33f, 0f, 0.12f, 1f);

            AnimatorSet animSet = new AnimatorSet();

            animSet.addListener(new AnimListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Posting defers removal of the overlay until the animator has finished its
                    // end callback.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            holder.fl_breed_success.setVisibility(View.GONE);
                            holder.fl_breed_success.removeAllViews();
                        }
                    });
                }
            });

            ObjectAnimator scalex = ObjectAnimator.ofFloat(ll_breed_tree, View.SCALE_X, 1, 0.1f);
            ObjectAnimator scaley = ObjectAnimator.ofFloat(ll_breed_tree, View.SCALE_Y, 1, 0.1f);
            ObjectAnimator traslateAnimator = ObjectAnimator.ofFloat(ll_breed_tree, "x", "y", path);

            animSet.playTogether(scalex, scaley, traslateAnimator);
            animSet.setInterpolator(pathInterpolator);
            animSet.setDuration(1000);
            animSet.start();
        } else {
            holder.fl_breed_success.setVisibility(View.GONE);
            holder.fl_breed_success.removeAllViews();
        }


    }

    /**
     * Counts down to the next multiple of five minutes since the epoch rather than a fixed five
     * minutes. At 2 min 10 s past a boundary, curTime % timeUnit is 130000 ms, so the timer runs
     * 170000 ms. Ticks every second update the label. Any earlier timer is cancelled first, so
     * only one runs at a time.
     */
    private void startTimerTask() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        long curTime = System.currentTimeMillis();
        long timeUnit = 5 * 60 * 1000;
        long afterTime = (curTime % timeUnit);
        countDownTimer = new CountDownTimer(timeUnit - afterTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String timeText = DateUtils.secToTime(millisUntilFinished, false);
                holder.tv_shine_create_time.setText(timeText + "后生成阳光");
            }

            // At each boundary the host's OnBreedSuccess callback fires, just as after a
            // successful breed. The timer then re-arms itself, so it keeps running until the
            // dialog is dismissed or its host calls cancelTimer.
            @Override
            public void onFinish() {
                if ( onBreedSuccess!=null ){
                    onBreedSuccess.breedSuccess();
                }
                startTimerTask();
            }
        }.start();
    }

    /**
     * The listener is called both after a successful breed request and at every countdown
     * boundary.
     */
    public void setOnBreedSuccess(OnBreedSuccess onBreedSuccess) {
        this.onBreedSuccess = onBreedSuccess;
    }

    /**
     * Stops the countdown without dismissing; a later tab switch or showDialog starts it again
     * through setShowViewType.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Callback with no arguments; the host has to refetch any data it needs.
     */
    public interface OnBreedSuccess{
        void breedSuccess();
    }

    /**
     * Holds direct references to the inflated layout's views so the dialog looks each one up only
     * once.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView iv_storage_close;

        public ImageView iv_storage_seed_image;
        public TextView tv_storage_seed_text;
        public LinearLayout ll_storage_seed_btn;

        public ImageView iv_storage_tree_image;
        public TextView tv_storage_tree_text;
        public LinearLayout ll_storage_tree_btn;

        public TextView tv_type_seed_num;
        public EditText et_type_seed_input;
        public TextView tv_type_seed_hint;
        public TextView tv_type_seed_breed_btn;
        public LinearLayout ll_type_seed;

        public TextView tv_type_tree_num;
        public TextView tv_type_tree_sun_num;
        public TextView tv_type_farm_order;
        public TextView tv_type_tree_buy;
        public LinearLayout ll_type_tree;

        public TextView tv_shine_create_time;

        public FrameLayout fl_breed_success;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_type_seed_num = (TextView) rootView.findViewById(R.id.tv_type_seed_num);
            this.et_type_seed_input = (EditText) rootView.findViewById(R.id.et_type_seed_input);
            this.tv_type_seed_hint = (TextView) rootView.findViewById(R.id.tv_type_seed_hint);
            this.tv_type_seed_breed_btn = (TextView) rootView.findViewById(R.id.tv_type_seed_breed_btn);
            this.ll_type_seed = (LinearLayout) rootView.findViewById(R.id.ll_type_seed);

            this.tv_type_tree_num = (TextView) rootView.findViewById(R.id.tv_type_tree_num);
            this.tv_type_tree_sun_num = (TextView) rootView.findViewById(R.id.tv_type_tree_sun_num);
            // This field is bound to the view with id tv_type_tree_sell, and its click handler
            // opens the farm flow page.
            this.tv_type_farm_order = (TextView) rootView.findViewById(R.id.tv_type_tree_sell);
            this.tv_type_tree_buy = (TextView) rootView.findViewById(R.id.tv_type_tree_buy);
            this.ll_type_tree = (LinearLayout) rootView.findViewById(R.id.ll_type_tree);

            this.tv_shine_create_time = (TextView) rootView.findViewById(R.id.tv_shine_create_time);

            this.iv_storage_close = (ImageView) rootView.findViewById(R.id.iv_storage_close);

            this.iv_storage_seed_image = (ImageView) rootView.findViewById(R.id.iv_storage_seed_image);
            this.tv_storage_seed_text = (TextView) rootView.findViewById(R.id.tv_storage_seed_text);
            this.ll_storage_seed_btn = (LinearLayout) rootView.findViewById(R.id.ll_storage_seed_btn);

            this.iv_storage_tree_image = (ImageView) rootView.findViewById(R.id.iv_storage_tree_image);
            this.tv_storage_tree_text = (TextView) rootView.findViewById(R.id.tv_storage_tree_text);
            this.ll_storage_tree_btn = (LinearLayout) rootView.findViewById(R.id.ll_storage_tree_btn);

            // Container for the breed success overlay; it stays empty and GONE except while the
            // animation runs.
            this.fl_breed_success = (FrameLayout) rootView.findViewById(R.id.fl_breed_success);
        }
    }
}
