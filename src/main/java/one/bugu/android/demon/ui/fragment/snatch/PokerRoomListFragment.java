/*
 * Lists game rooms for one game type in pages, with load-more, two sort buttons and a broadcast
 * that forces a reload. Becoming visible, initData, the broadcast, a sort change and the refresh
 * listener all set offset to 1 before calling getRoomData, while load-more increments it. The
 * shared handler then clears or appends rows based on that value and rolls offset back on failure.
 * Tapping a row opens the details screen directly, except for a room of type 20 not owned by the
 * user, which first asks for a password in a dialog. When a request finishes, the handler stops
 * the host activity's refresh and this list's load-more spinner.
 */
package one.bugu.android.demon.ui.fragment.snatch;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.snatch.GameRoomListBean;
import one.bugu.android.demon.bean.snatch.PokerRoomDataBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.ui.activity.snatch.PokerRoomActivity;
import one.bugu.android.demon.ui.activity.snatch.PokerRoomDetailsActivity;
import one.bugu.android.demon.ui.adapter.snatch.PokerGuessAdapter;
import one.bugu.android.demon.ui.dialog.CustomDialog;
import one.bugu.android.demon.ui.refresh.SmartRefreshLayout;
import one.bugu.android.demon.ui.refresh.listener.OnRefreshLoadmoreListener;
import one.bugu.android.demon.ui.refresh.listener.RefreshLayout;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;

/**
 * 房间列表
 */
@LKContentView(R.layout.fragment_poker_guess)
public class PokerRoomListFragment extends SnatchBaseFragment {

    @LKInjectView(R.id.lv_pg_room_list)
    private ListView lv_pg_room_list;
    @LKInjectView(R.id.tv_sortby_num)
    private TextView tv_sortby_num;
    @LKInjectView(R.id.tv_sortby_time)
    private TextView tv_sortby_time;
    @LKInjectView(R.id.ref_layout)
    private SmartRefreshLayout ref_layout;
    @LKInjectView(R.id.tv_empty_view)
    private TextView tv_empty_view;

    private PokerGuessAdapter adapter;

    /**
     * Page size of 20. A page shorter than this turns load-more off.
     */
    private int limit = 20;
    /**
     * 1-based page index shared by every reload trigger and by the handler.
     */
    private int offset = 1;
    /**
     * order is never changed in this class. sort switches between CREATE_TIME and
     * JACKPOT_CURRENT_VALUE through the two buttons.
     */
    private String order = "DESC";
    private String sort = "CREATE_TIME";

    /**
     * Read from the arguments in initData and sent as gameType.
     */
    private String gameId;

    /**
     * initData reads gameId from getArguments without a null check, so instances are expected to
     * come from this factory.
     */
    public static PokerRoomListFragment newInstance(String gameId) {
        Bundle bundle = new Bundle();
        bundle.putString("gameId", gameId);
        PokerRoomListFragment fragment = new PokerRoomListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getContext is null before the fragment is attached, so a visibility hint delivered
        // earlier sends no request.
        if (getContext() != null && isVisibleToUser) {
            offset = 1;
            getRoomData();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new PokerGuessAdapter(getContext(), null);
        lv_pg_room_list.setAdapter(adapter);
        // Pull-to-refresh is off on this layout. onFinish stops the host activity's refresh
        // instead.
        ref_layout.setEnableRefresh(false);
        ref_layout.setEnableLoadmore(true);
        tv_sortby_num.setSelected(false);
        // Time sort starts selected to match the initial sort value.
        tv_sortby_time.setSelected(true);
    }


    @Override
    protected void initData() {
        super.initData();
        gameId = getArguments().getString("gameId");
        offset = 1;
        getRoomData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        IntentFilter intentFilter = new IntentFilter();
        // The receiver reloads page 1 whenever this action is broadcast.
        intentFilter.addAction("notifyPokerDataChange");
        getActivity().registerReceiver(receiver, intentFilter);
        lv_pg_room_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<PokerRoomDataBean> roomDataBeans = adapter.allData();
                PokerRoomDataBean roomDataBean = roomDataBeans.get(position);
                if (roomDataBean != null) {
                    // Rooms of type 20 that the user does not own go through the password dialog,
                    // and every other room opens directly.
                    if (roomDataBean.getRoomType() == 20 && !roomDataBean.getSelf()) {
                        //私密房间需要输入密码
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
                offset++;
                getRoomData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                offset = 1;
                getRoomData();
            }
        });

        // Tapping the sort that is already active only re-marks the selection and sends no
        // request. Switching sort restarts from page 1.
        tv_sortby_time.setOnClickListener(new OnViewClickListener(300) {
            @Override
            protected void singleClick(View v) {
                tv_sortby_num.setSelected(false);
                tv_sortby_time.setSelected(true);
                if (!TextUtils.equals("CREATE_TIME", sort)) {
                    sort = "CREATE_TIME";
                    offset = 1;
                    getRoomData();
                }
            }
        });
        tv_sortby_num.setOnClickListener(new OnViewClickListener(300) {
            @Override
            protected void singleClick(View v) {
                tv_sortby_num.setSelected(true);
                tv_sortby_time.setSelected(false);
                if (!TextUtils.equals("JACKPOT_CURRENT_VALUE", sort)) {
                    sort = "JACKPOT_CURRENT_VALUE";
                    offset = 1;
                    getRoomData();
                }
            }
        });
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast reloads from the first page, so the handler clears the pages
            // already appended.
            offset = 1;
            getRoomData();
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("notifyPokerDataChange");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and the catch keeps onDestroy from failing in that case.
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler getRoomHandler = new BaseHttpAsycResponceHandler<GameRoomListBean>(false) {

        @Override
        public void onSuccess(GameRoomListBean data) {
            super.onSuccess(data);
            if (data != null && data.getData() != null) {
                List<PokerRoomDataBean> listData = data.getData();
                // Page 1 clears the adapter so a reload or re-sort replaces the rows, while later
                // pages append to them.
                if (offset == 1) {
                    adapter.clear();
                }
                // addAll takes an ArrayList, so the bean's list is cast. Any other List type would
                // throw ClassCastException here.
                adapter.addAll((ArrayList<PokerRoomDataBean>) listData);
                // With limit 20, a page of 20 rooms keeps load-more on and a page of 12 turns it
                // off. A null response also turns it off.
                ref_layout.setEnableLoadmore(listData.size() >= limit);
            } else {
                ref_layout.setEnableLoadmore(false);
            }

            // The list and the empty view swap visibility based on the adapter's total row count,
            // not the size of this page.
            int dataCount = adapter.getCount();
            ref_layout.setVisibility(dataCount > 0 ? View.VISIBLE : View.GONE);
            tv_empty_view.setVisibility(dataCount > 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            // Undoes the load-more increment so the next load-more retries the same page. Page 1
            // stays at 1.
            if (offset > 1) {
                offset--;
            }

            // Load-more stays available after a failure while rows are shown, so the user can
            // retry.
            ref_layout.setEnableLoadmore(adapter.getCount() > 0);
            int dataCount = adapter.getCount();
            ref_layout.setVisibility(dataCount > 0 ? View.VISIBLE : View.GONE);
            tv_empty_view.setVisibility(dataCount > 0 ? View.GONE : View.VISIBLE);

        }

        @Override
        public void onError() {
            super.onError();
            if (offset > 1) {
                offset--;
            }
            ref_layout.setEnableLoadmore(adapter.getCount() > 0);

            int dataCount = adapter.getCount();
            ref_layout.setVisibility(dataCount > 0 ? View.VISIBLE : View.GONE);
            tv_empty_view.setVisibility(dataCount > 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            //请求数据结束，停止刷新房间列表
            PokerRoomActivity activity = (PokerRoomActivity) getActivity();
            if (activity != null) {
                activity.stopRefresh();
            }
            ref_layout.finishLoadmore();

        }
    };

    private void getRoomData() {
        // The token is read fresh for every request, and gameId is sent under the gameType key.
        String token = PreferencesUtil.getInstance().getString(getContext(), "token");
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("limit", String.valueOf(limit));
        map.put("offset", String.valueOf(offset));
        map.put("gameType", gameId);
        map.put("order", order);
        map.put("sort", sort);
        LKUtil.getHttpManager().postBody("https://room-host.example/appGameUserRoom/list", map, getRoomHandler);
    }

    @Override
    public View getScrollableView() {
        // Hands the room list to HeaderScrollHelper as this container's scrollable view.
        return lv_pg_room_list;
    }

    private void showPasswordDialog(PokerRoomDataBean dataBean) {
        CustomDialog dialog = new CustomDialog(getContext());
        dialog.setCancelBtnText("取消");
        dialog.setConfirmBtnText("进入房间");
        dialog.setConfirmBtnColor(Color.parseColor("#5856D0"));
        dialog.setAutoClose(false);
        // The password field and the error label come from the inflated layout placed above the
        // dialog buttons.
        View inputView = View.inflate(getContext(), R.layout.dialog_guess_input_layout, null);
        dialog.setTopView(inputView);
        //输入密码
        final EditText inputRoomPassword = (EditText) inputView.findViewById(R.id.et_room_password);
        //密码错误
        final TextView tv_pwd_error = (TextView) inputView.findViewById(R.id.tv_pwd_error);
        inputRoomPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the error label until the next unsuccessful confirm.
                tv_pwd_error.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.setEventInterface(new CustomDialog.EventInterface() {
            @Override
            public void cancelOnClick() {
                dialog.dismiss();
            }

            @Override
            public void confirmOnClick() {
                // Surrounding spaces are trimmed before comparing, so "  abc " is compared as
                // "abc".
                String inputPassword = inputRoomPassword.getText().toString().trim();
                if (TextUtils.equals(inputPassword, dataBean.getRoomPwd())) {
                    //密码正确，进入房间
                    jump2RoomDetails(dataBean);
                    dialog.dismiss();
                } else {
                    // Empty input gets the empty-password message, and any other mismatch gets the
                    // wrong-password message. The dialog is not dismissed in either case.
                    tv_pwd_error.setText(TextUtils.isEmpty(inputPassword) ? "密码不能为空" : "密码错误，请重新输入");
                    tv_pwd_error.setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.show();
    }

    private void jump2RoomDetails(PokerRoomDataBean dataBean) {
        String roomName = dataBean.getRoomName();
        // Falls back to the owner's nickname when the room has no name.
        if (TextUtils.isEmpty(roomName)) {
            roomName = "" + dataBean.getUserNickname();
        }
        // The details screen receives the room's rowId as roomId, the ownership flag, the display
        // name and the game type.
        List<ParamUtils.NameValue> parList = ParamUtils.build().put("roomId", String.valueOf(dataBean.getRowId())).
                put("self", dataBean.getSelf()).put("roomName", roomName).
                put("gameType", dataBean.getGameType()).create();
        IntentUtils.startAty(getContext(), PokerRoomDetailsActivity.class, parList);
    }
}
