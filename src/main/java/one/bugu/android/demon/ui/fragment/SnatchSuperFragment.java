/*
 * Drives a shopping-and-prize home screen: a collapsing header with a banner carousel, a winners
 * marquee, an event row and a horizontal strip of exchange goods sits above a tabbed pager with
 * one BuyingFragment per category fetched from the server. initView wires the views, initData
 * registers a time-change receiver and starts four network loads, and initEvent attaches the click
 * and scroll listeners. Each response handler fills its own widget, and onHiddenChanged repeats
 * the loads whenever the fragment is shown again. Header scrolling feeds setTitleAndStatusBar,
 * which fades the top bar in, and onDestroy undoes the receiver registration and stops the
 * adapter's timers.
 */
package one.bugu.android.demon.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.SnatchBannerBean;
import one.bugu.android.demon.bean.UpdateGoodsBean;
import one.bugu.android.demon.bean.exchange.ExchangeItemBean;
import one.bugu.android.demon.bean.exchange.ShopExchangeBean;
import one.bugu.android.demon.bean.snatch.SnatchTypeBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseFragment;
import one.bugu.android.demon.constant.SnatchEventContant;
import one.bugu.android.demon.ui.activity.WebActivity;
import one.bugu.android.demon.ui.activity.exchange.ShopExchangeActivity;
import one.bugu.android.demon.ui.activity.exchange.ShopExchangeDetailsActivity;
import one.bugu.android.demon.ui.activity.snatch.PokerRoomActivity;
import one.bugu.android.demon.ui.activity.snatch.SnatchDoublePKActivity;
import one.bugu.android.demon.ui.adapter.snatch.ShopExchangeTopAdapter;
import one.bugu.android.demon.ui.adapter.snatch.SnatchFragmentAdapter;
import one.bugu.android.demon.ui.fragment.snatch.BuyingFragment;
import one.bugu.android.demon.ui.fragment.snatch.SnatchBaseFragment;
import one.bugu.android.demon.ui.server.snatch.ShopExchangeServer;
import one.bugu.android.demon.ui.view.convenientbanner.ConvenientBanner;
import one.bugu.android.demon.ui.view.convenientbanner.holder.CBViewHolderCreator;
import one.bugu.android.demon.ui.view.convenientbanner.holder.NetworkImageHolderView;
import one.bugu.android.demon.ui.view.convenientbanner.listener.OnItemClickListener;
import one.bugu.android.demon.ui.view.customLayout.HeaderViewPager;
import one.bugu.android.demon.ui.view.customLayout.PagerSlidingTabStrip;
import one.bugu.android.demon.ui.view.farmpart.SnatchEventView;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.ui.widget.HorizontalListView;
import one.bugu.android.demon.ui.widget.MarqueeTextView;
import one.bugu.android.demon.util.CodeUtils;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.ScreenUtils;
import one.bugu.android.demon.util.StatusBarUtils;

@LKContentView(R.layout.fragment_super_snatch)
public class SnatchSuperFragment extends MyBaseFragment {

    @LKInjectView(R.id.btbv_snatch_top_bar)
    private BaseTopBarView btbv_snatch_top_bar;
    @LKInjectView(R.id.tab_menu)
    private PagerSlidingTabStrip tab_menu;
    @LKInjectView(R.id.vp_snatch_pager)
    private ViewPager vp_snatch_pager;
    @LKInjectView(R.id.hvp_view_pager)
    private HeaderViewPager hvp_view_pager;
    @LKInjectView(R.id.convenientBanner)
    private ConvenientBanner convenientBanner;
    @LKInjectView(R.id.tv_msg_marquee)
    private MarqueeTextView tv_msg_marquee;
    @LKInjectView(R.id.ll_event_layout)
    private SnatchEventView ll_event_layout;
    @LKInjectView(R.id.view_line)
    private View view_line;
    @LKInjectView(R.id.ll_win_layout)
    private LinearLayout ll_win_layout;
    @LKInjectView(R.id.ll_end_container)
    private LinearLayout ll_end_container;
    @LKInjectView(R.id.ll_snatch_end)
    private LinearLayout ll_snatch_end;
    @LKInjectView(R.id.hlv_shop_exchange)
    private HorizontalListView hlv_shop_exchange;

    /**
     * Reused by setMsTextAndScroll and cleared at the start of each call, so older marquee text
     * never carries over.
     */
    private StringBuffer buffer;
    /**
     * Padding placed before the first winner line and after every line, so the marquee scrolls in
     * from blank space and keeps gaps between entries.
     */
    private static final String SPACE = "                             ";
    private RelativeLayout rl_ljtb_layout;
    /**
     * Holds one page per category tab, in tab order; its index matches the ViewPager position used
     * to pick the header's scroll container.
     */
    public List<SnatchBaseFragment> fragments = new ArrayList<>();
    /**
     * Kept from the last non-empty banner response so a click position can be mapped back to its
     * link; an empty response hides the carousel but leaves this list as it was.
     */
    private List<SnatchBannerBean.ListBean> bannerData;
    private ShopExchangeTopAdapter exchangeTopAdapter;
    /**
     * Set from the exchange-list response; stays 0 until that response arrives, so the third event
     * stays locked until the server reports 1.
     */
    private int gameOpenFlag = 0;

    /**
     * Reloads the exchange strip whenever the device date, time or time zone changes, or when the
     * app broadcasts the custom "SHOP_EXCHANGE" action, so goods times follow the clock.
     */
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action carry nothing to match against the switch, so they are
            // ignored.
            if (action == null) {
                return;
            }
            switch (action) {
                case Intent.ACTION_DATE_CHANGED://日期变化
                case Intent.ACTION_TIME_CHANGED://时间变化
                case Intent.ACTION_TIMEZONE_CHANGED://时间区
                    getShopExchangeSnatch();
                    break;
                case "SHOP_EXCHANGE":
                    getShopExchangeSnatch();
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        super.initView();
        //状态栏颜色
        StatusBarUtils.getInstance().setFragmentStatusBar(getActivity(), view_line, true);
        //设置顶部偏移
        hvp_view_pager.setTopOffset(getContext(), (int) ScreenUtils.dpToPx(getContext(), 50));
        // Must be read before setTitleAndStatusBar(0) below, because that method changes the alpha
        // of this layout's background.
        rl_ljtb_layout = btbv_snatch_top_bar.getRl_ljtb_layout();
        // Starts with a fully transparent top bar, since the header begins expanded.
        setTitleAndStatusBar(0);
        //初始化活动事件
        ll_event_layout.setViewData(getContext(), SnatchEventContant.snatchEventData);
        //初始化竞拍页
        vp_snatch_pager.setCurrentItem(0);
        //初始化上架商品
        exchangeTopAdapter = new ShopExchangeTopAdapter(getContext(), null);
        hlv_shop_exchange.setAdapter(exchangeTopAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        //初始化时间广播，当日期变化或者日期时区变化重新领取数据
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);//日期变化
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);//时区
        filter.addAction("SHOP_EXCHANGE");
        // Registered on the host activity, so onDestroy must unregister it from the same activity.
        getActivity().registerReceiver(timeReceiver, filter);
        //获取竞拍分类
        getSnatchType();
        //获取今日兑换
        getShopExchangeSnatch();
        //获取获奖通告
        getWinningAccountmentText();
        //获取轮播图
        getBanner();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A click may arrive before any banner data was stored; returning here avoids
                // indexing an empty list.
                if (bannerData == null || bannerData.isEmpty()) {
                    return;
                }
                SnatchBannerBean.ListBean banner = bannerData.get(position);
                if (banner != null) {
                    String androidLinkPath = banner.getImgLinkAndroid();
                    if (!TextUtils.isEmpty(androidLinkPath)) {
                        try {
                            // A link containing the app's package name is treated as a full
                            // activity class name; an unknown class makes startActivity throw,
                            // which the catch below logs.
                            if (androidLinkPath.contains(getContext().getPackageName())) {//原生页面跳转
                                Intent intent = new Intent();
                                ComponentName cn = new ComponentName(getContext().getPackageName(), androidLinkPath);
                                intent.setComponent(cn);
                                startActivity(intent);
                            } else if (androidLinkPath.startsWith("http://")
                                    || androidLinkPath.startsWith("https://")) {//h5页面
                                List<ParamUtils.NameValue> parList = ParamUtils.build()
                                        .put("title", banner.getTitle())
                                        .put("url", androidLinkPath).create();
                                IntentUtils.startAty(getContext(), WebActivity.class, parList);
                            } else {//站内h5页面
                                String weChatAccount = PreferencesUtil.getInstance().getString(getContext(),
                                        "wechatAccount");
                                // The stored WeChat account is converted with str2Utf8 before it
                                // is placed in the URL.
                                String accountU8 = CodeUtils.getInstance().str2Utf8(weChatAccount);
                                String inviteCode = PreferencesUtil.getInstance().getString(getActivity(),
                                        "inviteCode");
                                String appType = "";
                                if (androidLinkPath.contains("?")) {
                                    appType = "&appType=android";
                                } else {
                                    appType = "?appType=android";
                                }
                                String h5Path = "https://h5.example" + androidLinkPath + appType
                                        + "&wechatAccount=" + accountU8 + "&inviteCode=" + inviteCode;
                                List<ParamUtils.NameValue> parList = ParamUtils.build()
                                        .put("title", banner.getTitle())
                                        .put("url", h5Path).create();
                                IntentUtils.startAty(getContext(), WebActivity.class, parList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        //切换页面
        vp_snatch_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The list is filled only after the category response, so page changes before then
                // are ignored.
                if (fragments != null && !fragments.isEmpty() && hvp_view_pager != null) {
                    // Tells the header pager which page's content to scroll once the header
                    // collapses.
                    hvp_view_pager.setCurrentScrollableContainer(fragments.get(position));
                }
            }
        });

        hvp_view_pager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // When the header has scrolled to its limit, the tab strip sits at the top, and
                // its background switches from light grey to white.
                if (currentY >= maxY) {
                    tab_menu.setBackgroundColor(Color.parseColor("#FFFFFF"));
                } else {
                    tab_menu.setBackgroundColor(Color.parseColor("#F5F5F5"));
                }
                // Moving the banner down by half the scroll distance makes it scroll at half speed
                // behind the content.
                convenientBanner.setTranslationY(currentY / 2);
                // Fade progress is the scroll offset over 200sp in pixels; for example, with 600
                // px per 200sp, currentY 300 gives 0.5 and so an alpha of 127. Values above 1 are
                // possible and are clamped in setTitleAndStatusBar.
                float alpha = 1.0f * currentY / ScreenUtils.spToPx(getContext(), 200);
                setTitleAndStatusBar(alpha);
            }
        });

        //活动事件
        ll_event_layout.setOnSnatchEventClick(new SnatchEventView.OnSnatchEventClick() {
            @Override
            public void onSnatchEvent(int position) {
                // Positions follow the order of the event items passed to the event view in
                // initView.
                switch (position) {
                    case 0://商品兑换
                        IntentUtils.startAty(getContext(), ShopExchangeActivity.class);
                        break;
                    case 1://双倍拉新
                        IntentUtils.startAty(getContext(), SnatchDoublePKActivity.class);
                        break;
                    case 2://娱乐竞技
                        // gameOpenFlag comes from the last exchange-list response; any value other
                        // than 1 shows a "coming soon" toast.
                        if (gameOpenFlag == 1) {
                            IntentUtils.startAty(getContext(), PokerRoomActivity.class);
                        } else {
                            ToastUtils.custom("敬请期待");
                        }
                        break;
                }
            }
        });

        ll_snatch_end.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                IntentUtils.startAty(getContext(), ShopExchangeActivity.class);
            }
        });

        // Only the right button does anything; both left callbacks are left empty.
        btbv_snatch_top_bar.setEventInterface(new BaseTopBarView.EventInterface() {
            @Override
            public void leftOnClick() { }
            @Override
            public void leftCloseClick() { }
            @Override
            public void rightOnClick() {
                // Opens the fixed order-list page in the in-app web view.
                List<ParamUtils.NameValue> parList = ParamUtils.build()
                        .put("title", "订单管理")
                        .put("url", "https://h5.example/view/h5/app/order/orderlist.html?fromtype=1&appType=android").create();
                IntentUtils.startAty(getContext(), WebActivity.class, parList);
            }
        });

        hlv_shop_exchange.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The catch covers a position outside the adapter's data and any failure in
                // building the detail data.
                try {
                    ShopExchangeBean.ListBean listBean = exchangeTopAdapter.allData().get(position);
                    // State 20 opens the detail screen. State 10 gets a "not started yet" toast,
                    // and any other state gets a "sold out" toast.
                    if (listBean.getGoodsState() == 20) {
                        // Turns the list item into the form the detail activity reads from the
                        // "DATA" extra, using the goods type stored on the adapter.
                        ExchangeItemBean dataConversion = ShopExchangeServer.getInstance().DataConversion(listBean, exchangeTopAdapter.getGoodsType());
                        Intent intent = new Intent(getContext(), ShopExchangeDetailsActivity.class);
                        intent.putExtra("DATA",dataConversion);
                        getContext().startActivity(intent);
                    } else {
                        ToastUtils.custom(listBean.getGoodsState()== 10 ? "抱歉，该商品尚未开始" :"抱歉，该商品已被抢完");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The adapter calls this with a goods id when an item needs its state refreshed; the
        // server is asked for that item's new state.
        exchangeTopAdapter.setRefrushDataListener(new ShopExchangeTopAdapter.OnRefrushDataListener() {
            @Override
            public void refrushData(int goodsId) {
                changeGoodsState(goodsId);
            }
        });
    }

    //刷新页面数据
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again. It reloads all four data sets and
        // jumps back to the first tab, though the category reload also rebuilds the pager and its
        // pages.
        if (!hidden) {
            getBanner();
            getSnatchType();
            getShopExchangeSnatch();
            getWinningAccountmentText();
            vp_snatch_pager.setCurrentItem(0);
        }
    }

    //获取获奖人员信息
    private void getWinningAccountmentText() {
        Map<String, Object> map = new HashMap<>();
        // The saved login token goes with the request; the response is a list of winner lines for
        // the marquee.
        map.put("token", PreferencesUtil.getInstance().getString(getContext(), "token"));
        LKUtil.getHttpManager().postBody("https://api.example/appPeriodData/getLuckyUserLast", map, getSnatchPeriodHander);
    }

    private void getSnatchType() {
        Map<String, Object> map = new HashMap<>();
        // Asks for the child categories of a fixed parent id; the response becomes the tab list.
        map.put("parentId", "695");
        LKUtil.getHttpManager().postBody("https://h5.example/baseType/selectApp", map, getSnatchTypeHander);
    }

    //获取今日兑换
    private void getShopExchangeSnatch() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", PreferencesUtil.getInstance().getString(getContext(), "token"));
        // Fixed request values: getType 10, offset 1 and limit 10.
        map.put("getType", String.valueOf(10));
        map.put("offset", 1);
        map.put("limit", 10);
        LKUtil.getHttpManager().postBody("https://api.example/appConversionGoods/goodsList", map, getShopExchangeHander);
    }

    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler<ShopExchangeBean> getShopExchangeHander = new BaseHttpAsycResponceHandler<ShopExchangeBean>() {
        @Override
        public void onSuccess(ShopExchangeBean snatchTypeBeans) {
            super.onSuccess(snatchTypeBeans);
            // A null body hides the whole exchange section; a non-null body stores the game flag,
            // timing data and goods for the adapter.
            if (snatchTypeBeans != null) {
                gameOpenFlag = snatchTypeBeans.getGameOpenFlag();
                ll_end_container.setVisibility(View.VISIBLE);
                exchangeTopAdapter.setGoodsType(snatchTypeBeans.getGoodType());
                // Server time goes to the adapter together with the goods, so item countdowns can
                // be worked out against it.
                exchangeTopAdapter.setNetTime(snatchTypeBeans.getTime());
                // Clearing first stops a reload from adding the same goods twice.
                exchangeTopAdapter.clear();
                exchangeTopAdapter.addAll((ArrayList<ShopExchangeBean.ListBean>) snatchTypeBeans.getList());
            } else {
                ll_end_container.setVisibility(View.GONE);
            }
        }
        @Override
        public void onFailed(int code, String message) {
            super.onFailed(code, message);
            ToastUtils.custom(message);
        }
    };

    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler<List<SnatchTypeBean>> getSnatchTypeHander = new BaseHttpAsycResponceHandler<List<SnatchTypeBean>>() {
        @Override
        public void onSuccess(List<SnatchTypeBean> snatchTypeBeans) {
            super.onSuccess(snatchTypeBeans);
            // A null list shows a failure toast and leaves any existing tabs in place.
            if (snatchTypeBeans == null) {
                ToastUtils.custom("获取夺宝类别失败");
            } else {
                // A "全部" entry with value 0 becomes the first tab, so the pager always has at
                // least one page. For example, three server categories give four tabs.
                snatchTypeBeans.add(0, new SnatchTypeBean("全部", 0));
                if (fragments == null) {
                    fragments = new ArrayList<SnatchBaseFragment>();
                }
                // Old pages are dropped so a reload does not add duplicate tabs.
                fragments.clear();
                for (int i = 0; i < snatchTypeBeans.size(); i++) {
                    // Each page gets its category value as a string argument.
                    fragments.add(BuyingFragment.newInstance(String.valueOf(snatchTypeBeans.get(i).getValue())));
                }
                // Page 0 is made the scroll target at once, because no page-change event fires for
                // the first page.
                hvp_view_pager.setCurrentScrollableContainer(fragments.get(0));
                SnatchFragmentAdapter mAdater = new SnatchFragmentAdapter(getChildFragmentManager(), fragments, snatchTypeBeans);
                vp_snatch_pager.setAdapter(mAdater);
                // Keeps every page but the visible one alive offscreen, so switching tabs does not
                // recreate pages; with four tabs the limit is 3.
                vp_snatch_pager.setOffscreenPageLimit(snatchTypeBeans.size() - 1);
                // The tab strip is bound only after the adapter is set, so it reads titles from
                // the new adapter.
                tab_menu.setViewPager(vp_snatch_pager);
                setPagerSlidingTabStrip();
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
    };

    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler<List<String>> getSnatchPeriodHander = new BaseHttpAsycResponceHandler<List<String>>() {
        @Override
        public void onSuccess(List<String> winInfo) {
            super.onSuccess(winInfo);
            // A non-empty list shows the row and starts the marquee. An empty or null list hides
            // it, and a failed request leaves the row as it was.
            if (winInfo != null && winInfo.size() > 0) {
                ll_win_layout.setVisibility(View.VISIBLE);
                setMsTextAndScroll(winInfo);
            }else{
                ll_win_layout.setVisibility(View.GONE);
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

    //获取banner
    @SuppressLint("HandlerLeak")
    private void getBanner() {
        Map<String, String> map = new HashMap<>();
        map.put("token", PreferencesUtil.getInstance().getString(getContext(), "token"));
        LKUtil.getHttpManager().get("https://h5.example/appMarketingAdvertise/getAdList", map,
                new BaseHttpAsycResponceHandler<SnatchBannerBean>() {
                    @Override
                    public void onSuccess(SnatchBannerBean data) {
                        super.onSuccess(data);
                        // A null body, a null list or an empty list hides the carousel.
                        if (data == null || data.getList() == null || data.getList().isEmpty()) {
                            convenientBanner.setVisibility(View.GONE);
                        } else {
                            bannerData = data.getList();
                            // The carousel is made visible again in case an earlier empty response
                            // hid it.
                            if (convenientBanner.getVisibility() == View.GONE) {
                                convenientBanner.setVisibility(View.VISIBLE);
                            }
                            // Each page is drawn by a NetworkImageHolderView. It uses normal and
                            // selected indicator drawables centred horizontally and advances on
                            // its own every 5000 ms.
                            convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                                @Override
                                public NetworkImageHolderView createHolder() {
                                    return new NetworkImageHolderView();
                                }
                            }, data.getList()).setPageIndicator(new int[]{R.drawable.shape_banner_normal, R.drawable.shape_banner_select})
                                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).startTurning(5000);
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        super.onFailed(code, message);
                    }
                });
    }

    @SuppressLint("HandlerLeak")
    private void changeGoodsState(int goodsId) {
        Map<String, String> map = new HashMap<>();
        map.put("token", PreferencesUtil.getInstance().getString(getContext(), "token"));
        map.put("goodsId", String.valueOf(goodsId));
        LKUtil.getHttpManager().get("https://api.example/appConversionGoods/updateGoodsState", map,
                new BaseHttpAsycResponceHandler<UpdateGoodsBean>() {
                    @Override
                    public void onSuccess(UpdateGoodsBean data) {
                        super.onSuccess(data);
                        // On success the server reports the goods id, time difference and new
                        // state; these are applied to the adapter's list, and the adapter is then
                        // told to redraw.
                        if (data != null) {
                            ArrayList<ShopExchangeBean.ListBean> allData = exchangeTopAdapter.allData();
                            ShopExchangeServer.getInstance().getExchnageNewList(allData,
                                    data.getGoodsId(), data.getTimeDiff(), data.getGoodsState());
                            exchangeTopAdapter.notifyDataSetChanged();
                        } else {
                            getShopExchangeSnatch();
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        super.onFailed(code, message);
                        ToastUtils.custom(message);
                    }
                });
    }

    /**
     * Builds one long marquee string from the winner lines. For example ["A","B"] gives
     * SPACE+"A"+SPACE+"B"+SPACE. The only caller passes a non-null, non-empty list, which the
     * size() call below relies on.
     */
    private void setMsTextAndScroll(List<String> listData) {
        if (buffer == null) {
            buffer = new StringBuffer();
        }
        buffer.delete(0, buffer.length());
        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                if (i == 0) {
                    buffer.append(SPACE);
                }
                buffer.append(listData.get(i));
                buffer.append(SPACE);
            }
        }

        // When the status-bar spacer is visible, the winners row is pushed below the status bar by
        // setting its top margin to the status bar height.
        if (view_line.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_win_layout.getLayoutParams();
            int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
            layoutParams.topMargin = statusBarHeight;
            ll_win_layout.setLayoutParams(layoutParams);
        }

        String winningText = buffer.toString();
        // Scrolling is stopped before the text is replaced and then restarted, so the marquee
        // begins again with the new text.
        tv_msg_marquee.stopScroll();
        //如果获取的字符串不为空的话就显示此控件，为空则隐藏此控件。
        ll_win_layout.setVisibility(TextUtils.isEmpty(winningText) ? View.GONE : View.VISIBLE);
        tv_msg_marquee.setText(winningText);
        // Allows 3000 ms per winner line; two lines give 6000 ms.
        tv_msg_marquee.setRndDuration(listData.size() * 3000);
        tv_msg_marquee.startScroll();
    }

    /**
     * Takes the fade progress from 0 upward and applies it to the top bar, its button, the status
     * bar mode, the divider and the title.
     */
    private void setTitleAndStatusBar(float value) {
        // For example, value 0.5 gives 127; value 0.95 gives 242, which is then snapped to 255.
        int alpha = (int) (255 * value);
        // Snapping from 230 up to 255 makes the bar fully opaque, and shows its divider, a little
        // before the scroll reaches its end.
        if (alpha >= 230) {
            alpha = 255;
        }
        // mutate() gives this view its own drawable state, so the alpha change does not reach
        // other views that share the same background resource.
        rl_ljtb_layout.getBackground().mutate().setAlpha(alpha);
        // At alpha 100 or below the normal record icon and status bar mode are used; above 100 the
        // "select" icon and the other mode are used.
        btbv_snatch_top_bar.setRightBtnImage(alpha <= 100 ? R.mipmap.icon_snatch_record_normal
                : R.mipmap.icon_snatch_record_select);
        StatusBarUtils.getInstance().setFragmentStatusBar(getActivity(), view_line, alpha <= 100);
        btbv_snatch_top_bar.setWhetherShowDividerView(alpha == 255);
        // The title uses the raw progress value rather than the clamped integer, so it fades
        // smoothly over the full range.
        btbv_snatch_top_bar.getTv_ljtb_title().setAlpha(value);
        view_line.getBackground().mutate().setAlpha(alpha);
    }

    private void setPagerSlidingTabStrip() {
        // The dp and sp sizes below are turned into pixels with the screen's display metrics
        // before they are handed to the tab strip.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        tab_menu.setShouldExpand(true);
        tab_menu.setDividerColor(Color.TRANSPARENT);
        tab_menu.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tab_menu.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        tab_menu.setDividerPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm));
        tab_menu.setTabPaddingLeftRight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm));
        // The first tab gets its own size, colour and bold style, set apart from the 13sp text
        // used on the other tabs.
        tab_menu.setFirsttabTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        tab_menu.setFirstTabTextColor(Color.parseColor("#333333"));
        tab_menu.setFirstTypeTextStyle(Typeface.BOLD);
        tab_menu.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, dm));
        tab_menu.setTextColor(Color.parseColor("#333333"));
        tab_menu.setSelectedTextColor(Color.parseColor("#5856D0"));
        tab_menu.setUnderlineColor(Color.TRANSPARENT);
        tab_menu.setIndicatorColor(Color.parseColor("#5856D0"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the adapter's timers, so they stop firing once the fragment is gone.
        exchangeTopAdapter.cancelAllTimers();
        // Matches the registration in initData; it runs after the superclass onDestroy and expects
        // the host activity to still be attached.
        getActivity().unregisterReceiver(timeReceiver);
    }
}
