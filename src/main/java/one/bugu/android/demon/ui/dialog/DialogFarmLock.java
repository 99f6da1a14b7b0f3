package one.bugu.android.demon.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.SenceConditionBean;
import one.bugu.android.demon.constant.FarmStatus;
import one.bugu.android.demon.util.OnViewClickListener;

/**
 * Des: 农场，场景，渔场，未解锁 弹框
 */
public class DialogFarmLock extends Dialog {

    private Context mContext;

    private LinearLayout ll_farm_back;

    private TextView tv_farm_title;

    private TextView tv_farm_hint;

    private TextView tv_farm_lock_btn;

    private TextView tv_farm_invite_lock_btn;

    //解锁成功
    private TextView tv_farm_unlock_title;

    private TextView tv_farm_unlock_hint;

    private TextView tv_farm_buy_worker;

    private TextView tv_farm_invite;

    private TextView tv_farm_invite_give;

    private SenceConditionBean data;

    private FarmStatus status;

    /**
     * Chooses the layout: false inflates the locked screen, true the unlocked one. Only the
     * four-argument constructor sets it, so the other constructors always build the locked screen.
     */
    private boolean lockStatus;

    /**
     * Whole-number format: 1500.6 prints "1501".
     */
    DecimalFormat df1=new DecimalFormat("###");
    /**
     * No trailing zeros: 2.0 prints "2" and 1.234 prints "1.23".
     */
    DecimalFormat df2=new DecimalFormat("###.##");//保留两位小数，并自动四舍五入

    public DialogFarmLock(@NonNull Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public DialogFarmLock(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView(context);
    }

    /**
     * lockStatus and status are assigned before initView because it picks the layout and the
     * invite button from them. This is the only constructor that wires the click listeners.
     */
    public DialogFarmLock(@NonNull Context context,int themeResId, boolean lockStatus, FarmStatus status) {
        super(context, themeResId);
        mContext = context;
        this.lockStatus =lockStatus;
        this.status = status;
        initView(context);
        initListener();
    }

    public DialogFarmLock(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initView(context);
    }

    private void initView(Context context){
        View farmView;
        // The locked screen can't be closed by back or an outside touch; the unlocked one can.
        if (!lockStatus){
            farmView = View.inflate(context,R.layout.dialog_farm_sence_lock,null);
            tv_farm_lock_btn = farmView.findViewById(R.id.tv_farm_lock_btn);
            ll_farm_back = farmView.findViewById(R.id.ll_farm_back);
            tv_farm_title = farmView.findViewById(R.id.tv_farm_title);
            tv_farm_hint = farmView.findViewById(R.id.tv_farm_hint);
            tv_farm_invite_lock_btn = farmView.findViewById(R.id.tv_farm_invite_lock_btn);
            // Unlocking by invite code is offered only for FARM, and a null status hides it.
            tv_farm_invite_lock_btn.setVisibility(status ==FarmStatus.FARM?View.VISIBLE:View.GONE);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }else {
            farmView = View.inflate(context,R.layout.dialog_farm_sence_unlock,null);
            tv_farm_unlock_title = farmView.findViewById(R.id.tv_farm_unlock_title);
            tv_farm_unlock_hint = farmView.findViewById(R.id.tv_farm_unlock_hint);
            tv_farm_buy_worker = farmView.findViewById(R.id.tv_farm_buy_worker);
            tv_farm_invite = farmView.findViewById(R.id.tv_farm_invite);
            tv_farm_invite_give = farmView.findViewById(R.id.tv_farm_invite_give);
            setCanceledOnTouchOutside(true);
            setCancelable(true);
        }
        setContentView(farmView);
        Window dialogWindow =getWindow();
        assert dialogWindow != null;
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp =dialogWindow.getAttributes();
        WindowManager wm =getWindow().getWindowManager();
        int width =wm.getDefaultDisplay().getWidth();
        // 75% of the display width, e.g. 810 px on a 1080 px display.
        lp.width = (int) (width*0.75);
        dialogWindow.setAttributes(lp);
    }

    private void  initListener(){
        if (!lockStatus){//未解锁状态
            ll_farm_back.setOnClickListener(new OnViewClickListener() {
                @Override
                protected void singleClick(View view) {
                    DialogFarmLock.this.dismiss();
                    if (onSenceBtnClickListener != null)
                        onSenceBtnClickListener.backBugu();
                }
            });

            //解锁场景
            tv_farm_lock_btn.setOnClickListener(new OnViewClickListener() {
                // Does not dismiss, so the dialog stays until the caller closes it. Does nothing
                // until setViewData has supplied the scene.
                @Override
                protected void singleClick(View view) {
                    if (onSenceBtnClickListener != null && data != null)
                        onSenceBtnClickListener.unlockBtnClick(status ,data.getSceneId());
                }
            });

            //邀请码解锁场景
            tv_farm_invite_lock_btn.setOnClickListener(new OnViewClickListener() {
                @Override
                protected void singleClick(View view) {
                    // Dismissed even when no scene data is set yet, in which case no callback
                    // follows.
                    DialogFarmLock.this.dismiss();
                    if (onSenceBtnClickListener != null && data != null)
                        onSenceBtnClickListener.unlockByInvite(status,data.getSceneId());
                }
            });

        }else {//已解锁状态
            //购买园丁
            tv_farm_buy_worker.setOnClickListener(new OnViewClickListener() {
                @Override
                protected void singleClick(View view) {
                    DialogFarmLock.this.dismiss();
                    if (onSenceBtnClickListener != null)
                        onSenceBtnClickListener.buyWorkerClick(status);
                }
            });
            //邀请好友
            tv_farm_invite.setOnClickListener(new OnViewClickListener() {
                @Override
                protected void singleClick(View view) {
                    DialogFarmLock.this.dismiss();
                    if (onSenceBtnClickListener != null)
                        onSenceBtnClickListener.inviteBtnClick();
                }
            });
        }
    }

    /**
     * 设置场景数据
     */
    @SuppressLint("SetTextI18n")
    public void setViewData(SenceConditionBean data) {
        // Stored first so the unlock buttons can read the scene id. Must be called after
        // construction, since the text views come from the chosen layout.
        this.data = data;
        if (!lockStatus){//未解锁状态
            // The same cost string is repeated in the hints below.
            tv_farm_lock_btn.setText(df1.format(data.getUnlockConsumeBgt()) + "BGT解锁");
            switch (status){
                case FARM:
                    tv_farm_title.setText("农场解锁说明");
                    // The cost is joined in directly, and only the %s is filled, with the yield
                    // multiplier.
                    String farmHint = "1.解锁需花费"+df1.format(data.getUnlockConsumeBgt()) + "BGT。\n2.农场解锁后，BGT收益提升%s倍。\n3.花费BGT解锁场景可获得三个免费邀请码。";
                    tv_farm_hint.setText(String.format(farmHint,df2.format(data.getCreateBgtRate())));
                    break;
                case FIELD:
                    tv_farm_title.setText("牧场解锁说明");
                    String fieldHint = mContext.getResources().getString(R.string.str_farm_lock_text);
                    // The string resource takes two arguments in order: the cost, then the
                    // multiplier. WHARF uses the same order.
                    tv_farm_hint.setText(String.format(fieldHint, df1.format(data.getUnlockConsumeBgt()), df2.format(data.getCreateBgtRate())));
                    break;
                case WHARF:
                    tv_farm_title.setText("渔场解锁说明");
                    String wharfHint = mContext.getResources().getString(R.string.str_wharf_lock_text);
                    tv_farm_hint.setText(String.format(wharfHint, df1.format(data.getUnlockConsumeBgt()), df2.format(data.getCreateBgtRate())));
                    break;
            }

        }else {//已解锁状态
            // The scene name comes from the data. The role word (gardener, herd boy, fisherman)
            // changes with the status.
            tv_farm_unlock_title.setText(data.getSceneName() + "场景开启");
            switch (status){
                case FARM:
                    tv_farm_unlock_hint.setText(mContext.getResources().getString(R.string.str_farm_unlock));
                    tv_farm_buy_worker.setText("购买园丁");
                    tv_farm_invite_give.setText("分享给好友赠送"+data.getUnlockGiveRole()+"个园丁");
                    break;
                case FIELD:
                    tv_farm_unlock_hint.setText(mContext.getResources().getString(R.string.str_farm_unlock_text));
                    tv_farm_buy_worker.setText("购买牧童");
                    tv_farm_invite_give.setText("分享给好友赠送"+data.getUnlockGiveRole()+"个牧童");
                    break;
                case WHARF:
                    tv_farm_unlock_hint.setText(mContext.getResources().getString(R.string.str_wharf_unlock_text));
                    tv_farm_buy_worker.setText("购买渔夫");
                    tv_farm_invite_give.setText("分享给好友赠送"+data.getUnlockGiveRole()+"个渔夫");
                    break;
            }
        }
    }

    //*****************************************************DialogCallBack**********************************************************************//

    private OnSenceBtnClickListener onSenceBtnClickListener;

    public void setOnSenceClickListener(OnSenceBtnClickListener onSenceClickListener){
        this.onSenceBtnClickListener = onSenceClickListener;
    }

    public interface OnSenceBtnClickListener{
        //未解锁状态
        void unlockBtnClick(FarmStatus status, int sceneId);

        void backBugu();

        void unlockByInvite(FarmStatus status, int sceneId);

        void buyWorkerClick(FarmStatus status);

        void inviteBtnClick();
    }

}
