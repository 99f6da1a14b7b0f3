/*
 * Shows one page-able list of exchange records, either the pending or the completed kind, chosen
 * by the int argument given to newInstance. Refresh resets to page 1 and load-more moves to the
 * next page; both go through getNetData, which maps the list type to an order type and posts the
 * request to handler. handler tags each item with a jump type, replaces or appends rows depending
 * on the page, and toggles load-more and the empty-state text. Tapping a record opens a redeem
 * screen or a web detail page by its status, and a successful return from the redeem screen
 * reloads from page 1.
 */
package one.bugu.android.demon.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.dialog.DialogProcess;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.exchange.ExchangeItemBean;
import one.bugu.android.demon.bean.exchange.RedeemBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseFragment;
import one.bugu.android.demon.ui.activity.WebActivity;
import one.bugu.android.demon.ui.activity.exchange.RedeemPrizeActivity;
import one.bugu.android.demon.ui.adapter.exchange.ExchangeAdapter;
import one.bugu.android.demon.ui.refresh.SmartRefreshLayout;
import one.bugu.android.demon.ui.refresh.listener.OnRefreshLoadmoreListener;
import one.bugu.android.demon.ui.refresh.listener.RefreshLayout;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;

/*
 * 兑换记录 列表碎片
 */
@LKContentView(R.layout.fragment_exchange)
public class ExchangeFragment extends MyBaseFragment {

    private static final String PAGE_TYPE = "pageType";
    private String token;
    @LKInjectView(R.id.listview)
    private ListView listView;
    @LKInjectView(R.id.textview)
    private TextView textView;
    @LKInjectView(R.id.ref_layout)
    private SmartRefreshLayout ref_layout;
    /**
     * MSG_NOT selects the pending list (order type 10 in getNetData), MSG_CONF the completed one
     * (order type 20).
     */
    public static final int MSG_NOT = 0;//待兑换
    public static final int MSG_CONF = 1;//已兑换
    private DialogProcess dialogProcess;
    private int pageType = MSG_NOT;
    private ExchangeAdapter adapter;
    /**
     * limit is the page size; offset is a 1-based page number, not a row offset, and the
     * load-more, refresh and failure paths all adjust it before or after each request.
     */
    private int limit = 10;
    private int offset = 1;

    /**
     * Stores the list type in the arguments so initView can read it back when the fragment is
     * recreated.
     */
    public static ExchangeFragment newInstance(int param1) {
        ExchangeFragment fragment = new ExchangeFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE_TYPE, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        //分时两个界面
        if (getArguments() != null) {
            pageType = getArguments().getInt(PAGE_TYPE);
        }
        adapter = new ExchangeAdapter(getContext(), pageType);
        listView.setAdapter(adapter);
        ref_layout.setEnableRefresh(true);
        ref_layout.setEnableLoadmore(true);
        dialogProcess = new DialogProcess(getContext());
    }

    @Override
    protected void initData() {
        super.initData();
        token = PreferencesUtil.getInstance().getString(getContext(), "token");
        // Starts from page 1, so the first response replaces the adapter contents.
        offset = 1;
        getNetData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ref_layout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advances the page before the request; onFailed and onError step it back so a
                // failed load-more retries the same page next time.
                offset++;
                getNetData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                offset = 1;
                getNetData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ExchangeItemBean exchangeBean = (ExchangeItemBean) adapter.getItem(position);
                if (exchangeBean != null) {
                    // Status 10 or 20 opens the redeem screen for a result, status 30 or 40 opens
                    // the detail web page, and any other status does nothing.
                    switch (exchangeBean.getFhStatus()) {
                        case 10:
                        case 20:
                            Intent intent = new Intent(getContext(), RedeemPrizeActivity.class);
                            intent.putExtra("EXCHANGE", exchangeBean);
                            startActivityForResult(intent, 1025);
                            break;
                        case 30:
                        case 40:
                            // The goods name and buy time are URI-encoded because they are free
                            // text; the image and order number are appended as they are.
                            List<ParamUtils.NameValue> parList = ParamUtils.build().put("title", "兑换奖品")
                                    .put("url", "https://api.coinapp.example/view/h5/app/duihuan/duihuandetails.html?appType=android&goodsName="
                                            + Uri.encode(String.valueOf(exchangeBean.getGoodsName())) + "&goodsImg=" + exchangeBean.getGoodsImg() + "&orderNo=" + exchangeBean.getOrderNo() + "&buyTime=" + Uri.encode(String.valueOf(exchangeBean.getBuyTime()))).create();
                            IntentUtils.startAty(getContext(), WebActivity.class, parList);
                            break;
                    }
                }


            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the redeem screen started with request code 1025 reloads from
        // page 1, so a cancelled visit keeps the current pages.
        if (android.app.Activity.RESULT_OK == resultCode && requestCode == 1025) {
            offset = 1;
            getNetData();
        }
    }

    /**
     * Built with false and shows its own progress dialog from onStart to onFinish, so every page
     * request, including load-more, shows the dialog.
     */
    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<RedeemBean> handler = new BaseHttpAsycResponceHandler<RedeemBean>(false) {

        @Override
        public void onStart() {
            super.onStart();
            if (dialogProcess != null && !dialogProcess.isShowing()) {
                dialogProcess.show();
            }
        }

        @Override
        public void onSuccess(RedeemBean data) {
            super.onSuccess(data);
            ref_layout.finishRefresh();
            ref_layout.finishLoadmore();
            if (data != null) {
                List<ExchangeItemBean> list = data.getData();
                // Each item gets jump type 101 if its classId is in type10, 102 if it is in
                // type20, otherwise 103; if the response has no type groups at all, every item
                // gets 103.
                for (ExchangeItemBean item : list) {
                    if (data.getGoodType() == null) {
                        item.setJumpType(103);
                        continue;
                    }
                    String classId = String.valueOf(item.getClassId());
                    if (data.getGoodType().getType10().contains(classId)) {
                        item.setJumpType(101);
                        continue;
                    }
                    if (data.getGoodType().getType20().contains(classId)) {
                        item.setJumpType(102);
                        continue;
                    }
                    item.setJumpType(103);
                }

                // Page 1 replaces the rows (initial load, pull-to-refresh, return from redeem);
                // later pages append.
                if (offset == 1) {
                    adapter.updateData(list);
                } else {
                    adapter.addData(list);
                }
                // A page shorter than limit ends paging: with limit 10, a page of 7 rows turns
                // load-more off, a page of 10 keeps it on.
                ref_layout.setEnableLoadmore(list.size() < limit ? false : true);
            } else {
                ref_layout.setEnableLoadmore(false);
            }

            // The empty text shows over the list whenever the adapter holds no rows after this
            // response, including after a failed first page.
            if (adapter == null || adapter.getCount() <= 0) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }

        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            // Never drops below 1, so a failed first page stays on page 1.
            if (offset > 1) {
                offset--;
            }
            ref_layout.finishRefresh();
            ref_layout.finishLoadmore();
        }

        @Override
        public void onError() {
            super.onError();
            if (offset > 1) {
                offset--;
            }
            ref_layout.finishRefresh();
            ref_layout.finishLoadmore();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Closes the progress dialog opened in onStart, on success and failure alike.
            if (dialogProcess != null && dialogProcess.isShowing()) {
                dialogProcess.dismiss();
            }
        }
    };

    /*
     * 获取兑换列表
     */
    private void getData(int orderType) {
        // The token is read again on every request instead of reusing the value from initData.
        token = PreferencesUtil.getInstance().getString(getContext(), "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("orderType", String.valueOf(orderType));
        map.put("limit", String.valueOf(limit));
        map.put("offset", String.valueOf(offset));
        LKUtil.getHttpManager().postBody("https://shop.coinapp.example/appOrder/getSnatchDhOrder", map, handler);
    }

    /**
     * 获取兑换列表
     */
    private void getNetData() {
        // Any pageType other than MSG_NOT falls to order type 20, the completed list.
        if (pageType == MSG_NOT) {
            getData(10);
        } else {
            getData(20);
        }
    }

}
