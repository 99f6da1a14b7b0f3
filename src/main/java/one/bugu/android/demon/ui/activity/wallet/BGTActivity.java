/*
 * Shows one wallet's balance with its yuan estimate and a paged list of its fund records, in
 * either BGT or ETH mode. The mode comes from the "pageTitle" extra: "我的BGT" or a missing value
 * means BGT, and any other value means ETH. The mode decides the labels, the wallet type id sent
 * to the server, and what the top-right and bottom buttons do. The list flows from getNetWorkData
 * through getBgtDetails into handler, sharing the offset counter with the refresh and load-more
 * callbacks. The header balance starts from the "number" extra and is reloaded through
 * getWalletData into getSnatchPeriodHander.
 */
package one.bugu.android.demon.ui.activity.wallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.BGTInfoBean;
import one.bugu.android.demon.bean.WalletInfoBean;
import one.bugu.android.demon.bean.snatch.WalletBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.ui.activity.WarnMainActivity;
import one.bugu.android.demon.ui.activity.WebActivity;
import one.bugu.android.demon.ui.adapter.snatch.WalletListAdapter;
import one.bugu.android.demon.ui.refresh.SmartRefreshLayout;
import one.bugu.android.demon.ui.refresh.listener.OnRefreshLoadmoreListener;
import one.bugu.android.demon.ui.refresh.listener.RefreshLayout;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.CodeUtils;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

/**
 * BGT and ETH包括充值记录和预警记录
 */

@LKContentView(R.layout.activity_bgtinfo)
public class BGTActivity extends MyBaseActivity {

    @LKInjectView(R.id.btbv_btg_info)
    private BaseTopBarView baseTopBarView;

    //SmartRefreshLayout
    @LKInjectView(R.id.ref_layout)
    private SmartRefreshLayout ref_layout;

    /**
     * These header views are looked up by hand in initView from the inflated header layouts, not
     * injected, so they are null before initView runs.
     */
    private TextView tv_info_title;
    private TextView tv_eth_CNY;
    private TextView tv_heaven_bgt_btn;
    private TextView bgtNum;

    @LKInjectView(R.id.btn_exchange)
    private Button exchangeBtn;

    @LKInjectView(R.id.btn_transferaccounts)
    private Button transferaccountsBtn;

    @LKInjectView(R.id.bgt_listview)
    private ListView listView;

    //列表头部
    private TextView tv_title;

    //列表滚动后显示的悬浮标题
    @LKInjectView(R.id.tv_list_title)
    private TextView tv_list_title;

    private WalletListAdapter bgtInfoAdapter;

    /**
     * Request code that onActivityResult checks before reloading the list from the first page.
     */
    private final int EXCHANGE_KEY =100;

    /**
     * Page size sent as "limit". A response with at least this many rows keeps load-more enabled;
     * a shorter one turns it off.
     */
    private int limit = 30;
    /**
     * Sent as "offset" and moved by one per load-more, so it acts as a 1-based page index. The
     * value 1 also tells handler to replace the list rather than append to it.
     */
    private int offset = 1;

    /**
     * Comes from the "number" extra. Its price is reused for every later yuan estimate, including
     * after the balance is refreshed from the server.
     */
    private WalletBean walletData;

    /**
     * Two fraction digits for the yuan estimate, e.g. 1234.567 becomes "1234.57". df keeps up to
     * five, e.g. 12.3456789 becomes "12.34568".
     */
    private DecimalFormat ethFormat = new DecimalFormat("###.##");
    private DecimalFormat df = new DecimalFormat("###.#####");

    /**
     * Every mode check compares this exact string with "我的BGT", so any other non-null title
     * behaves as ETH mode.
     */
    private String title;
    String token;

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar("#5856D0",this,baseTopBarView,true);

        // The summary header is added first and the list-title header second. The item click
        // handler depends on these two headers when it subtracts 2 from the position.
        View headerView = View.inflate(this, R.layout.layout_wallet_header_view, null);
        tv_info_title = (TextView) headerView.findViewById(R.id.tv_info_title);
        bgtNum = (TextView) headerView.findViewById(R.id.bgt_num);
        tv_eth_CNY  =(TextView) headerView.findViewById(R.id.tv_eth_CNY);
        tv_heaven_bgt_btn = (TextView) headerView.findViewById(R.id.tv_heaven_bgt_btn);
        listView.addHeaderView(headerView);

        View header2View = View.inflate(this, R.layout.layout_wallet_header_2_view, null);
        tv_title =(TextView) header2View.findViewById(R.id.tv_title);
        listView.addHeaderView(header2View);

        // The adapter starts with no data and is filled only by handler.
        bgtInfoAdapter= new WalletListAdapter(this, null);
        listView.setAdapter(bgtInfoAdapter);
        // Load-more starts enabled. handler switches it off after a short page, and onRefresh
        // switches it back on.
        ref_layout.setEnableRefresh(true);
        ref_layout.setEnableLoadmore(true);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        super.initData();
        Intent intent =getIntent();
        // The caller must supply a WalletBean under "number"; it is dereferenced without a null
        // check on the next line.
        walletData = (WalletBean) intent.getSerializableExtra("number");
        bgtNum.setText(df.format(walletData.getBalance()));
        // The estimate is balance times price. For example, a balance of 2 at a price of 1500.5
        // gives "≈¥3001".
        tv_eth_CNY.setText("≈¥"+ethFormat.format(walletData.getBalance()*walletData.getPrice()));


        title = intent.getStringExtra("pageTitle");
        title = title==null?"我的BGT":title;
        // The title must be resolved before setPageInfo and getNetWorkData, and the token must be
        // read before the request, because both requests send it.
        setPageInfo();
        token =  PreferencesUtil.getInstance().getString(this,"token");
        getNetWorkData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The DRAW_SUC flag is cleared before the reload so that it triggers only once. When set,
        // it reloads the list from page 1 and the balance. setResult then reports RESULT_OK to
        // whichever activity started this one.
        boolean draw_suc =  PreferencesUtil.getInstance().getBoolean(this,"DRAW_SUC",false);
        if (draw_suc){
            PreferencesUtil.getInstance().putBoolean(this, "DRAW_SUC", false);
            offset = 1;
            getNetWorkData();
            getWalletData();

            setResult(RESULT_OK);
        }
    }

    //获取详情信息
    @SuppressLint("HandlerLeak")
    public  BaseHttpAsycResponceHandler<WalletInfoBean> handler = new  BaseHttpAsycResponceHandler<WalletInfoBean>(true){
        // Handles every list request, whether first load, refresh or load-more, so it tells them
        // apart only by the current offset.
        @Override
        public void onSuccess(WalletInfoBean data) {
            super.onSuccess(data);
            List<BGTInfoBean> bgtInfoBeans = data.getFolwList();

            // Both finish calls run whichever gesture started the request, so neither indicator is
            // left spinning.
            ref_layout.finishRefresh();
            ref_layout.finishLoadmore();

            // Offset 1 means a first load or a refresh, so the old rows are dropped; any later
            // page is appended after them.
            if(offset==1){
                bgtInfoAdapter.clear();
            }

            bgtInfoAdapter.addAll((ArrayList) bgtInfoBeans);

            // For example, with limit 30, a page of 30 rows keeps load-more on, while a page of 12
            // rows or a null list turns it off.
            if (bgtInfoBeans!=null && bgtInfoBeans.size() >= limit){
                ref_layout.setEnableLoadmore(true);
            }else{
                ref_layout.setEnableLoadmore(false);
            }
        }

        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            ref_layout.finishRefresh();
            ref_layout.finishLoadmore();
            // Undoes the increment made in onLoadmore so the next load-more asks for the same page
            // again. A first page is not decremented, so offset never drops below 1.
            if (offset > 1) {
                offset--;
            }
        }

        @Override
        public void onError() {
            super.onError();
            ref_layout.finishRefresh();
            ref_layout.finishLoadmore();
            if (offset > 1) {
                offset--;
            }
        }
    };
    /**
     * Builds the list request: token, wallet type id, paging values, and records sorted newest
     * first by createTime.
     */
    private void getBgtDetails(String type){
        Map<String ,String> map =new HashMap<>();
        map.put("token",token);
        map.put("wallteTypeId",type);
        map.put("limit", String.valueOf(limit));
        map.put("offset", String.valueOf(offset));
        map.put("sort", "createTime");
        map.put("order", "desc");
        LKUtil.getHttpManager().postBody("https://fund.wallet.example/appUserFund/getUserFundDetail",map,handler);
    }
    //获取余额信息
    @SuppressLint("HandlerLeak")
    private  BaseHttpAsycResponceHandler getSnatchPeriodHander = new BaseHttpAsycResponceHandler<List<WalletBean>>(){
        // Walks the returned wallets and updates the header only from the entry whose type matches
        // the mode, 30 in BGT mode and 50 in ETH mode. All other entries are ignored, and if none
        // matches the header keeps its old values. The yuan estimate multiplies the new balance by
        // the price taken from walletData. Failures leave the header unchanged.
        @SuppressLint("SetTextI18n")
        @Override
        public void onSuccess(List<WalletBean> walletBeans) {
            super.onSuccess(walletBeans);
            assert walletBeans != null;
            for (int i=0;i<walletBeans.size();i++){
                WalletBean walletBean =walletBeans.get(i);
                assert walletBean != null;
                if (TextUtils.equals("我的BGT",title)){
                    if (walletBean.getWallteType() ==30){
                        tv_eth_CNY.setText("≈¥"+ethFormat.format(walletData.getPrice()*walletBean.getBalance()));
                        bgtNum.setText(""+new DecimalFormat("###.#####").format(walletBean.getBalance()));
                    }
                }else if (TextUtils.equals("我的ETH",title)){
                    if (walletBean.getWallteType() ==50){
                        tv_eth_CNY.setText("≈¥"+ethFormat.format(walletData.getPrice()*walletBean.getBalance()));
                        bgtNum.setText(""+new DecimalFormat("###.#####").format(walletBean.getBalance()));
                    }
                }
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
     * Sends only the token; the server returns all of the user's wallets, and
     * getSnatchPeriodHander picks the matching one.
     */
    private void getWalletData(){
        Map<String,Object> map =new HashMap<>();
        map.put("token",token);
        LKUtil.getHttpManager().postBody("https://fund.wallet.example/appFundUserWallet/getUserWallet",map, getSnatchPeriodHander);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        baseTopBarView.setEventInterface(new BaseTopBarView.EventInterface() {
            @Override
            public void leftOnClick() {
                BGTActivity.this.finish();
            }

            @Override
            public void leftCloseClick() {

            }

            // In BGT mode this opens WarnMainActivity with id 1 and closes this screen. In ETH
            // mode it opens a recharge-query web page, passing the stored WeChat account after
            // converting it with str2Utf8.
            @Override
            public void rightOnClick() {
                if(TextUtils.equals("我的BGT",title)){
                    Intent intent = new Intent(BGTActivity.this, WarnMainActivity.class);
                    intent.putExtra("id",1);
                    startActivity(intent);
                    BGTActivity.this.finish();
                }else{
                    String weChatAccount =  PreferencesUtil.getInstance().getString(BGTActivity.this,"wechatAccount");
                    String accountU8 = CodeUtils.getInstance().str2Utf8(weChatAccount);
                    List<ParamUtils.NameValue> parList = ParamUtils.build().put("title", "充值查询").put("url",
                            "https://h5.wallet.example/view/h5/app/recharge/rechargelist.html?wechatAccount="+accountU8 ).create();
                    IntentUtils.startAty(BGTActivity.this, WebActivity.class, parList);
                }
            }
        });

        ref_layout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The increment happens before the request so that both the request and handler
                // see the new page; the failure callbacks roll it back.
                offset++;
                getNetWorkData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Load-more is re-enabled because an earlier short page may have switched it off.
                // The balance is re-fetched and RESULT_OK set only in ETH mode; in BGT mode a
                // refresh reloads just the list.
                ref_layout.setEnableLoadmore(true);
                offset = 1;
                getNetWorkData();
                if (!TextUtils.equals("我的BGT",title)){
                    getWalletData();

                    setResult(RESULT_OK);
                }

            }
        });

        exchangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setPageInfo labels this button as recharge in both modes. In BGT mode it only
                // shows a toast; in ETH mode it opens the recharge web page for the stored
                // account.
                if(TextUtils.equals("我的BGT",title)){
                    ToastUtils.custom("5月即将开放");
                }else{
                    String weChatAccount =  PreferencesUtil.getInstance().getString(BGTActivity.this,"wechatAccount");
                    String accountU8 = CodeUtils.getInstance().str2Utf8(weChatAccount);
                    List<ParamUtils.NameValue> parList = ParamUtils.build().put("title", "ETH充值").put("url",
                            "https://h5.wallet.example/view/h5/app/recharge/rechargesubmit.html?wechatAccount="+accountU8 ).create();
                    IntentUtils.startAty(BGTActivity.this, WebActivity.class, parList);
                }
            }
        });

        transferaccountsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TextUtils.equals("我的BGT",title)){
                    ToastUtils.custom("5月即将开放");
                }else{
                    // Sends the header's formatted balance text as "ethData", not the yuan
                    // estimate, so the value passed on is whatever the last load or refresh
                    // displayed.
                    String ethCNY = bgtNum.getText().toString().trim();
                    List<ParamUtils.NameValue> values = ParamUtils.build().put("ethData",ethCNY).create();
                    IntentUtils.startAty(BGTActivity.this,WithDrawActvity.class,values);
                }

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts the two header views. Position 2 is the first record, at
                // index 0, and taps on a header give a negative index, which is ignored.
                int i = position-2;
                if(i>=0){
                    List<BGTInfoBean> bgtInfoBeans = bgtInfoAdapter.allData();
                    if(bgtInfoBeans!=null){
                        BGTInfoBean bgtInfoBean = bgtInfoBeans.get(i);
                        assert bgtInfoBean != null;
                        Intent intent = new Intent(BGTActivity.this,WalletDetailsActivity.class);
                        intent.putExtra("walletData",bgtInfoBean);
                        startActivity(intent);
                    }
                }
            }
        });
        tv_heaven_bgt_btn.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                IntentUtils.startAty(BGTActivity.this, HeavenBgtActivity.class);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The floating title stays hidden while the summary header is the first visible
                // row and appears once the list scrolls past it.
                tv_list_title.setVisibility(firstVisibleItem==0?View.GONE:View.VISIBLE);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for EXCHANGE_KEY reloads the list from page 1; the balance is
        // not refreshed on this path.
        if(resultCode ==RESULT_OK && requestCode ==EXCHANGE_KEY){
            offset = 1;
            getNetWorkData();
        }

    }

    /**
     * Sets every label that depends on the mode in one place. The recharge button text is the same
     * in both modes, and the HeavenBgtActivity link shows only in BGT mode.
     */
    private void setPageInfo(){
        tv_info_title.setText(TextUtils.equals("我的BGT",title)?"BGT总额":"ETH总额");
        tv_list_title.setText(TextUtils.equals("我的BGT",title)?"BGT明细":"ETH明细");
        tv_title.setText(TextUtils.equals("我的BGT",title)?"BGT明细":"ETH明细");

        baseTopBarView.setRightTVContent(TextUtils.equals("我的BGT",title)?"获取BGT":"充值查询");
        exchangeBtn.setText("充值");
        tv_heaven_bgt_btn.setVisibility(TextUtils.equals("我的BGT",title)?View.VISIBLE:View.GONE);
        baseTopBarView.setTitle(title);
    }

    /**
     * Maps the mode to a wallet type id, "30" for BGT and "50" otherwise, and requests the page
     * that offset currently points to.
     */
    private void getNetWorkData(){
        if (TextUtils.equals("我的BGT",title)){
            getBgtDetails("30");
        }else {
            getBgtDetails("50");
        }
    }
}
