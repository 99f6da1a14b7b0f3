/*
 * A settings screen that shows the signed-in user's stored profile and sends each row to another
 * screen. initData fills the rows from intent extras (QQ_ZONE, QQ_ZONE_KEY, APPROVE_STATE) and
 * from values saved in preferences. initEvent attaches the click handlers. The nickname, WeChat
 * and QQ number rows open SetSelfInfoActivity for a result, and onActivityResult writes the
 * returned DATA extra into the row picked by the request code. Logout passes through a confirm
 * dialog; escLogin then posts the token, and escHandler clears local data on success and restarts
 * at MainActivity.
 */
package one.bugu.android.demon.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.application.BaseApplication;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.common.TopBarEvent;
import one.bugu.android.demon.entity.ContactData;
import one.bugu.android.demon.ui.activity.exchange.AddressManagerActivity;
import one.bugu.android.demon.ui.activity.exchange.SetSelfInfoActivity;
import one.bugu.android.demon.ui.dialog.DialogHint;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.CodeUtils;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.MyTextUtils;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

/**
 * 设置
 */
@LKContentView(R.layout.activity_setting)
public class SettingActivity extends MyBaseActivity {
    /**
     * Comes from the APPROVE_STATE extra and defaults to 0. 0 shows the unverified label, and any
     * other value shows the verified one.
     */
    private int approveState;// 认证信息
    @LKInjectView(R.id.btbv_setting)
    private BaseTopBarView btbv_setting;
    @LKInjectView(R.id.ll_setting_avatar)
    private LinearLayout ll_setting_avatar;
    @LKInjectView(R.id.iv_setting_avatar)
    private ImageView iv_setting_avatar;
    @LKInjectView(R.id.ll_setting_name)
    private LinearLayout ll_setting_name;
    @LKInjectView(R.id.tv_setting_name)
    private TextView tv_setting_name;
    @LKInjectView(R.id.ll_setting_address)
    private LinearLayout ll_setting_address;
    @LKInjectView(R.id.ll_setting_approve)
    private LinearLayout ll_setting_approve;
    @LKInjectView(R.id.tv_setting_approve)
    private TextView tv_setting_approve;
    @LKInjectView(R.id.ll_setting_phone)
    private LinearLayout ll_setting_phone;
    @LKInjectView(R.id.tv_setting_phone)
    private TextView tv_setting_phone;
    @LKInjectView(R.id.ll_setting_wechat)
    private LinearLayout ll_setting_wechat;
    @LKInjectView(R.id.tv_setting_wechat)
    private TextView tv_setting_wechat;
    @LKInjectView(R.id.ll_setting_qqNum)
    private LinearLayout ll_setting_qqNum;
    @LKInjectView(R.id.tv_setting_qqNum)
    private TextView tv_setting_qqNum;
    @LKInjectView(R.id.ll_setting_vipcn)
    private LinearLayout ll_setting_vipcn;
    @LKInjectView(R.id.ll_setting_feedback)
    private LinearLayout ll_setting_feedback;
    @LKInjectView(R.id.ll_setting_service)
    private LinearLayout ll_setting_service;
    @LKInjectView(R.id.ll_setting_about_us)
    private LinearLayout ll_setting_about_us;
    @LKInjectView(R.id.ll_setting_qq)
    private LinearLayout ll_setting_qq;
    @LKInjectView(R.id.tv_setting_qq)
    private TextView tv_setting_qq;
    @LKInjectView(R.id.tv_setting_exit)
    private TextView tv_setting_exit;
    private DialogHint dialogHint;
    /**
     * initData overwrites qqZone and qqZoneKey with the QQ_ZONE and QQ_ZONE_KEY extras.
     * getStringExtra returns null for an absent extra. The group label check uses
     * TextUtils.isEmpty, so null is treated the same as empty there.
     */
    String qqZone = "";
    String qqZoneKey = "";
    /**
     * These are request codes for SetSelfInfoActivity. onActivityResult compares against them to
     * choose which row gets the returned text, so the three values must stay distinct.
     */
    public static final int SET_NICK = 1002;
    public static final int SET_WECHAT = 1000;
    public static final int SET_QQNUM = 1001;

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar("#FFFFFF", SettingActivity.this, btbv_setting, false);
        // The dialog is created once and reused. It must exist before initEvent attaches its
        // listener and before the exit button's handler shows it.
        dialogHint = new DialogHint(SettingActivity.this, "是否退出登录", true);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
            qqZone = intent.getStringExtra("QQ_ZONE");
            qqZoneKey = intent.getStringExtra("QQ_ZONE_KEY");
            approveState = intent.getIntExtra("APPROVE_STATE", 0);
        }

        // 手机号码
        String userTel = PreferencesUtil.getInstance().getString(SettingActivity.this, "user_tel", "");
        tv_setting_phone.setText(userTel);
        // 用户名称
        String name = PreferencesUtil.getInstance().getString(SettingActivity.this, "userName", "");
        tv_setting_name.setText(name);
        // 头像图片
        String avatar = PreferencesUtil.getInstance().getString(SettingActivity.this, "userAvatar", "");
        LKUtil.getImageLoader().loadRoundImage(avatar, iv_setting_avatar, R.mipmap.nongchang_touxiang);

        // QQ群
        if (!TextUtils.isEmpty(qqZone)) {
            // Passes the label text, a pattern matching runs of one or more digits, and a colour
            // to MyTextUtils. The styled text replaces the layout's label only when a group number
            // was supplied.
            SpannableString spannableStringBuilder = MyTextUtils.getInstance().setAutoTextColor("加QQ群 " + qqZone, "[0-9]{1,}", "#5856D0");
            tv_setting_qq.setText(spannableStringBuilder);
        }

        String linlQQ = PreferencesUtil.getInstance().getString(SettingActivity.this, "linlQQ", "");
        String linkWx = PreferencesUtil.getInstance().getString(SettingActivity.this, "linkWx", "");
        // Empty stored contacts show a placeholder label. Because the edit rows read CONTENT from
        // these views, that placeholder is what gets sent as CONTENT when nothing has been saved.
        tv_setting_qqNum.setText(TextUtils.isEmpty(linlQQ) ? "未填写" : linlQQ);
        tv_setting_wechat.setText(TextUtils.isEmpty(linkWx) ? "未填写" : linkWx);
        tv_setting_approve.setText(approveState == 0 ? "未认证" : "已认证");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        btbv_setting.setEventInterface(new TopBarEvent() {
            @Override
            public void leftOnClick() {
                super.leftOnClick();
                finish();
            }
        });
        //头像
        ll_setting_avatar.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {

            }
        });
        //昵称
        ll_setting_name.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                // The current row text is passed as CONTENT so the edit screen starts from it.
                // LINKTYPE is 30 here, 20 for the WeChat row and 10 for the QQ row, each paired
                // with its own request code: SET_NICK, SET_WECHAT or SET_QQNUM.
                List<ParamUtils.NameValue> qqNumValues = new ParamUtils().put("TITLE", "修改昵称")
                        .put("CONTENT", tv_setting_name.getText().toString().trim())
                        .put("LINKTYPE", 30)
                        .create();
                IntentUtils.startAtyForResult(SettingActivity.this, SetSelfInfoActivity.class, qqNumValues, SET_NICK);
            }
        });
        //微信账号
        ll_setting_wechat.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                List<ParamUtils.NameValue> wechatValues = new ParamUtils().put("TITLE", "微信号")
                        .put("CONTENT", tv_setting_wechat.getText().toString().trim())
                        .put("LINKTYPE", 20)
                        .create();
                IntentUtils.startAtyForResult(SettingActivity.this, SetSelfInfoActivity.class, wechatValues, SET_WECHAT);
            }
        });
        //QQ号
        ll_setting_qqNum.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                List<ParamUtils.NameValue> qqNumValues = new ParamUtils().put("TITLE", "QQ号")
                        .put("CONTENT", tv_setting_qqNum.getText().toString().trim())
                        .put("LINKTYPE", 10)
                        .create();
                IntentUtils.startAtyForResult(SettingActivity.this, SetSelfInfoActivity.class, qqNumValues, SET_QQNUM);
            }
        });
        //收货地址
        ll_setting_address.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                IntentUtils.startAty(SettingActivity.this, AddressManagerActivity.class);
            }
        });
        //添加客服微信
        ll_setting_service.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                String weChatAccount = PreferencesUtil.getInstance().getString(SettingActivity.this, "wechatAccount");
                // The stored account goes through str2Utf8 before being appended as the
                // wechatAccount query value of the page opened in WebActivity.
                String accountU8 = CodeUtils.getInstance().str2Utf8(weChatAccount);
                List<ParamUtils.NameValue> parList1 = ParamUtils.build()
                        .put("title", "添加客服微信")
                        .put("url", "https://app.example/view/h5/AddserveWeChat.html?wechatAccount=" + accountU8)
                        .create();
                IntentUtils.startAty(SettingActivity.this, WebActivity.class, parList1);
            }
        });
        //关注公众号
        ll_setting_vipcn.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                List<ParamUtils.NameValue> parList = ParamUtils.build()
                        .put("title", "关注公众号")
                        .put("url", "https://app.example/view/h5/FollowAccount.html")
                        .create();
                IntentUtils.startAty(SettingActivity.this, WebActivity.class, parList);
            }
        });
        //账号认证
        ll_setting_approve.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                IntentUtils.startAty(SettingActivity.this, ApproveActivity.class);
            }
        });
        //意见反馈
        ll_setting_feedback.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                IntentUtils.startAty(SettingActivity.this, FeedbackActivity.class);
            }
        });
        //关于我们
        ll_setting_about_us.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                IntentUtils.startAty(SettingActivity.this, AboutUsActivity.class);
            }
        });
        //退出登录
        tv_setting_exit.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                // Logout is deferred to the dialog. Only its onSure callback calls escLogin, and
                // onCancel does nothing.
                dialogHint.show();
            }
        });
        ll_setting_qq.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                // qqZoneKey is appended as the idKey query value exactly as it came from the
                // intent extra.
                List<ParamUtils.NameValue> qq = ParamUtils.build()
                        .put("title", "加入QQ群")
                        .put("url", "https://app.example/view/h5/buguQQFlock.html?appType=android&idKey=" + qqZoneKey)
                        .create();
                IntentUtils.startAty(SettingActivity.this, WebActivity.class, qq);
            }
        });
        dialogHint.setOnDialogVersionListener(new DialogHint.OnDialogVersionListener() {
            @Override
            public void onSure() {
                escLogin();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one with no data, leaves every row unchanged. A result with a
        // request code other than the three is ignored too.
        if (resultCode == RESULT_OK && data != null) {
            String info = data.getStringExtra("DATA");
            if (requestCode == SET_WECHAT) {
                tv_setting_wechat.setText(info);
            } else if (requestCode == SET_QQNUM) {
                tv_setting_qqNum.setText(info);
            } else if (requestCode == SET_NICK) {
                tv_setting_name.setText(info);
            }
        }
    }

    /**
     * This handler is kept as a field and passed to postBody by escLogin. Local data is removed
     * only in onSuccess, after the server has accepted the logout.
     */
    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<String> escHandler = new BaseHttpAsycResponceHandler<String>(true) {
        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            //成功退出登录提示
            Toast.makeText(SettingActivity.this, "退出成功", Toast.LENGTH_SHORT).show();
            //清除本地保存的数据
            PreferencesUtil.getInstance().clear(SettingActivity.this);
            //清除初始化个人联系方式
            LKUtil.getDBManager().dropTable(ContactData.class);
            //重启页面
            PreferencesUtil.getInstance().putBoolean(SettingActivity.this, "isFirst", false);
            // isFirst is written after clear(), so it survives the wipe; swapping those two steps
            // would lose it. MainActivity is started before BaseApplication's exit is called.
            IntentUtils.startAty(SettingActivity.this, MainActivity.class);
            //销毁Activity
            BaseApplication.getInstance().exit();

        }

        @Override
        public void onFailed(int code, String message) {
            // Only the base handling runs on failure. Preferences and the contact table are left
            // in place, so the user stays signed in locally.
            super.onFailed(code, message);

        }

        @Override
        public void onError() {
            super.onError();
        }
    };

    /**
     * 退出登录
     */
    public void escLogin() {
        // The token is read from preferences, which escHandler clears only after this request
        // succeeds.
        String token = PreferencesUtil.getInstance().getString(SettingActivity.this, "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        LKUtil.getHttpManager().postBody("https://app.example/appLogin/recLogout", map, escHandler);
    }

    /**
     * 加入QQ群
     * @param key QQ群的key
     */
    public void joinQQGroup(String key) {

        // Builds a deep-link URI by appending key to a fixed prefix and starts an implicit
        // activity for it. If no installed app handles the URI, startActivity throws. The catch
        // turns that into a toast instead of a crash.
        try {
            Intent i = new Intent();
            String url = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D";
            i.setData(Uri.parse(url + key));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.custom("手机未安装QQ或安装的版本不支持");
        }
    }
}
