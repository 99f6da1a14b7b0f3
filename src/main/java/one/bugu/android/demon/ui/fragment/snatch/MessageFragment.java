/*
 * Shows a paged list of messages fetched by POST request, with pull-to-refresh and load-more
 * driving the page counter. newInstance stores the page type in the arguments, and initView reads
 * it back to build the adapter. getNetData maps the same page type to the message type sent in the
 * request. The shared offset field chooses page 1 for a refresh or the next page for load-more.
 * The response handler uses that field to decide between replacing and appending rows, and rolls
 * it back when a request fails.
 */
package one.bugu.android.demon.ui.fragment.snatch;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.HashMap;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.MessageParentBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseFragment;
import one.bugu.android.demon.ui.adapter.MessageAdapter;
import one.bugu.android.demon.ui.refresh.SmartRefreshLayout;
import one.bugu.android.demon.ui.refresh.listener.OnRefreshLoadmoreListener;
import one.bugu.android.demon.ui.refresh.listener.RefreshLayout;
import one.bugu.android.demon.util.PreferencesUtil;

/**
 * 消息
 */
@LKContentView(R.layout.fragment_message)
public class MessageFragment extends MyBaseFragment {
    /**
     * 警告消息
     */
    public static final int WARN_MSG = 0;

    /**
     * 系统消息
     */
    public static final int SYS_MSG = 1;

    /**
     * Bundle key under which newInstance stores the page type that initView reads back.
     */
    private static final String PAGE_TYPE = "pageType";

    /**
     * 0 is the default when no arguments are present and requests msgType 10. Any other value
     * requests msgType 30.
     */
    private int pageType = 0;
    @LKInjectView(R.id.listview)
    private ListView listView;
    @LKInjectView(R.id.ref_layout)
    private SmartRefreshLayout ref_layout;
    @LKInjectView(R.id.textview)
    private TextView textView;

    private MessageAdapter messageAdapter;

    /**
     * Page size sent with each request. A response with fewer rows than this turns load-more off.
     */
    private int limit = 10;
    /**
     * 1-based page number shared by the listeners and the handler. A refresh resets it to 1, and
     * load-more increments it.
     */
    private int offset = 1;
    private String token;

    public MessageFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment MessageFragment.
     */
    public static MessageFragment newInstance(int param1) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE_TYPE, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        if (getArguments() != null) {
            pageType = getArguments().getInt(PAGE_TYPE);
        }

        // The adapter is built after pageType is read, so it receives the value from the arguments
        // and not the default.
        messageAdapter = new MessageAdapter(getContext(),pageType);
        listView.setAdapter(messageAdapter);

        ref_layout.setEnableRefresh(true);
        ref_layout.setEnableLoadmore(true);
    }

    @Override
    protected void initData() {
        super.initData();
        // getData reads the token again before every request, so this value is overwritten there.
        token = PreferencesUtil.getInstance().getString(getContext(), "token");
        offset = 1;
        getNetData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ref_layout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incrementing first means the handler sees offset > 1 and appends the page
                // instead of replacing the list.
                offset++;
                getNetData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                offset = 1;
                getNetData();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<MessageParentBean> handler = new BaseHttpAsycResponceHandler<MessageParentBean>(true) {

        @Override
        public void onSuccess(MessageParentBean data) {
            super.onSuccess(data);
            // Both the refresh and load-more spinners are stopped, whichever of them started the
            // request.
            ref_layout.finishRefresh();
            ref_layout.finishLoadmore();
            // A non-empty page replaces the rows on page 1 and is appended otherwise. Load-more
            // stays on only for a full page: with limit 10, 10 rows keep it on and 7 rows turn it
            // off.
            if (data != null && !data.getList().isEmpty()) {
                // The stored count is only updated when the page has rows.
                PreferencesUtil.getInstance().putInt(getContext(),"mesNum",data.getNum());
                if (offset == 1) {
                    messageAdapter.updateData(data.getList());
                } else {
                    messageAdapter.addData(data.getList());
                }
                ref_layout.setEnableLoadmore(data.getList().size() >= limit);
            } else {
                // An empty first page clears the list, while an empty later page leaves the
                // existing rows. A null response changes no rows.
                if (data != null && offset == 1) {
                    messageAdapter.updateData(data.getList());
                }
                ref_layout.setEnableLoadmore(false);
            }
            // The empty-state text shows whenever the adapter ends up with no rows, including
            // after an empty first page.
            if (messageAdapter != null && messageAdapter.getCount() > 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            ref_layout.finishRefresh();
            ref_layout.finishLoadmore();
            // Undoes the load-more increment so the next attempt asks for the same page. For
            // example, a failed request for page 3 leaves offset at 2, and the next load-more
            // retries page 3. Page 1 is never decremented.
            if (offset > 1) {
                offset--;
            }
        }

        @Override
        public void onError() {
            super.onError();
            ref_layout.finishRefresh();
            ref_layout.finishLoadmore();
            // Same rollback as in onFailed, so errors and failures leave the page counter in the
            // same state.
            if (offset > 1) {
                offset--;
            }
        }
    };

    /**
     * @param msgType 公告写10 ，活动30
     */
    private void getData(int msgType) {
        token = PreferencesUtil.getInstance().getString(getContext(),"token");
        // Every value is sent as a string, and rows come newest first by createTime.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("msgType", String.valueOf(msgType));
        map.put("limit", String.valueOf(limit));
        map.put("offset", String.valueOf(offset));
        map.put("order", "desc");
        map.put("sort", "createTime");
        LKUtil.getHttpManager().postBody("https://msg-host.example/appUserMsgLog/getMsgLog", map, handler);
    }

    private void getNetData() {
        if (pageType == 0) {
            //公告
            getData(10);
        } else {
            //活动
            getData(30);
        }
    }

}
