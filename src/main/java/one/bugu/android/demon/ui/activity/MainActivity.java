/*
 * Login entry screen. It offers WeChat login through WeChatUtils, using the application's shared
 * mWxApi, or phone login by opening TelLoginActivity. The activity passes itself to
 * MyApplication.addActivity in initData and to removeActivity in onDestroy, so the two calls are
 * paired over its lifetime.
 */
package one.bugu.android.demon.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import one.bugu.android.demon.MyApplication;
import one.bugu.android.demon.R;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.StatusBarUtils;
import one.bugu.android.demon.util.WeChatUtils;

/**
 * 首页登录activity
 */

@LKContentView(R.layout.activity_main)
public class MainActivity extends MyBaseActivity {
    @LKInjectView(R.id.ll_weixin_login)
    private LinearLayout mLlWeixinLogin;
    @LKInjectView(R.id.ll_tel_login)
    private LinearLayout mLlTelLogin;
    @LKInjectView(R.id.rl_main_container)
    private RelativeLayout mRlMainContainer;

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar(this, mRlMainContainer);
    }

    @Override
    protected void initData() {
        super.initData();
        MyApplication.addActivity(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        //微信登录
        mLlWeixinLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click only starts the WeChat login request. No result from it is handled in
                // this class.
                WeChatUtils.getInstance().loginWeixin(MyApplication.mWxApi);
            }
        });
        //手机登录
        mLlTelLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startAty(MainActivity.this, TelLoginActivity.class);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same instance that initData added.
        MyApplication.removeActivity(this);
    }
}
