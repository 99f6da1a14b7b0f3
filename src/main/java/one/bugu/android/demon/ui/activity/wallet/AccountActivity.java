/*
 * Shows a short account screen with two rows, one for the message count stored under "dx_num" and
 * one for the voice count stored under "yy_num". Tapping a row opens that count's own screen. The
 * counts are read in onResume rather than initData, so they are reloaded every time this screen
 * comes back to the foreground, for example after returning from either detail screen.
 */
package one.bugu.android.demon.ui.activity.wallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import one.bugu.android.demon.R;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.ui.activity.ShortMessageActivity;
import one.bugu.android.demon.ui.activity.VoiceActivity;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

@LKContentView(R.layout.activity_account)
public class AccountActivity extends MyBaseActivity {

    @LKInjectView(R.id.btbv_account)
    private BaseTopBarView btbv_account;
    @LKInjectView(R.id.ll_account_msg)
    private LinearLayout ll_account_msg;
    @LKInjectView(R.id.ll_account_voice)
    private LinearLayout ll_account_voice;
    @LKInjectView(R.id.tv_account_msg)
    private TextView tv_account_msg;
    @LKInjectView(R.id.tv_account_voice)
    private TextView tv_account_voice;

    @Override
    protected void initView() {
        super.initView();
        // Sets a white status bar against the injected top bar; the views are injected before
        // initView runs, so btbv_account is usable here.
        StatusBarUtils.getInstance().setStatusBar("#FFFFFF",this,btbv_account,false);

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onResume() {
        super.onResume();
        // Both counts are stored as strings and default to "0", so a missing key shows "0条" rather
        // than failing.
        String vioceNum = PreferencesUtil.getInstance().getString(this, "yy_num", "0");
        String msgNum = PreferencesUtil.getInstance().getString(this, "dx_num", "0");
        // The unit suffix is appended to the raw stored string, which is why the SetTextI18n lint
        // warning is suppressed on this method.
        tv_account_msg.setText(msgNum+"条");
        tv_account_voice.setText(vioceNum+"条");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Only the back action does anything, and it closes this screen; the close and right-hand
        // actions are left empty.
        btbv_account.setEventInterface(new BaseTopBarView.EventInterface() {
            @Override
            public void leftOnClick() {
                AccountActivity.this.finish();
            }

            @Override
            public void leftCloseClick() {

            }

            @Override
            public void rightOnClick() {

            }
        });

        // Opens the message screen with no extras, so that screen has to load its own data.
        ll_account_msg.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                Intent intent = new Intent(AccountActivity.this, ShortMessageActivity.class);
                startActivity(intent);
            }
        });

        ll_account_voice.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                Intent intent = new Intent(AccountActivity.this, VoiceActivity.class);
                startActivity(intent);
            }
        });
    }
}
