/*
 * Receives WeChat SDK responses. A successful login reply carries an authorization code, which is
 * posted to the login endpoint; share results, cancellations and errors just close the activity.
 * onCreate registers the activity with MyApplication and passes the launching intent to the shared
 * WeChat API, which calls back onResp. On login success the profile is stored in preferences, and
 * the user goes either to phone binding or to the main screen. A progress dialog covers the
 * request and is closed by the response or by a one-shot timer, which onDestroy ends.
 */
package one.bugu.android.demon.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.dialog.DialogProcess;
import com.zalbetro.android.framework.common.util.DeviceUtil;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.util.HashMap;
import java.util.Map;

import one.bugu.android.demon.MyApplication;
import one.bugu.android.demon.bean.WeixinLoginBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.ui.activity.BoundTelActivity;
import one.bugu.android.demon.ui.activity.WarnMainActivity;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.TimerTaskUtils;

/**
 * 登录实现、分享返回回调
 */
public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    private final static int RETURN_MSG_TYPE_LOGIN = 1; // 登录
    private final static int RETURN_MSG_TYPE_SHARE = 2; // 分享
    /**
     * Created in onCreate and shown only while the login request is pending.
     */
    private DialogProcess process;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        process = new DialogProcess(this);
        MyApplication.addActivity(this);
        // Only the intent delivered at creation reaches the SDK here; onNewIntent stores a later
        // intent but does not pass it to handleIntent.
        MyApplication.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        int type = baseResp.getType();
        switch (baseResp.errCode) {
            // The denied case has no break, so it continues into the cancel case; both end by
            // closing the activity.
            case BaseResp.ErrCode.ERR_AUTH_DENIED: // 用户拒绝授权 -4
                finish();
            case BaseResp.ErrCode.ERR_USER_CANCEL:   // 用户取消 -2
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK: // 用户已经授权0
                // Only a login reply is cast to SendAuth.Resp for its code, and that path leaves
                // closing to the HTTP handler; an ERR_OK reply of any type other than login or
                // share leaves the activity open.
                if (type == RETURN_MSG_TYPE_LOGIN) {
                    String code = ((SendAuth.Resp) baseResp).code;
                    getWXLoginResult(code);
                } else if (type == RETURN_MSG_TYPE_SHARE) {
                    finish();
                }
                break;
            default:
                finish();
                break;
        }

    }

    /**
     * 微信登录获取结果
     *
     * @param code 微信授权返回的 code
     */
    private void getWXLoginResult(String code) {

        String deviceToken = PreferencesUtil.getInstance().getString(getApplicationContext(), "deviceToken");

        // When no deviceToken was stored, the device ID with a UUID_ prefix is sent instead, so
        // ymDeviceId is never empty from this branch.
        if (TextUtils.isEmpty(deviceToken)) {
            deviceToken = "UUID_" + DeviceUtil.getDeviceId(this);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("regFrom", "50");
        map.put("ymDeviceId", deviceToken);

        // The post is asynchronous: the dialog is shown right after it, and the result arrives at
        // weChatLoginHandler, where every callback dismisses the dialog.
        LKUtil.getHttpManager().postBody("https://api.example/appLogin/wechatLogin", map, weChatLoginHandler);
        showProcess();

    }

    /**
     * 微信登录结果的回调
     */
    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler<WeixinLoginBean> weChatLoginHandler = new BaseHttpAsycResponceHandler<WeixinLoginBean>() {

        @Override
        public void onSuccess(WeixinLoginBean winInfo) {
            super.onSuccess(winInfo);
            WXEntryActivity.this.dismissProcess();
            ToastUtils.custom("登录成功");
            PreferencesUtil.getInstance().putString(WXEntryActivity.this, "token", winInfo.getToken());
            PreferencesUtil.getInstance().putString(WXEntryActivity.this, "inviteCode", winInfo.getInviteCode());
            String userName = (winInfo.getNickname() != null && !TextUtils.isEmpty(winInfo.getNickname())) ? winInfo.getNickname() : "";
            PreferencesUtil.getInstance().putString(WXEntryActivity.this, "userName", userName);
            PreferencesUtil.getInstance().putInt(WXEntryActivity.this, "userID", winInfo.getRowId());
            PreferencesUtil.getInstance().putString(WXEntryActivity.this, "userAvatar", winInfo.getPhoto());
            PreferencesUtil.getInstance().putString(WXEntryActivity.this, "wechatAccount", winInfo.getWechatAccount());
            PreferencesUtil.getInstance().putString(WXEntryActivity.this, "user_tel", winInfo.getUserAccount());
            PreferencesUtil.getInstance().putString(WXEntryActivity.this, "linlQQ", winInfo.getLinkQq());
            PreferencesUtil.getInstance().putString(WXEntryActivity.this, "linkWx", winInfo.getLinkWx());


            /**
             * isBP 为 "0" 时先去绑定手机号
             */
            if (TextUtils.equals(winInfo.getIsBP(), "0")) {
                // Phone binding closes only this activity and leaves earlier ones in place; the
                // other branch sets isFirst and then closes every activity registered with
                // MyApplication, this one included.
                IntentUtils.startAty(WXEntryActivity.this, BoundTelActivity.class);
                WXEntryActivity.this.finish();
            } else {
                PreferencesUtil.getInstance().putBoolean(WXEntryActivity.this, "isFirst", true);
                IntentUtils.startAty(WXEntryActivity.this, WarnMainActivity.class);
                MyApplication.finishAllActivity();
            }

        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            super.onFailed(errorCode, errorMsg);
            WXEntryActivity.this.dismissProcess();
            ToastUtils.custom(errorMsg);
            WXEntryActivity.this.finish();
        }

        @Override
        public void onError() {
            // Unlike onFailed, no toast is shown; the dialog is closed and the activity finished.
            super.onError();
            WXEntryActivity.this.dismissProcess();
            WXEntryActivity.this.finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.removeActivity(this);
        // Ends the one-shot timer from showProcess along with the activity.
        TimerTaskUtils.getInstance().endTimerTask();
    }

    /**
     * 结束加载
     */
    private void dismissProcess() {
        // Checks isShowing so both the HTTP callbacks and the timer can call this; whichever runs
        // second does nothing.
        if (null != process && process.isShowing()) {
            process.dismiss();
        }
    }

    /**
     * 开始加载
     */
    private void showProcess() {
        if (null != process) {
            process.show();
            // A one-shot timer with value 10 acts as a fallback: when it finishes, the dialog
            // closes even if the login request has not answered. The per-tick callback is unused.
            TimerTaskUtils.getInstance().startSingleTimerTask(10L, new TimerTaskUtils.OnTimerTaskEvent() {
                @Override
                public void onTickEvent(long time) {

                }

                @Override
                public void onFinishEvent() {
                    dismissProcess();
                }
            });
        }
    }
}
