/*
 * Lets the user search game rooms by keyword, list the matches page by page, and open a chosen
 * room. Pressing search stores the trimmed keyword and requests page one. Pull-to-refresh and
 * load-more reuse that keyword and move the shared offset counter, and one response handler
 * replaces or appends list rows depending on that counter. Tapping a row opens the room details
 * screen directly, or for password rooms asks for a password in a dialog first. After every load
 * outcome the list and the empty placeholder are toggled against each other.
 */
package one.bugu.android.demon.ui.activity.snatch;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.snatch.GameRoomListBean;
import one.bugu.android.demon.bean.snatch.PokerRoomDataBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.ui.adapter.snatch.PokerGuessAdapter;
import one.bugu.android.demon.ui.dialog.CustomDialog;
import one.bugu.android.demon.ui.refresh.SmartRefreshLayout;
import one.bugu.android.demon.ui.refresh.listener.OnRefreshLoadmoreListener;
import one.bugu.android.demon.ui.refresh.listener.RefreshLayout;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

@LKContentView(R.layout.activity_poker_room_search)
public class PokerRoomSearchActivity extends MyBaseActivity {

    @LKInjectView(R.id.btbv_pg_title)
    private BaseTopBarView btbv_pg_title;
    @LKInjectView(R.id.et_search_input)
    private EditText et_search_input;
    @LKInjectView(R.id.iv_search_clear)
    private ImageView iv_search_clear;
    @LKInjectView(R.id.tv_search_btn)
    private TextView tv_search_btn;
    @LKInjectView(R.id.lv_pg_room_list)
    private ListView lv_pg_room_list;
    @LKInjectView(R.id.ref_layout)
    private SmartRefreshLayout ref_layout;
    @LKInjectView(R.id.ll_empty_view)
    private LinearLayout ll_empty_view;


    /**
     * Keyword sent with every request; it stays null until the search button is first pressed, and
     * clearing the input field does not reset it.
     */
    private String searchKey;
    private PokerGuessAdapter adapter;
    /**
     * Page size sent to the server, and also the threshold the handler uses to decide whether
     * another page may exist.
     */
    private int limit = 20;
    /**
     * Page number starting at 1, shared by the request builder and the response handler; the
     * handler reads it to choose between replacing and appending rows, so it must be set before
     * each call to getRoomData.
     */
    private int offset = 1;

    private DecimalFormat df2 = new DecimalFormat("##.##");

    @Override
    protected void initView() {
        super.initView();

        StatusBarUtils.getInstance().setStatusBar("#2D236C", this, btbv_pg_title, true);

        adapter = new PokerGuessAdapter(this, null);
        lv_pg_room_list.setAdapter(adapter);
        ref_layout.setEnableRefresh(true);
        ref_layout.setEnableLoadmore(true);

        // The adapter starts empty, so the list area is hidden and only the empty placeholder
        // shows until a search returns rows.
        ref_layout.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        ll_empty_view.setVisibility(adapter.getCount() <= 0 ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        btbv_pg_title.setEventInterface(new BaseTopBarView.EventInterface() {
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

        lv_pg_room_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0) {
                    ArrayList<PokerRoomDataBean> roomDataBeans = adapter.allData();
                    PokerRoomDataBean roomDataBean = roomDataBeans.get(position);
                    if (roomDataBean.getRoomType() == 20) {
                        //密码房间，需要输入密码
                        showPasswordDialog(roomDataBean);
                    } else {
                        jump2RoomDetails(roomDataBean);
                    }
                }
            }
        });

        ref_layout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Moves to the next page; if the request fails or errors, the handler steps it
                // back so a later load-more asks for the same page again.
                offset++;
                getRoomData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reloading from page one makes the handler drop the current rows instead of
                // appending to them.
                offset = 1;
                getRoomData();
            }
        });

        iv_search_clear.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                // Only empties the field; searchKey and the listed rooms stay as they are until
                // search is pressed again.
                et_search_input.setText("");
            }
        });

        tv_search_btn.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {

                searchKey = et_search_input.getText().toString().trim();

                // a new search starts again from the first page
                offset = 1;
                getRoomData();
            }
        });


        et_search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The text is trimmed, so input made only of spaces keeps the clear icon hidden.
                String input = et_search_input.getText().toString().trim();
                iv_search_clear.setVisibility(input.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler<GameRoomListBean> getRoomHandler = new BaseHttpAsycResponceHandler<GameRoomListBean>(true) {
        @Override
        public void onSuccess(GameRoomListBean obj) {
            super.onSuccess(obj);
            if (obj != null && obj.getData() != null) {
                List<PokerRoomDataBean> list = obj.getData();

                // Page one means a new search or a refresh, so old rows are removed before the new
                // ones are added.
                if (offset == 1) {
                    adapter.clear();
                }

                adapter.addAll((ArrayList<PokerRoomDataBean>) list);

                // A full page suggests more may follow: with limit 20, receiving 20 rows keeps
                // load-more on, while receiving 13 rows turns it off.
                ref_layout.setEnableLoadmore(list.size() >= limit);
            } else {
                ref_layout.setEnableLoadmore(false);
            }

            ref_layout.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
            ll_empty_view.setVisibility(adapter.getCount() <= 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        //失败，自动回调
        public void onFailed(int statusCode, String error_msg) {
            super.onFailed(statusCode, error_msg);

            // Undoes the load-more increment so the failed page is requested again next time;
            // offset is never lowered below 1, and the rows already shown are kept.
            if (offset > 1) {
                offset--;
            }

            ref_layout.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
            ll_empty_view.setVisibility(adapter.getCount() <= 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onError() {
            super.onError();

            // Same rollback as for a failed response, so an error and a failure leave paging in
            // the same state.
            if (offset > 1) {
                offset--;
            }

            ref_layout.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
            ll_empty_view.setVisibility(adapter.getCount() <= 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Both indicators are stopped because the handler does not know whether a refresh or a
            // load-more started the request.
            ref_layout.finishRefresh();
            ref_layout.finishLoadmore();
        }
    };


    /**
     * 网络获取房间数据
     */
    private void getRoomData() {
        // The stored token is sent with the keyword and paging values in one body map, with limit
        // and offset converted to strings.
        String token = PreferencesUtil.getInstance().getString(this, "token");

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        map.put("key", searchKey);
        map.put("limit", String.valueOf(limit));
        map.put("offset", String.valueOf(offset));
        LKUtil.getHttpManager().postBody("https://api.example/appGameUserRoom/list", map, getRoomHandler);
    }

    /**
     * Builds a confirm dialog with an inflated password field as its top view; the listeners
     * capture the row's data so that confirm can check the password and navigate.
     */
    private void showPasswordDialog(PokerRoomDataBean dataBean) {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setCancelBtnText("取消");
        dialog.setConfirmBtnText("进入房间");
        dialog.setConfirmBtnColor(Color.parseColor("#5856D0"));
        View inputView = View.inflate(this, R.layout.dialog_guess_input_layout, null);
        dialog.setTopView(inputView);
        EditText et_password = inputView.findViewById(R.id.et_room_password);

        dialog.setEventInterface(new CustomDialog.EventInterface() {
            @Override
            public void cancelOnClick() {
                dialog.dismiss();
            }

            @Override
            public void confirmOnClick() {
                String input_password = et_password.getText().toString().trim();
                // TextUtils.equals compares the trimmed input with the room's password and treats
                // two nulls as equal; on a mismatch the dialog stays open so the user can try
                // again.
                if (TextUtils.equals(input_password, dataBean.getRoomPwd())) {
                    jump2RoomDetails(dataBean);
                    // The dialog is dismissed only after navigation is started, and only when the
                    // password matched.
                    dialog.dismiss();
                } else {
                    ToastUtils.custom("密码有误,请重新输入");
                }
            }
        });

        dialog.show();
    }

    private void jump2RoomDetails(PokerRoomDataBean dataBean) {
        // The details screen receives the room's row id as a string, plus its self value, name and
        // game type, as named parameters.
        Class<PokerRoomDetailsActivity> c = PokerRoomDetailsActivity.class;
        List<ParamUtils.NameValue> parList = ParamUtils.build()
                .put("roomId", String.valueOf(dataBean.getRowId()))
                .put("self", dataBean.getSelf())
                .put("roomName", dataBean.getRoomName())
                .put("gameType", dataBean.getGameType())
                .create();
        IntentUtils.startAty(this, c, parList);
    }
}
