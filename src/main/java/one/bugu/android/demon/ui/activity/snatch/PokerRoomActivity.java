/*
 * Shows the poker guessing room hall: a header with 24-hour totals, a tab strip over a pager of
 * room-list fragments, and buttons that open web pages or look up a room. initData and onRestart
 * post the token to the game-info endpoint, keep the reply in data for the create button and write
 * two formatted totals, while a swipe refresh only broadcasts an intent for the lists. Room search
 * runs as a chain: the number dialog calls getRoomData, the reply handler stores roomInfo, and
 * then either the dialog reopens in password mode or jumpToRoomDetails runs and reads roomInfo.
 */
package one.bugu.android.demon.ui.activity.snatch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.base.BaseActivity;
import com.zalbetro.android.framework.common.dialog.DialogProcess;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.snatch.GameRoomDetailsBean;
import one.bugu.android.demon.bean.snatch.GatherGuessData;
import one.bugu.android.demon.bean.snatch.PokerRoomDataBean;
import one.bugu.android.demon.bean.snatch.PokerTabBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.TopBarEvent;
import one.bugu.android.demon.ui.activity.WebActivity;
import one.bugu.android.demon.ui.adapter.snatch.PokerFragmentAdapter;
import one.bugu.android.demon.ui.dialog.CustomDialog;
import one.bugu.android.demon.ui.fragment.snatch.PokerRoomListFragment;
import one.bugu.android.demon.ui.view.customLayout.HeaderViewPager;
import one.bugu.android.demon.ui.view.customLayout.PagerSlidingTabStrip;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.MyTextUtils;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.ScreenUtils;
import one.bugu.android.demon.util.StatusBarUtils;

@LKContentView(R.layout.activity_poker_room_layout)
public class PokerRoomActivity extends BaseActivity {
    @LKInjectView(R.id.btbv_pg_title)
    private BaseTopBarView btbv_pg_title;
    @LKInjectView(R.id.hvp_view_pager)
    private HeaderViewPager hvp_view_pager;

    @LKInjectView(R.id.tv_pg_room_create)
    private TextView tv_pg_room_create;
    @LKInjectView(R.id.tv_pg_room_search)
    private TextView tv_pg_room_search;

    @LKInjectView(R.id.iv_poker_des)
    private ImageView iv_poker_des;
    @LKInjectView(R.id.tv_guess_total)
    private TextView tv_guess_total;
    @LKInjectView(R.id.tv_pour_total)
    private TextView tv_pour_total;
    @LKInjectView(R.id.swip_refresh)
    private SwipeRefreshLayout swip_refresh;
    @LKInjectView(R.id.tab_menu)
    private PagerSlidingTabStrip tab_menu;
    @LKInjectView(R.id.vp_paker_pager)
    private ViewPager vp_paker_pager;

    /**
     * Formats totals with at most two decimals and no trailing zeros, e.g. 3.456 becomes 3.46 and
     * 12.50 becomes 12.5.
     */
    private DecimalFormat df2 = new DecimalFormat("##.##");
    /**
     * One list fragment per tab, in the same order as the tab data; onPageSelected indexes it by
     * pager position, so the two lists must stay aligned.
     */
    List<PokerRoomListFragment> fragments = new ArrayList<>();
    /**
     * The current search or password dialog; each showSearchDialog call replaces it, so the room
     * handler dismisses the newest one.
     */
    private CustomDialog dialog;

    /**
     * Room found by the last lookup; the password check and jumpToRoomDetails both read it, so it
     * must be set before either runs.
     */
    private PokerRoomDataBean roomInfo;
    /**
     * Error label of the newest dialog; the room handler only toggles its visibility and relies on
     * confirmOnClick having set its text first.
     */
    private TextView tv_pwd_error;
    /**
     * Progress dialog shown while the totals request runs.
     */
    private DialogProcess process;
    /**
     * Last game-info reply; it stays null until a request succeeds, and while it is null the
     * create button does nothing.
     */
    private GatherGuessData data;

    @Override
    protected void initView() {
        super.initView();
        // Tints the status bar to match the top bar.
        StatusBarUtils.getInstance().setStatusBar("#2D236C", this, btbv_pg_title, true);

        process = new DialogProcess(this);
        swip_refresh.setColorSchemeColors(Color.parseColor("#76F4FE"));
    }

    @Override
    protected void initData() {
        super.initData();
        // Totals are requested before the tabs are built; the reply fills the header
        // asynchronously.
        get24HTotal();
        // Four tabs. Each tab's integer value is passed as a string to its list fragment, e.g. the
        // first tab gives "0".
        List<PokerTabBean> listData = new ArrayList<>(Arrays.asList(new PokerTabBean("全部", 0), new PokerTabBean("猜数字", 10)
                , new PokerTabBean("猜大小", 20), new PokerTabBean("猜花色", 30)));
        bindView(listData);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        hvp_view_pager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Pull-to-refresh works only when the header pager is scrolled to the very top, so
                // a downward swipe in scrolled content scrolls instead of refreshing.
                swip_refresh.setEnabled(currentY == 0);
            }
        });
        swip_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh only broadcasts to the lists; the header totals are not reloaded here.
                notifyPokerDataChange();
            }
        });
        vp_paker_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Points the header pager at the selected page's fragment so its scrolling follows
                // that list.
                if (fragments != null && !fragments.isEmpty()) {
                    if (null != hvp_view_pager) {
                        hvp_view_pager.setCurrentScrollableContainer(fragments.get(position));
                    }
                }
            }
        });
        btbv_pg_title.setEventInterface(new TopBarEvent() {
            @Override
            public void leftOnClick() {
                super.leftOnClick();
                finish();
            }

            @Override
            public void rightOnClick() {
                super.rightOnClick();
                // Opens the user's room page in WebActivity with a title and a label for its right
                // button.
                List<ParamUtils.NameValue> masterList = ParamUtils.build().put("title", "我的")
                        .put("url", "https://web.demo-game.example/view/h5/app/puke/myRoomManage.html?appType=android")
                        .put("showRightBtn", "房间记录")
                        .create();
                IntentUtils.startAty(PokerRoomActivity.this, WebActivity.class, masterList);
            }
        });

        iv_poker_des.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                List<ParamUtils.NameValue> masterList = ParamUtils.build().put("title", "游戏规则")
                        .put("url", "https://web.demo-game.example/view/h5/app/puke/gameRules.html?appType=android")
                        .create();
                IntentUtils.startAty(PokerRoomActivity.this, WebActivity.class, masterList);
            }
        });

        tv_pg_room_create.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                // Nothing happens until the game-info reply has arrived.
                if (data != null) {
                    // Creation is blocked only when all three room counts are positive. Otherwise
                    // the counts go to the web form as query parameters, e.g. csz 1, cdx 0, chs 2
                    // still opens the page.
                    if (data.getCdxRoomNum() > 0 && data.getChsRoomNum() > 0 && data.getCszRoomNum() > 0) {
                        ToastUtils.custom("您还有未关闭的房间");
                        return;
                    }
                    List<ParamUtils.NameValue> masterList = ParamUtils.build().put("title", "创建房间")
                            .put("url", "https://web.demo-game.example/view/h5/app/puke/foundRoom.html?appType=android&cszRoomNum=" +
                                    data.getCszRoomNum() +
                                    "&cdxRoomNum=" + data.getCdxRoomNum() +
                                    "&chsRoomNum=" + data.getChsRoomNum())
                            .create();
                    IntentUtils.startAty(PokerRoomActivity.this, WebActivity.class, masterList);
                }
            }
        });

        tv_pg_room_search.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                showSearchDialog(false);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Whenever the activity returns to the foreground, such as after a page opened from here
        // closes, the totals reload and the lists are asked to refresh.
        get24HTotal();
        notifyPokerDataChange();
    }

    private void get24HTotal() {
        // The saved login token is the only body parameter.
        String token = PreferencesUtil.getInstance().getString(this, "token");
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        LKUtil.getHttpManager().postBody("https://api.demo-game.example/appGameUserRoom/getGameInfo", map, getTotalHandler);
    }

    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler getTotalHandler = new BaseHttpAsycResponceHandler<GatherGuessData>(false) {

        @Override
        public void onStart() {
            super.onStart();
            // Shows the progress dialog only if it is not already up, so repeated requests don't
            // stack dialogs.
            if (null != process && !process.isShowing())
                process.show();
        }

        @Override
        public void onSuccess(GatherGuessData data) {
            super.onSuccess(data);
            // Any failure while reading the reply, such as a missing game-info object, falls to
            // the catch and shows the no-data text in both fields.
            try {
                // Stored before formatting, so the create button works even if the code below
                // throws.
                PokerRoomActivity.this.data = data;
                String guessStr = df2.format(data.getGameInfo().getSumPourValue()) + "BGT";
                // The helper gets the regex for digit-and-dot runs, e.g. "12.5" in "12.5BGT", and
                // a 25sp size converted to pixels.
                SpannableString guess = MyTextUtils.getInstance().setAutoTextSize(guessStr, "[0-9.]{1,}",
                        ScreenUtils.spToPx(PokerRoomActivity.this, 25));
                tv_guess_total.setText(guess);
                String pourStr = df2.format(data.getGameInfo().getSumJackpotValue()) + "BGT";
                SpannableString pour = MyTextUtils.getInstance().setAutoTextSize(pourStr, "[0-9.]{1,}",
                        ScreenUtils.spToPx(PokerRoomActivity.this, 25));
                tv_pour_total.setText(pour);
            } catch (Exception e) {
                tv_guess_total.setText("暂无数据");
                tv_pour_total.setText("暂无数据");
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            tv_guess_total.setText("暂无数据");
            tv_pour_total.setText("暂无数据");
        }

        @Override
        public void onError() {
            super.onError();
            tv_guess_total.setText("暂无数据");
            tv_pour_total.setText("暂无数据");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Dismissed in onFinish so it closes on success, failure and error alike.
            if (null != process && process.isShowing())
                process.dismiss();
        }
    };

    /**
     * 往tab绑定数据
     */
    private void bindView(List<PokerTabBean> listData) {
        // Clearing first lets a rebind replace the fragments instead of appending to them.
        if (fragments != null) {
            fragments.clear();
        } else {
            fragments = new ArrayList<>();
        }

        // One fragment per tab entry, keeping index i of both lists in step.
        for (int i = 0; i < listData.size(); i++) {
            fragments.add(PokerRoomListFragment.newInstance(String.valueOf(listData.get(i).getVlaue())));
        }

        PokerFragmentAdapter adapter = new PokerFragmentAdapter(getSupportFragmentManager(), fragments, listData);
        vp_paker_pager.setAdapter(adapter);
        // Keeps every other page alive, e.g. 4 tabs give a limit of 3, so no list is destroyed
        // while swiping.
        vp_paker_pager.setOffscreenPageLimit(listData.size() - 1);
        // Requires at least one tab. Page 0's fragment is set by hand because onPageSelected fires
        // only on later page changes.
        hvp_view_pager.setCurrentScrollableContainer(fragments.get(0));
        vp_paker_pager.setCurrentItem(0);
        // The strip is bound only after the adapter is set on the pager.
        tab_menu.setViewPager(vp_paker_pager);
        setPagerSlidingTabStrip();
    }

    /**
     * 配置PagerSlidingTabStrip
     */
    private void setPagerSlidingTabStrip() {
        // Metrics for the dp and sp conversions below; results are truncated to int, e.g. 2dp at
        // density 3 gives 6px.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        tab_menu.setShouldExpand(true);
        tab_menu.setDividerColor(Color.TRANSPARENT); //分割线颜色
        tab_menu.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));//设置横线高度
        tab_menu.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));//设置底线高度
        tab_menu.setDividerPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm));//设置分割线padding
        tab_menu.setTabPaddingLeftRight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm));//设置left、right的padding
        tab_menu.setFirsttabTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));//设置standby字体大小
        tab_menu.setFirstTabTextColor(Color.parseColor("#FFFFFF"));//设置standby字体大小颜色
        tab_menu.setFirstTypeTextStyle(Typeface.BOLD);//设置standby字体类型风格
        tab_menu.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));//设置字体大小
        tab_menu.setTextColor(Color.parseColor("#FFFFFF"));//设置字体大小颜色
        tab_menu.setSelectedTextColor(Color.parseColor("#76F4FE"));//设置选中tab颜色
        tab_menu.setUnderlineColor(Color.TRANSPARENT);//设置下方横线颜色
        tab_menu.setIndicatorColor(Color.parseColor("#76F4FE"));//设置下方底颜色
    }

    /**
     * 停止刷新
     */
    public void stopRefresh() {
        // Hides the refresh spinner. Nothing in this class turns it off after a refresh, so it
        // stays until this is called.
        swip_refresh.setRefreshing(false);
    }

    /**
     * 通知列表数据变化
     */
    public void notifyPokerDataChange() {
        // Only receivers registered for exactly this action string get the broadcast.
        Intent intent = new Intent("notifyPokerDataChange");
        sendBroadcast(intent);
    }

    /**
     * 搜索房间号的弹窗
     */
    private void showSearchDialog(final boolean isPasswordDialog) {
        // Builds a new dialog on every call; it and tv_pwd_error replace the fields, so the
        // handlers act on the newest dialog.
        dialog = new CustomDialog(this);
        dialog.setCancelBtnText("取消");
        dialog.setConfirmBtnText("进入房间");
        dialog.setConfirmBtnColor(Color.parseColor("#5856D0"));
        // Auto close is off so a wrong entry keeps the dialog open with its error; every success
        // path dismisses it explicitly.
        dialog.setAutoClose(false);
        View inputView = View.inflate(PokerRoomActivity.this, R.layout.dialog_guess_input_layout, null);
        dialog.setTopView(inputView);
        final EditText inputRoomPassword = (EditText) inputView.findViewById(R.id.et_room_password);
        tv_pwd_error = (TextView) inputView.findViewById(R.id.tv_pwd_error);
        TextView tv_dialog_title = (TextView) inputView.findViewById(R.id.tv_dialog_title);
        // Room-number mode switches to a numeric keyboard and its own texts; password mode keeps
        // the layout's defaults.
        if (!isPasswordDialog) {
            inputRoomPassword.setHint("请输入房间号");
            inputRoomPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
            tv_dialog_title.setText("请输入房间号");
            tv_pwd_error.setText("并无此房间号");
        }
        inputRoomPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the previous error.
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
                String input = inputRoomPassword.getText().toString().trim();
                if (isPasswordDialog) {
                    // TextUtils.equals compares, null-safely, against the password from the last
                    // lookup.
                    if (TextUtils.equals(input, roomInfo.getRoomPwd())) {
                        jumpToRoomDetails();
                        dialog.dismiss();
                    } else {
                        // An empty entry gets the empty-password text; any other mismatch gets the
                        // wrong-password text.
                        tv_pwd_error.setText(TextUtils.isEmpty(input) ? "密码不能为空" : "密码错误，请重新输入");
                        tv_pwd_error.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The error text is set before the request, so getRoomHandler's failure
                    // callbacks only need to show it; e.g. entering 123 with no matching room
                    // shows the not-found text.
                    tv_pwd_error.setText(TextUtils.isEmpty(input) ? "请输入房间号" : "并无此房间号");
                   if (TextUtils.isEmpty(input)) {
                        tv_pwd_error.setVisibility(View.VISIBLE);
                    } else {
                        getRoomData(input);
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * 获取房间数据
     *
     * @param inputRoomId 房间号
     */
    private void getRoomData(String inputRoomId) {
        String token = PreferencesUtil.getInstance().getString(this, "token");
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        // The room number is sent as typed, without converting it to a number.
        map.put("roomId", inputRoomId);
        LKUtil.getHttpManager().postBody("https://api.demo-game.example/appGameUserRoom/getRoomInfo", map, getRoomHandler);
    }

    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler getRoomHandler = new BaseHttpAsycResponceHandler<GameRoomDetailsBean>(true) {

        @Override
        public void onSuccess(GameRoomDetailsBean data) {
            super.onSuccess(data);
            // A reply without room info does nothing: the dialog stays open and no error appears.
            if (data != null && data.getRoomInfo() != null) {
                // The number dialog closes before a possible password dialog replaces the field.
                if (dialog != null) dialog.dismiss();
                roomInfo = data.getRoomInfo();

                // A room of type 20 that the user does not own needs the password dialog; any
                // other type, or the user's own room, opens directly.
                if (roomInfo.getRoomType() == 20 && !roomInfo.getSelf()) {
                    showSearchDialog(true);
                } else {
                    jumpToRoomDetails();
                }
            }
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            // Guarded because tv_pwd_error is set only once a dialog has been shown.
            if (tv_pwd_error != null)
                tv_pwd_error.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError() {
            super.onError();
            if (tv_pwd_error != null)
                tv_pwd_error.setVisibility(View.VISIBLE);
        }
    };

    private void jumpToRoomDetails() {
        // A room with no name falls back to the owner's nickname, converted to a string by the
        // concatenation.
        String roomName = roomInfo.getRoomName();
        if (TextUtils.isEmpty(roomName)) {
            roomName = "" + roomInfo.getUserNickname();
        }

        Class<PokerRoomDetailsActivity> c = PokerRoomDetailsActivity.class;
        // The numeric room code goes to the details screen as a string under the roomId key, with
        // the self flag, display name and game type.
        List<ParamUtils.NameValue> parList = ParamUtils.build().put("roomId", String.valueOf(roomInfo.getRoomCode()))
                .put("self", roomInfo.getSelf())
                .put("roomName", roomName)
                .put("gameType", roomInfo.getGameType())
                .create();
        IntentUtils.startAty(this, c, parList);
    }

}
