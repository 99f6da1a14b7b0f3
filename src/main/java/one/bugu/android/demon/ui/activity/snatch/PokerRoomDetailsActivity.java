/*
 * Runs one betting room: it shows the jackpot, round count, bet amount, win rate and payout
 * multiplier, takes a guess and a bet, and lists the room's past bets in pages. The guess panel
 * depends on gameType: 10 shows the number PokerView, 20 shows the tiny/mid/big images, and 30
 * shows the color PokerView. Loading is chained: getRoomRate stores rateData, its success requests
 * getRoomData, and that success fills roomData, enables the bet field and runs calNumber. A
 * confirmed bet goes through gamePour, and when that request finishes the room info and history
 * are reloaded. Owners see a close-room button in place of the bet button.
 */
package one.bugu.android.demon.ui.activity.snatch;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.snatch.GameRoomDetailsBean;
import one.bugu.android.demon.bean.snatch.GuessResultBean;
import one.bugu.android.demon.bean.snatch.PokerRoomDataBean;
import one.bugu.android.demon.bean.snatch.PokerRoomRateBean;
import one.bugu.android.demon.bean.snatch.RoomHistoryBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.constant.PokerContant;
import one.bugu.android.demon.constant.PokerDataContant;
import one.bugu.android.demon.ui.activity.WebActivity;
import one.bugu.android.demon.ui.adapter.snatch.RoomDataAdapter;
import one.bugu.android.demon.ui.dialog.CustomDialog;
import one.bugu.android.demon.ui.refresh.SmartRefreshLayout;
import one.bugu.android.demon.ui.refresh.listener.OnRefreshLoadmoreListener;
import one.bugu.android.demon.ui.refresh.listener.RefreshLayout;
import one.bugu.android.demon.ui.server.snatch.PokerRoomServer;
import one.bugu.android.demon.ui.server.snatch.SoftKeyBoardListener;
import one.bugu.android.demon.ui.view.pokerView.Card;
import one.bugu.android.demon.ui.view.pokerView.PokerView;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.ui.widget.LastInputEditText;
import one.bugu.android.demon.util.EditTextInputValueFilter;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.MyTextUtils;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.ScreenUtils;
import one.bugu.android.demon.util.StatusBarUtils;
import one.bugu.android.demon.util.UITools;

/**
 * 类描述:       Poker房间详情
 */
@LKContentView(R.layout.activity_poker_room)
public class PokerRoomDetailsActivity extends MyBaseActivity implements PokerView.OnChooseEvent {
    @LKInjectView(R.id.btbv_pg_room_title)
    private BaseTopBarView btbv_pg_room_title;
    @LKInjectView(R.id.content_layout)
    private RelativeLayout content_layout;
    /**
     * These views are not injected; initView looks them up in the bet header it inflates and adds
     * to the list, so they are null until initView has run.
     */
    private TextView tv_pg_jeckpot, tv_pg_no;
    private ImageView iv_pg_room_tiny, iv_pg_room_mid, iv_pg_room_big;
    private PokerView poker_view_number, poker_view_color;
    private HorizontalScrollView hsc_scroll;
    private LinearLayout ll_poker_choose_size, ll_poker_choose_num, ll_poker_choose_color;
    private TextView tv_pg_room_max, tv_pg_room_min, tv_pg_room_mine, tv_pg_room_rate, tv_pg_room_power, tv_pg_room_earn, tv_pg_room_btn;
    private ImageView iv_pg_room_sub, iv_pg_room_add;
    private LastInputEditText et_pg_room_edit;
    /**
     * The tiny/mid/big guess for gameType 20. It starts at GUESS_MID to match chooseNum's starting
     * value of 1, and it is also passed to the confirm dialog and used to label a win.
     */
    private PokerContant state = PokerContant.GUESS_MID;
    /**
     * Step used by the add and subtract buttons; subtraction never goes below 0.
     */
    private double unit = 1d;//数字筹码单元
    /**
     * Formats with at most two decimals and no trailing zeros, e.g. 3.0 becomes "3" and 1.256
     * becomes "1.26"; used for the bet field and most shown amounts.
     */
    private DecimalFormat df2 = new DecimalFormat("##.##");
    /**
     * Up to five decimals, used only for the remaining balance label.
     */
    private DecimalFormat df5 = new DecimalFormat("##.#####");

    //列表控件
    @LKInjectView(R.id.ref_layout)
    private SmartRefreshLayout ref_layout;
    @LKInjectView(R.id.lv_room_data)
    private ListView lv_room_data;
    /**
     * Lives in the second list header and is shown whenever the adapter holds no rows.
     */
    private TextView tv_empty_view;
    private RoomDataAdapter dataAdapter;
    /**
     * Payout set by calNumber as winPower × bet. The bet button refuses to continue when this
     * exceeds the current jackpot.
     */
    double winNum = 0;//赢取BGT数量
    double winRate = 0;//获胜概率
    double winPower = 0;//奖项倍率

    private String roomId; //房间id
    private int gameType;//游戏类型
    /**
     * Number of selections passed to the rate and power lookups. Tiny and big set it to 6, mid
     * sets it to 1, and the PokerView callback sets it for the card pickers. A value of 0 makes
     * getMaxValue return 0 and suppresses the below-minimum toasts.
     */
    private int chooseNum = 1;//总选择数(根据游戏类型判定)
    /**
     * History page number, starting at 1 and sent with limit 20. Load-more increments it, refresh
     * and a finished bet reset it to 1, and the history handler rolls it back when a request
     * fails.
     */
    private int offset = 1;//数据偏移量
    private int limit = 20;
    private GameRoomDetailsBean roomData;//房间信息
    /**
     * Must be present before room info is requested, since getRoomData runs from the rate
     * handler's success and from the bet handler's finish.
     */
    private PokerRoomRateBean rateData;//赔率信息
    private boolean self;//是否为自己创建的房间

    /**
     * Builds the list: the bet panel and the list title are added as two header views, then input
     * filters, elastic scrolling, the picker callbacks, refresh settings and an adapter with no
     * initial rows are attached. History rows arrive later through getRoomHistoryHandler.
     */
    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar("#2D236C", this, btbv_pg_room_title, true);
        View pourView = View.inflate(this, R.layout.layout_room_pour, null);
        tv_pg_jeckpot = (TextView) pourView.findViewById(R.id.tv_pg_jeckpot);
        tv_pg_no = (TextView) pourView.findViewById(R.id.tv_pg_no);
        ll_poker_choose_size = (LinearLayout) pourView.findViewById(R.id.ll_poker_choose_size);
        iv_pg_room_tiny = (ImageView) pourView.findViewById(R.id.iv_pg_room_tiny);
        iv_pg_room_mid = (ImageView) pourView.findViewById(R.id.iv_pg_room_mid);
        iv_pg_room_big = (ImageView) pourView.findViewById(R.id.iv_pg_room_big);
        ll_poker_choose_num = (LinearLayout) pourView.findViewById(R.id.ll_poker_choose_num);
        poker_view_number = (PokerView) pourView.findViewById(R.id.poker_view_size);
        hsc_scroll = (HorizontalScrollView) pourView.findViewById(R.id.hsc_scroll);
        ll_poker_choose_color = (LinearLayout) pourView.findViewById(R.id.ll_poker_choose_color);
        poker_view_color = (PokerView) pourView.findViewById(R.id.poker_view_color);
        tv_pg_room_min = (TextView) pourView.findViewById(R.id.tv_pg_room_min);
        tv_pg_room_max = (TextView) pourView.findViewById(R.id.tv_pg_room_max);
        iv_pg_room_sub = (ImageView) pourView.findViewById(R.id.iv_pg_room_sub);
        iv_pg_room_add = (ImageView) pourView.findViewById(R.id.iv_pg_room_add);
        et_pg_room_edit = (LastInputEditText) pourView.findViewById(R.id.et_pg_room_edit);
        tv_pg_room_earn = (TextView) pourView.findViewById(R.id.tv_pg_room_earn);
        tv_pg_room_mine = (TextView) pourView.findViewById(R.id.tv_pg_room_mine);
        tv_pg_room_btn = (TextView) pourView.findViewById(R.id.tv_pg_room_btn);
        tv_pg_room_rate = (TextView) pourView.findViewById(R.id.tv_pg_room_rate);
        tv_pg_room_power = (TextView) pourView.findViewById(R.id.tv_pg_room_power);
        // Headers are added before setAdapter is called; on older Android releases ListView throws
        // if a header is added after an adapter is set.
        lv_room_data.addHeaderView(pourView);
        //加入空占位Title
        View titleView = View.inflate(this, R.layout.layout_room_list_title, null);
        tv_empty_view = (TextView) titleView.findViewById(R.id.tv_empty_view);
        lv_room_data.addHeaderView(titleView);

        //监听输入框（限制输入）
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(11);
        // The custom value filter runs first, then input is capped at 11 characters.
        et_pg_room_edit.setFilters(new InputFilter[]{new EditTextInputValueFilter(), lengthFilter});
        //滑动会弹回
        UITools.elasticPadding(hsc_scroll, 300);
        //选择回调
        poker_view_number.setChooseEvent(this);
        poker_view_color.setChooseEvent(this);
        //上拉加载和下拉刷新
        ref_layout.setEnableLoadmore(true);
        ref_layout.setEnableRefresh(true);
        //数据适配器
        dataAdapter = new RoomDataAdapter(this, null);
        lv_room_data.setAdapter(dataAdapter);
    }

    /**
     * Reads roomId, self, roomName and gameType from the Intent. A missing gameType defaults to
     * -1, which matches none of the three guess panels. The bet field is disabled here and then
     * rates, history and the picker setup are requested, in that order.
     */
    @Override
    protected void initData() {
        super.initData();
        roomId = getIntent().getStringExtra("roomId");
        self = getIntent().getBooleanExtra("self", false);
        String roomName = getIntent().getStringExtra("roomName");
        gameType = getIntent().getIntExtra("gameType", -1);
        //设置房间名称
        if (!TextUtils.isEmpty(roomName)) {
            // Long names are cut for the top bar, e.g. a 10-character name becomes its first 8
            // characters plus "...".
            if (roomName.length() > 8) {
                roomName = roomName.substring(0, 8) + "...";
            }
            btbv_pg_room_title.setTitle(roomName);
        }
        // The button's text is also its mode: the click handler compares this text to decide
        // between betting and closing.
        tv_pg_room_btn.setText(self ? "关闭房间" : "立即下注");
        tv_pg_room_mine.setVisibility(self ? View.GONE : View.VISIBLE);
        tv_pg_room_rate.setVisibility(self ? View.GONE : View.VISIBLE);
        tv_pg_room_power.setVisibility(self ? View.GONE : View.VISIBLE);
        // Stays disabled until getRoomHandler receives room info; the failure paths of the room
        // and rate handlers disable it again.
        et_pg_room_edit.setEnabled(false);


        //获取房间赔率(再获取房间信息)
        getRoomRate();
        //加载数据
        getRoomHistory();
        //处理数字/形状/颜色选择组件
        setPokerChooseView();
    }


    @Override
    protected void initEvent() {
        super.initEvent();

        // Left closes the screen. Right opens WebActivity with a room-data page whose query
        // carries this roomId.
        btbv_pg_room_title.setEventInterface(new BaseTopBarView.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void leftCloseClick() {

            }

            @Override
            public void rightOnClick() {
                //房间数据
                List<ParamUtils.NameValue> masterList = ParamUtils.build()
                        .put("title", "房间数据")
                        .put("url", "https://web.example/view/h5/app/puke/roomInformation.html?appType=android&roomId=" + roomId)
                        .create();
                IntentUtils.startAty(PokerRoomDetailsActivity.this, WebActivity.class, masterList);
            }
        });

        //刷新和加载
        ref_layout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            // Moves to the next page before requesting it; the history handler undoes the
            // increment if the request fails.
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                offset++;
                getRoomHistory();
            }

            // Going back to page 1 makes the history handler clear the adapter before adding rows.
            // Re-fetching rates also re-fetches room info through the rate handler.
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                offset = 1;
                //获取房间历史数据
                getRoomHistory();
                //获取奖池信息
                getRoomRate();
            }
        });

        //下注-小
        iv_pg_room_tiny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ignored until room info has loaded. Setting chooseNum to 6 here, against 1 for
                // mid, changes what PokerRoomServer returns for rate and power.
                if (roomData != null) {
                    chooseNum = 6;
                    state = PokerContant.GUESS_TINY;
                    //处理选择
                    setChooseSize();
                    //设置最大值/最小值
                    double value = getMaxValue(tv_pg_room_max.isSelected());
                    et_pg_room_edit.setText(String.valueOf(value));
                }

            }
        });

        //下注-中
        iv_pg_room_mid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same as the tiny handler, but with a single selection, so the rate and power
                // come from the chooseNum 1 lookup.
                if (roomData != null) {
                    chooseNum = 1;
                    state = PokerContant.GUESS_MID;
                    //处理选择
                    setChooseSize();
                    //设置最大值/最小值
                    double value = getMaxValue(tv_pg_room_max.isSelected());
                    et_pg_room_edit.setText(String.valueOf(value));
                }

            }
        });

        //下注-大
        iv_pg_room_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same flow as tiny: 6 selections and the GUESS_BIG state, which later becomes the
                // bet's pourValue through state.getIndex().
                if (roomData != null) {
                    chooseNum = 6;
                    state = PokerContant.GUESS_BIG;
                    //处理选择
                    setChooseSize();
                    //设置最大值/最小值
                    double value = getMaxValue(tv_pg_room_max.isSelected());
                    et_pg_room_edit.setText(String.valueOf(value));
                }

            }
        });


        //下注额-最小
        tv_pg_room_min.setOnClickListener(new OnViewClickListener(500L) {
            @Override
            protected void singleClick(View v) {

                // Marks the min quick choice and writes the room minimum through df2, e.g. 2.0
                // shows as "2".
                if (roomData != null) {
                    setQuickChoose(1);
                    et_pg_room_edit.setText(df2.format(roomData.getRoomInfo().getBetMinValue()));
                }

            }
        });

        //下注额-最大
        tv_pg_room_max.setOnClickListener(new OnViewClickListener(500L) {
            @Override
            protected void singleClick(View v) {

                // setQuickChoose(2) runs first, so isSelected() is already true and getMaxValue
                // returns the capped maximum rather than the minimum.
                if (roomData != null) {
                    setQuickChoose(2);
                    double value = getMaxValue(tv_pg_room_max.isSelected());
                    et_pg_room_edit.setText(String.valueOf(value));
                }

            }
        });

        //筹码-减
        iv_pg_room_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example with unit 1: "5" becomes "4", "0.5" becomes "0" because a result that is
                // not positive is floored to 0, and an empty field becomes "0". Unparseable text
                // is only logged. The new text still passes through onTextChanged, which can raise
                // it back to the minimum.
                if (roomData != null) {
                    try {
                        String trim = et_pg_room_edit.getText().toString().trim();
                        if (!TextUtils.isEmpty(trim)) {
                            double amount = Double.parseDouble(trim);
                            et_pg_room_edit.setText(df2.format((amount - unit) > 0 ? amount - unit : 0));
                        } else {
                            et_pg_room_edit.setText(df2.format(0));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        //筹码-加
        iv_pg_room_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example with unit 1: "4.5" becomes "5.5", and an empty field becomes "1".
                if (roomData != null) {
                    try {
                        String trim = et_pg_room_edit.getText().toString().trim();
                        if (!TextUtils.isEmpty(trim)) {
                            double amount = Double.parseDouble(trim);
                            et_pg_room_edit.setText(df2.format(amount + unit));
                        } else {
                            et_pg_room_edit.setText(df2.format(unit));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        //输入监听
        et_pg_room_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on every change, including the setText calls made elsewhere in this class and
            // inside this method. A corrected value lands inside the allowed range, so the nested
            // call makes no further change. calNumber runs at the end in every case, so the payout
            // label follows the field.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String inputNum = et_pg_room_edit.getText().toString().trim();
                double currentBalance = roomData.getCurrentBalance();
                double betMinValue = roomData.getRoomInfo().getBetMinValue();

                // When the balance cannot cover the minimum bet, a non-owner gets the not-enough
                // dialog and an unclickable bet button. The owner branch does nothing, and the
                // range checks below are skipped.
                if (currentBalance < betMinValue) {
                    //非自己的房间
                    if (!roomData.getRoomInfo().getSelf()) {
                        //余额不足提示
                        showResultDialog(PokerContant.BGT_NOT_ENOUGH);

                        //将按钮置为不可用状态
                        tv_pg_room_btn.setClickable(false);
                    }

                } else {
                    //将按钮置为可用状态
                    tv_pg_room_btn.setClickable(true);

                    // Values below the minimum are only corrected while the keyboard is hidden, so
                    // partial input such as "1" on the way to "10" is not overwritten mid-typing;
                    // keyBoardHide applies that correction instead. Example for the upper bound:
                    // balance 50, jackpot 300, power 5 and no room max give a maximum of 50, so
                    // typing 80 becomes "50" with a toast.
                    if (!TextUtils.isEmpty(inputNum)) {
                        try {
                            double inputValue = Double.parseDouble(inputNum);

                            //判断是否少于最小值
                            if (inputValue < roomData.getRoomInfo().getBetMinValue()) {
                                //键盘未显示时才修正为最小值
                                if (!ScreenUtils.isKeyboardShown(content_layout)) {
                                    et_pg_room_edit.setText(df2.format(roomData.getRoomInfo().getBetMinValue()));
                                    if (chooseNum != 0) {
                                        ToastUtils.custom("不能低于最小下注金额");
                                    }
                                }
                                //判断是否超过最大值
                            } else if (inputValue > roomData.getRoomInfo().getBetMinValue()) {

                                double maxValue = getMaxValue(true);//最大量

                                if (inputValue > maxValue) {
                                    et_pg_room_edit.setText(df2.format(maxValue));
                                    ToastUtils.custom("超过最大下注金额");
                                }
                            }

                        } catch (Exception e) {
                            // Text that cannot be parsed, such as ".", is replaced by the room
                            // minimum.
                            et_pg_room_edit.setText(df2.format(roomData.getRoomInfo().getBetMinValue()));
                            e.printStackTrace();
                        }
                    }
                }

                //计算赢取的BGT
                calNumber();
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //监听收起键盘
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            // When the keyboard closes, an empty or below-minimum field is set to the room
            // minimum, and the toast is shown only when chooseNum is not 0. Values above the
            // minimum are left to onTextChanged.
            @Override
            public void keyBoardHide(int height) {

                //收起监听
                String inputNum = et_pg_room_edit.getText().toString().trim();
                if (!TextUtils.isEmpty(inputNum)) {
                    try {
                        double inputValue = Double.parseDouble(inputNum);
                        //判断是否少于最小值
                        if (inputValue < roomData.getRoomInfo().getBetMinValue()) {

                            et_pg_room_edit.setText(df2.format(roomData.getRoomInfo().getBetMinValue()));
                            if (chooseNum != 0) {
                                ToastUtils.custom("不能低于最小下注金额");
                            }
                        }
                    } catch (Exception e) {
                        et_pg_room_edit.setText(df2.format(roomData.getRoomInfo().getBetMinValue()));
                        e.printStackTrace();
                    }

                } else {
                    et_pg_room_edit.setText(df2.format(roomData.getRoomInfo().getBetMinValue()));
                    if (chooseNum != 0) {
                        ToastUtils.custom("不能低于最小下注金额");
                    }

                }
            }
        });


        // Does nothing until room info exists. The branch is chosen from the button text, so the
        // "房间已关闭" label set by setViewData matches neither branch. A bet needs a non-empty amount
        // at or above the minimum and a winNum no larger than the jackpot before the confirm
        // dialog opens.
        tv_pg_room_btn.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                if (roomData == null) {
                    return;
                }
                String btnStr = tv_pg_room_btn.getText().toString().trim();
                if ("立即下注".equals(btnStr)) {
                    String input = et_pg_room_edit.getText().toString().trim();

                    if (TextUtils.isEmpty(input)) {

                        ToastUtils.custom("最小下注金额为" + roomData.getRoomInfo().getBetMinValue());
                    } else {
                        try {
                            double jackpotCurrentValue = roomData.getRoomInfo().getJackpotCurrentValue();
                            double num = Double.parseDouble(input);
                            if (num >= roomData.getRoomInfo().getBetMinValue()) {
                                // winNum comes from the last calNumber run; for example, power 5
                                // with a bet of 70 gives 350, which is refused against a jackpot
                                // of 300.
                                if (winNum > jackpotCurrentValue) {
                                    ToastUtils.custom("当前奖池不够赔付金额，请重新选择下注");
                                } else {
                                    showOrderDialog();
                                }
                            } else {
                                ToastUtils.custom("最小下注金额为" + roomData.getRoomInfo().getBetMinValue());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if ("关闭房间".equals(btnStr)) {

                    showCloseRoomDialog();
                }
            }
        });
    }

    /**
     * Callback from either PokerView with the number of selected cards. chooseNum is updated
     * before getMaxValue reads it. The field is rewritten only once room info exists, and that
     * setText drives onTextChanged and calNumber.
     */
    @Override
    public void chooseEvent(int chooseNum, int maxNum) {
        PokerRoomDetailsActivity.this.chooseNum = chooseNum;
        //设置最小值/最大值
        double value = getMaxValue(tv_pg_room_max.isSelected());
        if (roomData != null) {
            et_pg_room_edit.setText(String.valueOf(value));
        }
    }


    /**
     * On a response that includes room info, this stores roomData, enables the bet field, shows
     * the balance and fills the panel through setViewData. On failure or error the field is
     * disabled and any earlier roomData is kept.
     */
    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler getRoomHandler = new BaseHttpAsycResponceHandler<GameRoomDetailsBean>(true) {
        @Override
        public void onSuccess(GameRoomDetailsBean data) {
            super.onSuccess(data);
            if (data != null && data.getRoomInfo() != null) {
                roomData = data;
                et_pg_room_edit.setEnabled(true);
                //设置可用余额
                tv_pg_room_mine.setText(String.valueOf("剩余" + df5.format(data.getCurrentBalance()) + "BGT"));

                //设置房间详情
                setViewData(data.getRoomInfo());

            }
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            et_pg_room_edit.setEnabled(false);
        }

        @Override
        public void onError() {
            super.onError();
            et_pg_room_edit.setEnabled(false);
        }
    };

    /**
     * A positive drawMoney counts as a win. The result label is the server's drawValue for
     * gameTypes 10 and 30, or the word for the player's own tiny/mid/big state for gameType 20,
     * and stays empty for any other type. onFinish refreshes room info and reloads history from
     * page 1, so the jackpot, round and balance reflect the bet.
     */
    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler pourHandler = new BaseHttpAsycResponceHandler<GuessResultBean>(true) {
        @Override
        public void onSuccess(GuessResultBean data) {
            super.onSuccess(data);
            if (data == null) {
                showResultDialog(PokerContant.RESULT_FAIL);
            } else {

                if (data.getDrawMoney() > 0) {

                    String result = "";
                    if (gameType == 10) {
                        result = data.getDrawValue();
                    } else if (gameType == 20) {
                        switch (state) {
                            case GUESS_TINY:
                                result = "小";
                                break;
                            case GUESS_MID:
                                result = "中";
                                break;
                            case GUESS_BIG:
                                result = "大";
                                break;
                        }
                    } else if (gameType == 30) {
                        result = data.getDrawValue();
                    }
                    showSucResultDialog(PokerContant.RESULT_SUCCESS, result, df2.format(data.getDrawMoney()));
                } else {

                    showResultDialog(PokerContant.RESULT_FAIL);
                }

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

        @Override
        public void onFinish() {
            super.onFinish();
            //获取房间信息
            getRoomData();

            //获取房间历史数据
            offset = 1;
            getRoomHistory();
        }
    };

    /**
     * The screen is finished only on success; a failure shows the server message and leaves the
     * room open.
     */
    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler closeHandler = new BaseHttpAsycResponceHandler<Object>(true) {
        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
            //关闭页面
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

    /**
     * Rates are stored only when the list is present, and only then is room info requested. A
     * missing list shows a toast without enabling input, and on failure or error the bet field is
     * disabled as well.
     */
    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler getRateHandler = new BaseHttpAsycResponceHandler<PokerRoomRateBean>(true) {
        @Override
        public void onSuccess(PokerRoomRateBean data) {
            super.onSuccess(data);
            if (data != null && data.getRateList() != null) {
                rateData = data;

                //获取房间信息
                getRoomData();
            } else {
                ToastUtils.custom("获取房间数据失败");
            }
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            et_pg_room_edit.setEnabled(false);
            ToastUtils.custom("获取房间数据失败");
        }

        @Override
        public void onError() {
            super.onError();
            et_pg_room_edit.setEnabled(false);
            ToastUtils.custom("获取房间数据失败");
        }
    };

    /**
     * Page 1 replaces the rows, later pages append. Load-more stays on only for a full page: 20
     * rows keep it enabled, 7 rows turn it off. On failure the offset is stepped back so the next
     * load-more asks for the same page. onFinish stops both refresh indicators.
     */
    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler getRoomHistoryHandler = new BaseHttpAsycResponceHandler<RoomHistoryBean>(true) {
        @Override
        public void onSuccess(RoomHistoryBean data) {
            super.onSuccess(data);
            if (data != null && data.getData() != null) {
                if (offset == 1) {
                    dataAdapter.clear();
                }
                // The list is passed to the adapter through a raw ArrayList cast.
                dataAdapter.addAll((ArrayList) data.getData());

            }

            ref_layout.setEnableLoadmore(data != null && data.getData() != null && data.getData().size() >= limit);
            tv_empty_view.setVisibility(dataAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);

        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            if (offset > 1) {
                offset--;
            }
            tv_empty_view.setVisibility(dataAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onError() {
            super.onError();
            if (offset > 1) {
                offset--;
            }
            tv_empty_view.setVisibility(dataAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            ref_layout.finishRefresh();
            ref_layout.finishLoadmore();
        }
    };


    /**
     * 获取房间信息
     */
    private void getRoomData() {
        // Posts the stored token and roomId; the response goes to getRoomHandler.
        String token = PreferencesUtil.getInstance().getString(this, "token");
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("roomId", roomId);
        LKUtil.getHttpManager().postBody("https://game.example/appGameUserRoom/getRoomInfo", map, getRoomHandler);

    }

    /**
     * 奖池下注
     */
    private void gamePour(int curGameNum, String inputNum, String pourResult) {
        // gameNum is the round number read when the bet was confirmed, pourValue is the selection
        // string, and pourMoney is the field text exactly as typed.
        String token = PreferencesUtil.getInstance().getString(this, "token");
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("roomId", roomId);
        map.put("gameNum", String.valueOf(curGameNum));
        map.put("pourValue", pourResult);
        map.put("pourMoney", inputNum);
        LKUtil.getHttpManager().postBody("https://game.example/appGamePourRecord/pourV2", map, pourHandler);
    }


    /**
     * 关闭房间
     */
    private void closeRoom() {
        // Posts the token and roomId; closeHandler finishes the screen on success.
        String token = PreferencesUtil.getInstance().getString(this, "token");
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("roomId", roomId);
        LKUtil.getHttpManager().postBody("https://game.example/appGameUserRoom/closeRoom", map, closeHandler);
    }

    /**
     * 获取游戏赔率
     */
    private void getRoomRate() {
        // Rates are keyed by gameType and not by roomId; the response goes to getRateHandler,
        // which chains the room-info request.
        String token = PreferencesUtil.getInstance().getString(this, "token");
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("gameType", gameType);
        LKUtil.getHttpManager().postBody("https://game.example/appGameUserRoom/getGameRate", map, getRateHandler);
    }

    /**
     * 获取房间历史数据
     */
    private void getRoomHistory() {
        // Sends the current offset as it stands, so callers change offset before calling.
        String token = PreferencesUtil.getInstance().getString(this, "token");
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("roomId", roomId);
        map.put("limit", String.valueOf(limit));
        map.put("offset", String.valueOf(offset));
        LKUtil.getHttpManager().postBody("https://game.example/appGamePourRecord/list", map, getRoomHistoryHandler);
    }

    /**
     * 设置界面信息
     */
    private void setViewData(PokerRoomDataBean data) {
        //设置Jeckport
        String jockpot = "当前奖池:" + df2.format(data.getJackpotCurrentValue()) + "BGT";
        // The regex colors the amount and its unit, e.g. in "当前奖池:1234.5BGT" the part "1234.5BGT"
        // is shown in yellow.
        SpannableString jockpotStr = MyTextUtils.getInstance().setAutoTextColor(jockpot, "[0-9.]{1,}BGT", "#FFE04F");
        tv_pg_jeckpot.setText(jockpotStr);
        //设置当前局数
        String no = "当前局数:" + data.getGamesNum() + "/" + data.getGamesTotalNum();
        // Shown as current round over total rounds, e.g. "3/10".
        tv_pg_no.setText(no);

        //填入最小下注
        if (data != null && data.getBetMinValue() >= 1) {
            // Pre-filled only when the minimum is at least 1, using String.valueOf, so 2 shows as
            // "2.0". This setText runs onTextChanged, and the later setQuickChoose(1) marks the
            // min button.
            et_pg_room_edit.setText(String.valueOf(data.getBetMinValue()));

        }

        //判断当前房间是否关闭
        if (data.getRoomState() == 20) {
            // A roomState of 20 disables the button and changes its text, and since clicks
            // dispatch on the text, neither bet nor close can start.
            tv_pg_room_btn.setClickable(false);
            tv_pg_room_btn.setText("房间已关闭");
            tv_pg_room_btn.setTextColor(Color.parseColor("#000000"));
            tv_pg_room_btn.setBackgroundResource(R.drawable.shape_guess_room_close);
        }

        //快速选择最小下注
        setQuickChoose(1);

        //计算获胜概率
        calNumber();
    }


    /**
     * 设置扑克选择组件
     */
    private void setPokerChooseView() {


        // Only the panel for the current gameType is visible. gameType 10 loads number cards into
        // its PokerView, 20 syncs the tiny/mid/big images, and 30 loads color cards. Any other
        // value leaves all three hidden.
        ll_poker_choose_num.setVisibility(gameType == 10 ? View.VISIBLE : View.GONE);
        ll_poker_choose_size.setVisibility(gameType == 20 ? View.VISIBLE : View.GONE);
        ll_poker_choose_color.setVisibility(gameType == 30 ? View.VISIBLE : View.GONE);

        switch (gameType) {
            case 10:
                poker_view_number.setSizeType(false);
                poker_view_number.setJumpChoose(true);
                List<Card> pokerSizeData = PokerDataContant.getInstance().getPokerSizeData();
                poker_view_number.addCard(pokerSizeData, true);

                break;
            case 20:
                setChooseSize();

                break;
            case 30:
                poker_view_color.setSizeType(true);
                poker_view_color.setJumpChoose(false);
                List<Card> colorList = PokerDataContant.getInstance().getPokerColorData();
                poker_view_color.addCard(colorList, true);
                break;
        }
    }

    /**
     * 设置大中小选择
     */
    private void setChooseSize() {
        // Exactly one of the three images is marked, matching state. The payout is recalculated
        // only once rates exist, because calNumber reads rateData; at startup the rates have not
        // arrived yet.
        iv_pg_room_tiny.setSelected(state == PokerContant.GUESS_TINY);
        iv_pg_room_mid.setSelected(state == PokerContant.GUESS_MID);
        iv_pg_room_big.setSelected(state == PokerContant.GUESS_BIG);
        if (rateData != null) {
            calNumber();
        }
    }

    /**
     * 快速选择
     */
    private void setQuickChoose(int quickChoose) {
        // 1 selects the min button, 2 selects the max button, and any other value clears both.
        tv_pg_room_min.setSelected(quickChoose == 1);
        tv_pg_room_max.setSelected(quickChoose == 2);
    }

    /**
     * 获取房间最大值
     *
     * @param getValueType 获取值类型(true获取最大值,false获取最小值)
     */
    private double getMaxValue(boolean getValueType) {

        // Returns 0 when nothing is chosen or room info is missing. With false it returns the room
        // minimum rounded down to two places.
        if (chooseNum == 0) {
            return 0;
        }

        if (roomData == null) {
            return 0;
        }

        if (!getValueType) {
            //获取最小值
            return BigDecimal.valueOf(roomData.getRoomInfo().getBetMinValue()).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
        } else {

            // The largest bet the jackpot can pay at the current multiplier. Example: jackpot 100
            // and power 3 give 33.333…; a room max of 20 lowers this to 20, a balance of 15.678
            // lowers it to 15.678, and rounding down gives 15.67.
            double betMaxValue = roomData.getRoomInfo().getJackpotCurrentValue() / PokerRoomServer.getInstance().getWinPower(rateData, chooseNum, gameType);//最大下注
            double betMax = roomData.getRoomInfo().getBetMaxValue();//房间设置的最大值

            if (betMax > 0) {
                if (betMaxValue > betMax) {
                    betMaxValue = betMax;
                }
            }

            double currentBalance = roomData.getCurrentBalance();
            if (betMaxValue > currentBalance) {
                betMaxValue = currentBalance;
            }
            return BigDecimal.valueOf(betMaxValue).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
        }
    }

    /**
     * 计算获胜
     */
    private void calNumber() {

        // Rate and power are looked up from rateData with chooseNum and gameType, then winNum is
        // power × bet, e.g. power 2.5 and bet 4 give "10". An empty field leaves winNum at its
        // previous value, and unparseable text sets it to 0.
        winRate = PokerRoomServer.getInstance().getWinRate(rateData, chooseNum, gameType);
        winPower = PokerRoomServer.getInstance().getWinPower(rateData, chooseNum, gameType);

        String inputNum = et_pg_room_edit.getText().toString().trim();//实际投注额
        if (!TextUtils.isEmpty(inputNum)) {
            try {
                double num = Double.parseDouble(inputNum);
                winNum = winPower * num;//获胜奖项金额
            } catch (Exception e) {
                winNum = 0;//获胜奖项金额
                e.printStackTrace();
            }
        }

        //设置获胜金额
        if (self && roomData.getRoomInfo().getStopProfitLossFalg() == 1) {

            // For an owner whose room has the stop flag set to 1, this label shows the automatic
            // close bounds (stop-loss and stop-profit) in place of the payout.
            String earn = "奖池少于" + df2.format(roomData.getRoomInfo().getStopLossValue()) + "BGT或大于" + df2.format(roomData.getRoomInfo().getStopProfitValue()) + "BGT时自动关闭房间";
            tv_pg_room_earn.setText(earn);
        } else {

            String earn = "获胜您将赢得" + df2.format(winNum) + "个BGT";
            tv_pg_room_earn.setText(earn);
        }

        //获胜概率
        String rate = "获胜几率:" + df2.format(winRate) + "%";
        // The rate number and its percent sign are colored, e.g. "12.5%".
        SpannableString rateStr = MyTextUtils.getInstance().setAutoTextColor(rate, "[0-9.]{1,}%", "#FFE04F");
        tv_pg_room_rate.setText(rateStr);

        //设置奖项倍率
        String power = "您的奖项倍率:x" + df2.format(winPower);
        // The character class includes x, so the "x" prefix is colored along with the multiplier
        // digits.
        SpannableString powerStr = MyTextUtils.getInstance().setAutoTextColor(power, "[x0-9.]{1,}", "#FFE04F");
        tv_pg_room_power.setText(powerStr);

    }


    /**
     * 显示下注界面
     */
    private void showOrderDialog() {

        // Stops when the round number is past the total. pourResult is built from the comma-joined
        // chosen numbers for type 10, state.getIndex() for type 20 and the chosen colors for type
        // 30. If it is empty, which covers any other type, only the "select at least one" toast is
        // shown.
        if (roomData.getRoomInfo().getGamesNum() > roomData.getRoomInfo().getGamesTotalNum()) {
            ToastUtils.custom("游戏已经结束了...");
        } else {

            //参数
            String pourResult = "";

            if (gameType == 10) {
                //数字
                pourResult = PokerRoomServer.getInstance().getChooseNumberPoker(poker_view_number, ",");
            } else if (gameType == 20) {
                //大小
                pourResult = state.getIndex();
            } else if (gameType == 30) {
                //花色
                pourResult = PokerRoomServer.getInstance().getChooseColorPoker(poker_view_color);
            }

            if (TextUtils.isEmpty(pourResult)) {
                ToastUtils.custom("请至少选择一张");
            } else {

                //投注金额
                String inputNum = et_pg_room_edit.getText().toString().trim();
                // The confirm dialog receives the raw amount text, the rate, the power, the
                // tiny/mid/big state and both pickers, so it can describe the bet.
                CustomDialog dialog = PokerRoomServer.getInstance().getConfirmDialog(this, inputNum, winRate, winPower, state, gameType, poker_view_color, poker_view_number);
                // pourResult is reassigned above, so it is copied into a local that is never
                // reassigned, which lets the anonymous listener capture it.
                String finalPourResult = pourResult;
                dialog.setEventInterface(new CustomDialog.EventInterface() {
                    @Override
                    public void cancelOnClick() {
                        dialog.dismiss();

                    }

                    @Override
                    public void confirmOnClick() {
                        //请求服务器下注
                        gamePour(roomData.getRoomInfo().getGamesNum(), inputNum, finalPourResult);
                        // The request is sent before the dialog is dismissed; the result arrives
                        // later through pourHandler.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }


    }

    /**
     * 显示结果界面
     */
    private void showResultDialog(@NonNull PokerContant contant) {
        // Passes empty result and amount strings, so this form is used for the failure and
        // insufficient-balance dialogs.
        CustomDialog dialog = PokerRoomServer.getInstance().getResultDialog(this, contant, "", "", gameType);
        dialog.show();
    }

    /**
     * 显示结果界面
     */
    private void showSucResultDialog(@NonNull PokerContant contant, String result, String num) {
        // Carries the result label and the formatted win amount for the success dialog.
        CustomDialog dialog = PokerRoomServer.getInstance().getResultDialog(this, contant, result, num, gameType);
        dialog.show();
    }

    /**
     * 显示关闭房间对话框
     */
    private void showCloseRoomDialog() {
        // The dialog shows the jackpot amount and current value. Confirming sends the close
        // request, but the screen only finishes when closeHandler succeeds.
        CustomDialog closeRoomDialog = PokerRoomServer.getInstance().getCloseRoomDialog(this, roomData.getRoomInfo().getJackpotAmount(), roomData.getRoomInfo().getJackpotCurrentValue());
        closeRoomDialog.setEventInterface(new CustomDialog.EventInterface() {
            @Override
            public void cancelOnClick() {
                closeRoomDialog.dismiss();
            }

            @Override
            public void confirmOnClick() {

                closeRoom();
                closeRoomDialog.dismiss();
            }
        });
        closeRoomDialog.show();

    }

}
