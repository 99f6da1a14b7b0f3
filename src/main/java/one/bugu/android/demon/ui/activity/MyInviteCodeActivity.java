/*
 * Loads the user's invite codes from the server and shows one row per code, each with an action
 * button. initData sends the stored token in a GET request. On success the response list goes to
 * showInviteCodeList, which rebuilds the row container from scratch. On failure the server's
 * message is shown as a toast. Only rows whose state is 10 get a selected, clickable button that
 * copies the code to the clipboard.
 */
package one.bugu.android.demon.ui.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.MyInviteCodeBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.common.TopBarEvent;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.CopyUtils;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

/*
 * 我的邀请码  MyInviteCodeActivity
 */
@LKContentView(R.layout.activity_my_invite_code)
public class MyInviteCodeActivity extends MyBaseActivity {
    @LKInjectView(R.id.btbv_mio_topbar)
    private BaseTopBarView btbv_mio_topbar;
    @LKInjectView(R.id.ll_mio_list)
    private LinearLayout ll_mio_list;
    @LKInjectView(R.id.tv_mio_empty)
    private TextView tv_mio_empty;


    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar("#FFFFFF", MyInviteCodeActivity.this, btbv_mio_topbar, false);
    }

    @Override
    protected void initData() {
        super.initData();
        getMyInviteCode();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        btbv_mio_topbar.setEventInterface(new TopBarEvent() {
            @Override
            public void leftOnClick() {
                super.leftOnClick();
                finish();
            }
        });

    }


    /***************************
     *
     * 我的邀请码
     *
     **************************/
    @SuppressLint("HandlerLeak")
    private void getMyInviteCode() {
        // The token saved in preferences is the only request parameter.
        String token = PreferencesUtil.getInstance().getString(MyInviteCodeActivity.this, "token");

        Map<String, String> map = new HashMap<>();
        map.put("token", token);

        LKUtil.getHttpManager().get("https://app.example/appSceneInviteCode/getInviteCode",
                map, new BaseHttpAsycResponceHandler<MyInviteCodeBean>(true) {
            @Override
            public void onSuccess(MyInviteCodeBean data) {
                super.onSuccess(data);
                // showInviteCodeList calls size() on this list, so it expects the response to
                // carry a non-null list.
                showInviteCodeList(data.getList());
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                //查询失败提示
                ToastUtils.custom(message);
            }
        });
    }

    /**
     * 展示邀请码信息
     */
    private void showInviteCodeList(List<MyInviteCodeBean.ListBean> data) {
        // Clearing first stops repeated loads from stacking duplicate rows in the container.
        ll_mio_list.removeAllViews();
        // An empty list hides the container and shows tv_mio_empty instead. The method then
        // returns before building any rows.
        ll_mio_list.setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
        tv_mio_empty.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
        if (data.size() <= 0) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            View view = View.inflate(MyInviteCodeActivity.this, R.layout.item_my_invite_code, null);
            ll_mio_list.addView(view);

            // The child views are looked up inside this inflated row, so each row's listener and
            // texts refer to that row's own views.
            TextView tv_invite_code = (TextView) view.findViewById(R.id.tv_invite_code);
            TextView tv_code_indate = (TextView) view.findViewById(R.id.tv_code_indate);
            TextView tv_code_btn = (TextView) view.findViewById(R.id.tv_code_btn);
            MyInviteCodeBean.ListBean listBean = data.get(i);
            // 邀请码
            tv_invite_code.setText(listBean != null && !TextUtils.isEmpty(listBean.getInviteCode())
                    ? listBean.getInviteCode() : "");
            // 过期时间
            tv_code_indate.setText(listBean != null && !TextUtils.isEmpty(listBean.getExpireTime())
                    ? "有效日期至" + listBean.getExpireTime() : "");
            // 复制按钮
            int state = listBean == null ? -1 : listBean.getState();
            // State 10 selects the button and gives it the copy label; 20 and 30 give the used and
            // expired labels. A null entry, mapped to -1, or any other state keeps the layout's
            // own text and leaves the button unselected.
            tv_code_btn.setSelected(state == 10);
            switch (state) {
                case 10:
                    tv_code_btn.setText("复制");
                    break;
                case 20:
                    tv_code_btn.setText("已使用");
                    break;
                case 30:
                    tv_code_btn.setText("已过期");
                    break;
                default:
                    break;
            }
            tv_code_btn.setOnClickListener(new OnViewClickListener() {
                @Override
                protected void singleClick(View v) {
                    // This copies the text shown in this row's code view, trimmed. A null or empty
                    // code was displayed as an empty string, so that is what gets copied.
                    boolean isCopy = CopyUtils.getInstance().copyText(MyInviteCodeActivity.this,
                            tv_invite_code.getText().toString().trim());
                    ToastUtils.custom(isCopy ? "复制成功" : "复制失败");
                }
            });
            // This must come after setOnClickListener, because setting a listener makes a view
            // clickable. Here clicks are turned off again for any state other than 10.
            tv_code_btn.setClickable(state == 10);
        }
    }
}
