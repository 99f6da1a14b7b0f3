/*
 * Lists the user's price-watch entries and lets them add, refresh or delete them. initData checks
 * connectivity and then posts two independent requests. One returns a rate that goes straight into
 * the adapter. The other returns the entry list, which ahandler enriches with relative and open
 * prices before handing it to the adapter. Adding goes through AddCoinActivity, and deleting goes
 * through a confirmation dialog whose success handler calls initData. The refresh gesture, the
 * retry button and any result from the add screen also lead back to initData, so every change ends
 * in a full reload.
 */
package one.bugu.android.demon.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.dialog.DialogProcess;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.MessageParentBean;
import one.bugu.android.demon.bean.WarnBean;
import one.bugu.android.demon.bean.WarnDataBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.ui.activity.wallet.AccountActivity;
import one.bugu.android.demon.ui.adapter.WarnAdapter;
import one.bugu.android.demon.ui.dialog.DialogHint;
import one.bugu.android.demon.ui.dialog.DialogReward;
import one.bugu.android.demon.ui.refresh.SmartRefreshLayout;
import one.bugu.android.demon.ui.refresh.listener.OnRefreshListener;
import one.bugu.android.demon.ui.refresh.listener.RefreshLayout;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.IsInternetUtil;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

/**
 * @Description: 监控价格点界面
 */
@LKContentView(R.layout.fragment_warn)
public class WarnActivity extends MyBaseActivity {

    private WarnAdapter warnAdapter;

    @LKInjectView(R.id.addWarn_listview)
    private ListView listView;
    @LKInjectView(R.id.iv_home_add)
    private ImageView homeAddIcon;
    @LKInjectView(R.id.rl_home_no_data)
    private RelativeLayout homeNoData;
    @LKInjectView(R.id.loadfailure)
    private LinearLayout loadfailure;
    @LKInjectView(R.id.btbv_warn_top_bar)
    private BaseTopBarView btbv_warn_top_bar;
    @LKInjectView(R.id.btn_failure)
    private Button btnFailure;
    @LKInjectView(R.id.ref_layout)
    private SmartRefreshLayout ref_layout;
    @LKInjectView(R.id.ll_top_bar)
    private LinearLayout ll_top_bar;
    private DialogHint dialogHint;
    /**
     * Progress dialog shown by ahandler's onStart and dismissed in its onFinish; the null checks
     * there cover a callback arriving before initView has built it.
     */
    private DialogProcess dialogProcess;
    /**
     * Footer row holding a second add button. Its presence is why long-click positions can reach
     * past the adapter's item count.
     */
    private View footView;
    private MessageParentBean bgtInfoBeans;
    TextView textView;
    private DialogReward dialogReward;

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar("#FFFFFF", this, ll_top_bar, false);

        dialogHint = new DialogHint(this, "删除后您设置的数据将全部清空", true);
        dialogHint.setCancleText("我在想想");
        dialogHint.setOkText("确定删除");

        footView = LayoutInflater.from(this).inflate(R.layout.activity_footerview,
                null);
        ImageView imageView = (ImageView) footView.findViewById(R.id.main_add);

        textView = (TextView) footView.findViewById(R.id.txt_add);

        warnAdapter = new WarnAdapter(this, this);
        listView.setAdapter(warnAdapter);

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                IntentUtils.startAtyForResult(WarnActivity.this,
                        AddCoinActivity.class, 1001);
            }
        });

        // Pull-to-refresh is on and load-more is off, because the whole list comes from a single
        // request and refreshing reloads it through initData.
        ref_layout.setEnableRefresh(true);
        ref_layout.setEnableLoadmore(false);


        dialogProcess = new DialogProcess(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // 先获取人民币和美元价格
        if (IsInternetUtil.isNetworkAvailable(this)) {
            listView.setVisibility(View.VISIBLE);
            loadfailure.setVisibility(View.GONE);
            // The two requests are independent and may complete in either order; each handler
            // updates the adapter separately.
            getRMBRate();
            getInfo();
        } else {
            loadfailure.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any result code from the add screen, including when the user backs out
        // without adding.
        if (requestCode == 1001) {
            initData();
        }
    }

    @SuppressLint("HandlerLeak")
    public final BaseHttpAsycResponceHandler<WarnDataBean> ahandler = new BaseHttpAsycResponceHandler<WarnDataBean>() {
        @Override
        public void onStart() {
            super.onStart();

            // The isShowing check keeps overlapping loads, such as a pull-refresh during a reload,
            // from calling show a second time.
            if (dialogProcess != null && !dialogProcess.isShowing()) {
                dialogProcess.show();
            }

        }

        @Override
        public void onSuccess(WarnDataBean data) {
            super.onSuccess(data);
            // finishRefresh is also called in onFailed and onError, so the pull indicator stops in
            // all three outcomes.
            ref_layout.finishRefresh();

            List<WarnBean> infoList = data.getData();
            Map<String, Double> btcEthPriceData = data.getBtcEthPriceData();
            Map<String, Object> priceRatio = data.getPriceRatio();


            if (infoList != null && !infoList.isEmpty()) {
                for (int i = 0; i < infoList.size(); i++) {

                    // Entries traded against USDT get no relative price. Others look it up by
                    // platform id joined directly to the trade symbol; for example, platform "3"
                    // and trade "BTC" give key "3BTC". A missing key stores null.
                    if (!infoList.get(i).getRelativeTrade().equals("USDT")) {
                        Double relativePrice = btcEthPriceData.get(infoList.get(i).getPlatformId() + infoList.get(i).getRelativeTrade());
                        infoList.get(i).setRelativePrice(relativePrice);
                    }

                    // Only entries whose up-ratio string is exactly "0.0" get an open price. It is
                    // looked up with an underscore-joined key, such as "3_7_BTC" for platform 3,
                    // coin 7 and trade BTC, and stored through toString.
                    if ("0.0".equals(infoList.get(i).getPriceUpRatio()) && infoList.get(i).getPriceUpRatio() != null
                            && !infoList.get(i).getPriceUpRatio().isEmpty() && priceRatio != null && !priceRatio.isEmpty()) {

                        Object openPrice = priceRatio.get(infoList.get(i).getPlatformId() + "_" + infoList.get(i).getCoinId() + "_" + infoList.get(i).getRelativeTrade());
                        if (openPrice != null) {
                            infoList.get(i).setOpenPrice(openPrice.toString());
                        }
                    }
                }
            }

            // Removing the footer first keeps repeated reloads from stacking copies of it; it is
            // added back only when entries exist.
            listView.removeFooterView(footView);

            // A null or empty list hides the refresh layout and shows the empty panel, which has
            // its own add icon.
            if (infoList == null || infoList.isEmpty()) {
                ref_layout.setVisibility(View.GONE);
                homeNoData.setVisibility(View.VISIBLE);
            } else {
                ref_layout.setVisibility(View.VISIBLE);
                listView.addFooterView(footView, null, true);
                homeNoData.setVisibility(View.GONE);
            }

            // Called in both branches, so the adapter gets the enriched list, or the empty one, on
            // every success.
            warnAdapter.updateData(infoList);
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            ref_layout.finishRefresh();
        }

        @Override
        public void onError() {
            super.onError();
            ref_layout.finishRefresh();
        }


        @Override
        public void onFinish() {
            super.onFinish();

            // Closes the progress dialog that onStart opened.
            if (dialogProcess != null && dialogProcess.isShowing()) {
                dialogProcess.dismiss();
            }

        }
    };

    // 获取信息内容请求
    public void getInfo() {
        String token = PreferencesUtil.getInstance().getString(WarnActivity.this, "token");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        LKUtil.getHttpManager().postBody("https://bb.example/appFocusConfig/indexDataList", map, ahandler);

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        btbv_warn_top_bar.setEventInterface(new BaseTopBarView.EventInterface() {
            @Override
            public void rightOnClick() {
                IntentUtils.startAty(WarnActivity.this, AccountActivity.class);
            }

            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void leftCloseClick() {

            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView,
                                           View view, int i, long l) {
                // Positions at or past the adapter's count belong to the footer row and are
                // ignored. For example, with 3 entries the footer sits at position 3.
                if (i >= warnAdapter.getCount()) {
                    return false;
                }
                String addRowId = ((WarnBean) warnAdapter.getItem(i)).getAddRowId();

                // The row id is saved in preferences under "delRowId" and read back by the
                // dialog's confirm button, which is how the chosen entry reaches the delete
                // request.
                PreferencesUtil.getInstance().putString(WarnActivity.this, "delRowId", addRowId);

                dialogShow();

                // Returning false reports the long press as not consumed.
                return false;
            }

        });
        btnFailure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
        homeAddIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                IntentUtils.startAtyForResult(WarnActivity.this,
                        AddCoinActivity.class, 1001);
            }
        });
        // Pull-to-refresh reruns initData, which sends both requests again.
        ref_layout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();

            }
        });
    }

    /**
     * Builds a custom confirmation dialog. The dialog holds no row id itself; its confirm button
     * reads the "delRowId" the long-click listener saved, so the latest long press decides what
     * gets deleted.
     */
    private void dialogShow() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(WarnActivity.this);
        final LayoutInflater inflater = LayoutInflater.from(WarnActivity.this);
        final View v = inflater.inflate(R.layout.dialog_del, null);
        final Button btn_sure = (Button) v.findViewById(R.id.dialog_ok);
        final Button btn_cancel = (Button) v.findViewById(R.id.dialog_canle);

        final Dialog dialog = builder.create();
        dialog.show();
        // Set on the window after show(), so the inflated layout, whose buttons get their
        // listeners below, becomes the dialog's content.
        dialog.getWindow().setContentView(v);

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the request goes out; the list changes only once delHandler
                // succeeds and reloads.
                dialog.dismiss();
                String delRowId = PreferencesUtil.getInstance().getString(WarnActivity.this, "delRowId");
                String token = PreferencesUtil.getInstance().getString(WarnActivity.this, "token");
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("token", token);
                map.put("rowId", delRowId);
                LKUtil.getHttpManager().postBody("https://bb.example/appFocusConfig/delFocusConfig", map, delHandler);
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }

    // 删除请求回调
    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<String> delHandler = new BaseHttpAsycResponceHandler<String>(true) {

        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            // A successful delete reloads everything through initData instead of removing the row
            // locally, which also requests the rate again.
            initData();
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


    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<String> getRMBRateHanlder = new BaseHttpAsycResponceHandler<String>() {

        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            // The rate arrives as a string and is handed to the adapter unparsed; on failure or
            // error setRmbPrice is not called.
            warnAdapter.setRmbPrice(data);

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

    //获取人民币价格
    public void getRMBRate() {
        String token = PreferencesUtil.getInstance().getString(
                WarnActivity.this, "token");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        LKUtil.getHttpManager().postBody("https://bb.example/appCoinData/getRMBRate", map,
                getRMBRateHanlder);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
