/*
 * Collects a feedback text and posts it, with the stored token, to the feedback endpoint. A text
 * watcher removes every character outside the common CJK ideograph range on each edit and keeps a
 * counter in the form length/500. The save button submits only when the filtered text has at least
 * 10 characters. On success, handler shows a toast and finishes the activity. Failures and errors
 * go only to the base handler.
 */
package one.bugu.android.demon.ui.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import one.bugu.android.demon.R;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

/**
 * 意见反馈
 */
@LKContentView(R.layout.activity_feedback)
public class FeedbackActivity extends MyBaseActivity {
    @LKInjectView(R.id.btbv_feed_back)
    private BaseTopBarView baseTopBarView;
    String token;
    @LKInjectView(R.id.edt_opinion)
    private EditText edtOpinion;
    @LKInjectView(R.id.opinion_save)
    private Button opinionSave;
    @LKInjectView(R.id.opinionNum)
    private TextView opinionNum;

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar("#EEEEEE", this, baseTopBarView, false);
        token = PreferencesUtil.getInstance().getString(this, "token");
    }

    @Override
    protected void initData() {
        super.initData();
    }

    public void saveOpinion() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        // The whole filtered text is sent under docTitle.
        params.put("docTitle", edtOpinion.getText().toString());
        LKUtil.getHttpManager().postBody("https://server.example/appFeedback/saveUserFeedback", params, handler);
    }

    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<String> handler = new BaseHttpAsycResponceHandler<String>(true) {

        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            Toast.makeText(FeedbackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void onFailed(int code, String desc) {
            super.onFailed(code, desc);

        }

        @Override
        public void onError() {
            super.onError();
        }
    };

    @Override
    protected void initEvent() {
        super.initEvent();
        //文字限制
        edtOpinion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String etNameTxt = edtOpinion.getText().toString();
                // Matches any character outside U+4E00 to U+9FA5, so digits, Latin letters,
                // punctuation and spaces are all removed.
                String regEx = "[^\\u4e00-\\u9fa5]"; //非汉字
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(etNameTxt);
                String ss = m.replaceAll("").trim();
                // The text is rewritten only when something was removed. setText fires this
                // watcher again, and on that pass the text already matches, so the rewriting
                // stops. The caret is moved to the end after the reset. Example: "好的ok" becomes
                // "好的" and the counter shows 2/500.
                if (!etNameTxt.equals(ss)) {
                    edtOpinion.setText(ss);
                    edtOpinion.setSelection(ss.length());
                    opinionNum.setText(edtOpinion.length() + "/500");
                }
                opinionNum.setText(edtOpinion.length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        baseTopBarView.setEventInterface(new BaseTopBarView.EventInterface() {
            @Override
            public void leftOnClick() {
                FeedbackActivity.this.finish();
            }

            @Override
            public void leftCloseClick() {

            }

            @Override
            public void rightOnClick() {

            }
        });

        opinionSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length counts only the kept ideographs, so fewer than 10 of them, empty text
                // included, shows this toast and nothing is sent.
                if (edtOpinion.getText().length() < 10) {
                    Toast.makeText(FeedbackActivity.this, "不能少于10个字", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (edtOpinion.getText().length() == 0) {
                    Toast.makeText(FeedbackActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                saveOpinion();
            }
        });
    }
}
