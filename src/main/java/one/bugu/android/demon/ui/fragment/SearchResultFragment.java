/*
 * Shows keyword search results as an expandable list whose groups are all held open. initView
 * reads the stored token and keyword, then issues the search at once. The response handler
 * switches between the list and the empty-result label, feeds the adapter and expands every group.
 * The group-click listener returns true so header taps cannot collapse what onSuccess expanded.
 */
package one.bugu.android.demon.ui.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.SearchBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseFragment;
import one.bugu.android.demon.ui.adapter.MyExtendableListViewAdapter;
import one.bugu.android.demon.util.PreferencesUtil;

@LKContentView(R.layout.expandablelistview)
public class SearchResultFragment extends MyBaseFragment {

    @LKInjectView(R.id.expend_list)
    private ExpandableListView expend_list;
    @LKInjectView(R.id.res_none)
    private TextView resNone;

    private MyExtendableListViewAdapter myExtendableListViewAdapter;

    private String token, keyword;
    private long rowId;

    @Override
    protected void initView() {
        super.initView();
        // The footer is added before setAdapter because older platform list views reject footers
        // added after an adapter is set.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_footer, null);
        expend_list.addFooterView(view);
        myExtendableListViewAdapter = new MyExtendableListViewAdapter(getActivity());
        expend_list.setAdapter(myExtendableListViewAdapter);
        expend_list.setGroupIndicator(null);
        // Both fields must be filled before getResult, since the request body is built from them.
        token = PreferencesUtil.getInstance().getString(getContext(), "token");
        keyword = PreferencesUtil.getInstance().getString(getContext(), "keyword");
        getResult();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        expend_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // groups stay expanded; clicks on headers are swallowed
                return true;
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<List<SearchBean>> handler = new BaseHttpAsycResponceHandler<List<SearchBean>>(true) {

        @Override
        public void onSuccess(List<SearchBean> dataBeans) {
            super.onSuccess(dataBeans);
            // Null and empty responses both hide the list and show res_none; setList below still
            // receives that same value.
            if (dataBeans == null || dataBeans.isEmpty()) {
                resNone.setVisibility(View.VISIBLE);
                expend_list.setVisibility(View.GONE);
            } else {
                resNone.setVisibility(View.GONE);
                expend_list.setVisibility(View.VISIBLE);
            }
            myExtendableListViewAdapter.setList(dataBeans);
            myExtendableListViewAdapter.notifyDataSetChanged();
            // The group count is read after notifyDataSetChanged so every new group is expanded,
            // e.g. 3 groups expand indices 0, 1 and 2; with no groups the loop does nothing.
            int groupCount = expend_list.getExpandableListAdapter().getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                expend_list.expandGroup(i);
            }
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };


    /**
     * Posts keyword and token as the body; handler receives the parsed list.
     */
    public void getResult() {
        Map<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("token", token);
        LKUtil.getHttpManager().postBody("https://app.example/appCoin/searchDataListForApp", map, handler);
    }


}
