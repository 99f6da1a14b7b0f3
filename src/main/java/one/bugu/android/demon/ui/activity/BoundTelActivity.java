/*
 * Binds a phone number to the logged-in account in two verification steps. A picture captcha is
 * fetched at start and on each refresh tap and kept in capCodeData. When a captcha answer is typed
 * and the number matches the phone pattern, the get-code button posts an SMS request carrying the
 * answer and the captcha's time value, and a 60-second countdown then locks the button. The bind
 * button sends the token, phone and SMS code; on success it sets "isFirst", opens WarnMainActivity
 * or InviteActivity depending on the reply, and finishes every activity MyApplication tracks,
 * which this one joins in initData and leaves in onDestroy.
 */
package one.bugu.android.demon.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbetro.android.framework.LKUtil;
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
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.util.ImgHelper;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

/*绑定手机Activtiy*/
@LKContentView(R.layout.bound_tel_activity)
public class BoundTelActivity extends MyBaseActivity {

    @LKInjectView(R.id.tv_bt_get_code)
    private TextView tv_bt_get_code;
    @LKInjectView(R.id.tv_bt_login) private TextView tv_bt_login;
    @LKInjectView(R.id.et_bt_code)
    private EditText et_bt_code;
    @LKInjectView(R.id.et_cap_code)private EditText etCapCode;
    @LKInjectView(R.id.et_tel_input)private EditText et_tel_input;
    @LKInjectView(R.id.ll_bt_back)private LinearLayout ll_bt_back;

    @LKInjectView(R.id.iv_cap_code)private ImageView ivCapCode;
    @LKInjectView(R.id.iv_cap_code_refrush)private ImageView ivCapCodeBtn;

    /**
     * Used with matches(), so the whole input must fit: a prefix from 13 to 19 plus nine digits,
     * 11 digits in all. For example, "13812345678" passes, while "12812345678" and
     * "+8613812345678" fail.
     */
    String MATCH_PHONE_REGEX = "((13)|(14)|(15)|(17)|(18)|(19)|(16))\\d{9}$";
    /**
     * Null until the first successful captcha fetch, and both buttons refuse to send while it is
     * null. Its time value is sent as "timeFlag".
     */
    private GetCapCodeBean capCodeData;
    private int DEFAULT_CAP_CODE = -1;

    @Override
    protected void initView() {
        super.initView();
        // The get-code button starts disabled and grey; only the phone watcher or the countdown's
        // onFinish enables it.
        tv_bt_get_code.setEnabled(false);
        tv_bt_get_code.setTextColor(Color.parseColor("#A9A9A9"));
        StatusBarUtils.getInstance().setStatusBar(this, null);
    }

    @Override
    protected void initData() {
        super.initData();
        MyApplication.addActivity(this);
        getCapCode();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        et_tel_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The button is enabled only at exactly 11 characters and only while its label is
                // the idle text set in onFinish. During the countdown the label shows seconds, so
                // typing cannot re-enable it early, and any other length disables it.
                if(et_tel_input.length() == 11  && tv_bt_get_code.getText().toString().equals("获取验证码")){
                    tv_bt_get_code.setEnabled(true);
                    tv_bt_get_code.setTextColor(Color.parseColor("#ff5965b0"));
                }else{
                    tv_bt_get_code.setEnabled(false);
                    tv_bt_get_code.setTextColor(Color.parseColor("#A9A9A9"));

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_bt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @SuppressLint("NewApi")
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The bind button is enabled and selected as soon as the SMS field is non-empty;
                // its click handler still needs at least 4 characters.
                if(et_bt_code.length() !=0){
                    tv_bt_login.setSelected(true);
                    tv_bt_login.setEnabled(true);

                }else{
                    tv_bt_login.setSelected(false);
                    tv_bt_login.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        ll_bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BoundTelActivity.this.finish();
            }
        });
        tv_bt_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in this order: captcha answer present, phone pattern, captcha loaded.
                // Each failure shows its own message and sends nothing.
                String capCode = etCapCode.getText().toString().trim();
                if(TextUtils.isEmpty(capCode)){
                    Toast.makeText(BoundTelActivity.this,"请输入图片验证码",Toast.LENGTH_SHORT).show();
                }else {
                    Pattern pattern = Pattern.compile(MATCH_PHONE_REGEX);
                    Matcher matcher = pattern.matcher(et_tel_input.getText().toString());

                    if(matcher.matches()){
                        if(capCodeData != null){
                            getVerificationCodeFuction();
                        }else{
                            ToastUtils.custom("验证码错误");
                        }
                    }else{
                        Toast.makeText(BoundTelActivity.this,"请输入正确手机号",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        tv_bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the get-code checks, with an SMS code of at least 4 characters in front;
                // e.g. "123" is rejected before anything else is checked.
                if(et_bt_code.getText().toString().length() < 4){
                    ToastUtils.custom("验证码输入不合法");
                }else{
                    if(TextUtils.isEmpty(etCapCode.getText().toString().trim())){
                        ToastUtils.custom("请输入图片验证码");
                    }else{
                        Pattern pattern = Pattern.compile(MATCH_PHONE_REGEX);
                        Matcher matcher = pattern.matcher(et_tel_input.getText().toString());
                        if(matcher.matches()){
                            if(capCodeData != null){
                                login();
                            }else{
                                ToastUtils.custom("验证码错误");
                            }
                        }else{
                            Toast.makeText(BoundTelActivity.this,"请输入有效的手机号!",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        ivCapCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCapCode();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private void getCapCode(){
        // capCodeData is replaced only by a non-null success, so a failed refresh keeps the
        // previous captcha's time value. A null body, a failure and an error all fall back to the
        // default image.
        LKUtil.getHttpManager().get("https://api.server.example/getCaptcha",new BaseHttpAsycResponceHandler<GetCapCodeBean>(){
            @Override
            public void onSuccess(GetCapCodeBean data) {
                super.onSuccess(data);
                if(data != null){
                    capCodeData = data;
                    Bitmap bitmap = setImageResourse(data.getImage());
                    ivCapCode.setImageBitmap(bitmap);

                }else{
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
        });
    }


    /**
     * 获取验证码(倒计时)
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // 不可点击的文字
            tv_bt_get_code.setText((millisUntilFinished / 1000) + "秒后可重发");
        }

        @Override
        public void onFinish() {
            // 可点击的文字
            tv_bt_get_code.setEnabled(true);
            tv_bt_get_code.setText("获取验证码");
            tv_bt_get_code.setTextColor(Color.parseColor("#ff5965b0"));

        }
    };


    /**
     * 获取验证码
     */
    public void getVerificationCodeFuction(){

        // Callers have already checked that capCodeData is non-null. Besides the phone, the body
        // carries the trimmed captcha answer, the captcha's time value, and the constants "110"
        // and "1" under modelType and modelTypee.
        Map<String, String> map = new HashMap<>();
        map.put("userPhone",et_tel_input.getText().toString());
        map.put("modelType","110");
        map.put("modelTypee","1");
        map.put("captcha",etCapCode.getText().toString().trim());
        map.put("timeFlag",capCodeData.getTime());

        LKUtil.getHttpManager().postBody("https://api.server.example/sms/sendCaptchaSms", map, getVerificationCodeHanlder);

    }

    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<String> getVerificationCodeHanlder = new BaseHttpAsycResponceHandler<String>(true) {
        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);

            mCountDownTimer.start();
            tv_bt_get_code.setTextColor(Color.parseColor("#A9A9A9"));
            tv_bt_get_code.setEnabled(false);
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
     * 登陆
     */
    public void login(){
        // The body carries the stored token, the trimmed phone, the SMS code and modelTypee "1";
        // the picture captcha answer is not sent in this step.
        String token = PreferencesUtil.getInstance().getString(this,"token");
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("userPhone",et_tel_input.getText().toString().trim());
        map.put("mobileCaptcha",et_bt_code.getText().toString().trim());
        map.put("modelTypee","1");
        LKUtil.getHttpManager().postBody("https://api.server.example/appUser/savePhone", map, hanlder);
    }

    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<String> hanlder = new BaseHttpAsycResponceHandler<String>(true) {
        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);

            // "isFirst" is written before navigating, whichever screen follows.
            PreferencesUtil.getInstance().putBoolean(BoundTelActivity.this,"isFirst", true);

            //验证是否填写邀请码
            if(TextUtils.equals(data, "0")){
                List<ParamUtils.NameValue> parList = ParamUtils.build().put("first_in",true).create();
                IntentUtils.startAty(BoundTelActivity.this, WarnMainActivity.class,parList);
            }else{
                IntentUtils.startAty(BoundTelActivity.this, InviteActivity.class);
            }
            // Runs after the next screen is started, closing this activity and the others
            // MyApplication has registered.
            MyApplication.finishAllActivity();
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
     * The captcha image string goes through ImgHelper.decode into bytes and then into a Bitmap. An
     * IOException yields null, which leaves the captcha view empty.
     */
    public Bitmap setImageResourse(String bmMsg){
        Bitmap bitmap = null;
        byte[] input;
        try {
            input = ImgHelper.decode(bmMsg);
            bitmap = ImgHelper.bytes2Bimap(input);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps onTick and onFinish from touching views after destroy;
        // removeActivity undoes the addActivity made in initData.
        mCountDownTimer.cancel();
        MyApplication.removeActivity(this);
    }
}
