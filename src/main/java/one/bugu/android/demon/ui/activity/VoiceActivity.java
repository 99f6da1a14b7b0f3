/*
 * Shows a list of records fetched from the server for the stored login token, next to a count kept
 * in local preferences. initView reads the token and binds the adapter. initData then posts the
 * request, and the shared handler pushes each successful reply into the adapter. The count is
 * reread on every resume, but the list is fetched again only when the exchange screen opened from
 * here returns RESULT_OK.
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
import one.bugu.android.demon.bean.VoiceBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.ui.adapter.VoiceInfoAdapter;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

@LKContentView(R.layout.activity_voiceinfo)
public class VoiceActivity extends MyBaseActivity {
    @LKInjectView(R.id.tv_to_exchange)
    private TextView toExchange;
    @LKInjectView(R.id.btbv_voice_top_bar)
    private BaseTopBarView mTopBar;
    @LKInjectView(R.id.voice_listview)
    private ListView listView;
    @LKInjectView(R.id.voice_num)
    private TextView voiceNum;
    /**
     * Created in initView and given each successful reply by handler.
     */
    private VoiceInfoAdapter voiceInfoAdapter;
    /**
     * Read once in initView and sent by every getData call, so a token changed elsewhere is not
     * picked up until the activity is created again.
     */
    String token;

    @Override
    public void initView() {
        super.initView();

        StatusBarUtils.getInstance().setStatusBar(VoiceActivity.this, mTopBar);
        token = PreferencesUtil.getInstance().getString(this, "token");
        voiceInfoAdapter = new VoiceInfoAdapter(this);
        listView.setAdapter(voiceInfoAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once, so a count changed on another screen, such as the
        // exchange screen, shows on return; a missing key displays "0".
        String num = PreferencesUtil.getInstance().getString(this, "yy_num","0");//本地存的次数
        voiceNum.setText(num);
    }

    @Override
    protected void initData() {
        super.initData();
        getData();
    }

    /**
     * Builds the form and posts it; the reply arrives asynchronously in handler. Every value,
     * including limit and offset, is sent as a string, and the order/sort pair asks for descending
     * optTime.
     */
    private void getData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        map.put("limit", "100");
        map.put("offset", "1");
        map.put("optClass", "20");
        map.put("order", "desc");
        map.put("sort", "optTime");
        LKUtil.getHttpManager().postBody("https://bb.example/appSmsLog/getSmsOptLogByType", map, handler);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mTopBar.setEventInterface(new BaseTopBarView.EventInterface() {
            @Override
            public void rightOnClick() {

            }

            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void leftCloseClick() {

            }
        });
        toExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1002 is the one onActivityResult checks before reloading the list.
                IntentUtils.startAtyForResult(VoiceActivity.this, ExchangeServiceActivity.class, 1002);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both conditions must hold, so a cancelled exchange leaves the current list as it is,
        // while the count still refreshes in onResume.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK)
            getData();
    }

    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<List<VoiceBean>> handler = new BaseHttpAsycResponceHandler<List<VoiceBean>>(false) {
        @Override
        public void onSuccess(List<VoiceBean> data) {
            super.onSuccess(data);
            voiceInfoAdapter.updateData(data);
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
}
