/*
 * Lets the user edit one profile value, chosen by the LINKTYPE intent extra as NICK_SET, QQ_SET or
 * WECHAT_SET, and saves it to the server. initData reads the title, current content and type from
 * the intent and sets up the input field. initEvent wires the top bar, the text watcher and the
 * clear button. The right top-bar button sends the trimmed text to either the nickname endpoint or
 * the link-info endpoint. On success the value is stored in preferences and returned to the caller
 * as the DATA extra with RESULT_OK, and the screen closes.
 */
package one.bugu.android.demon.ui.activity.exchange;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import one.bugu.android.demon.R;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.common.TopBarEvent;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.ui.widget.LastInputEditText;
import one.bugu.android.demon.util.EditTextWatcher;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

/**
 * 设置基本信息
 */
@LKContentView(R.layout.activity_set_selfinfo)
public class SetSelfInfoActivity extends MyBaseActivity {

    @LKInjectView(R.id.btbv_set_selfinfo)
    private BaseTopBarView btbv_set_selfinfo;

    @LKInjectView(R.id.et_input_view)
    private LastInputEditText et_input_view;

    @LKInjectView(R.id.iv_clear_input)
    private ImageView iv_clear_input;

    /**
     * Taken from the TITLE extra; the link-info reply handler also compares it to pick the
     * preference key that stores the saved value.
     */
    private String title;

    /**
     * Set once from the LINKTYPE extra and checked by every later branch; it stays -1 when the
     * extra is missing, so a save then goes down the link-info path with linkType -1.
     */
    private int linktype;

    /**
     * QQ_SET and WECHAT_SET are sent to the server as the linkType parameter; NICK_SET only
     * selects the nickname path and is never sent.
     */
    public static final int NICK_SET = 30; //昵称设置
    public static final int WECHAT_SET = 20;  //微信设置
    public static final int QQ_SET = 10;    //QQ设置

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance()
            .setStatusBar("#FFFFFF", this, btbv_set_selfinfo, false);
    }

    @Override
    protected void initData() {
        super.initData();
        title = getIntent().getStringExtra("TITLE");
        String content = getIntent().getStringExtra("CONTENT");
        linktype = getIntent().getIntExtra("LINKTYPE", -1);
        if (!TextUtils.isEmpty(title)) {
            btbv_set_selfinfo.setTitle(title);
        }
        // An existing value is shown unless it is empty or equals the placeholder text. For any
        // type except NICK_SET, a shown value disables the field and blanks the right button text,
        // so a contact that is already set cannot be changed here. A nickname always stays
        // editable.
        if (!TextUtils.isEmpty(content) && !TextUtils.equals(content, "未填写")) {
            et_input_view.setText(content);
            iv_clear_input.setVisibility(View.VISIBLE);
            if (linktype != NICK_SET) {
                et_input_view.setEnabled(false);
                btbv_set_selfinfo.setRightTVContent("");
            }
        }
        // QQ_SET allows digits only, up to 12 characters. NICK_SET allows text up to 10
        // characters, which the watcher then filters further. WECHAT_SET gets no type or length
        // limit here. setFilters replaces any filters the field already had.
        if (linktype == QQ_SET) {
            et_input_view.setInputType(InputType.TYPE_CLASS_NUMBER);
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(12);
            et_input_view.setFilters(new InputFilter[]{lengthFilter});
        } else if (linktype == NICK_SET) {
            et_input_view.setInputType(InputType.TYPE_CLASS_TEXT);
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(10);
            et_input_view.setFilters(new InputFilter[]{lengthFilter});
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        btbv_set_selfinfo.setEventInterface(new TopBarEvent() {
            @Override
            public void leftOnClick() {
                super.leftOnClick();
                finish();
            }

            @Override
            public void rightOnClick() {
                super.rightOnClick();
                // Trimming means input made only of spaces counts as empty, so it shows a toast
                // and sends no request.
                String input = et_input_view.getText()
                    .toString()
                    .trim();
                if (TextUtils.isEmpty(input)) {
                    ToastUtils.custom("输入不能为空");
                } else {
                    updataUserInfo(input);
                }
            }
        });
        et_input_view.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Reads the field instead of s and trims it, so the button colour and clear icon
                // track whether any non-blank text exists.
                String inputStr = et_input_view.getText()
                    .toString()
                    .trim();
                if (TextUtils.isEmpty(inputStr)) {
                    btbv_set_selfinfo.setRightTVColor(Color.parseColor("#805856D0"));
                    iv_clear_input.setVisibility(View.GONE);
                } else {
                    btbv_set_selfinfo.setRightTVColor(Color.parseColor("#5856D0"));
                    iv_clear_input.setVisibility(View.VISIBLE);
                }
                // The right button is clickable only while the field holds non-blank text.
                btbv_set_selfinfo.getRl_ljtb_right_layout()
                    .setClickable(!TextUtils.isEmpty(inputStr));
                if (linktype == NICK_SET) {
                    // For nicknames, any characters that stringFilter strips are removed by
                    // resetting the text. That setText call fires this watcher again, but the
                    // filtered text now passes unchanged, so it does not loop. Example: typing "a
                    // b!" becomes "ab" and shows a toast, while a lone trailing space is trimmed
                    // before the comparison and stays in the field.
                    String stringFilterStr = stringFilter(inputStr);
                    if (!TextUtils.equals(inputStr, stringFilterStr)) {
                        et_input_view.setText(stringFilterStr);
                        ToastUtils.custom("昵称不规范，请重新填写。");
                    }
                }
            }
        });
        iv_clear_input.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                et_input_view.setText("");
            }
        });
    }

    /**
     * Removes every character outside ASCII letters, digits and the CJK range U+4E00 to U+9FA5, so
     * spaces and punctuation are removed as well. For example, "Tom_2 号" becomes "Tom2号". The
     * pattern is compiled again on each call.
     */
    public static String stringFilter(String str) {
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        try {
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(str);
            str = m.replaceAll("").trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * The token is read from preferences on every save. NICK_SET goes to the nickname endpoint;
     * every other linktype, including -1, goes to the link-info endpoint.
     */
    private void updataUserInfo(String inputStr) {
        String token = PreferencesUtil.getInstance()
            .getString(this, "token");
        if (linktype != NICK_SET) {
            updataUserLinkInfo(token, inputStr);
        }else {
            updataNickName(token, inputStr);
        }
    }

    /**
     * 更新昵称
     */
    @SuppressLint("HandlerLeak")
    private void updataNickName(String token, String nickname) {
        // Sends token and nickname as parameters of a GET request. On success, the value saved
        // under userName and returned as DATA is read again from the field rather than taken from
        // nickname, and then the screen finishes. On failure the server message is shown.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("nickname", nickname);
        LKUtil.getHttpManager()
            .get("https://bb.shop.example/appUser/updateNickname", params,
                new BaseHttpAsycResponceHandler<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        ToastUtils.custom("更新昵称成功");
                        PreferencesUtil.getInstance()
                            .putString(SetSelfInfoActivity.this, "userName",
                                et_input_view.getText()
                                    .toString()
                                    .trim());
                        Intent intent = new Intent();
                        intent.putExtra("DATA", et_input_view.getText()
                            .toString()
                            .trim());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                    @Override
                    public void onFailed(int code, String message) {
                        super.onFailed(code, message);
                        ToastUtils.custom(message);
                    }
                });
    }



    /**
     * Sends the token, linktype as a string, and the contact value; the shared handler field below
     * processes the reply.
     */
    private void updataUserLinkInfo(String token, String inputStr) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("linkType", String.valueOf(linktype));
        params.put("linkInfo", inputStr);

        LKUtil.getHttpManager()
            .get("https://bb.shop.example/appUser/updateLinkInfo", params, handler);
    }

    /**
     * Shared reply handler for link-info saves. On success it returns the field text as DATA with
     * RESULT_OK. It stores the text under linlQQ when title equals "QQ号" and under linkWx
     * otherwise, so the key depends on title rather than on linktype. On failure it shows the
     * server message as a toast.
     */
    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<Object> handler = new BaseHttpAsycResponceHandler<Object>() {
        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
            ToastUtils.custom("更新联系方式成功");
            Intent intent = new Intent();
            intent.putExtra("DATA", et_input_view.getText()
                .toString()
                .trim());
            setResult(Activity.RESULT_OK, intent);
            if (TextUtils.equals(title, "QQ号")) {
                PreferencesUtil.getInstance()
                    .putString(SetSelfInfoActivity.this, "linlQQ", et_input_view.getText()
                        .toString()
                        .trim());
            } else {
                PreferencesUtil.getInstance()
                    .putString(SetSelfInfoActivity.this, "linkWx", et_input_view.getText()
                        .toString()
                        .trim());
            }
            finish();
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
}
