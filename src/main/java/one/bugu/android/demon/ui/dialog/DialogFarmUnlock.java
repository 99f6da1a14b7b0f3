/*
 * Shows a centred dialog, three quarters of the screen wide, that tells the user how to unlock a
 * farm scene and offers three ways forward: buying a worker, inviting a friend or visiting the
 * seed shop. The constructors inflate the layout and wire the buttons. The caller then passes the
 * scene data and a listener through setOnFarmLockEvent, which fills both text views. Every button
 * dismisses the dialog before it forwards the choice to the listener, if one is set. A highlighted
 * phrase in the hint text opens the invite-code screen directly.
 */
package one.bugu.android.demon.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.SenceConditionBean;
import one.bugu.android.demon.ui.activity.MyInviteCodeActivity;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.OnViewClickListener;

public class DialogFarmUnlock extends Dialog {

    private OnFarmLockEvent onFarmLockEvent;
    /**
     * Formats with no fraction digits and no grouping separators, so an unlock cost of 1500.4 is
     * shown as 1500.
     */
    DecimalFormat df1 = new DecimalFormat("###");
    /**
     * Used to inflate the layout, read string resources and start the invite-code screen from the
     * clickable span.
     */
    private Context context;

    public DialogFarmUnlock(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
        initListener();
    }

    public DialogFarmUnlock(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
        initListener();
    }

    protected DialogFarmUnlock(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initView();
        initListener();
    }

    /**
     * Set by initView, and initListener reads its views, so every constructor calls initView
     * first.
     */
    private ViewHolder holder;

    private void initView() {
        View farmView = View.inflate(context, R.layout.dialog_farm_unlock, null);
        holder = new ViewHolder(farmView);
        setContentView(farmView);

        Window dialogWindow = getWindow();
        assert dialogWindow != null;
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = getWindow().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // For a display 1080 pixels wide this gives a dialog 810 pixels wide; the height is left
        // as the layout sets it.
        lp.width = (int) (width * 0.75);
        dialogWindow.setAttributes(lp);
    }

    private void initListener() {
        holder.iv_buy_worker.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                // The dialog is dismissed first, whether or not a listener is set, and the
                // listener runs afterwards.
                dismiss();

                if (onFarmLockEvent != null) {
                    onFarmLockEvent.buyWorker();
                }
            }
        });

        holder.iv_invite_friend.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                dismiss();

                if (onFarmLockEvent != null) {
                    onFarmLockEvent.inviteFriend();
                }
            }
        });

        holder.iv_seed_shop.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                dismiss();
                if (onFarmLockEvent != null) {
                    onFarmLockEvent.goSeedShop();
                }
            }
        });

        holder.iv_close.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Stores the listener and fills both texts from data. It must be called before the dialog
     * shows meaningful text. data must not be null because its getters are read directly. The
     * listener may be null, in which case the three action buttons only dismiss.
     */
    public void setOnFarmLockEvent(SenceConditionBean data, OnFarmLockEvent onFarmLockEvent) {
        this.onFarmLockEvent = onFarmLockEvent;

        String unlockHint = context.getResources().getString(R.string.str_farm_sence_unlock);
        // The resource string is a format pattern whose placeholder receives the whole-number
        // cost.
        unlockHint = String.format(unlockHint, df1.format(data.getUnlockConsumeBgt()));
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(unlockHint);
        ClickableSpan clickableSpanTwo = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                dismiss();
                IntentUtils.startAty(context, MyInviteCodeActivity.class);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(Color.parseColor("#3485FF"));
                paint.setUnderlineText(false);
            }
        };
        // Finds the phrase inside the formatted hint and attaches the clickable span to the
        // matching character range; if the phrase is absent, the text stays plain.
        Pattern pattern = Pattern.compile("我的邀请码");
        Matcher matcher = pattern.matcher(unlockHint);
        while (matcher.find()) {
            spannableBuilder.setSpan(clickableSpanTwo, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.tv_farm_unlock_hint.setText(spannableBuilder);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // the phrase would not react.
        holder.tv_farm_unlock_hint.setMovementMethod(LinkMovementMethod.getInstance());

        // For a give count of 3 this reads 邀请好友赠送3个场景角色.
        holder.tv_farm_invite_give.setText(String.valueOf("邀请好友赠送" + data.getUnlockGiveRole() + "个场景角色"));
    }

    //Dialog的事件处理
    public interface OnFarmLockEvent {

        void buyWorker();

        void inviteFriend();

        void goSeedShop();
    }

    //Dialog的ViewHolder
    public static class ViewHolder {
        public View rootView;
        public TextView tv_farm_unlock_hint;
        public ImageView iv_buy_worker;
        public ImageView iv_seed_shop;
        public ImageView iv_invite_friend;
        public TextView tv_farm_invite_give;
        public ImageView iv_close;

        /**
         * Looks up each child view once by id, so later code reads fields instead of repeating
         * findViewById.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_farm_unlock_hint = (TextView) rootView.findViewById(R.id.tv_farm_unlock_hint);
            this.iv_buy_worker = (ImageView) rootView.findViewById(R.id.iv_buy_worker);
            this.iv_seed_shop = (ImageView) rootView.findViewById(R.id.iv_seed_shop);
            this.iv_invite_friend = (ImageView) rootView.findViewById(R.id.iv_invite_friend);
            this.tv_farm_invite_give = (TextView) rootView.findViewById(R.id.tv_farm_invite_give);
            this.iv_close = (ImageView) rootView.findViewById(R.id.iv_close);

        }

    }

}
