/*
 * Shows a paged list of contacts fetched from the server, lets the user pick entries, and sends
 * invite messages for the picked row ids. initView builds the list, its header and the progress
 * dialog. initData checks the contacts permission and then requests page one. initEvent wires
 * paging, select-all, batch send and the per-row callbacks. The page index offset and the
 * selection count chooseNum are shared by the click listeners and two response handlers: handler
 * for list pages and sendHandler for sends.
 */
package one.bugu.android.demon.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import one.bugu.android.demon.bean.GetContactsBean;
import one.bugu.android.demon.bean.SendMessageBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.ui.adapter.ContactsListAdapter;
import one.bugu.android.demon.ui.refresh.SmartRefreshLayout;
import one.bugu.android.demon.ui.refresh.listener.OnRefreshLoadmoreListener;
import one.bugu.android.demon.ui.refresh.listener.RefreshLayout;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.GetPhoneContactsUtils;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.PermissionPageUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

/**
 * 联系人列表
 */
@LKContentView(R.layout.activity_contacts_list)
public class ContactsListActivity extends MyBaseActivity {
    @LKInjectView(R.id.btbv_contact_list)
    private BaseTopBarView btbv_contact_list;

    @LKInjectView(R.id.ref_layout)
    private SmartRefreshLayout ref_layout;

    @LKInjectView(R.id.lv_contact_list)
    private ListView lv_contact_list;

    /**
     * Both views live in the list header inflated in initView, not in the activity layout, so they
     * are looked up there instead of being injected.
     */
    private TextView inviteTotal;
    private LinearLayout ll_empty_view;

    @LKInjectView(R.id.iv_all_selector)
    private ImageView iv_all_selector;
    @LKInjectView(R.id.tv_all_selector)
    private TextView tv_all_selector;
    @LKInjectView(R.id.tv_contact_choose_btn)
    private TextView tv_contact_choose_btn;

    private ContactsListAdapter adapter;

    private DialogProcess dialogProcess;

    /**
     * Page size and 1-based page index sent with every list request. offset rises on load-more and
     * is stepped back when that page request fails.
     */
    private int limit = 20;
    private int offset = 1;

    // 已选择数量
    private int chooseNum = 0;

    // 是否是单选发送邀请
    private boolean isSingleSend = false;
    /**
     * Adapter position of the row sent through sendSingleEvent, or -1 until one is sent.
     * sendHandler reads it to remove only that row.
     */
    private int singleSendPi = -1;

    @Override
    protected void initView() {
        super.initView();
        // Select-all starts on, so the first page that arrives is fully selected by handler.
        iv_all_selector.setSelected(true);

        StatusBarUtils.getInstance().setStatusBar("#FFFFFF", this, btbv_contact_list, false);

        // 是否可以刷新
        ref_layout.setEnableRefresh(false);
        // Pull-to-refresh stays off. Load-more stays on until handler receives a page shorter than
        // limit.
        ref_layout.setEnableLoadmore(true);

        // The adapter starts with no data; rows arrive through handler's clear and addAll.
        adapter = new ContactsListAdapter(this, null);
        lv_contact_list.setAdapter(adapter);
        View headerView = View.inflate(this, R.layout.view_contacts_header_view, null);
        inviteTotal = headerView.findViewById(R.id.tv_invite_total);
        ll_empty_view = headerView.findViewById(R.id.ll_empty_view);
        // The header carries the invite total and the empty-state view, so both scroll with the
        // list.
        lv_contact_list.addHeaderView(headerView);
        // One dialog serves both batch and single sends; sendHandler.onFinish dismisses it.
        dialogProcess = new DialogProcess(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The dialog only offers a path to the permission settings; the first page is requested
        // whatever the answer.
        boolean hasPermission = checkPermission();
        if (!hasPermission) {
            new AlertDialog.Builder(ContactsListActivity.this)
                    .setMessage("提示：\n \n需要您开启读取联系人权限")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selfStartManagerSettingIntent(ContactsListActivity.this);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
        // offset is still 1 here, so handler treats the reply as the first page.
        getContactsList();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        btbv_contact_list.setEventInterface(new BaseTopBarView.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void leftCloseClick() {

            }

            @Override
            public void rightOnClick() {

            }
        });

        ref_layout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is advanced before the request. handler's onFailed and onError
                // step it back, so a retry asks for the same page.
                offset += 1;
                getContactsList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes handler clear the adapter and reapply the select-all state.
                offset = 1;
                getContactsList();
            }
        });

        iv_all_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is toggled first and the new state is applied to every row.
                // setAllSelectState returns a count, which becomes chooseNum when selecting and 0
                // when clearing.
                iv_all_selector.setSelected(!iv_all_selector.isSelected());
                int count = adapter.setAllSelectState(iv_all_selector.isSelected());
                chooseNum = iv_all_selector.isSelected() ? count : 0;
                setChooseState();
            }
        });

        tv_contact_choose_btn.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                getSendMsgData();
            }
        });


        adapter.setOnItemClick(new ContactsListAdapter.OnItemClick() {
            @Override
            public void itemClickEvent(boolean addOrDelState) {
                // Each row toggle moves the count by one, and setChooseState clamps it at zero.
                // Any single toggle turns off the select-all icon, even if every row ends up
                // selected.
                chooseNum = addOrDelState ? ++chooseNum : --chooseNum;

                iv_all_selector.setSelected(false);
                setChooseState();
            }

            @Override
            public void sendSingleEvent(boolean origState, String ids, int position) {
                // 若当前选中状态为未选中，发送后则增加选中数量
                isSingleSend = true;
                // isSingleSend and singleSendPi let sendHandler.onSuccess remove just this row
                // instead of reloading the list.
                singleSendPi = position;
                if (dialogProcess != null && !dialogProcess.isShowing()) {
                    dialogProcess.show();
                }

                if (!origState) {
                    chooseNum = chooseNum + 1;
                    setChooseState();
                }
                sendMsg(ids);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Posts token, limit and offset as strings. The reply goes to handler, which checks offset to
     * decide whether to replace or append rows.
     */
    private void getContactsList() {
        // 获取手机联系人
        String token = PreferencesUtil.getInstance().getString(ContactsListActivity.this, "token");
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("token", token);
        postMap.put("limit", String.valueOf(limit));
        postMap.put("offset", String.valueOf(offset));

        LKUtil.getHttpManager().postBody("https://api.example/appUserAddr/getUserContact", postMap, handler);
    }

    /**
     * ids is a comma-joined list of row ids from getSendMsgData, or the string handed over by the
     * adapter for a single row. The reply goes to sendHandler.
     */
    private void sendMsg(String ids) {
        String token = PreferencesUtil.getInstance().getString(ContactsListActivity.this, "token");
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("token", token);
        postMap.put("ids", ids);

        LKUtil.getHttpManager().postBody("https://api.example/appUserAddr/inviteSendMsg", postMap, sendHandler);
    }


    /**
     * 设置选中状态
     */
    @SuppressLint("SetTextI18n")
    private void setChooseState() {
        // The clamp keeps a decrement past zero from showing a negative count. Example: chooseNum
        // 3 gives "已选3人" and "邀请得30BGT", since the button shows ten times the count.
        chooseNum = chooseNum < 0 ? 0 : chooseNum;
        tv_all_selector.setText("已选" + chooseNum + "人");
        tv_contact_choose_btn.setText("邀请得" + (chooseNum * 10) + "BGT");
    }

    /**
     * Builds the id list from each row's select flag, not from chooseNum. For example, rows with
     * ids 5, 8 and 9 selected give "5,8,9".
     */
    private void getSendMsgData() {
        // 遍历列表，获取rowId和sendMsg
        ArrayList<GetContactsBean.ListBean> allData = adapter.allData();
        // When allData is null nothing happens: no dialog, no toast.
        if (allData != null) {
            if (dialogProcess != null && !dialogProcess.isShowing()) {
                dialogProcess.show();
            }

            StringBuilder sendId = new StringBuilder();
            for (int i = 0; i < allData.size(); i++) {
                GetContactsBean.ListBean listBean = allData.get(i);
                if (listBean.isSelect()) {
                    if (sendId.length() > 0) {
                        sendId.append(",");
                    }
                    sendId.append(listBean.getRowId());
                }
            }

            String sendMsgStr = sendId.toString();
            // With nothing selected, the dialog just shown is dismissed and a prompt appears
            // instead of posting an empty id list.
            if (!TextUtils.isEmpty(sendMsgStr)) {
                sendMsg(sendMsgStr);
            } else {
                if (dialogProcess != null && dialogProcess.isShowing()) {
                    dialogProcess.dismiss();
                }
                ToastUtils.custom("请选择联系人");
            }
        }
    }

    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<GetContactsBean> handler = new BaseHttpAsycResponceHandler<GetContactsBean>(true) {
        @Override
        public void onSuccess(GetContactsBean contactsBean) {
            super.onSuccess(contactsBean);
            // Both finish calls run on success as well as on failure, so any running refresh or
            // load-more indicator is stopped.
            ref_layout.finishRefresh();
            ref_layout.finishLoadmore();

            if (contactsBean != null && !contactsBean.getList().isEmpty()) {
                // The header shows ten times getNum from the reply. sendHandler later subtracts 10
                // for each single send.
                inviteTotal.setText(String.valueOf(contactsBean.getNum() * 10));
                // Page one replaces the rows and later pages append to them.
                if (offset == 1) {
                    adapter.clear();
                }
                adapter.addAll((ArrayList<GetContactsBean.ListBean>) contactsBean.getList());
                // 判断是否可以加载更多
                ref_layout.setEnableLoadmore(contactsBean.getList().size() >= limit);
            } else {
                // An empty or null reply ends paging, and on page one it also empties the list.
                if (offset == 1) {
                    adapter.clear();
                }
                ref_layout.setEnableLoadmore(false);
            }

            // 判断当前空数据是否显示
            if (adapter != null && adapter.getCount() > 0) {
                ll_empty_view.setVisibility(View.GONE);
            } else {
                ll_empty_view.setVisibility(View.VISIBLE);
            }

            // Page one always applies the select-all icon's state, so reloading with it off gives
            // a count of zero. Later pages reapply it only when it is on, which keeps manual picks
            // otherwise. setAllSelectState returns the count stored in chooseNum.
            if (offset == 1) {
                // 首页数据按全选按钮状态设置选中
                chooseNum = adapter.setAllSelectState(iv_all_selector.isSelected());
            } else {
                if (iv_all_selector.isSelected()) {
                    chooseNum = adapter.setAllSelectState(iv_all_selector.isSelected());
                }
            }

            setChooseState();
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            // Undoes the increment from onLoadmore so the failed page is requested again; offset
            // never drops below 1.
            if (offset > 1) {
                offset -= 1;
            }
            ref_layout.finishRefresh();
            ref_layout.finishLoadmore();
        }

        @Override
        public void onError() {
            super.onError();
            if (offset > 1) {
                offset -= 1;
            }
            ref_layout.finishRefresh();
            ref_layout.finishLoadmore();
        }
    };

    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<SendMessageBean> sendHandler = new BaseHttpAsycResponceHandler<SendMessageBean>() {
        @Override
        public void onFinish() {
            super.onFinish();
            // Clears the single-send flag and closes the dialog opened by either send path.
            isSingleSend = false;
            if (dialogProcess != null && dialogProcess.isShowing()) {
                dialogProcess.dismiss();
            }
        }

        @Override
        public void onSuccess(SendMessageBean contactsBean) {
            super.onSuccess(contactsBean);
            ToastUtils.custom("发送成功");
            // A single send removes only the row at singleSendPi, recounts the selection from the
            // adapter and lowers the header total. Other cases reload the list from page one.
            if (isSingleSend && singleSendPi != -1) {
                ArrayList<GetContactsBean.ListBean> listBeans = adapter.allData();
                if (listBeans != null && !listBeans.isEmpty()) {
                    // 只移除当前数据
                    adapter.removeItem(singleSendPi);
                    getChooseState();
                    // Parses the header text that handler set. For example, 50 becomes 40; a value
                    // of 0 is left unchanged.
                    int anInt = Integer.parseInt(inviteTotal.getText().toString());
                    if (anInt > 0) {
                        inviteTotal.setText(String.valueOf(anInt - 10));
                    }
                    return;
                }
            }
            // A batch send, or a single send with an empty adapter, reloads page one, which also
            // reapplies the select-all state.
            offset = 1;
            getContactsList();
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            // The server's message is shown as is. The dialog is closed in onFinish.
            ToastUtils.custom(message);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };

    private boolean checkPermission() {
        // Starts from the contacts utility's permission check. On the device model matched by the
        // next check, the result is replaced by whether a contacts cursor can be obtained.
        boolean cursor = GetPhoneContactsUtils.getInstance().checkPermission(ContactsListActivity.this);
        // 针对OPPO R9机型单独判断
        if (isOppoR9()) {
            Cursor mCursor = GetPhoneContactsUtils.getInstance().getCursor(ContactsListActivity.this);
            cursor = mCursor != null;
        }
        return cursor;
    }

    private boolean isOppoR9() {
        // Matches when the lower-cased Build.MODEL contains both tokens.
        String model = Build.MODEL.toLowerCase();
        return model.contains("oppo") && model.contains("r9");
    }


    private void selfStartManagerSettingIntent(Context context) {
        // Opens a permission settings page. No result is observed here, and onResume does nothing.
        PermissionPageUtils permissionPageUtils = new PermissionPageUtils(context);
        permissionPageUtils.jumpPermissionPage();
    }

    /**
     * Recounts selected rows from the adapter. It is used after a row removal, where the
     * plus-or-minus-one tracking cannot tell whether the removed row was selected.
     */
    private void getChooseState() {
        //当前选中数量
        ArrayList<GetContactsBean.ListBean> allData = adapter.allData();
        if (allData != null) {
            int dCount = 0;
            for (int i = 0; i < allData.size(); i++) {
                GetContactsBean.ListBean listBean = allData.get(i);
                if (listBean.isSelect()) {
                    dCount++;
                }
            }
            chooseNum = dCount;
            setChooseState();
        }
    }
}
