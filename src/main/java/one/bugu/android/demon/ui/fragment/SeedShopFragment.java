/*
 * Lists seed shop items in a pull-to-refresh list, with a fallback text view shown whenever the
 * adapter ends up empty. newInstance stores a page type in the arguments, initView reads it and
 * builds the adapter, and initData resets offset to 1 before the first fetch. Refresh resets
 * offset to 1 and load-more raises it; both go through getNetData, which requests with the stored
 * token. The shared handler shows a progress dialog, replaces or appends adapter rows depending on
 * offset, and on finish stops both refresh indicators and dismisses the dialog.
 */
package one.bugu.android.demon.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.dialog.DialogProcess;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.SeedShopListBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseFragment;
import one.bugu.android.demon.ui.adapter.shop.SeedShopAdapter;
import one.bugu.android.demon.ui.refresh.SmartRefreshLayout;
import one.bugu.android.demon.ui.refresh.listener.OnRefreshLoadmoreListener;
import one.bugu.android.demon.ui.refresh.listener.RefreshLayout;
import one.bugu.android.demon.util.PreferencesUtil;

@LKContentView(R.layout.fragment_seed_shop)
public class SeedShopFragment extends MyBaseFragment {

    /**
     * Bundle key shared by newInstance and initView for the page type.
     */
    private static final String PAGE_TYPE = "pageType";
    public static final int WARN_MSG = 0;
    public static final int SYS_MSG = 1;
    @LKInjectView(R.id.ref_layout)
    private SmartRefreshLayout ref_layout;
    @LKInjectView(R.id.listview)
    private ListView listView;
    @LKInjectView(R.id.textview)
    private TextView textView;

    private SeedShopAdapter adapter;

    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private int pageType = 0;
    private int limit = 100000;
    /**
     * Page counter read by onSuccess: 1 means the response replaces the adapter rows, any higher
     * value appends to them.
     */
    private int offset = 1;
    private DialogProcess process;

    public static SeedShopFragment newInstance(int pageType) {
        SeedShopFragment fragment = new SeedShopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE_TYPE, pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        if (getArguments() != null) {
            pageType = getArguments().getInt(PAGE_TYPE);
        }

        adapter = new SeedShopAdapter(getContext(), null);
        listView.setAdapter(adapter);
        ref_layout.setEnableRefresh(true);
        // Load-more starts disabled, and onSuccess only ever sets it to disabled again on an empty
        // page.
        ref_layout.setEnableLoadmore(false);
        // Created here so the handler's onStart and onFinish can show and dismiss it; both check
        // it for null first.
        process = new DialogProcess(getContext());

    }

    @Override
    protected void initData() {
        super.initData();
        // Resetting offset makes the first response replace rather than append rows.
        offset = 1;
        getNetData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ref_layout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised before the fetch so onSuccess sees a value above 1 and appends instead of
                // clearing.
                offset = offset + 1;
                getNetData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Back to 1 so the refreshed page replaces everything already shown.
                offset = 1;
                getNetData();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<SeedShopListBean> handler = new BaseHttpAsycResponceHandler<SeedShopListBean>(false) {

        @Override
        public void onStart() {
            super.onStart();
            // The isShowing check avoids a second show when a request starts while the dialog is
            // up, e.g. a pull-to-refresh during the first load.
            if (process != null && !process.isShowing()) {
                process.show();
            }
        }

        @Override
        public void onSuccess(SeedShopListBean data) {
            super.onSuccess(data);
            // When data is non-null, getList() must be non-null. An empty page clears the adapter
            // when offset is 1 and otherwise leaves the rows already in the adapter in place.
            if (data == null || data.getList().isEmpty()) {
                ref_layout.setEnableLoadmore(false);
                if (offset == 1 && adapter != null) {
                    adapter.clear();
                }
            } else {
                if (offset == 1) {
                    adapter.clear();
                }
                adapter.addAll((ArrayList) data.getList());
            }
            // Visibility follows the adapter's final count rather than this response, so an empty
            // later page keeps the text hidden while earlier rows remain.
            if (adapter != null && adapter.getCount() > 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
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
            // Finishing both indicators here covers refresh and load-more alike without tracking
            // which gesture started the request.
            ref_layout.finishRefresh();
            ref_layout.finishLoadmore();
            if (process != null && process.isShowing()) {
                process.dismiss();
            }
        }
    };

    private void getData() {
        String token = PreferencesUtil.getInstance().getString(getContext(), "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        LKUtil.getHttpManager().get("https://shop.example/appScenePresell/getScenePresellList", map, handler);
    }

    /**
     * Entry point for initData, refresh and load-more; it delegates to getData.
     */
    public void getNetData() {
        getData();
    }

}
