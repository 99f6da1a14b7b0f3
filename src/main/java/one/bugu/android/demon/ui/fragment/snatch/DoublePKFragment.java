/*
 * Shows a paged list of PK-mode snatch periods (snatchType 20) with pull-to-refresh and load-more.
 * It is filtered by the status and optional category passed to newInstance, and by a source filter
 * set through setPKSourse. getBuyingData builds the request from these fields. The shared handler
 * then decorates rows, replaces or appends them in the SnatchDoublePKAdapter, and switches
 * load-more and the empty view. The offset page counter is shared by the listeners, lifecycle
 * hooks, adapter callback, source setter and handler. Page 1 reloads on data init, when shown to
 * the user, on resume after a pause, on adapter request and whenever the source changes.
 */
package one.bugu.android.demon.ui.fragment.snatch;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.snatch.SnatchPeriodBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.ui.adapter.snatch.SnatchDoublePKAdapter;
import one.bugu.android.demon.ui.refresh.SmartRefreshLayout;
import one.bugu.android.demon.ui.refresh.listener.OnRefreshLoadmoreListener;
import one.bugu.android.demon.ui.refresh.listener.RefreshLayout;
import one.bugu.android.demon.util.PreferencesUtil;

@LKContentView(R.layout.fragment_double_pk)
public class DoublePKFragment extends SnatchBaseFragment implements SnatchDoublePKAdapter.OnRefrushDataListener {

    @LKInjectView(R.id.lv_buying)
    private ListView lvBuying;
    @LKInjectView(R.id.ref_layout)
    private SmartRefreshLayout ref_layout;
    @LKInjectView(R.id.ll_empty_view)
    private LinearLayout ll_empty_view;

    private SnatchDoublePKAdapter mAdapter;
    private String token;
    private String classId;
    /**
     * Taken from the arguments and sent unchanged as the status parameter, where BuyingFragment
     * uses a fixed value.
     */
    private String status;
    private int limit = 10;
    private int offset = 1;
    /**
     * Set by onPause so the next onResume reloads. It starts false so the first resume does not
     * repeat initData's load.
     */
    private boolean isHiden =false;
    /**
     * Any non-zero value is sent as the source parameter; ALL_PK and SELF_PK are the two named
     * values.
     */
    private  int sourse=0;//0是全部 10自营
    public  static  final int ALL_PK=0;
    public  static  final int SELF_PK=10;
    /**
     * Both values go into the arguments; initData reads them back and would throw if the fragment
     * had no arguments.
     */
    public static DoublePKFragment newInstance(String status,String classId) {
        DoublePKFragment buyingFragment = new DoublePKFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classId", classId);
        bundle.putString("status", status);
        buyingFragment.setArguments(bundle);
        return buyingFragment;
    }

    @Override
    protected void initView() {
        super.initView();

        // Passing this lets the adapter call refrushData through its OnRefrushDataListener.
        mAdapter = new SnatchDoublePKAdapter(getContext(), 0, this);
        lvBuying.setAdapter(mAdapter);
        ref_layout.setEnableRefresh(true);
        ref_layout.setEnableLoadmore(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // No request is sent while token is null (before initData) or empty.
        if (isVisibleToUser && !TextUtils.isEmpty(token)) {
            offset = 1;
            getBuyingData(limit, offset);

        }
    }

    @Override
    protected void initData() {
        super.initData();

        Bundle bundle = getArguments();
        classId = bundle.getString("classId");
        // If the bundle has no status, null is put into the request map as the status value.
        status=bundle.getString("status");

        token = PreferencesUtil.getInstance().getString(getContext(), "token");
        offset = 1;
        getBuyingData(limit, offset);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        ref_layout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advanced before the request so the handler appends; the failure callbacks undo
                // it.
                offset++;
                getBuyingData(limit, offset);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                offset = 1;
                // Re-enabled because an earlier short page may have turned load-more off.
                ref_layout.setEnableLoadmore(true);
                getBuyingData(limit, offset);
            }
        });
    }

    @Override
    public View getScrollableView() {
        // Gives the base class the list as the view that scrolls.
        return lvBuying;
    }

    @Override
    public void refrushData() {
        // Shared by the adapter callback, onResume and setPKSourse. It always restarts from page
        // 1, so the rows are replaced.
        offset = 1;
        getBuyingData(limit, offset);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isHiden){
            refrushData();
            isHiden=false;
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        isHiden=true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mAdapter != null) mAdapter.cancelAllTimers();
    }

    public void getBuyingData(int limit, int offset) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("status", status);
        map.put("limit", String.valueOf(limit));
        map.put("offset", String.valueOf(offset));
        // A null or empty classId leaves the parameter out instead of sending an empty value.
        if(!TextUtils.isEmpty(classId))map.put("classId", classId);
        map.put("snatchType", "20");//购买时：10(购买方式购买时为10)；PK时：20(PK方式购买时为20)
        // ALL_PK (0) leaves source out; SELF_PK sends "10".
        if(sourse!=0)
            map.put("source", String.valueOf(sourse));
        LKUtil.getHttpManager().postBody("https://api.service.example/appPeriodData/getSnatchPeriod", map, getSnatchPeriodHander);
    }

    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler getSnatchPeriodHander = new BaseHttpAsycResponceHandler<SnatchPeriodBean>() {

        @Override
        public void onSuccess(SnatchPeriodBean snatchPeriodBeans) {
            super.onSuccess(snatchPeriodBeans);
            ref_layout.finishRefresh();
            ref_layout.finishLoadmore();

            if (snatchPeriodBeans != null) {
                List<SnatchPeriodBean.DataBean> data = snatchPeriodBeans.getData();
                if (data != null) {
                    //状态为20的期次填入钱包中的BGT，商品1填入邀请标记
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getSTATUS() == 20) {
                            data.get(i).setBgtNum(snatchPeriodBeans.getWallte().getBgt());
                        }
                        if (TextUtils.equals(data.get(i).getGoodsId(), "1")) {
                            data.get(i).setInviteText(snatchPeriodBeans.getAllFlag().getIsSnatchNew());
                        }
                    }


                    // 刷新数据
                    if (offset == 1) {
                        mAdapter.updateData(data);
                    } else {
                        mAdapter.addData(data);
                    }
                    // 有可能还有下一个
                    ref_layout.setEnableLoadmore(data.size() >= limit);
                } else {
                    ref_layout.setEnableLoadmore(false);
                }
            } else {
                ref_layout.setEnableLoadmore(false);
            }

            // Based on the adapter's total count, so rows from earlier pages stay visible after a
            // null result.
            ref_layout.setVisibility(mAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
            ll_empty_view.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            ref_layout.finishRefresh();
            ref_layout.finishLoadmore();

            // Returns to the previous page so the next load-more retries the failed one; page 1 is
            // never decremented.
            if (offset > 1) {
                offset--;
            }
            ref_layout.setVisibility(mAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
            ll_empty_view.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onError() {
            super.onError();
            ref_layout.finishRefresh();
            ref_layout.finishLoadmore();

            // Same rollback and visibility handling as onFailed.
            if (offset > 1) {
                offset--;
            }
            ref_layout.setVisibility(mAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
            ll_empty_view.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        }
    };


    public int getPKSourse() {
        // Returns ALL_PK (0) until setPKSourse is called.
        return sourse;
    }

    public void setPKSourse(int sourse) {
        this.sourse = sourse;
        // Reloads page 1 at once, even if the value did not change. The request uses whatever
        // token, status and classId hold at that time, all null before initData.
        refrushData();
    }
}
