/*
 * Shows the list of magic computing-power goods. initView attaches an adapter with no items to the
 * list and turns off both pull-to-refresh and load-more. initData reads the saved token and posts
 * it to the goods-list endpoint, and the response handler either fills the adapter or hands off to
 * setEmptyView. The adapter is the state the handler and setEmptyView share, so whether the empty
 * view appears depends on what the adapter already holds. The top bar's right button opens the
 * order list page in WebActivity.
 */
package one.bugu.android.demon.ui.activity.shop;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.MagicCalShopBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.ui.activity.WebActivity;
import one.bugu.android.demon.ui.adapter.shop.MagicCalShopAdapter;
import one.bugu.android.demon.ui.refresh.SmartRefreshLayout;
import one.bugu.android.demon.ui.refresh.listener.OnRefreshLoadmoreListener;
import one.bugu.android.demon.ui.refresh.listener.RefreshLayout;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

/**
 * 描    述: 魔法算力
 */

@LKContentView(R.layout.activity_magic_cal_shop)
public class MagicCalShopActivity extends MyBaseActivity {

    @LKInjectView(R.id.btbv_qp_top_bar)
    private BaseTopBarView btbv_qp_top_bar;

    @LKInjectView(R.id.lv_qp_list)
    private ListView lv_qp_list;

    @LKInjectView(R.id.ref_layout)
    private SmartRefreshLayout ref_layout;

    @LKInjectView(R.id.ll_empty_view)
    private LinearLayout ll_empty_view;

    private MagicCalShopAdapter mAdapter;

    private String token;

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar(this, btbv_qp_top_bar);
        // Starts with no data; items arrive only through addAll in the success callback.
        mAdapter = new MagicCalShopAdapter(this, null);
        lv_qp_list.setAdapter(mAdapter);

        // Both gestures are disabled here, so the listener set in initEvent only closes the header
        // or footer if either is ever triggered.
        ref_layout.setEnableRefresh(false);
        ref_layout.setEnableLoadmore(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // The token has to be read before getData runs, because getData puts it straight into the
        // request map.
        token = PreferencesUtil.getInstance().getString(this, "token");
        getData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        btbv_qp_top_bar.setEventInterface(new BaseTopBarView.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void leftCloseClick() {

            }

            @Override
            public void rightOnClick() {
                List<ParamUtils.NameValue> parList = ParamUtils.build()
                        .put("title", "订单管理")
                        .put("url", "https://app.example/view/h5/app/order/orderlist.html?fromtype=2&appType=android")
                        .create();
                IntentUtils.startAty(MagicCalShopActivity.this, WebActivity.class, parList);
            }
        });

        ref_layout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                ref_layout.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                ref_layout.finishRefresh();
            }
        });
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        LKUtil.getHttpManager().postBody("https://app.example/appMagicPowerGoods/getGoodsList", map, handler);
    }

    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<List<MagicCalShopBean>> handler = new BaseHttpAsycResponceHandler<List<MagicCalShopBean>>(true) {
        @Override
        public void onSuccess(List<MagicCalShopBean> calculationBeans) {
            super.onSuccess(calculationBeans);
            // A null or empty list is handled like a failure: with nothing in the adapter,
            // setEmptyView hides the refresh layout.
            if (calculationBeans != null && !calculationBeans.isEmpty()) {
                // The cast requires the delivered list to be an ArrayList at run time, otherwise a
                // ClassCastException is thrown.
                mAdapter.addAll((ArrayList<MagicCalShopBean>) calculationBeans);
            } else {
                setEmptyView();
            }
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            setEmptyView();
        }

        @Override
        public void onError() {
            super.onError();
            setEmptyView();
        }
    };

    // The list stays visible while the adapter holds items; otherwise the empty view is shown.
    private void setEmptyView() {
        // Example: after a failed first request getCount() is 0, so the flag is false, the refresh
        // layout goes GONE and ll_empty_view becomes VISIBLE.
        boolean showEmptyView = mAdapter != null && mAdapter.getCount() > 0;
        ref_layout.setVisibility(showEmptyView ? View.VISIBLE : View.GONE);
        ll_empty_view.setVisibility(!showEmptyView ? View.VISIBLE : View.GONE);
    }
}
