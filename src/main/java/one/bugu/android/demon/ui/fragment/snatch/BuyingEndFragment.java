/*
 * Shows a paged list of snatch periods fetched with status 20 and snatchType 10, with
 * pull-to-refresh and load-more. Every request goes through getBuyingData. One shared handler then
 * replaces the adapter's rows for page 1 or appends them for later pages, switches load-more on or
 * off, and swaps between the list and the empty view. The offset field is the page counter shared
 * by the listeners, onResume and the handler. It is reset to 1 on refresh and resume, incremented
 * on load-more and stepped back on failure. A progress dialog is shown while a request runs.
 */
package one.bugu.android.demon.ui.fragment.snatch;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.dialog.DialogProcess;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.snatch.SnatchPeriodBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseFragment;
import one.bugu.android.demon.ui.adapter.snatch.SnatchListAdapter;
import one.bugu.android.demon.ui.refresh.SmartRefreshLayout;
import one.bugu.android.demon.ui.refresh.listener.OnRefreshLoadmoreListener;
import one.bugu.android.demon.ui.refresh.listener.RefreshLayout;
import one.bugu.android.demon.util.PreferencesUtil;

@LKContentView(value = R.layout.fragment_end_buying)
public class BuyingEndFragment extends MyBaseFragment {
    @LKInjectView(value = R.id.lv_buying_end)
    private ListView lvBuyingEnd;
    @LKInjectView(R.id.ref_layout)
    private SmartRefreshLayout ref_layout;
    @LKInjectView(R.id.ll_empty_view)
    private LinearLayout ll_empty_view;

    /**
     * Created in initView; the handler null-checks it in case a callback arrives before that.
     */
    private DialogProcess dialogProcess;
    private SnatchListAdapter mAdapter;
    private String token;
    /**
     * Page size sent with each request, and also the threshold in onSuccess: a page shorter than
     * this turns load-more off.
     */
    private int limit = 20;
    /**
     * 1-based page counter, advanced by one per load-more. The handler reads this field, not the
     * request argument, to decide whether to replace or append.
     */
    private int offset = 1;

    @Override
    protected void initView() {
        super.initView();

        dialogProcess = new DialogProcess(getContext());
        mAdapter = new SnatchListAdapter(getContext(), 1);
        lvBuyingEnd.setAdapter(mAdapter);
        ref_layout.setEnableRefresh(true);
        // Load-more starts on. onSuccess turns it off after a short or missing page, and onRefresh
        // turns it back on.
        ref_layout.setEnableLoadmore(true);
    }

    @Override
    protected void initData() {
        super.initData();

        // Read once here and reused by every later request.
        token = PreferencesUtil.getInstance().getString(getContext(), "token");
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        ref_layout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advanced before the request so the handler sees offset > 1 and appends; onFailed
                // and onError undo this step.
                offset++;
                getBuyingData(limit, offset);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Back to page 1 so the handler replaces the rows. Load-more is re-enabled because
                // an earlier end of list may no longer hold.
                offset = 1;
                ref_layout.setEnableLoadmore(true);
                getBuyingData(limit, offset);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume reloads page 1, which replaces the rows shown rather than adding to them.
        offset = 1;
        getBuyingData(limit, offset);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers a destroy that happens before initView has created the adapter.
        if (mAdapter != null) mAdapter.cancelAllTimers();
    }

    /**
     * The parameters shadow the fields of the same name; numbers are sent as strings.
     */
    private void getBuyingData(int limit, int offset) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("limit", String.valueOf(limit));
        map.put("offset", String.valueOf(offset));
        map.put("status", "20");
        map.put("snatchType", "10");//购买时：10(购买方式购买时为10)；PK时：20(PK方式购买时为20)
        LKUtil.getHttpManager().postBody("https://api.service.example/appPeriodData/getSnatchPeriod", map, getSnatchPeriodHander);
    }


    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler getSnatchPeriodHander = new BaseHttpAsycResponceHandler<SnatchPeriodBean>() {
        @Override
        public void onStart() {
            super.onStart();
            // Shown only if not already visible, so back-to-back requests do not stack dialogs.
            if (dialogProcess != null && !dialogProcess.isShowing()) dialogProcess.show();
        }

        @Override
        public void onSuccess(SnatchPeriodBean snatchPeriodBeans) {
            // Both finish calls are made because the handler cannot tell whether a refresh or a
            // load-more started the request.
            ref_layout.finishRefresh();
            ref_layout.finishLoadmore();
            super.onSuccess(snatchPeriodBeans);

            if (snatchPeriodBeans != null) {
                List<SnatchPeriodBean.DataBean> data = snatchPeriodBeans.getData();
                if (data != null) {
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

            // Decided by the adapter's total count, so a null result on a later page still leaves
            // the earlier rows on screen.
            ref_layout.setVisibility(mAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
            ll_empty_view.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            ref_layout.finishRefresh();
            ref_layout.finishLoadmore();

            // Steps the page back so the next load-more asks for the same page again. For example,
            // a load-more that moved offset to 2 and failed returns it to 1, and the next
            // load-more requests page 2 again. Page 1 is never decremented.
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

            // Same rollback and visibility handling as onFailed, for the callback that carries no
            // code or message.
            if (offset > 1) {
                offset--;
            }

            ref_layout.setVisibility(mAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
            ll_empty_view.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Dismissed in onFinish instead of in each outcome callback.
            if (dialogProcess != null && dialogProcess.isShowing()) dialogProcess.dismiss();
        }
    };
}
