/*
 * Logs a user in with a phone number, an SMS code and an image captcha. initData fetches the
 * captcha image, whose response is kept in capCodeData; its time value is sent as timeFlag with
 * both the SMS request and the login request, so neither is sent before a captcha has loaded.
 * Sending the SMS code starts a 60-second countdown that keeps the send button disabled, while
 * text watchers and the agreement toggle decide when the login button is enabled. A successful
 * login stores the user's fields in preferences, calls MyApplication.finishAllActivity and opens
 * the screen chosen by readyReg.
 */
package one.bugu.android.demon.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.util.DeviceUtil;
import com.zalbetro.android.framework.common.util.PermissionManager;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import one.bugu.android.demon.MyApplication;
import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.GetCapCodeBean;
import one.bugu.android.demon.bean.LoginBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.util.ImgHelper;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

//手机号登录页面

@LKContentView(R.layout.activity_tel_login)
public class TelLoginActivity extends MyBaseActivity {
    /**
     * Checked with Matcher.matches, so the whole input must be 11 digits starting with 13 to 19:
     * "13812345678" passes, while "12812345678" or the 10-digit "1381234567" fails.
     */
    String MATCH_PHONE_REGEX = "((13)|(14)|(15)|(17)|(18)|(19)|(16))\\d{9}$";

    @LKInjectView(R.id.ll_main_layout)
    private LinearLayout mMainLayout;

    @LKInjectView(R.id.txt_agreement)
    private TextView protocolText;

    /**
     * agreementN's visibility serves as the agreement state: VISIBLE counts as agreed and is
     * required before the login button is enabled.
     */
    @LKInjectView(R.id.agreementN)
    private ImageView agreementN;

    @LKInjectView(R.id.agreementW)
    private LinearLayout agreementW;

    @LKInjectView(R.id.edt_tel)
    private EditText tel;

    @LKInjectView(R.id.edt_verificationCode)
    private EditText edtVerificationCode;

    @LKInjectView(R.id.get_verificationCode)
    private Button btnGetVerificationCode;

    @LKInjectView(R.id.login_btn)
    private Button btnLogin;

    @LKInjectView(R.id.iv_cap_code)
    private ImageView ivCapCode;
    @LKInjectView(R.id.et_cap_code)
    private EditText etCapCode;
    @LKInjectView(R.id.iv_cap_code_refrush)
    private ImageView ivCapCodeBtn;

    /**
     * Set only when a captcha response with data succeeds; failed refreshes leave the previous
     * value in place. It is null until the first success, which both click handlers check before
     * any request that reads getTime().
     */
    private GetCapCodeBean capCodeData;
    /**
     * Runs 60 seconds with one tick per second; each tick shows whole seconds left, so 45500 ms
     * remaining reads 45.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(1000 * 60, 1000) {
        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            btnGetVerificationCode.setText(millisUntilFinished / 1000 + "秒后可重发");
        }

        @Override
        public void onFinish() {
            btnGetVerificationCode.setEnabled(true);
            // This text must stay identical to the string the tel watcher compares against, since
            // that comparison is how it tells an idle button from one counting down.
            btnGetVerificationCode.setText("获取验证码");
            btnGetVerificationCode.setTextColor(Color.parseColor("#ff5965b0"));
        }
    };
    private int DEFAULT_CAP_CODE = -1;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks that would otherwise keep writing to the button after the
        // activity is destroyed.
        mCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Handles the login response. The nickname is stored only when non-null and non-empty,
     * otherwise an empty string. A null readyReg leads to WarnMainActivity with flag "0"; "0"
     * leads to InviteActivity with flag "1" and also stores ranking and drawBgtNum; any other
     * value leads to WarnMainActivity with flag "1". isFirst is set to true on every branch, and
     * failures show the server message as a toast.
     */
    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<LoginBean> hanlder = new BaseHttpAsycResponceHandler<LoginBean>(true) {
        @Override
        public void onSuccess(LoginBean loginBean) {
            super.onSuccess(loginBean);
            // Runs before the next screen starts, and each branch below still calls finish() on
            // this activity.
            MyApplication.finishAllActivity();
            boolean nameFlag = (loginBean.getNickname() == null || TextUtils.isEmpty(loginBean.getNickname())) ? false : true;
            String name = "";
            if (nameFlag) {
                name = loginBean.getNickname();
            } else {
                name = "";
            }
            PreferencesUtil.getInstance().putString(TelLoginActivity.this, "wechatAccount", loginBean.getWechatAccount());
            PreferencesUtil.getInstance().putInt(TelLoginActivity.this, "userID", loginBean.getRowId());
            PreferencesUtil.getInstance().putString(TelLoginActivity.this, "userName", name);
            PreferencesUtil.getInstance().putString(TelLoginActivity.this, "userAvatar", loginBean.getPhoto());
            PreferencesUtil.getInstance().putString(TelLoginActivity.this, "token", loginBean.getToken());
            PreferencesUtil.getInstance().putString(TelLoginActivity.this, "inviteCode", loginBean.getInviteCode());
            PreferencesUtil.getInstance().putString(TelLoginActivity.this, "user_tel", loginBean.getUserAccount());
            PreferencesUtil.getInstance().putString(TelLoginActivity.this, "linlQQ", loginBean.getLinkQq());
            PreferencesUtil.getInstance().putString(TelLoginActivity.this, "linkWx", loginBean.getLinkWx());
            PreferencesUtil.getInstance().getString(TelLoginActivity.this, "flag");
            if (loginBean.getReadyReg() == null) {
                //登录
                PreferencesUtil.getInstance().putBoolean(TelLoginActivity.this, "isFirst", true);
                Toast.makeText(TelLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                PreferencesUtil.getInstance().putString(TelLoginActivity.this, "flag", "0");
                IntentUtils.startAty(TelLoginActivity.this, WarnMainActivity.class);
                finish();
            } else if ("0".equals(loginBean.getReadyReg())) {
                //跳转邀请码界面
                IntentUtils.startAty(TelLoginActivity.this, InviteActivity.class);
                PreferencesUtil.getInstance().putBoolean(TelLoginActivity.this, "isFirst", true);
                Toast.makeText(TelLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                PreferencesUtil.getInstance().putString(TelLoginActivity.this, "flag", "1");
                PreferencesUtil.getInstance().putInt(TelLoginActivity.this, "ranking", loginBean.getRanking());
                PreferencesUtil.getInstance().putInt(TelLoginActivity.this, "drawBgtNum", loginBean.getDrawBgtNum());
                finish();
            } else {
                //登录
                PreferencesUtil.getInstance().putBoolean(TelLoginActivity.this, "isFirst", true);
                Toast.makeText(TelLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                PreferencesUtil.getInstance().putString(TelLoginActivity.this, "flag", "1");
                IntentUtils.startAty(TelLoginActivity.this, WarnMainActivity.class);
                finish();
            }
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            ToastUtils.custom(message);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };

    /**
     * Sets flag to "1" only when the check fails with code -1; success or any other failure code
     * sets it to "0".
     */
    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<String> checkUserHandler = new BaseHttpAsycResponceHandler<String>(true) {
        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            PreferencesUtil.getInstance().putString(TelLoginActivity.this, "flag", "0");
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            if (code == -1) {
                PreferencesUtil.getInstance().putString(TelLoginActivity.this, "flag", "1");
            } else {
                PreferencesUtil.getInstance().putString(TelLoginActivity.this, "flag", "0");
            }
        }

        @Override
        public void onError() {
            super.onError();
        }
    };

    /**
     * Only a successful send starts the countdown and greys out and disables the button; on
     * failure the button stays usable and the server message is shown.
     */
    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<String> getVerificationCodeHanlder = new BaseHttpAsycResponceHandler<String>(true) {
        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            mCountDownTimer.start();
            btnGetVerificationCode.setTextColor(Color.parseColor("#A9A9A9"));
            btnGetVerificationCode.setEnabled(false);

        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            ToastUtils.custom(message);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar(this, mMainLayout);
        // Runtime permission requests apply from API 23 (M) on; request code 1 comes back to
        // permisssionsResultListener, which does nothing with it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //运行时申请权限
            PermissionManager.checkPermisstion(this, new String[]{
                    "android.permission.READ_PHONE_STATE"}, 1);
        }
    }

    @Override
    public void permisssionsResultListener(int requestCode) {
    }

    public void login() {
        // Falls back to "UUID_" plus the device id when no deviceToken has been saved, so
        // ymDeviceId is never an empty string.
        String deviceToken = PreferencesUtil.getInstance().getString(this.getApplicationContext(), "deviceToken");
        if (TextUtils.isEmpty(deviceToken)) {
            deviceToken = "UUID_" + DeviceUtil.getDeviceId(this);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userName", tel.getText().toString());
        map.put("mobileCaptcha", edtVerificationCode.getText().toString());
        map.put("regFrom", "50");
        map.put("ymDeviceId", deviceToken);
        map.put("captcha", etCapCode.getText().toString().trim());
        // Requires capCodeData to be non-null; the login click handler checks this before calling
        // here.
        map.put("timeFlag", capCodeData.getTime());
        LKUtil.getHttpManager().postBody("https://app.service.example/appLogin/smsLoginV2", map, hanlder);
    }


    /**
     * Posts the typed phone number and records the outcome under the flag preference through
     * checkUserHandler.
     */
    public void checkUser() {
        Map<String, String> map = new HashMap<>();
        map.put("phone", tel.getText().toString());
        LKUtil.getHttpManager().postBody("https://app.service.example/appUser/checkPhoneIsExist", map, checkUserHandler);

    }


    @Override
    protected void initData() {
        super.initData();
        getCapCode();

    }

    @Override
    protected void initEvent() {
        super.initEvent();

        protocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ParamUtils.NameValue> parList = ParamUtils.build()
                        .put("title", "用户协议")
                        .put("url", "https://app.service.example/view/h5/UserAgreement.html")
                        .create();
                IntentUtils.startAty(TelLoginActivity.this, WebActivity.class, parList);
            }
        });
        btnGetVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: the captcha field must be non-empty, then the phone must
                // match MATCH_PHONE_REGEX, then a captcha must have loaded; only then is the SMS
                // request sent.
                String capCode = etCapCode.getText().toString().trim();
                if (TextUtils.isEmpty(capCode)) {
                    Toast.makeText(TelLoginActivity.this, "请输入图片验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                Pattern p = Pattern.compile(MATCH_PHONE_REGEX);
                Matcher m = p.matcher(tel.getText().toString());
                if (m.matches()) {
                    if (capCodeData != null) {
                        getVerificationCodeFuction();
                    } else {
                        ToastUtils.custom("验证码错误");
                    }
                } else {
                    Toast.makeText(TelLoginActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An SMS code shorter than four characters, such as "123", is rejected before any
                // other check.
                if (edtVerificationCode.getText().toString().length() < 4) {
                    ToastUtils.custom("验证码输入不合法");
                    return;
                }

                if (TextUtils.isEmpty(etCapCode.getText().toString().trim())) {
                    ToastUtils.custom("请输入图片验证码");
                    return;
                }

                Pattern p = Pattern.compile(MATCH_PHONE_REGEX);
                Matcher m = p.matcher(tel.getText().toString());
                if (m.matches()) {
                    if (capCodeData != null) {
                        login();
                    } else {
                        ToastUtils.custom("验证码错误");
                    }
                } else {
                    Toast.makeText(TelLoginActivity.this, "请输入有效的手机号!", Toast.LENGTH_SHORT).show();
                }

            }
        });


        tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // During the countdown the button shows the seconds label instead of "获取验证码", so
                // editing the phone number cannot re-enable it before onFinish; clearing the field
                // disables it.
                if (tel.length() != 0 && btnGetVerificationCode.getText().toString().equals("获取验证码")) {
                    btnGetVerificationCode.setEnabled(true);
                    btnGetVerificationCode.setTextColor(Color.parseColor("#ff5965b0"));
                } else {
                    btnGetVerificationCode.setEnabled(false);
                    btnGetVerificationCode.setTextColor(Color.parseColor("#A9A9A9"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        edtVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @SuppressLint("NewApi")
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Enables login only when an SMS code has been typed and the agreement is marked.
                if (edtVerificationCode.length() != 0 &&
                        agreementN.getVisibility() == View.VISIBLE) {
                    btnLogin.setBackgroundResource(R.mipmap.denglu);
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setBackgroundResource(R.mipmap.denglu3);
                    btnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        agreementW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches between VISIBLE and GONE; an INVISIBLE state matches neither branch and
                // stays as is.
                if (agreementN.getVisibility() == View.GONE) {
                    agreementN.setVisibility(View.VISIBLE);
                } else if (agreementN.getVisibility() == View.VISIBLE) {
                    agreementN.setVisibility(View.GONE);
                }
                // Recomputes the login button after each toggle, requiring agreement, a non-empty
                // phone and a non-empty SMS code.
                if (agreementN.getVisibility() == View.VISIBLE && tel.length() != 0 &&
                        edtVerificationCode.length() != 0) {
                    btnLogin.setBackgroundResource(R.mipmap.denglu);
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setBackgroundResource(R.mipmap.denglu3);
                    btnLogin.setEnabled(false);
                }
            }
        });

        ivCapCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches a fresh image; on success capCodeData is replaced, so the next timeFlag
                // belongs to the image now shown.
                getCapCode();
            }
        });
    }


    /**
     * Requires capCodeData to be non-null; the send button's handler checks this before calling
     * here.
     */
    public void getVerificationCodeFuction() {
        Map<String, String> map = new HashMap<>();
        map.put("userPhone", tel.getText().toString());
        map.put("modelType", "100");
        map.put("captcha", etCapCode.getText().toString().trim());
        map.put("timeFlag", capCodeData.getTime());
        LKUtil.getHttpManager().postBody("https://app.service.example/sms/sendCaptchaSms", map, getVerificationCodeHanlder);
    }

    /**
     * A successful response with data both stores capCodeData and draws the decoded image; null
     * data, a failure or an error only reset the image view and leave capCodeData untouched.
     */
    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<GetCapCodeBean> getCapCodeHandler = new BaseHttpAsycResponceHandler<GetCapCodeBean>() {
        @Override
        public void onSuccess(GetCapCodeBean data) {
            super.onSuccess(data);
            if (data != null) {
                capCodeData = data;
                Bitmap bitmap = setImageResourse(data.getImage());
                ivCapCode.setImageBitmap(bitmap);
            } else {
                ivCapCode.setImageResource(DEFAULT_CAP_CODE);
            }
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            ivCapCode.setImageResource(DEFAULT_CAP_CODE);
        }

        @Override
        public void onError() {
            super.onError();
            ivCapCode.setImageResource(DEFAULT_CAP_CODE);
        }
    };

    private void getCapCode() {
        LKUtil.getHttpManager().get("https://app.service.example/getCaptcha", getCapCodeHandler);
    }

    /**
     * Decodes the image string with ImgHelper and turns the bytes into a Bitmap; returns null if
     * decoding throws IOException, and the caller passes that result straight to setImageBitmap.
     */
    public Bitmap setImageResourse(String bmMsg) {
        byte[] bytes;
        Bitmap bitmap = null;
        try {
            bytes = ImgHelper.decode(bmMsg);
            bitmap = ImgHelper.bytes2Bimap(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
