/*
 * Shows the user's computing-power total, a medal progress bar built from the server's title
 * levels, and a paged list of fund records below two list headers. The intent extra seeds
 * calCount. Each page request goes through getData, and the shared handler fills the adapter and,
 * for page 1 only, rebuilds the medal states and the next-level hint. Claiming a medal is split
 * over two steps: a medal click sets getPosition and opens the share dialog, and the following
 * onResume sends the claim when isShare is set. A purchase count stored under "buyCal" is added to
 * the total on resume, and the new total is returned to the caller.
 */
package one.bugu.android.demon.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.dialog.DialogProcess;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.CalculationBean;
import one.bugu.android.demon.bean.CapitalDetailBean;
import one.bugu.android.demon.bean.MedalBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.constant.MedalContant;
import one.bugu.android.demon.ui.activity.shop.MagicCalShopActivity;
import one.bugu.android.demon.ui.adapter.CalculationInfoAdapter;
import one.bugu.android.demon.ui.dialog.DialogContent;
import one.bugu.android.demon.ui.dialog.DialogMedal;
import one.bugu.android.demon.ui.refresh.SmartRefreshLayout;
import one.bugu.android.demon.ui.refresh.listener.OnRefreshLoadmoreListener;
import one.bugu.android.demon.ui.refresh.listener.RefreshLayout;
import one.bugu.android.demon.ui.refresh.util.DensityUtil;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.ui.widget.MedalProgressView;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.MyTextUtils;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.ShareImageUtils;
import one.bugu.android.demon.util.StatusBarUtils;

/**
 * @Package one.bugu.android.demon.ui.activity
 * @Description: 算力
 */
@LKContentView(value = R.layout.activity_calculationinfo)
public class CalculationActivity extends MyBaseActivity {

    @LKInjectView(value = R.id.btbv_cal)
    private BaseTopBarView btbv_cal;

    @LKInjectView(value = R.id.ref_layout)
    private SmartRefreshLayout ref_layout;

    @LKInjectView(value = R.id.calculation_listview)
    private ListView listView;

    @LKInjectView(value = R.id.tv_cal_title)
    private TextView tv_cal_title;

    private CalculationInfoAdapter calculationInfoAdapter;
    private DialogProcess process;
    private List<MedalBean> powerTitle;

    // 算力进度条
    private TextView calculationNum, tv_cal_shop, tv_cur_cal_num, tv_cal_num_hint, tv_cal_level;
    private HorizontalScrollView sc_progress_view;
    private MedalProgressView pb_cal_progressBar;
    /**
     * Index of the medal last clicked in the progress bar. onResume uses it to pick the title to
     * claim, and getHandler passes it back to the progress view. It stays -1 until a medal is
     * clicked.
     */
    private int getPosition = -1;

    String token;
    /**
     * Total as a decimal string. It is parsed with Double.parseDouble on every first-page
     * response, so a null or non-numeric intent extra throws there.
     */
    private String calCount;

    private int limit = 50;
    /**
     * Page number starting at 1, sent to the server as "offset". The handler reads it when the
     * response arrives, so it must not change between sending a request and getting its result.
     */
    private int offset = 1;
    /**
     * Set when the share button in the medal dialog is pressed. onResume then treats returning
     * from the share screen as the signal to claim the medal.
     */
    private boolean isShare = false;

    /**
     * 获取流水
     */
    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<CapitalDetailBean> handler = new BaseHttpAsycResponceHandler<CapitalDetailBean>(false) {

        // The progress dialog is shown only if initView has created it and it isn't already
        // visible, so overlapping requests don't stack dialogs.
        @Override
        public void onStart() {
            super.onStart();

            if (process != null && !process.isShowing()){
                process.show();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();

            if (process != null && process.isShowing()){
                process.dismiss();
            }
        }

        @Override
        public void onSuccess(CapitalDetailBean data) {
            super.onSuccess(data);

            // Medal states and the header are rebuilt only from the first page; later pages carry
            // the same title data and only add list rows.
            if (offset == 1) {
                powerTitle = data.getPowerTitle();
                double count = Double.parseDouble(calCount);

                String haveGotTitle = data.getHaveGotTitle();

                for (int i = 0; i < powerTitle.size(); i++) {
                    MedalBean medalBean = powerTitle.get(i);
                    // Each level's drawable comes from MedalContant arrays at the same index i, so
                    // the server list must not be longer than those arrays. Reached and unclaimed
                    // levels get a clickable colour icon, reached and claimed ones get the claimed
                    // icon, and unreached ones get one of two grey icons; only the first case is
                    // clickable.
                    medalBean.setImageWidth(33);
                    medalBean.setImageHeight(33);

                    String rowId = String.valueOf(powerTitle.get(i).getRowId());

                    if (count >= powerTitle.get(i).getMinNum()) {

                        // 符合领取条件
                        if (!hasGotTitle(haveGotTitle, rowId)) {
                            // 徽章没有领取
                            medalBean.setDrawableRes(MedalContant.calMedalArr[i]);
                            medalBean.setCanClick(true);
                        } else {
                            // 徽章已经领取
                            medalBean.setDrawableRes(MedalContant.hasGetMedalArr[i]);
                            medalBean.setCanClick(false);
                        }

                    } else {
                        // 不符合领取条件
                        if (hasGotTitle(haveGotTitle, rowId)) {
                            // 徽章已经领取
                            medalBean.setDrawableRes(R.mipmap.icon_medal_cal_normal_down);

                            medalBean.setCanClick(false);
                        } else {
                            medalBean.setDrawableRes(R.mipmap.icon_medal_cal_normal);

                            medalBean.setCanClick(false);
                        }

                    }
                }

                // Runs after the loop so the progress view receives the fully updated beans.
                setCalMedal(powerTitle);

            }

            List<CalculationBean> calculationBeans = data.getFolwList();

            // Both calls are made because this handler serves pull-to-refresh and load-more alike,
            // and either one may be waiting.
            ref_layout.finishLoadmore();
            ref_layout.finishRefresh();

            // Page 1 replaces the rows and later pages append them, so a refresh drops rows loaded
            // before.
            if (offset == 1){
                calculationInfoAdapter.updateData(calculationBeans);
            }else {
                calculationInfoAdapter.addData(calculationBeans);
            }

            // A page shorter than limit is taken as the last one. For example, 50 rows keep
            // load-more on, while 37 turn it off.
            ref_layout.setEnableLoadmore(calculationBeans.size() >= limit);
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            // Undoes the increment made in onLoadmore, so the next load-more asks for the same
            // page again. Page 1 is never lowered below 1.
            if (offset > 1) offset--;
            ref_layout.finishLoadmore();
            ref_layout.finishRefresh();
        }

        @Override
        public void onError() {
            super.onError();
            if (offset > 1) offset--;
            ref_layout.finishLoadmore();
            ref_layout.finishRefresh();
        }
    };

    /**
     * 领取成功
     */
    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<String> getHandler = new BaseHttpAsycResponceHandler<String>(false) {
        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            ToastUtils.custom("领取成功");

            // Tells the progress view which position was just claimed, using the index saved at
            // click time.
            pb_cal_progressBar.getGive(getPosition);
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
    };

    @Override
    protected void initView() {
        super.initView();

        // 设置状态栏和头布局
        StatusBarUtils.getInstance().setStatusBar("#5856D0", this, btbv_cal, true);

        // The power header holds the count, the shop link, the progress bar and the level hint.
        // Its child views are looked up here because they sit outside the activity's injected
        // layout.
        View powerTitleView = View.inflate(this, R.layout.layout_power_title, null);

        calculationNum = powerTitleView.findViewById(R.id.num_calculation);
        tv_cal_shop = powerTitleView.findViewById(R.id.tv_cal_shop);
        tv_cur_cal_num = powerTitleView.findViewById(R.id.tv_cur_cal_num);
        sc_progress_view = powerTitleView.findViewById(R.id.sc_progress_view);
        pb_cal_progressBar = powerTitleView.findViewById(R.id.pb_cal_progressBar);
        tv_cal_num_hint = powerTitleView.findViewById(R.id.tv_cal_num_hint);
        tv_cal_level = powerTitleView.findViewById(R.id.tv_cal_level);

        // Both headers are added before setAdapter; on older Android versions, addHeaderView after
        // setAdapter throws.
        listView.addHeaderView(powerTitleView);

        View titleView = View.inflate(this, R.layout.layout_cal_details_title, null);
        listView.addHeaderView(titleView);

        // The count arrives as a string extra and is shown unchanged; the first-page response
        // parses it later.
        calCount = getIntent().getStringExtra("calculation");
        calculationNum.setText(calCount);

        token = PreferencesUtil.getInstance().getString(this, "token");

        calculationInfoAdapter = new CalculationInfoAdapter(this);
        listView.setAdapter(calculationInfoAdapter);

        // 算力进度条
        pb_cal_progressBar.setLayoutViewData(MedalContant.defCalMedalData, 0, 33);

        // Until the first page arrives, the bar shows MedalContant's default data with a count of
        // 0.
        ref_layout.setEnableRefresh(true);
        ref_layout.setEnableLoadmore(true);

        process = new DialogProcess(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // Starts the first page. Later reloads also reset offset to 1 before calling getData, so
        // the handler takes the first-page path.
        offset = 1;
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The claim is sent only after the share flow has left and returned to this screen. The
        // powerTitle check covers a resume before any first page has loaded.
        if (isShare && powerTitle != null) {
            getCalMedal(String.valueOf(powerTitle.get(getPosition).getRowId()));
        }

        // Cleared on every resume, so a claim is attempted at most once per share.
        isShare = false;

        int buyCal = PreferencesUtil.getInstance().getInt(this, "buyCal", 0);
        if (buyCal > 0) {
            // The stored amount is reset before it is used, so a purchase is added once even if
            // onResume runs again.
            PreferencesUtil.getInstance().putInt(this, "buyCal", 0);

            try {
                String calText = calculationNum.getText().toString().trim();
                // Integer.parseInt is used on the shown text. A total like "12.5" throws and is
                // caught, leaving the count unchanged, while the refresh and result below still
                // run. For example, "100" plus a buyCal of 20 becomes "120".
                int num = Integer.parseInt(calText);

                calCount = String.valueOf(num + buyCal);
                calculationNum.setText(String.valueOf(num + buyCal));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 刷新流水
            offset = 1;
            getData();

            // Returns the updated total to the calling screen under "CAL_NUM".
            Intent intent = new Intent();
            intent.putExtra("CAL_NUM", calculationNum.getText().toString().trim());
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A request still running would otherwise keep the progress dialog on screen while the
        // activity is paused.
        if (process != null && process.isShowing()){
            process.dismiss();
        }
    }

    private void getData() {
        // Asks for rows sorted by createTime, newest first, with limit rows per page and offset as
        // the page number.
        Map<String,String> map = new HashMap<>();
        map.put("token",token);
        map.put("wallteTypeId","40");
        map.put("sort","createTime");
        map.put("order","desc");
        map.put("limit",String.valueOf(limit));
        map.put("offset",String.valueOf(offset));

        LKUtil.getHttpManager().postBody("https://fund.service.example/appUserFund/getUserFundDetail", map, handler);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        btbv_cal.setEventInterface(new BaseTopBarView.EventInterface() {

            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void leftCloseClick() {

            }

            @Override
            public void rightOnClick() {
                showDesDialog();
            }
        });

        ref_layout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is raised before the request; onFailed and onError lower it
                // again if the request fails.
                offset++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                offset = 1;
                getData();
            }
        });

        tv_cal_shop.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                IntentUtils.startAty(CalculationActivity.this, MagicCalShopActivity.class);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The separate title view is shown only once the first header has scrolled out of
                // view (first visible item past 0).
                tv_cal_title.setVisibility(firstVisibleItem == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void showDesDialog() {
        // Bottom-style dialog with the explanation text. The text is laid out with paragraph
        // spacing by MyTextUtils.
        DialogContent dialog = new DialogContent(this,R.style.DialogBottom, 0.55);
        View view = View.inflate(this, R.layout.dialog_calculation_content, null);

        TextView tv_calculation = view.findViewById(R.id.tv_calculation);
        String content = getResources().getString(R.string.str_calculation_des);
        MyTextUtils.getInstance().setParagraphSpacing(this, tv_calculation, content, 30, 8);

        dialog.setViewAndBackground(view, R.drawable.shape_dialog_content_bg);
        if (!dialog.isShowing()) dialog.show();
    }

    // 算力 开始
    private void setCalMedal(List<MedalBean> powerTitle) {
        // Rebuilds the bar from the server levels, using the current total to place the progress.
        pb_cal_progressBar.setLayoutViewData(powerTitle, Double.parseDouble(calCount), 33);

        pb_cal_progressBar.setOnViewClickEvent(new MedalProgressView.OnViewClickEvent() {
            @Override
            public void onViewLick(int position) {
                // The index is saved so that onResume and getHandler can refer to this medal after
                // the share screen returns.
                getPosition = position;

                // 弹出展示Dialog
                showBgtMedalDialog(MedalContant.farmMedalImage[position], powerTitle.get(position).getTitleName(), position);
            }
        });

        // Every run of digits in the text is coloured with the theme colour.
        SpannableString bgtStr = MyTextUtils.getInstance().setAutoTextColor("当前算力  " + calCount,
                "[0-9]{1,}", "#5856D0");
        tv_cur_cal_num.setText(bgtStr);

        double dBgtNum = Double.parseDouble(calCount);
        int nextLevP = 0;

        for (int i = 0; i < powerTitle.size(); i++) {
            double maxNum = powerTitle.get(i).getMaxNum();
            double minNum = powerTitle.get(i).getMinNum();

            // Finds the level whose range [minNum, maxNum) holds the total. If no level matches,
            // nextLevP stays 0.
            if (dBgtNum >= minNum && dBgtNum < maxNum) {
                nextLevP = i;

                final int finalI = i;
                // From the sixth level on, the bar is scrolled so the current level is near the
                // left edge. For example, level 6 scrolls by 4 × 70dp. The scroll is posted so it
                // runs after the view has laid out the new data.
                if (finalI > 4) {
                    // 滚动进度条，使当前等级可见
                    sc_progress_view.post(new Runnable() {
                        @Override
                        public void run() {
                            sc_progress_view.scrollTo((finalI - 2) * DensityUtil.dp2px(70), 0);
                        }
                    });
                }

                break;
            }
        }

        // Advances to the next level but caps it at the last medal index. For example, with a
        // total of 150 in a level of [100, 200) at index 2, the hint uses index 3.
        nextLevP = nextLevP + 1 >= MedalContant.calMedalArr.length - 1 ?
                MedalContant.calMedalArr.length - 1 : nextLevP + 1;

        // Casting to int drops any fraction of the next level's minimum before it is shown.
        String setLevelTitle = "算力达到" + (int)powerTitle.get(nextLevP).getMinNum() + "可解锁";
        SpannableString bgtNumHint = MyTextUtils.getInstance().setAutoTextColor(setLevelTitle,
                "[0-9]{1,}", "#5856D0");
        tv_cal_num_hint.setText(bgtNumHint);

        // setCompoundDrawables needs explicit bounds, so the drawable's own minimum size is set
        // first.
        Drawable drawable = getResources().getDrawable(MedalContant.calMedalArr[nextLevP]);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_cal_level.setCompoundDrawables(drawable, null, null, null);

        tv_cal_level.setText(powerTitle.get(nextLevP).getTitleName());
    }

    // 弹出领取算力徽章
    private void showBgtMedalDialog(int levImage, String levTitle, final int level) {
        // The dialog always shows an empty title and a status of false, whatever level was
        // clicked.
        final DialogMedal dialogMedal = new DialogMedal(this, R.style.DialogBottom);

        // 设置Dialog背景
        dialogMedal.setDialogBg(R.mipmap.icon_suanli_dialog_bg);
        // 设置奖杯图片
        dialogMedal.setImageRes(levImage);
        // 设置标题内容
        dialogMedal.setLevelTitle("");
        // 设置当前算力是否足够领取
        dialogMedal.setStatus(false);

        dialogMedal.setOnGetBtnClick(new DialogMedal.OnGetBtnClick() {
            @Override
            public void onGetBtnClickListener() {
                // 去分享
                isShare = true;
                // Sharing takes the user away from this screen; the actual claim is sent in
                // onResume when they come back.
                ShareImageUtils.getInstance().compShareImage(CalculationActivity.this, dialogMedal);
            }
        });

        dialogMedal.show();
    }

    // 领取算力 头衔
    private void getCalMedal(String titleId) {
        // Claims the title with the given row id. getHandler reports the result and updates the
        // bar.
        Map<String,String> map = new HashMap<>();
        map.put("token",token);
        map.put("titleId", titleId);

        LKUtil.getHttpManager().postBody("https://bb.service.example/appTitleLevelGetLog/getPowerTitle", map, getHandler);
    }

    /**
     * Tells whether a row id appears in the server's list of claimed ids.
     */
    private static boolean hasGotTitle(String haveGotTitle, String rowId) {
        if (TextUtils.isEmpty(haveGotTitle)) return false;
        // Splits on runs of non-digits and compares whole ids. For example, "3,5,12" yields 3, 5
        // and 12, so "5" matches but "1" does not.
        for (String id : haveGotTitle.split("\\D+")) {
            if (id.equals(rowId)) return true;
        }
        return false;
    }
    // 算力 结束
}
