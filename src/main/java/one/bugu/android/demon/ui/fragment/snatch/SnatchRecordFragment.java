package one.bugu.android.demon.ui.fragment.snatch;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import one.bugu.android.demon.bean.snatch.SnatchPeriodBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseFragment;
import one.bugu.android.demon.ui.activity.WebActivity;
import one.bugu.android.demon.ui.adapter.snatch.SnatchRecordAdapter;
import one.bugu.android.demon.ui.refresh.SmartRefreshLayout;
import one.bugu.android.demon.ui.refresh.listener.OnRefreshLoadmoreListener;
import one.bugu.android.demon.ui.refresh.listener.RefreshLayout;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;

/**
 * One page of the user's snatch records (0 under way, 1 ended, 2 all records), loaded a page at
 * a time from /appPeriodData/getSnatchPeriodForUser with the page's type. Tapping a record opens
 * its order details.
 */
@LKContentView(R.layout.fragment_snatch_record)
public class SnatchRecordFragment extends MyBaseFragment {

    @LKInjectView(R.id.lv_snatch_record)
    private ListView lv_snatch_record;
    @LKInjectView(R.id.ref_layout)
    private SmartRefreshLayout ref_layout;
    @LKInjectView(R.id.ll_empty_view)
    private LinearLayout ll_empty_view;

    private SnatchRecordAdapter mAdapter;
    private String token;
    private int type;
    private int limit = 10;
    /**
     * Page number from 1.
     */
    private int offset = 1;

    public static SnatchRecordFragment newInstance(int type) {
        SnatchRecordFragment fragment = new SnatchRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        mAdapter = new SnatchRecordAdapter(getContext(), null);
        lv_snatch_record.setAdapter(mAdapter);
        ref_layout.setEnableRefresh(true);
        ref_layout.setEnableLoadmore(true);
    }

    @Override
    protected void initData() {
        super.initData();
        type = getArguments().getInt("type");
        token = PreferencesUtil.getInstance().getString(getContext(), "token");
        offset = 1;
        getRecordData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ref_layout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                offset++;
                getRecordData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                offset = 1;
                ref_layout.setEnableLoadmore(true);
                getRecordData();
            }
        });

        lv_snatch_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SnatchPeriodBean.DataBean data = mAdapter.allData().get(position);
                String h5Url = "https://h5.shopapp.example/view/h5/app/snatchactive/orderdetail.html?appType=android"
                        + "&orderNo=" + data.getOrderNo() + "&ordersource=1";
                List<ParamUtils.NameValue> parList = ParamUtils.build()
                        .put("title", "订单详情")
                        .put("url", h5Url)
                        .put("orderNo", data.getOrderNo())
                        .put("periodId", data.getPeriodId())
                        .create();
                IntentUtils.startAty(getContext(), WebActivity.class, parList);
            }
        });
    }

    private void getRecordData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("type", String.valueOf(type));
        map.put("limit", String.valueOf(limit));
        map.put("offset", String.valueOf(offset));
        LKUtil.getHttpManager().postBody("https://api.service.example/appPeriodData/getSnatchPeriodForUser", map, getRecordHandler);
    }

    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler<SnatchPeriodBean> getRecordHandler = new BaseHttpAsycResponceHandler<SnatchPeriodBean>() {
        @Override
        public void onSuccess(SnatchPeriodBean data) {
            super.onSuccess(data);
            if (data != null && data.getData() != null) {
                if (offset == 1) {
                    mAdapter.clear();
                }
                mAdapter.addAll(new ArrayList<>(data.getData()));
                ref_layout.setEnableLoadmore(data.getData().size() >= limit);
            } else {
                ref_layout.setEnableLoadmore(false);
            }
            showEmpty();
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            if (offset > 1) {
                offset--;
            }
            showEmpty();
        }

        @Override
        public void onError() {
            super.onError();
            if (offset > 1) {
                offset--;
            }
            showEmpty();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            ref_layout.finishRefresh();
            ref_layout.finishLoadmore();
        }
    };

    private void showEmpty() {
        ll_empty_view.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }
}
