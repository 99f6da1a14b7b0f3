/*
 * Shows a paged list of exchange goods below a banner header, loading pages from the goods-list
 * endpoint into ShopExchnageAdapter. Every load goes through getShopExchangeSnatch and the single
 * getShopExchangeHander, which shares two fields with its callers: offset decides whether a reply
 * replaces or extends the list, and isShowLoading decides whether the progress dialog appears.
 * Pull-to-refresh, clock, date and time-zone changes, and a SHOP_EXCHANGE broadcast all reload
 * from page 1. A per-goods callback from the adapter asks the server for that item's new state.
 */
package one.bugu.android.demon.ui.activity.exchange;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.dialog.DialogProcess;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.UpdateGoodsBean;
import one.bugu.android.demon.bean.exchange.ShopExchangeBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.common.TopBarEvent;
import one.bugu.android.demon.ui.activity.WebActivity;
import one.bugu.android.demon.ui.adapter.exchange.ShopExchnageAdapter;
import one.bugu.android.demon.ui.refresh.SmartRefreshLayout;
import one.bugu.android.demon.ui.refresh.listener.OnRefreshLoadmoreListener;
import one.bugu.android.demon.ui.refresh.listener.RefreshLayout;
import one.bugu.android.demon.ui.server.snatch.ShopExchangeServer;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.ScreenUtils;
import one.bugu.android.demon.util.StatusBarUtils;

/**
 * 橱窗商品兑换
 */
@LKContentView(R.layout.activity_shop_exchange)
public class ShopExchangeActivity extends MyBaseActivity {

    @LKInjectView(R.id.btbv_shop_exchange)
    private BaseTopBarView btbv_shop_exchange;

    @LKInjectView(R.id.lv_shop_exchange)
    private ListView lv_shop_exchange;

    @LKInjectView(R.id.ref_layout)
    private SmartRefreshLayout ref_layout;

    private ShopExchnageAdapter mAdapter;
    /**
     * Created at the end of initView; the list handler checks it for null before showing or
     * dismissing it.
     */
    private DialogProcess dialogProcess;
    /**
     * Empty-state label, attached to the list as a header view whenever a reply leaves the adapter
     * with no rows.
     */
    private TextView emptyView;

    /**
     * Page number, starting at 1; onLoadmore increments it and onRefresh resets it. The list
     * handler clears the adapter only when this field is 1, whatever page the request actually
     * asked for.
     */
    private int offset = 1;
    private int pageSize = 10;
    /**
     * True for loads that should show the progress dialog; background reloads set it to false
     * before requesting.
     */
    private boolean isShowLoading = false;

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance()
            .setStatusBar("#FFFFFF", this, btbv_shop_exchange, false);
        // Load-more is turned off, so the layout only triggers pull-to-refresh, although initEvent
        // still installs an onLoadmore handler.
        ref_layout.setEnableLoadmore(false);
        ref_layout.setEnableRefresh(true);
        // Banner header is 135 dp, converted to pixels. It is added before setAdapter, which older
        // platform versions require for header views.
        ImageView headerImage = new ImageView(this);
        headerImage.setImageResource(R.mipmap.icon_shop_exchange_banner);
        AbsListView.LayoutParams params =
            new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ScreenUtils.dpToPx(this, 135));
        headerImage.setLayoutParams(params);
        lv_shop_exchange.addHeaderView(headerImage);
        // The adapter starts with no data; rows arrive with the first reply.
        mAdapter = new ShopExchnageAdapter(this, null);
        lv_shop_exchange.setAdapter(mAdapter);
        initEmptyView();
        dialogProcess = new DialogProcess(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Listens for date, time and time-zone changes plus the SHOP_EXCHANGE action. It must be
        // registered here before onDestroy unregisters it, because unregistering a receiver that
        // was never registered throws.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction("SHOP_EXCHANGE");
        registerReceiver(timeReceiver, intentFilter);
        // The first load shows the dialog and requests page 1 with pageSize 10.
        offset = 1;
        isShowLoading = true;
        getShopExchangeSnatch(offset, pageSize);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        btbv_shop_exchange.setEventInterface(new TopBarEvent() {
            @Override
            public void leftOnClick() {
                super.leftOnClick();
                finish();
            }

            @Override
            public void rightOnClick() {
                super.rightOnClick();
                List<ParamUtils.NameValue> parList = ParamUtils.build()
                    .put("title", "订单管理")
                    .put("url", "https://bb.shop.example/view/h5/app/order/orderlist.html?fromtype=4&appType=android")
                    .create();
                IntentUtils.startAty(ShopExchangeActivity.this, WebActivity.class, parList);

            }
        });
        ref_layout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Moves to the next page before requesting it, so the reply is appended because
                // offset is no longer 1.
                offset++;
                isShowLoading = true;
                getShopExchangeSnatch(offset, pageSize);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                offset = 1;
                isShowLoading = true;
                getShopExchangeSnatch(offset, pageSize);
            }
        });
        // The adapter reports a goods id when an item needs its state refreshed, and
        // changeGoodsState asks the server for that item's new state.
        mAdapter.setRefrushDataListener(new ShopExchnageAdapter.OnRefrushDataListener() {
            @Override
            public void refrushData(int goodsId) {
                changeGoodsState(goodsId);
            }
        });
    }

    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with no action are ignored.
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case Intent.ACTION_TIME_CHANGED:
                case Intent.ACTION_DATE_CHANGED:
                case Intent.ACTION_TIMEZONE_CHANGED:
                case "SHOP_EXCHANGE":
                    // Reloads page 1 with a limit equal to the number of loaded items, so every
                    // loaded row is refreshed in one request. Example: 3 loaded pages of 10 give
                    // limit 30. With no loaded items, the limit is 10.
                    int limit = 10;
                    if(mAdapter != null && mAdapter.allData() != null && mAdapter.allData().size() > 0){
                        limit = mAdapter.allData().size();
                    }
                    // Background reload, so no progress dialog is shown.
                    isShowLoading = false;
                    getShopExchangeSnatch(1, limit);
                    break;
            }
        }
    };
    /**
     * 获取兑换列表
     */
    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler getShopExchangeHander = new BaseHttpAsycResponceHandler<ShopExchangeBean>(false) {
        @Override
        public void onStart() {
            super.onStart();
            // The dialog appears only for loads flagged by isShowLoading, and only if it is not
            // already showing.
            if (dialogProcess != null && !dialogProcess.isShowing() && isShowLoading) {
                dialogProcess.show();
            }
        }

        @Override
        public void onSuccess(ShopExchangeBean snatchTypeBeans) {
            super.onSuccess(snatchTypeBeans);
            // Server time and goods type from each reply are passed to the adapter before rows are
            // added. A null reply or null list leaves the rows as they are but still runs the
            // empty-view check below.
            if (snatchTypeBeans != null && snatchTypeBeans.getList() != null) {
                mAdapter.setNetTime(snatchTypeBeans.getTime());
                mAdapter.setGoodsType(snatchTypeBeans.getGoodType());
                if (offset == 1) {
                    mAdapter.clear();
                }
                // getList is cast to ArrayList, so the bean must hold an ArrayList or this throws
                // ClassCastException.
                mAdapter.addAll((ArrayList<ShopExchangeBean.ListBean>) snatchTypeBeans.getList());
            }
            // The empty label is always removed before it is re-added, so it never appears twice;
            // it stays only while the adapter reports zero rows. The banner header is not touched.
            if (emptyView != null) {
                if (mAdapter.getCount() <= 0) {
                    lv_shop_exchange.removeHeaderView(emptyView);
                    lv_shop_exchange.addHeaderView(emptyView);
                } else {
                    lv_shop_exchange.removeHeaderView(emptyView);
                }
            }
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            ToastUtils.custom(message);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Both the refresh and load-more indicators are stopped, whichever one started the
            // request, and the dialog is closed if it is showing.
            ref_layout.finishRefresh();
            ref_layout.finishLoadmore();
            if (dialogProcess != null && dialogProcess.isShowing()) {
                dialogProcess.dismiss();
            }
        }
    };

    /**
     * 获取兑换列表
     */
    private void getShopExchangeSnatch(int offset, int limit) {
        Log.d("分页", "offset: " + offset + "   limit :  " + limit);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", PreferencesUtil.getInstance()
            .getString(this, "token"));
        // getType is always sent as the string "20", while offset and limit are put in as
        // integers; all values are posted as the request body.
        map.put("getType", String.valueOf(20));
        map.put("offset", offset);
        map.put("limit", limit);
        LKUtil.getHttpManager()
            .postBody("https://snatch.shop.example/appConversionGoods/goodsList", map, getShopExchangeHander);
    }

    @SuppressLint("HandlerLeak")
    private void changeGoodsState(int goodsId) {
        // Posts the token and goods id. A non-null reply is passed to ShopExchangeServer together
        // with the adapter's list and the returned goods id, time difference and state, and then
        // the adapter redraws. A null reply falls back to a silent reload from page 1.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", PreferencesUtil.getInstance()
            .getString(this, "token"));
        map.put("goodsId", String.valueOf(goodsId));
        LKUtil.getHttpManager()
            .postBody("https://snatch.shop.example/appConversionGoods/updateGoodsState", map,
                new BaseHttpAsycResponceHandler<UpdateGoodsBean>() {
                    @Override
                    public void onSuccess(UpdateGoodsBean data) {
                        super.onSuccess(data);
                        if (data != null) {
                            ArrayList<ShopExchangeBean.ListBean> allData = mAdapter.allData();
                            ShopExchangeServer.getInstance().getExchnageNewList(allData, data.getGoodsId(), data.getTimeDiff(), data.getGoodsState());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // The limit is the current row count, so 25 loaded rows reload as one
                            // request of 25. The value 10 is used only when the adapter or its
                            // list is null.
                            int limit = 10;
                            if (mAdapter != null && mAdapter.allData() != null) {
                                limit = mAdapter.allData().size();
                            }
                            isShowLoading = false;
                            getShopExchangeSnatch(1, limit);
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        super.onFailed(code, message);
                        ToastUtils.custom(message);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            // Adapter timers are cancelled so they stop firing once the screen is gone, and the
            // receiver registered in initData is released to match that registration.
            mAdapter.cancelAllTimers();
        }
        unregisterReceiver(timeReceiver);
    }

    /**
     * The label is 300 dp high, centred, with 18 sp text. It is built once and the same view is
     * reused each time it is added as a header.
     */
    private void initEmptyView() {
        emptyView = new TextView(this);
        emptyView.setText("暂无数据");
        emptyView.setTextSize(18);
        emptyView.setGravity(Gravity.CENTER);
        AbsListView.LayoutParams params1 =
            new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ScreenUtils.dpToPx(this, 300));
        emptyView.setLayoutParams(params1);
    }
}
