/*
 * Builds the user's profile page. It asks the server for account data, caches the returned values
 * in preferences, and fills the views with the phone number, invite count, unread badge and BGT
 * medal progress. initData and every return from the hidden state call getUserSmsNum. Its handler
 * stores the data, tags the medal list with drawables, then runs setBgtMedal and initUserInfo.
 * setBgtMedal finds the tier that matches the cached BGT amount, scrolls the progress strip,
 * updates the next-tier hint, and may show one shared medal dialog while the page is visible.
 */
package one.bugu.android.demon.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.MedalBean;
import one.bugu.android.demon.bean.UserSmsInfoBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseFragment;
import one.bugu.android.demon.constant.MedalContant;
import one.bugu.android.demon.ui.activity.CalculationActivity;
import one.bugu.android.demon.ui.activity.MessageActivity;
import one.bugu.android.demon.ui.activity.SettingActivity;
import one.bugu.android.demon.ui.activity.TaskCenterActivity;
import one.bugu.android.demon.ui.activity.WarnActivity;
import one.bugu.android.demon.ui.activity.WebActivity;
import one.bugu.android.demon.ui.activity.exchange.ExchangeActivity;
import one.bugu.android.demon.ui.activity.wallet.HeavenBgtActivity;
import one.bugu.android.demon.ui.activity.wallet.MyWalletActivity;
import one.bugu.android.demon.ui.dialog.DialogMedal;
import one.bugu.android.demon.ui.refresh.util.DensityUtil;
import one.bugu.android.demon.ui.widget.MedalProgressView;
import one.bugu.android.demon.ui.widget.ObservableScrollView;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.MedalUtils;
import one.bugu.android.demon.util.MyTextUtils;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.ShareImageUtils;
import one.bugu.android.demon.util.StatusBarUtils;

/**
 * Every view field below is declared only with an LKInjectView id and is never assigned in this
 * class, so the views must already be bound before initView uses them.
 */
@LKContentView(R.layout.fragment_myinfo)
public class UserInfoFragment extends MyBaseFragment {

    @LKInjectView(R.id.rl_wallet_layout)
    private RelativeLayout rl_wallet_layout;
    @LKInjectView(R.id.iv_user_avatar)
    private ImageView iv_user_avatar;
    @LKInjectView(R.id.iv_user_medal)
    private ImageView iv_user_medal;
    @LKInjectView(R.id.tv_user_name)
    private TextView tv_user_name;
    @LKInjectView(R.id.tv_user_phone)
    private TextView tv_user_phone;
    @LKInjectView(R.id.tv_weixin_status)
    private TextView mWeixinStatus;
    @LKInjectView(R.id.weixin_layout)
    private RelativeLayout mWeixinLayout;
    @LKInjectView(R.id.gzh_layout)
    private RelativeLayout gzhLayout;
    //计团费
    @LKInjectView(R.id.feedback)
    private RelativeLayout feedback;
    @LKInjectView(R.id.tv_info_cal_num)
    private TextView tv_info_cal_num;
    //设置
    @LKInjectView(R.id.rl_setting)
    private RelativeLayout rl_setting;

    @LKInjectView(R.id.invite_layout)
    private RelativeLayout inviteLayout;
    @LKInjectView(R.id.invite_num)
    private TextView inviteNum;

    //任务
    @LKInjectView(R.id.task_layout)
    private RelativeLayout task;
    //授权提醒
    @LKInjectView(R.id.add_wx_chat)
    private RelativeLayout add_wxRl;
    //滚动
    @LKInjectView(R.id.cus_scroll_view)
    private ObservableScrollView cus_scroll_view;
    //顶部view
    @LKInjectView(R.id.view_info_top)
    private View mViewTop;

    //BGT荣誉
    @LKInjectView(R.id.ll_bgt_honor)
    private LinearLayout ll_bgt_honor;

    @LKInjectView(R.id.rl_exchange)
    private RelativeLayout rl_exchange;

    //BGT进度条
    @LKInjectView(R.id.pb_progressBar)
    private MedalProgressView pb_progressBar;
    @LKInjectView(R.id.sc_progress_view)
    private HorizontalScrollView sc_progress_view;

    @LKInjectView(R.id.tv_cur_bgt_num)
    private TextView tv_cur_bgt_num;
    @LKInjectView(R.id.tv_bgt_num_hint)
    private TextView tv_bgt_num_hint;

    @LKInjectView(R.id.tv_bgt_level)
    private TextView tv_bgt_level;

    //BGT排行
    @LKInjectView(R.id.rl_heaven_bgt)
    private RelativeLayout rl_heaven_bgt;

    /**
     * Formats with up to five fraction digits and no grouping. US symbols keep a dot separator, so
     * the formatted text can go back through Double.parseDouble in setBgtMedal under any device
     * locale. For example, 12.3456789 becomes "12.34568" and 3.0 becomes "3".
     */
    DecimalFormat df = new DecimalFormat("#.#####", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Set in initView and used by the response handler and the preference calls, so it is null
     * before initView runs.
     */
    Context context;
    /**
     * Stays null until the first successful response, so the settings click falls back to empty
     * strings and 0.
     */
    private UserSmsInfoBean userSmsInfoBean;

    /**
     * Top offset of the BGT honor section, measured after layout. onScroll compares the scroll
     * position with it, and it is 0 until the posted runnable runs.
     */
    private int bgtHonorTop;

    // 该页面是否隐藏
    private boolean pageHidden = false;
    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setFragmentStatusBar(getActivity(),mViewTop,true);
        context = getActivity();
        // Starts the progress bar with the default medal data and a zero amount until setBgtMedal
        // passes the server's tier list.
        pb_progressBar.setLayoutViewData(MedalContant.defBgtMedalData,0.0,29);

        // Posting defers the read until after the layout pass, because getTop returns 0 on a view
        // that has not been laid out yet.
        ll_bgt_honor.post(new Runnable() {
            @Override
            public void run() {
                bgtHonorTop = ll_bgt_honor.getTop();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<UserSmsInfoBean> handler = new BaseHttpAsycResponceHandler<UserSmsInfoBean>() {
        @Override
        public void onSuccess(UserSmsInfoBean userSmsInfoBean) {
            super.onSuccess(userSmsInfoBean);
            // Kept in the field so the settings click can pass the service account and real-name
            // flag.
            UserInfoFragment.this.userSmsInfoBean = userSmsInfoBean;
            //保存手机号
            PreferencesUtil.getInstance().putString(context, "user_tel", userSmsInfoBean.getUserAccount());
            //保存BGT数量
            PreferencesUtil.getInstance().putString(context, "bgt_num", userSmsInfoBean.getBgtNum());
            //保存短信数量
            PreferencesUtil.getInstance().putString(context, "dx_num", userSmsInfoBean.getSmsNum());
            //保存语音数量
            PreferencesUtil.getInstance().putString(context, "yy_num", userSmsInfoBean.getVoiceNum());
            //保存邀请人数
            PreferencesUtil.getInstance().putString(context, "invite_num", userSmsInfoBean.getInviteNum());

            //保存客服QQ 和微信
            PreferencesUtil.getInstance().putString(context, "linlQQ",userSmsInfoBean.getLinkQq());
            PreferencesUtil.getInstance().putString(context, "linkWx",userSmsInfoBean.getLinkWx());

            //保存是否绑定微信
            PreferencesUtil.getInstance().putInt(context, "boundWeChat",userSmsInfoBean.getBandWechatFlag());

            //获取勋章信息
            List<MedalBean> bgtTitle = userSmsInfoBean.getBgtTitle();
            // Only entries whose index falls inside bgtMedalArr get a drawable and size. Any
            // further tiers from the server are left as they arrived.
            for(int i = 0;i<bgtTitle.size();i++){
                if(i< MedalContant.bgtMedalArr.length){
                    bgtTitle.get(i).setDrawableRes(MedalContant.bgtMedalArr[i]);
                    bgtTitle.get(i).setImageWidth(24);
                    bgtTitle.get(i).setImageHeight(29);
                }
            }
            // setBgtMedal reads bgt_num back from preferences, so the puts above must run before
            // this call. initUserInfo then fills the text views from the same bean.
            setBgtMedal(userSmsInfoBean);
            initUserInfo(userSmsInfoBean);
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };

    @SuppressLint({"SetTextI18n"})
    private void initUserInfo(UserSmsInfoBean userSmsInfoBean) {
        // True only for a null bean. In that case the phone is blank, the invite count is a bare
        // "0" and the badge is hidden.
        boolean infoState = (userSmsInfoBean == null);
        tv_user_phone.setText(infoState ? "" : userSmsInfoBean.getUserAccount());
        //设置头像
        LKUtil.getImageLoader().loadRoundImage(PreferencesUtil.getInstance().getString(context,"userAvatar"), iv_user_avatar, R.mipmap.nongchang_touxiang);

        //获取计团费
        int calNum = PreferencesUtil.getInstance().getInt(getContext(),"calNum");
        // The team-fee number comes from preferences, where onActivityResult writes it, not from
        // the server bean.
        tv_info_cal_num.setText(calNum+"");
        // The unit suffix is appended only on the non-null path, so a null bean shows just "0".
        inviteNum.setText(infoState ? "0" : userSmsInfoBean.getInviteNum() + "人");

        // The badge is visible only for a positive unread count. With 3 it shows "3"; with 0 it is
        // gone, though its text is still set to "0".
        mWeixinStatus.setVisibility(infoState ? View.GONE : (userSmsInfoBean.getUnreadMsgNum() > 0 ? View.VISIBLE : View.GONE));
        mWeixinStatus.setText(infoState ? "0" :  "" + userSmsInfoBean.getUnreadMsgNum());
    }


    @Override
    public void onResume() {
        super.onResume();

        // The display name is read from preferences on every resume rather than from the server
        // response.
        String name = PreferencesUtil.getInstance().getString(context,"userName");
        tv_user_name.setText(name);

    }

    /**
     * 设置BGT勋章
     */
    private void setBgtMedal(UserSmsInfoBean bgtMedal) {
        // Passes the server tier list and the amount parsed from the bean's bgtNum string.
        pb_progressBar.setLayoutViewData(bgtMedal.getBgtTitle(),Double.parseDouble(bgtMedal.getBgtNum()),29);

        // Reads the amount just cached by the handler and uses "0" when the key is absent, then
        // normalises it through df.
        String bgtNum = df.format(   Double.parseDouble((PreferencesUtil.getInstance().getString(context, "bgt_num") == null ? "0" : PreferencesUtil.getInstance().getString(context, "bgt_num"))));

        SpannableString str = MyTextUtils.getInstance().setAutoTextColor("当前BGT  " + bgtNum, "[0-9]{1,}", "#5856D0");
        tv_cur_bgt_num.setText(str);
        // Parses the df output, which always uses a dot separator, so this parse matches what was
        // displayed.
        double dBgtNum = Double.parseDouble(bgtNum);

        //刷选出来第几勋章
        int nextLevP = 0;
        List<MedalBean> bgtTitle = bgtMedal.getBgtTitle();
        // Each tier covers minNum up to but not including maxNum. With a tier of 100 to 500, an
        // amount of 100 matches it and 500 falls to the next one. If no tier matches, nextLevP
        // stays 0.
        for(int i = 0 ; i<bgtTitle.size();i++){
            double maxNum = bgtTitle.get(i).getMaxNum();
            double minNum = bgtTitle.get(i).getMinNum();
            if(dBgtNum >= minNum && dBgtNum < maxNum){
                nextLevP = i;

                // Scrolling starts only from the sixth tier. For tier 6 the strip moves
                // (6-2)*70dp, which is 280dp converted to pixels. It is posted so the scroll runs
                // after the strip has its layout.
                if(i>4){
                    final int finalI = i;
                    sc_progress_view.post(new Runnable() {
                        @Override
                        public void run() {
                            //设置滑动
                            sc_progress_view.scrollTo((finalI-2)*DensityUtil.dp2px(70),0);
                        }
                    });

                }
                // The index check keeps bgtMedalArr[i] in range. MedalUtils decides whether this
                // tier's dialog is still due, and the dialog's dismiss listener records the level
                // through the same helper.
                if(i < MedalContant.bgtMedalArr.length && MedalUtils.getInstance().isShowBgtMedalDialog(getContext(),i,true)){
                    showBgtMedalDialog( MedalContant.bgtMedalArr[i],bgtTitle.get(i).getTitleName(),i);
                }

                // Stops at the first matching tier, so overlapping ranges resolve to the lower
                // index.
                break;
            }
        }

        //设置下一级等级和达到勋章
        int levelIndex = (nextLevP+1)>= MedalContant.bgtMedalArr.length-1? MedalContant.bgtMedalArr.length-1:nextLevP+1;
        // levelIndex above is nextLevP+1, clamped to the last drawable index. With eight
        // drawables, tier 2 gives 3, and tiers 6 and 7 both give 7. The hint shows that tier's
        // minNum truncated to an int.
        String nextLevel = "BGT达到"+(int)bgtTitle.get(levelIndex).getMinNum()+"可解锁";
        SpannableString levelStr = MyTextUtils.getInstance().setAutoTextColor(nextLevel, "[0-9]{1,}", "#5856D0");
        tv_bgt_num_hint.setText(levelStr);
        Drawable drawable = getActivity().getResources().getDrawable(MedalContant.bgtMedalArr[levelIndex]);
        // setCompoundDrawables draws nothing useful without bounds, so the drawable's minimum size
        // is applied first.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        tv_bgt_level.setCompoundDrawables(drawable,null,null,null);
        tv_bgt_level.setText(bgtTitle.get(levelIndex).getTitleName());


        //当前处于的勋章
        Drawable levDr = getActivity().getResources().getDrawable(MedalContant.bgtMedalArr[Math.min(nextLevP, MedalContant.bgtMedalArr.length-1)]);
        // The current medal uses nextLevP itself, clamped by Math.min so a tier past the drawable
        // array shows the last medal.
        iv_user_medal.setImageDrawable(levDr);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // showBgtMedalDialog checks this flag, so a response that arrives while the page is hidden
        // opens no dialog.
        pageHidden = hidden;
        if(hidden){
            // Dismissing here also fires the dialog's dismiss listener, which saves the level as
            // shown.
            if(dialogMedal!=null){
                dialogMedal.dismiss();
            }
        }

        if (!hidden) {
            // Restores the status bar style and refetches the data each time the page becomes
            // visible again.
            StatusBarUtils.getInstance().setFragmentStatusBar(getActivity(),mViewTop,true);
            //获取用户信息
            getUserSmsNum();
        }
    }


    /**
     * 数据
     */
    protected void initData() {
        super.initData();
        // The request is asynchronous. The next line fills the views at once with an empty but
        // non-null bean, so the non-null branches of initUserInfo run.
        getUserSmsNum();
        initUserInfo(new UserSmsInfoBean());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the request code used by the team-fee click listener.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            String cal_num =data.getStringExtra("CAL_NUM");
            // Persisted so that later initUserInfo calls show the same value.
            PreferencesUtil.getInstance().putInt(getContext(),"calNum",Integer.parseInt(cal_num));
            tv_info_cal_num.setText(cal_num);
        }

    }

    public void getUserSmsNum() {
        String token = PreferencesUtil.getInstance().getString(getActivity(), "token");
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("source", "10");
        // The result goes to handler, whose onSuccess caches the data and refreshes the views.
        LKUtil.getHttpManager().postBody("https://app-server.example/appUser/getUserSmsNum", map, handler);
    }

    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<Object> msgHandler = new BaseHttpAsycResponceHandler<Object>() {
        @Override
        public void onSuccess(Object o) {
            super.onSuccess(o);
            // Hides the unread badge only once the server confirms the read-status update, and
            // only if it is currently shown.
            if (mWeixinStatus != null && mWeixinStatus.getVisibility() == View.VISIBLE){
                mWeixinStatus.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };

    private void setMsgReadStatus() {
        String token = PreferencesUtil.getInstance().getString(getActivity(), "token");
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        // The response goes to msgHandler, which hides the badge on success.
        LKUtil.getHttpManager().postBody("https://app-server.example/appUserMsgLog/updateUserMsgStatus", map, msgHandler);
    }

    /**
     * 事件
     */
    protected void initEvent() {
        super.initEvent();

        cus_scroll_view.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(ObservableScrollView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(ObservableScrollView view, boolean isTouchScroll, int l, int t, int oldl, int oldt) {
                        // Passes true while the scroll offset has not passed the honor section's
                        // top. With bgtHonorTop at 600, t=400 gives true and t=700 gives false.
                        StatusBarUtils.getInstance().setFragmentStatusBar(getActivity(),mViewTop,( t <= bgtHonorTop));
                    }
                });

        //我的钱包
        rl_wallet_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.startAty(UserInfoFragment.this.getActivity(), MyWalletActivity.class);
            }
        });
        mWeixinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //消息
                IntentUtils.startAty(UserInfoFragment.this.getContext(),MessageActivity.class);
                // The read-status request is sent only when the badge was showing, which means the
                // last response had a positive unread count.
                if (mWeixinStatus.getVisibility() == View.VISIBLE ){
                    setMsgReadStatus();
                }
            }
        });
        //计算团费
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserInfoFragment.this.getActivity(), CalculationActivity.class);
                //传递团费数值
                intent.putExtra("calculation",tv_info_cal_num.getText().toString());
                // The displayed value goes out as "calculation", and code 1002 routes the returned
                // CAL_NUM to onActivityResult.
                UserInfoFragment.this.startActivityForResult(intent, 1002);

            }
        });

        rl_exchange.setOnClickListener(new OnViewClickListener(){
            @Override
            protected void singleClick(View v) {
                IntentUtils.startAty(UserInfoFragment.this.getContext(), ExchangeActivity.class);
            }
        });


        //设置邀请好友
        inviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<ParamUtils.NameValue> parList = ParamUtils.build().put("title","邀请好友").put("url","https://app-server.example/view/h5/app/teacher/inviteFriend.html?appType=android").create();
                IntentUtils.startAty(UserInfoFragment.this.getActivity(), WebActivity.class,parList);
            }
        });
        gzhLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转至订单管理网页
                List<ParamUtils.NameValue> parList = ParamUtils.build().put("title","订单管理").put("url","https://app-server.example/view/h5/app/order/orderlist.html?fromtype=1&appType=android").create();
                IntentUtils.startAty(UserInfoFragment.this.getContext(), WebActivity.class,parList);

            }
        });
        //任务
        task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.startAty(UserInfoFragment.this.getActivity(), TaskCenterActivity.class);
            }
        });
        //授权提醒
        add_wxRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startAty(UserInfoFragment.this.getContext(), WarnActivity.class);
            }
        });

        //正常设置跳转
        rl_setting.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {

                // Falls back to empty strings and 0 when no successful response has been stored
                // yet.
                List<ParamUtils.NameValue>  parList = ParamUtils.build()
                        .put("QQ_ZONE",(userSmsInfoBean==null?"":userSmsInfoBean.getServiceQqAccount()))
                        .put("QQ_ZONE_KEY",(userSmsInfoBean==null?"":userSmsInfoBean.getServiceQqAndroidCode()))
                        .put("APPROVE_STATE",(userSmsInfoBean==null?0:userSmsInfoBean.getRealNameFlag()))
                        .create();
                IntentUtils.startAty(UserInfoFragment.this.getContext(), SettingActivity.class,parList);
            }
        });

        rl_heaven_bgt.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                //获取BGT天梯榜
                IntentUtils.startAty(UserInfoFragment.this.getContext(), HeavenBgtActivity.class);
            }
        });

    }

    /**
     * A single dialog instance is reused for every medal notice.
     */
    private DialogMedal dialogMedal;
    /**
     * 勋章达到的弹窗
     */
    private void showBgtMedalDialog(int levImage, String levTitle,int level) {
        // Created once. Later calls only reconfigure the existing dialog.
        if (dialogMedal == null ) {
            dialogMedal = new DialogMedal(getContext(), R.style.DialogCenter);
        }
        dialogMedal.setDialogBg(R.mipmap.icon_medal_dialog_bgt_bg);
        dialogMedal.setImageRes(levImage);
        dialogMedal.setLevelTitle(levTitle);
        dialogMedal.setStatus(true);
        // The listeners are replaced on each call, so they always act on the latest configuration.
        dialogMedal.setOnGetBtnClick(new DialogMedal.OnGetBtnClick() {
            @Override
            public void onGetBtnClickListener() {
                //分享勋章
                ShareImageUtils.getInstance().compShareImage(getActivity(),dialogMedal);
            }
        });
        // Captures this call's level. It is saved only when the dialog is dismissed, either by the
        // user or by onHiddenChanged.
        dialogMedal.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //保存勋章已展示状态
                MedalUtils.getInstance().saveMedalLevStatus(getContext(),level,true);
            }
        });



        // Skips showing when the dialog is already up or the page is hidden. A skipped dialog is
        // never dismissed, so its level is not saved.
        if (!dialogMedal.isShowing()  && !pageHidden) {
            dialogMedal.show();
        }
    }
}
