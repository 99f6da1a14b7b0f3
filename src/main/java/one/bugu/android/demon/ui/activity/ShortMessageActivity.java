/*
 * Shows a list of log entries fetched from the server next to a stored message count, and opens
 * ExchangeServiceActivity on request. initView reads the saved token and attaches an empty
 * adapter; initData then posts the list request, and the shared handler pushes a successful result
 * into that adapter. onResume reloads the count from preferences each time the screen shows, and a
 * RESULT_OK return from the exchange screen sends the list request again.
 */
package one.bugu.android.demon.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.ShortMessageInfoBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.ui.adapter.ShortMessageInfoAdapter;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

@LKContentView(R.layout.activity_shortmessageinfo)
public class ShortMessageActivity extends MyBaseActivity {
    String token;
    @LKInjectView(R.id.shortMessage_listview)
    private ListView listView;
    @LKInjectView(R.id.btbv_sm_top_bar)
    private BaseTopBarView mSmTopBar;
    @LKInjectView(R.id.shortMessage_num)
    private TextView shortMessageNum;
    private ShortMessageInfoAdapter shortMessageInfoAdapter;
    @LKInjectView(R.id.tv_to_exchange)
    private TextView toExchange;
    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar(this,mSmTopBar);
        token = PreferencesUtil.getInstance().getString(this, "token");
        // The adapter starts empty and is filled only by the handler's onSuccess, so the list
        // stays blank until a request succeeds.
        shortMessageInfoAdapter = new ShortMessageInfoAdapter(this);
        listView.setAdapter(shortMessageInfoAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a count changed while another screen was open shows up on
        // return; "0" is shown when nothing is stored.
        String msgNum = PreferencesUtil.getInstance().getString(this,"dx_num","0");
        shortMessageNum.setText(msgNum);
    }

    @Override
    protected void initData() {
        super.initData();
        getData();
    }

    /**
     * Relies on initView having set token first. Asks for up to 100 entries from offset 1, newest
     * first by optTime.
     */
    private void getData(){
        Map<String,Object> map = new HashMap<>();
        map.put("token",token);
        map.put("limit","100");
        map.put("offset","1");
        map.put("optClass","10");
        map.put("order","desc");
        map.put("sort","optTime");
        LKUtil.getHttpManager().postBody("https://app.service.example/appSmsLog/getSmsOptLogByType", map, handler);
    }


    /**
     * Its onSuccess reads shortMessageInfoAdapter only when a response arrives, which is after
     * initView has assigned it. Failure and error only defer to the base class, so the list keeps
     * whatever it last showed.
     */
    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<List<ShortMessageInfoBean>> handler = new BaseHttpAsycResponceHandler<List<ShortMessageInfoBean>>(
            false) {
        @Override
        public void onSuccess(List<ShortMessageInfoBean> shortMessageInfoBeans) {
            super.onSuccess(shortMessageInfoBeans);
            shortMessageInfoAdapter.updateData(shortMessageInfoBeans);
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

    @Override
    protected void initEvent() {
        super.initEvent();
        mSmTopBar.setEventInterface(new BaseTopBarView.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void leftCloseClick() {

            }

            @Override
            public void rightOnClick() {

            }
        });
        toExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1002 must match the check in onActivityResult, or no reload follows
                // the exchange screen.
                IntentUtils.startAtyForResult(ShortMessageActivity.this,ExchangeServiceActivity.class, 1002);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with code 1002 reloads the list; a back press leaves it as is.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            getData();
        }
    }
}
