/*
 * Builds a task center screen: a header with total, fc and mc power figures, and task groups whose
 * rows open in-app screens or web pages. Loading is a chain: getRegist fetches task states into
 * taskState, and its handler calls getTaskList on success, failure and error alike, so rows are
 * built once the state fetch has ended. getSuanli runs beside it and fills the power figures.
 * FRAGMENT_PAGE styles the status bar and hides the back button; ACTIVITY_PAGE shows a progress
 * dialog during the state and list requests.
 */
package one.bugu.android.demon.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.dialog.DialogProcess;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.FarmBean;
import one.bugu.android.demon.bean.StateBean;
import one.bugu.android.demon.bean.TaskListBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseFragment;
import one.bugu.android.demon.constant.CalculateContant;
import one.bugu.android.demon.ui.activity.CalculationActivity;
import one.bugu.android.demon.ui.activity.WebActivity;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.ui.widget.ObservableScrollView;
import one.bugu.android.demon.util.CodeUtils;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

@LKContentView(R.layout.activity_task)
public class TaskCenterFragment extends MyBaseFragment {
    /**
     * Matched in onActivityResult to reload power after the calculation screen returns.
     */
    public static final int REQUEST_CAL_CODE = 1003;
    /**
     * Values for pageType; FRAGMENT_PAGE (0) is also the default when no arguments are set.
     */
    public static final int ACTIVITY_PAGE = 1, FRAGMENT_PAGE = 0;
    private static final String PAGE_TYPE = "pageType";

    @LKInjectView(R.id.ll_task_def_layout)
    private LinearLayout ll_task_def_layout;

    @LKInjectView(R.id.view_info_top)
    private View view_info_top;

    @LKInjectView(R.id.btbv_task_center)
    private BaseTopBarView baseTopBarView;

    @LKInjectView(R.id.center_cal_details_btn)
    private TextView center_cal_details_btn;

    @LKInjectView(R.id.user_tel)
    private TextView mSuanliTv;

    @LKInjectView(R.id.tv_task_fcpower)
    private TextView tv_task_fcpower;

    @LKInjectView(R.id.tv_task_mcpower)
    private TextView tv_task_mcpower;

    @LKInjectView(R.id.sc_scroll_view)
    private ObservableScrollView sc_scroll_view;

    private DialogProcess dialogProcess;
    /**
     * Starts as an empty bean so getTaskStatus has an object before the state request answers;
     * getTaskStatus treats any exception while reading it as unfinished.
     */
    private StateBean taskState = new StateBean();
    private int pageType = FRAGMENT_PAGE;
    /**
     * Set by a task row click so that onResume, after the opened screen closes, reloads states and
     * power once and clears the flag.
     */
    private boolean refrushData = false;

    public static TaskCenterFragment newInstance(int pageType) {
        TaskCenterFragment fragment = new TaskCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE_TYPE, pageType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initView() {
        super.initView();
        dialogProcess = new DialogProcess(getContext());
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again after being hidden, status bar styling is reapplied for fragment pages
        // and both power and the state/list chain reload.
        if (!hidden) {
            if (pageType == FRAGMENT_PAGE) {
                StatusBarUtils.getInstance().setFragmentStatusBar(getActivity(), view_info_top, true);
            }
            getSuanli();
            getRegist();
        }
    }


    @Override
    protected void initData() {
        super.initData();

        // Read before the two requests below, because their onStart callbacks check pageType to
        // decide whether to show the dialog.
        if (getArguments() != null) {
            pageType = getArguments().getInt(PAGE_TYPE);
        }

        if (pageType == FRAGMENT_PAGE) {
            StatusBarUtils.getInstance().setFragmentStatusBar(getActivity(), view_info_top, true);
            baseTopBarView.setLeftBtnImageShow(false);
        }
        getSuanli();
        getRegist();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        baseTopBarView.setEventInterface(new BaseTopBarView.EventInterface() {
            @Override
            public void leftOnClick() {
                // Closes the hosting activity; on fragment pages initData hides the left button
                // image.
                getActivity().finish();
            }

            @Override
            public void leftCloseClick() {

            }

            @Override
            public void rightOnClick() {

            }
        });

        center_cal_details_btn.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                Intent intent = new Intent(getContext(), CalculationActivity.class);
                // Passes the total exactly as displayed, e.g. "120" after power 100 and magic
                // power 20.
                intent.putExtra("calculation", mSuanliTv.getText().toString());
                startActivityForResult(intent, REQUEST_CAL_CODE);
            }
        });

        sc_scroll_view.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(ObservableScrollView view, int scrollState) {
                // The context check keeps Glide from being called after the fragment is detached;
                // any state other than 1 or 2 resumes the paused requests.
                if (getContext() != null) {
                    // pause image loading while the user is scrolling or flinging
                    if (scrollState == 1 || scrollState == 2) {
                        Glide.with(getContext()).pauseRequests();
                    } else {
                        Glide.with(getContext()).resumeRequests();
                    }
                }
            }

            @Override
            public void onScroll(ObservableScrollView view, boolean isTouchScroll, int l, int t, int oldl, int oldt) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only after a task row click, then clears the flag so ordinary resumes do not
        // refetch.
        if (refrushData) {
            getRegist();
            getSuanli();
            refrushData = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with REQUEST_CAL_CODE reloads power; other results and request
        // codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAL_CODE:
                    getSuanli();
                    break;
            }
        }
    }

    private void getSuanli() {
        String token = PreferencesUtil.getInstance().getString(getContext(), "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        LKUtil.getHttpManager().postBody("https://app.example/appGrant/getGrantNum", map, Slhandler);
    }

    @SuppressLint({"HandlerLeak", "SetTextI18n"})
    public BaseHttpAsycResponceHandler<FarmBean> Slhandler = new BaseHttpAsycResponceHandler<FarmBean>(false) {

        @Override
        public void onSuccess(FarmBean calculationBeans) {
            super.onSuccess(calculationBeans);
            // The total is truncated after adding, so with fractional values, e.g. 10.6 and 5.7,
            // it shows 16 while the two fields below show 10 and 5.
            mSuanliTv.setText((int) (calculationBeans.getPower() + calculationBeans.getMagicPower()) + "");

            tv_task_fcpower.setText((int) (calculationBeans.getPower()) + "");
            tv_task_mcpower.setText((int) (calculationBeans.getMagicPower()) + "");

            // Saves the same truncated fc and mc values that the two fields display.
            CalculateContant.updataFcCalNum(getContext(), (int) (calculationBeans.getPower()));
            CalculateContant.updataMcCalNum(getContext(), (int) (calculationBeans.getMagicPower()));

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


    private void getTaskList() {
        // Returns early once detached, because this runs from a network callback and the token
        // read needs a context.
        if (getContext() == null) {
            return;
        }
        String token = PreferencesUtil.getInstance().getString(getContext(), "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        LKUtil.getHttpManager().postBody("https://app.example/appTaskConfig/getTaskList", map, taskListHandler);
    }

    /*****
     * 获取所有任务列表数据
     */
    @SuppressLint({"HandlerLeak", "SetTextI18n"})
    public BaseHttpAsycResponceHandler<List<TaskListBean>> taskListHandler = new BaseHttpAsycResponceHandler<List<TaskListBean>>(false) {
        @Override
        public void onStart() {
            super.onStart();
            // The dialog appears only on activity pages; the isShowing guard stops the list
            // request from showing it again after the state request already did.
            if (pageType == ACTIVITY_PAGE && dialogProcess != null && !dialogProcess.isShowing()) {
                dialogProcess.show();
            }
        }

        @Override
        public void onSuccess(List<TaskListBean> taskList) {
            super.onSuccess(taskList);
            // A null or empty list, or a detached fragment, leaves the current rows untouched;
            // otherwise the container is cleared first so repeated reloads do not stack duplicate
            // groups.
            if (taskList != null && !taskList.isEmpty() && getContext() != null) {
                if (ll_task_def_layout != null) {
                    ll_task_def_layout.removeAllViews();
                }
                for (int i = 0; i < taskList.size(); i++) {
                    TaskListBean taskListBean = taskList.get(i);
                    addOtherTaskList(taskListBean);
                }
            }
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            ToastUtils.custom(message);
        }

        @Override
        public void onError() {
            super.onError();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // The state handler has no onFinish of its own, so a dialog shown for the state
            // request stays up until this list request finishes.
            if (dialogProcess != null && dialogProcess.isShowing()) {
                dialogProcess.dismiss();
            }
        }
    };


    private void getRegist() {
        String token = PreferencesUtil.getInstance().getString(getContext(), "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        LKUtil.getHttpManager().postBody("https://app.example/appTaskLog/getTaskState", map, handler);
    }

    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<StateBean> handler = new BaseHttpAsycResponceHandler<StateBean>(false) {

        @Override
        public void onStart() {
            super.onStart();
            if (pageType == ACTIVITY_PAGE && dialogProcess != null && !dialogProcess.isShowing()) {
                dialogProcess.show();
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onSuccess(StateBean bean) {
            super.onSuccess(bean);
            // States are stored before getTaskList so the rows built from the list read the new
            // completion flags.
            taskState = bean;
            getTaskList();
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            // The list still loads after a state failure or error, with taskState unchanged, so
            // rows show the states stored last.
            getTaskList();
            ToastUtils.custom(message);
        }

        @Override
        public void onError() {
            super.onError();
            getTaskList();
        }
    };


    /**********
     * 添加其他任务列表
     *
     * @param taskListBean 其他任务列表
     **********/
    @SuppressLint("SetTextI18n")
    private void addOtherTaskList(TaskListBean taskListBean) {
        if (taskListBean != null) {
            List<TaskListBean.DataBean> data = taskListBean.getData();
            // A group with no entries adds nothing, not even its header.
            if (data.isEmpty()) {
                return;
            }
            View taskParentView = View.inflate(getContext(), R.layout.item_task_center_parent_layout, null);
            ll_task_def_layout.addView(taskParentView);
            TextView tv_task_type_name = taskParentView.findViewById(R.id.tv_task_type_name);
            LinearLayout ll_task_child_layout = taskParentView.findViewById(R.id.ll_task_child_layout);
            tv_task_type_name.setText(taskListBean.getTaskTypeName());

            for (int i = 0; i < data.size(); i++) {
                View childView = View.inflate(getContext(), R.layout.task_center_item_def_layout, null);
                ll_task_child_layout.addView(childView);
                TextView typeName = childView.findViewById(R.id.tv_item_type_name);
                View view_line = childView.findViewById(R.id.view_line);
                ImageView iv_task_image = childView.findViewById(R.id.iv_task_image);
                TextView tv_type_des = childView.findViewById(R.id.tv_type_des);
                TextView tv_task_status = childView.findViewById(R.id.tv_task_status);
                // The icon path is built from the task id, e.g. id 7 loads 7.png under the task
                // icon folder; the default icon shows while it loads.
                String imagePath = String.format("https://app.example/icon/taskIcon/%s.png", String.valueOf(data.get(i).getTaskId()));
                Glide.with(getContext())
                        .load(imagePath)
                        .placeholder(R.mipmap.icon_task_list_def)
                        .into(iv_task_image);
                // Hides the divider under only the last row of each group, e.g. with 3 rows lines
                // show under rows 0 and 1.
                view_line.setVisibility(i == data.size() - 1 ? View.GONE : View.VISIBLE);
                typeName.setText(data.get(i).getTaskName());
                boolean taskStatus = getTaskStatus(data.get(i).getTaskId());
                tv_task_status.setText(taskStatus ? "已完成" : "去完成");
                // Selected state is the inverse of completion, so selected marks tasks still to
                // do.
                tv_task_status.setSelected(!taskStatus);

                tv_type_des.setText(taskListBean.getData().get(i).getTaskDesc());

                // Copied into an effectively final local so the anonymous listener can capture the
                // row index.
                int finalI = i;
                childView.setOnClickListener(new OnViewClickListener(5 * 1000) {
                    @Override
                    protected void singleClick(View view) {
                        // Set before handling the click so returning to this fragment triggers the
                        // reload in onResume, even when the click opens nothing.
                        refrushData = true;
                        setChildViewClick(data.get(finalI));
                    }
                });
            }


        }
    }

    /****
     * 根据任务iD，获取任务状态
     * @param typeId 任务Id
     * @return 任务状态
     */
    private boolean getTaskStatus(int typeId) {
        // Starts false, so a missing state object, unparsable text, a missing key or any value
        // other than 1 all count as unfinished.
        boolean isFinishing = false;
        try {
            String state = taskState.getTaskState().toString();
            JsonParser parse = new JsonParser();
            JsonObject json = (JsonObject) parse.parse(state);
            // Keys are "task" plus the id, e.g. id 12 reads "task12"; a non-numeric value throws
            // and is caught below.
            int asInt = json.get("task" + typeId).getAsInt();
            if (asInt == 1) {
                isFinishing = true;
            } else {
                isFinishing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isFinishing;

    }


    /***************
     * 子布局点击事件
     *
     * @param data 子item里面数据
     ******************/
    private void setChildViewClick(TaskListBean.DataBean data) {
        boolean taskStatus = getTaskStatus(data.getTaskId());
        // Acts when the task is unfinished, or finished with a non-zero getRepeatClickFlag; a
        // finished task with flag 0 does nothing.
        if (!taskStatus || data.getRepeatClickFlag() != 0) {
            String androidLinkPath = data.getAndroidLinkPath();
            if (!TextUtils.isEmpty(androidLinkPath)) {
                try {
                    // A path containing this app's package name is used as an activity class name
                    // and started through an explicit component, with id 0 and the task name as
                    // pageTitle.
                    if (androidLinkPath.contains(getContext().getPackageName())) {
                        Intent intent = new Intent();
                        ComponentName cn = new ComponentName(getContext().getPackageName(), androidLinkPath);
                        intent.setComponent(cn);
                        intent.putExtra("id", 0);
                        intent.putExtra("pageTitle", data.getTaskName());
                        startActivity(intent);
                    } else {
                        // Absolute http or https links open unchanged in WebActivity with the task
                        // name as title.
                        if (androidLinkPath.startsWith("http://") || androidLinkPath.startsWith("https://")) {
                            List<ParamUtils.NameValue> parList = ParamUtils.build()
                                    .put("title", data.getTaskName())
                                    .put("url", androidLinkPath)
                                    .create();
                            IntentUtils.startAty(getContext(), WebActivity.class, parList);
                        } else {
                            String weChatAccount = PreferencesUtil.getInstance().getString(getContext(), "wechatAccount");
                            // The stored account passes through str2Utf8 before joining the URL;
                            // the invite code is appended as stored.
                            String accountU8 = CodeUtils.getInstance().str2Utf8(weChatAccount);
                            String inviteCode = PreferencesUtil.getInstance().getString(getActivity(), "inviteCode");
                            String appType;
                            // Picks the separator so the query stays well formed: "/a?x=1" gets
                            // "&appType=android", "/a" gets "?appType=android"; later parameters
                            // always use "&".
                            if (androidLinkPath.contains("?")) {
                                 appType = "&appType=android";
                            } else {
                                 appType = "?appType=android";
                            }

                            // Relative paths are joined to the app host, followed by appType, the
                            // converted account, the invite code and the idKey from the last task
                            // state, in that order.
                            String h5Path = "https://app.example" + androidLinkPath + appType
                                    + "&wechatAccount=" + accountU8
                                    + "&inviteCode=" + inviteCode
                                    + "&idKey=" + taskState.getServiceQqAndroidCode();
                            List<ParamUtils.NameValue> parList = ParamUtils.build()
                                    .put("title", data.getTaskName())
                                    .put("url", h5Path)
                                    .create();
                            IntentUtils.startAty(getContext(), WebActivity.class, parList);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while building or starting the intent, such as an activity
                    // class that does not exist, is printed and the click ends there.
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here stops a dialog from outliving the fragment when a request is still
        // running at destroy time.
        if (dialogProcess != null && dialogProcess.isShowing()) {
            dialogProcess.dismiss();
        }
    }
}
