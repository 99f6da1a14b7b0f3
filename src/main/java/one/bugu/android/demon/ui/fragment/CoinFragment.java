/*
 * Shows a platform list and, in a side drawer, the coins of the tapped platform, and lets the user
 * add or remove each coin from their selection through HTTP calls. initData loads the platforms, a
 * platform tap calls getCoin, and coinHandler fills the drawer. The add button on a coin row
 * either sends the add request or, for a coin already selected, asks for confirmation and then
 * sends the delete request. addCoin and delCoin store the row id, and addCoin also stores the
 * request map, in fields, because the response handlers and the success dialog read them after the
 * request returns.
 */
package one.bugu.android.demon.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.CoinBean;
import one.bugu.android.demon.bean.MapBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseFragment;
import one.bugu.android.demon.ui.activity.SetWarnActivity;
import one.bugu.android.demon.ui.adapter.CoinAdapter;
import one.bugu.android.demon.ui.adapter.PlatfromAdapter;
import one.bugu.android.demon.ui.dialog.DialogDelHint;
import one.bugu.android.demon.ui.dialog.DialogHint;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;

/**
 * 添加币种
 */
@LKContentView(R.layout.fragment_addcoin)

public class CoinFragment extends MyBaseFragment {

    @LKInjectView(R.id.listview_platform)
    private ListView platformListView;
    @LKInjectView(R.id.listview_coin)
    private ListView coinListView;
    @LKInjectView(R.id.drawer_layout)
    private DrawerLayout drawerLayout;
    /**
     * Right-hand drawer panel that holds the coin list; coinHandler opens it each time a coin
     * response arrives.
     */
    @LKInjectView(R.id.menu_layout_right)
    private RelativeLayout coinLayout;
    @LKInjectView(R.id.add_icon)
    private ImageView addIcon;
    @LKInjectView(R.id.add_platform)
    private TextView add_platform;
    /**
     * Read once in initData and sent with every request, so getCoin, addCoin and delCoin depend on
     * initData having run first.
     */
    private String token;
    private PlatfromAdapter platfromAdapter;
    private CoinAdapter coinAdapter;
    private DialogHint dialogHint;
    /**
     * Request map from the most recent addCoin; the success dialog's onSure reads the platform and
     * coin fields from it to build the settings screen parameters.
     */
    private Map<String, String> map;
    private boolean isNew;
    private DialogDelHint dialog_delHint;
    /**
     * Row of the coin whose add or delete request is in flight; the response handlers use it to
     * flip that row's flag to "1" or "0".
     */
    private long rowId;

    @Override
    protected void initView() {
        super.initView();
        // The footer is added before setAdapter, which older ListView versions require; it sits at
        // position getCount(), which the click listener below ignores.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_footer, null);
        platformListView.addFooterView(view);
        platfromAdapter = new PlatfromAdapter(getActivity());
        platformListView.setAdapter(platfromAdapter);
        coinAdapter = new CoinAdapter(getActivity());
        coinListView.setAdapter(coinAdapter);
        // Shown after a successful add: the cancel button keeps the user on this list to choose
        // more, the OK button opens the settings screen through onSure.
        dialogHint = new DialogHint(getActivity(), "自选成功！", true);
        dialogHint.setCancleText("继续自选");
        dialogHint.setOkText("前往设置");
        dialogHint.setCancelBtnTextColor("#5856D0");
        dialog_delHint = new DialogDelHint(getActivity(), "删除后您设置的数据将全部清空", true);
        dialog_delHint.setCancleText("我再想想");
        dialog_delHint.setOkText("确定删除");

    }

    @Override
    protected void initData() {
        super.initData();
        // The stored login token; each request built in this fragment sends it.
        token = PreferencesUtil.getInstance().getString(getActivity(), "token");
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("parentId", "1");
        LKUtil.getHttpManager().postBody("https://api.coinapp.example/baseType/selectApp", map, platformHandler);
    }

    /**
     * 币种
     *
     * @param platfrom
     */
    private void getCoin(String platfrom) {
        // Requests the coins of one platform; the id comes from the tapped platform's MapBean
        // value, and coinHandler receives the result.
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("platformId", platfrom);
        LKUtil.getHttpManager().postBody("https://api.coinapp.example/appCoin/dataList", map, coinHandler);
    }

    /**
     * 币种自选
     *
     * @param coinBean
     */
    private void addCoin(CoinBean coinBean) {
        // rowId and map are kept in fields rather than locals because addHandler marks the row by
        // rowId and onSure later forwards the values in map.
        rowId = coinBean.getRowId();
        map = new HashMap<>();
        map.put("token", token);
        map.put("coinId", coinBean.getCoinId());
        map.put("coinName", coinBean.getCoinName());
        map.put("platformName", coinBean.getPlatformName());
        map.put("platformId", coinBean.getPlatformId());
        map.put("relativeTrade", coinBean.getRelativeTrade());
        LKUtil.getHttpManager().postBody("https://api.coinapp.example/appFocusConfig/addFocusConfig", map, addHandler);
    }

    /**
     * 平台自选取消
     *
     * @param coinBean
     */
    private void delCoin(CoinBean coinBean) {
        // Only rowId is kept here; the request map stays local because nothing after the response
        // needs it.
        rowId = coinBean.getRowId();
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("coinId", coinBean.getCoinId());
        map.put("rowId", coinBean.getRowId() + "");
        map.put("platformId", coinBean.getPlatformId());
        map.put("relativeTrade", coinBean.getRelativeTrade());

        LKUtil.getHttpManager().postBody("https://api.coinapp.example/appFocusConfig/delFocusConfig", map, delHandler);

    }


    @Override
    protected void initEvent() {
        super.initEvent();
        platformListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the footer gives a position equal to the adapter count (for 5 platforms,
                // positions 0 to 4 are rows and 5 is the footer), so that tap returns without a
                // request.
                if (position >= platfromAdapter.getCount()) {
                    return;
                }
                String platfromId = ((MapBean) platfromAdapter.getItem(position)).getValue();
                getCoin(platfromId);
            }
        });
        coinAdapter.setOnSelfClickListener(new CoinAdapter.ClickListener() {
                                               @Override
                                               public void add(final CoinBean coinBean) {
                                                   //二次确认删除自选，不再双重确认自选
                                                   if (coinBean.getFocusFlag() != null && coinBean.getFocusFlag().equals("1")) {
                                                       dialogShow(coinBean);
                                                   } else {//没有自选的情况下
                                                       addCoin(coinBean);
                                                       // These values are saved before the add response
                                                       // arrives; onSure reads coinNameCN back from here
                                                       // because the request map does not carry it.
                                                       PreferencesUtil.getInstance().putString(getContext(), "coinName", coinBean.getCoinName());
                                                       PreferencesUtil.getInstance().putString(getContext(), "relativeTrade", coinBean.getRelativeTrade());
                                                       PreferencesUtil.getInstance().putString(getContext(), "platformName", coinBean.getPlatformName());
                                                       PreferencesUtil.getInstance().putString(getContext(), "coinNameCN", coinBean.getCoinNameCN());
                                                       PreferencesUtil.getInstance().putString(getContext(), "platformId", coinBean.getPlatformId());
                                                       PreferencesUtil.getInstance().putString(getContext(), "coinId", coinBean.getCoinId());
                                                   }


                                               }
                                           }
        );
        dialogHint.setOnDialogVersionListener(new DialogHint.OnDialogVersionListener() {
            @Override
            public void onSure() {
                // Forwards the just-added coin to the settings screen, then finishes the hosting
                // activity so Back does not return to this list.
                List<ParamUtils.NameValue> parList = ParamUtils.build().put("platformName", map.get("platformName")).put("coinName", map.get("coinName"))
                        .put("coinId", map.get("coinId")).put("platformId", map.get("platformId")).put("relativeTrade", map.get("relativeTrade"))
                        .put("coinNameCN", PreferencesUtil.getInstance().getString(getContext(), "coinNameCN")).create();
                IntentUtils.startAty(getActivity(), SetWarnActivity.class, parList);
                getActivity().finish();
            }

            @Override
            public void onCancel() {
            }

        });

    }

    //平台列表
    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<List<MapBean>> platformHandler = new BaseHttpAsycResponceHandler<List<MapBean>>(true) {

        @Override
        public void onSuccess(List<MapBean> data) {
            super.onSuccess(data);
            // A null or empty response leaves the previously shown platforms unchanged.
            if (data != null && !data.isEmpty()) {
                platfromAdapter.updateData(data);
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

    //是否是新增币种
    public void setFlag(boolean isNew) {
        this.isNew = isNew;
    }

    //币种列表
    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<List<CoinBean>> coinHandler = new BaseHttpAsycResponceHandler<List<CoinBean>>() {

        @Override
        public void onSuccess(List<CoinBean> data) {
            super.onSuccess(data);

            if (data != null && !data.isEmpty()) {
                // The header text and icon come from the first item, since every coin in one
                // response is requested for a single platform.
                coinAdapter.updateData(data);
                drawerLayout.openDrawer(coinLayout);
                add_platform.setText(data.get(0).getPlatformName());
                // Each known platformId sets its own icon; an id that matches none of these checks
                // leaves whatever icon was set before.
                if (data.get(0).getPlatformId().equals("19")) {
                    addIcon.setImageResource(R.mipmap.okex);
                }
                if (data.get(0).getPlatformId().equals("3")) {
                    addIcon.setImageResource(R.mipmap.huobi);
                }
                if (data.get(0).getPlatformId().equals("5")) {
                    addIcon.setImageResource(R.mipmap.bian);
                }
                if (data.get(0).getPlatformId().equals("20")) {
                    addIcon.setImageResource(R.mipmap.zb);
                }
                if (data.get(0).getPlatformId().equals("621")) {
                    addIcon.setImageResource(R.mipmap.fc);
                }
                if (data.get(0).getPlatformId().equals("24")) {
                    addIcon.setImageResource(R.mipmap.bit);
                }
                if (data.get(0).getPlatformId().equals("23")) {
                    addIcon.setImageResource(R.mipmap.bibox);
                }
                if (data.get(0).getPlatformId().equals("22")) {
                    addIcon.setImageResource(R.mipmap.bidan);
                }
                if (data.get(0).getPlatformId().equals("21")) {
                    addIcon.setImageResource(R.mipmap.bter);
                }
            }
            // Runs whether or not data arrived, so the drawer also opens for an empty coin list,
            // showing whatever the adapter held before.
            drawerLayout.openDrawer(coinLayout);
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
    //添加自选回调
    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<String> addHandler = new BaseHttpAsycResponceHandler<String>(true) {

        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            // Marks the hosting activity's result as OK so the screen that started it can tell
            // that the selection changed.
            getActivity().setResult(android.app.Activity.RESULT_OK);
            dialogHint.setContent("自选成功");
            // Updates only the stored row to selected instead of reloading the coin list.
            coinAdapter.updateItemById(rowId, "1");
            dialogHint.show();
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
    //删除自选回调
    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<String> delHandler = new BaseHttpAsycResponceHandler<String>(true) {

        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            getActivity().setResult(android.app.Activity.RESULT_OK);
            // Clears the selected flag on the removed row locally, matching the add path.
            coinAdapter.updateItemById(rowId, "0");
            Toast.makeText(getActivity(), "移除成功", Toast.LENGTH_SHORT).show();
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
     * 弹框可删除自选
     */
    private void dialogShow(final CoinBean coinBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_del, null);
        Button btn_sure = (Button) v.findViewById(R.id.dialog_ok);
        Button btn_cancel = (Button) v.findViewById(R.id.dialog_canle);
        // The dialog is shown before its window content is replaced with the custom layout, so the
        // inflated view takes the place of the builder's default content.
        final Dialog dialog = builder.create(); //获取dialog
        dialog.show();
        dialog.getWindow().setContentView(v);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then sends the delete; delHandler reports success with a toast.
                dialog.dismiss();
                delCoin(coinBean);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }
}
