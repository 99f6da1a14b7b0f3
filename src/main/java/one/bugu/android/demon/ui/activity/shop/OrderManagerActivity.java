/*
 * Shows a paged list of orders fetched from a server, with pull-to-refresh, load-more and an
 * empty-state view. The first load and both gestures go through getData, which posts the stored
 * token with the current offset and limit. The shared handler then stops the refresh indicators,
 * replaces or extends the adapter rows, decides whether more pages may exist and switches between
 * the list and the empty view. Tapping a row opens OrderDetailsActivity with that row's bean.
 */
package one.bugu.android.demon.ui.activity.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.MagicCalDetailBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.ui.adapter.shop.OrderManagerAdapter;
import one.bugu.android.demon.ui.refresh.SmartRefreshLayout;
import one.bugu.android.demon.ui.refresh.listener.OnRefreshLoadmoreListener;
import one.bugu.android.demon.ui.refresh.listener.RefreshLayout;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

/**
 * @Description: 法力订单
 */
@LKContentView(R.layout.activity_order_manager)
public class OrderManagerActivity extends MyBaseActivity {
    @LKInjectView(R.id.btbv_qp_top_bar)
    private BaseTopBarView btbv_qp_top_bar;
    @LKInjectView(R.id.lv_qp_list)
    private ListView lv_qp_list;
    @LKInjectView(R.id.ref_layout)
    private SmartRefreshLayout ref_layout;
    @LKInjectView(R.id.ll_empty_view)
    private LinearLayout ll_empty_view;

    /**
     * 1-based page number sent as offset; each load-more adds one, while refresh and the first
     * load reset it to 1, which is also the page that clears old rows.
     */
    private int offset = 1;
    /**
     * Page size; a reply shorter than this is taken as the last page.
     */
    private int limit = 20;
    //登录后得到的参数
    private String token;
    private OrderManagerAdapter mAdapter;


    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar("#FFFFFF", OrderManagerActivity.this, btbv_qp_top_bar, false);
        // Starts with no data; rows arrive only through the handler.
        mAdapter = new OrderManagerAdapter(OrderManagerActivity.this, null);
        lv_qp_list.setAdapter(mAdapter);
        ref_layout.setEnableRefresh(true);
        // Load-more starts enabled and is later switched by the size of each reply.
        ref_layout.setEnableLoadmore(true);
    }

    @Override
    protected void initData() {
        super.initData();
        // Read once here and reused for every later page request.
        token = PreferencesUtil.getInstance().getString(this, "token");
        offset = 1;
        getData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        btbv_qp_top_bar.setEventInterface(new BaseTopBarView.EventInterface() {
            @Override
            public void leftCloseClick() {

            }
            @Override
            public void leftOnClick() {
                OrderManagerActivity.this.finish();
            }
            @Override
            public void rightOnClick() {

            }
        });
        ref_layout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advances before the request; if it fails, the handler steps it back so the next
                // load-more retries the same page.
                offset++;
                getData();

            }
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                offset = 1;
                getData();
            }
        });
        lv_qp_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes straight into the adapter's rows; the null check
                // skips rows without a bean.
                MagicCalDetailBean magicCalDetailBean = (MagicCalDetailBean) mAdapter.allData().get(position);
                if (magicCalDetailBean != null) {
                    Intent intent = new Intent(OrderManagerActivity.this, OrderDetailsActivity.class);
                    intent.putExtra("ORDER_DATA", magicCalDetailBean);
                    startActivity(intent);
                }
            }
        });
    }

    private void getData() {
        System.out.println("加载   页数 == " + offset);
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // Sent as strings, e.g. page 2 of 20 gives offset "2" and limit "20".
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(limit));
        LKUtil.getHttpManager().postBody("https://api.example/appMagicPowerOrder/getOrderList", map, handler);
    }

    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<List<MagicCalDetailBean>> handler = new BaseHttpAsycResponceHandler<List<MagicCalDetailBean>>(true) {
        @SuppressLint("SetTextI18n")
        @Override
        public void onSuccess(List<MagicCalDetailBean> data) {
            super.onSuccess(data);
            // Both are finished on every outcome so whichever gesture started the request stops
            // its indicator.
            ref_layout.finishLoadmore();
            ref_layout.finishRefresh();
            // Page 1 always replaces the current rows, so a refresh that returns nothing empties
            // the list.
            if (offset == 1) {
                mAdapter.clear();
            }
            if (!data.isEmpty()) {
                // The cast needs the reply list to be an ArrayList instance at run time.
                mAdapter.addAll((ArrayList<MagicCalDetailBean>) data);
            }
            // E.g. with limit 20, a reply of 13 rows turns load-more off; exactly 20 keeps it on,
            // so one more request may return an empty page.
            ref_layout.setEnableLoadmore(data.size() < limit ? false : true);
            setEmptyView();
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            // Undoes the increment from onLoadmore so the failed page is requested again; page 1
            // is never stepped below 1.
            if (offset > 1) {
                offset--;
            }
            ref_layout.finishLoadmore();
            ref_layout.finishRefresh();
            // Rows already shown stay in place on failure, so the list stays visible unless it was
            // already empty.
            setEmptyView();
            ToastUtils.custom(message);
        }

        @Override
        public void onError() {
            // Same rollback and cleanup as onFailed, but with no message to show.
            super.onError();
            if (offset > 1) {
                offset--;
            }
            ref_layout.finishLoadmore();
            ref_layout.finishRefresh();
            setEmptyView();
        }
    };

    //有内容的时候显示列表
    private void setEmptyView() {
        // True when the adapter has at least one row; then the refresh layout is shown and the
        // empty view hidden, otherwise the reverse.
        boolean emptyContent;
        if (mAdapter != null && mAdapter.getCount() > 0) {
            emptyContent = true;
        } else {
            emptyContent = false;
        }
        ref_layout.setVisibility(emptyContent ? View.VISIBLE : View.GONE);
        ll_empty_view.setVisibility(emptyContent ? View.GONE : View.VISIBLE);
    }

}
