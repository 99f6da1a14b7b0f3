/*
 * Binds an invitation code to the logged-in user. bandingInviteCode posts the stored token and the
 * typed code as parentInviteCode, and handler reacts to the reply. A successful bind and the skip
 * area both open WarnMainActivity with first_in set to true and finish this activity, so the user
 * reaches the same screen either way. Only a failed bind keeps the user here, and it shows the
 * server's description in a toast.
 */
package one.bugu.android.demon.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

/**
 * 邀请码activity
 */
@LKContentView(R.layout.activity_invite)
public class InviteActivity extends MyBaseActivity {

    @LKInjectView(R.id.ll_invite_layout)
    private LinearLayout llInviteLayout;
    @LKInjectView(R.id.invite_jump)
    private LinearLayout btnJump;
    @LKInjectView(R.id.invite_btnOk)
    private Button btnOk;
    @LKInjectView(R.id.invite_invitationCode)
    private EditText inviteNum;

    String token;

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar("#FFFFFF", this, llInviteLayout, true);
        token = PreferencesUtil.getInstance().getString(this, "token");
    }

    @Override
    protected void initData() {
        super.initData();
    }

    public void bandingInviteCode() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("parentInviteCode",inviteNum.getText().toString());
        // The field initializer creates handler when the activity is constructed, so it exists
        // before any click can reach this call.
        LKUtil.getHttpManager().postBody("https://server.example/appLogin/bandingInviteCode",params, this.handler);
    }

    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<String> handler = new BaseHttpAsycResponceHandler<String>(true) {

        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            Toast.makeText(InviteActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
            // Same navigation as the skip area: first_in is passed as true and this screen is
            // closed.
            List<ParamUtils.NameValue> parList = ParamUtils.build().put("first_in", true).create();
            IntentUtils.startAty(InviteActivity.this, WarnMainActivity.class, parList);
            InviteActivity.this.finish();
        }

        @Override
        public void onFailed(int code, String desc) {
            super.onFailed(code, desc);
            // Shows the server's reason so the user can correct the code and try again.
            ToastUtils.custom(desc);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };

    @Override
    protected void initEvent() {
        super.initEvent();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a toast and sends nothing. Any non-empty text, including only
                // spaces, is sent as typed.
                if (inviteNum.getText().toString().equals("")||inviteNum.getText().toString()==null){
                    Toast.makeText(InviteActivity.this, "请输入有效验证码", Toast.LENGTH_SHORT).show();
                }else {
                    bandingInviteCode();
                }
            }
        });
        btnJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ParamUtils.NameValue> parList = ParamUtils.build().put("first_in", true).create();
                IntentUtils.startAty(InviteActivity.this, WarnMainActivity.class, parList);
                InviteActivity.this.finish();
            }
        });
    }
}
