/*
 * Compound LinearLayout for the physical-goods redemption panel, showing either a delivery address
 * or an add-address prompt. setFhStatus drives it. Status 10 requests the user's saved address and
 * shows it with a manager button. Status 20 hides the view, fetches the order's shipping info, and
 * reveals the panel read-only once data arrives. setMatterView renders an address and reports its
 * row id to the ExchangeInfoInterface listener, so that listener must be set first. The add and
 * manage taps start activities for result, so the hosting Activity must handle request codes 1026
 * and 1027.
 */
package one.bugu.android.demon.ui.view.exchange;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.exchange.AddressBean;
import one.bugu.android.demon.bean.exchange.AddressRecommendBean;
import one.bugu.android.demon.bean.exchange.ExchangeItemBean;
import one.bugu.android.demon.bean.exchange.MatterOrderBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.constant.ExchangeInfoInterface;
import one.bugu.android.demon.ui.activity.exchange.AddAddressActivity;
import one.bugu.android.demon.ui.activity.exchange.AddressManagerActivity;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.MyTextUtils;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;

public class RedeemMatterView extends LinearLayout {
    private Context context;

    public RedeemMatterView(Context context) {
        this(context, null);
    }

    public RedeemMatterView(Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as defStyleAttr, so all constructors end in the three-argument one.
        this(context, attrs, -1);
    }

    public RedeemMatterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Child views, created in initView during construction, before any public method can run.
     */
    private ViewHolder mHolder;

    private void initView() {
        View matterView = View.inflate(context, R.layout.view_redeem_matter, null);
        mHolder = new ViewHolder(matterView);
        // Listeners and the description are set before the panel is added to this layout.
        initViewEvent(mHolder);
        addView(matterView);
    }

    private void initViewEvent(ViewHolder mHolder) {
        String des = context.getResources().getString(R.string.str_redeem_matter);
        MyTextUtils.getInstance().setParagraphSpacing(context, mHolder.tv_redeem_des, des, 20, 8);
        mHolder.ll_add_address.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                // Opens the add-address screen with a TITLE extra and request code 1026; the
                // context must be an Activity, or the cast throws ClassCastException.
                List<ParamUtils.NameValue> nameValues = new ParamUtils().put("TITLE", "添加新地址").create();
                IntentUtils.startAtyForResult((Activity) context, AddAddressActivity.class, nameValues,
                        1026);
            }
        });
        mHolder.tv_address_manager.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                // Passes isChoose=true to the address manager; its result reaches the host
                // Activity with request code 1027.
                List<ParamUtils.NameValue> isChoose = new ParamUtils().put("isChoose", true).create();
                IntentUtils.startAtyForResult((Activity) context, AddressManagerActivity.class, isChoose,
                        1027);
            }
        });

    }

    /**
     * The item being redeemed: setFhStatus stores it and showOrderDetails reads its order number.
     */
    private ExchangeItemBean itemBean;

    public void setFhStatus(ExchangeItemBean itemBean) {
        this.itemBean = itemBean;
        // itemBean must not be null; only statuses 10 and 20 act, and any other value leaves the
        // panel in its inflated default state.
        if (itemBean.getFhStatus() == 10) {
            getAddressData();
        } else if (itemBean.getFhStatus() == 20) {
            // Hidden first; showOrderDetails makes it visible again only when the response carries
            // data.
            setVisibility(View.GONE);
            showOrderDetails();
        }
    }

    public void setFhTitle(String title) {
        // A null or empty title is ignored, which keeps the default title and the unreplaced
        // description.
        if (!TextUtils.isEmpty(title) && mHolder != null) {
            mHolder.tv_address_title.setText(title);
            String des = context.getResources().getString(R.string.str_redeem_matter);
            des = des.replaceAll("兑奖", "兑换");
            MyTextUtils.getInstance().setParagraphSpacing(context, mHolder.tv_redeem_des, des, 20, 8);
        }
    }

    public void setMatterView(AddressBean addressBean, boolean showManagerBtn) {
        // Three visibilities switch together. A null address shows only the add prompt. A non-null
        // address shows the address block, plus the manager button only when showManagerBtn is
        // true. For example, an address with showManagerBtn false hides both the add prompt and
        // the manager button.
        mHolder.ll_add_address.setVisibility(addressBean != null ? View.GONE : View.VISIBLE);
        mHolder.tv_address_manager.setVisibility((addressBean != null && showManagerBtn) ? View.VISIBLE : View.GONE);
        mHolder.rl_address_layout.setVisibility(addressBean == null ? View.GONE : View.VISIBLE);
        if (addressBean != null) {
            mHolder.tv_user_name.setText(addressBean.getShInfoName());
            mHolder.tv_user_tel.setText(addressBean.getShInfoPhone());
            // Null or empty parts become "", so the line never contains "null"; province A, empty
            // city, area B and detail C give "ABC" with no separators.
            String pro = TextUtils.isEmpty(addressBean.getShInfoProvince()) ? "" : addressBean.getShInfoProvince();
            String city = TextUtils.isEmpty(addressBean.getShInfoCity()) ? "" : addressBean.getShInfoCity();
            String area = TextUtils.isEmpty(addressBean.getShInfoArea()) ? "" : addressBean.getShInfoArea();
            String s = TextUtils.isEmpty(addressBean.getShInfoDetail()) ? "" : addressBean.getShInfoDetail();
            mHolder.tv_user_address.setText(String.valueOf(pro + city + area + s));
            // The listener gets the row id as a string only when an address is shown, so a
            // listener set after this call misses it.
            if (infoListener != null) {
                infoListener.exchangeInfo(String.valueOf(addressBean.getRowId()));
            }
        }

    }
    @SuppressLint("HandlerLeak")
    public void getAddressData() {
        String token = PreferencesUtil.getInstance().getString(context, "token");
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);//token
        map.put("getType", String.valueOf(30));//领取类型
        LKUtil.getHttpManager().postBody("https://service.example/appUserShInfo/getShInfo", map, new BaseHttpAsycResponceHandler<AddressRecommendBean>() {
            @Override
            public void onSuccess(AddressRecommendBean data) {
                super.onSuccess(data);
                // A null shInfo is rendered as the add-address prompt.
                setMatterView(data.getShInfo(), true);
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                ToastUtils.custom(message);
                setMatterView(null, true);
            }
        });

    }

    @SuppressLint("HandlerLeak")
    private void showOrderDetails() {
        String token = PreferencesUtil.getInstance().getString(context, "token");
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        // Depends on itemBean having been stored by setFhStatus.
        map.put("orderNo", itemBean.getOrderNo());//订单号
        LKUtil.getHttpManager().postBody("https://service.example/appUserShOrder/getDhOrderInfo", map, new BaseHttpAsycResponceHandler<MatterOrderBean>() {
            @Override
            public void onSuccess(MatterOrderBean data) {
                super.onSuccess(data);
                // Null data leaves the panel hidden.
                if (data != null) {
                    setVisibility(View.VISIBLE);
                    // Only the detail, phone and name are copied, so the address line shows just
                    // the detail text, and false hides the manager button.
                    AddressBean addressBean = new AddressBean();
                    addressBean.setShInfoDetail(data.getShInfo().getAddr());
                    addressBean.setShInfoPhone(data.getShInfo().getShPhone());
                    addressBean.setShInfoName(data.getShInfo().getShName());
                    setMatterView(addressBean, false);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                // On failure the panel stays hidden after the toast.
                ToastUtils.custom(message);
            }
        });
    }

    public void setExInfoListener(ExchangeInfoInterface infoListener) {
        this.infoListener = infoListener;
    }

    /**
     * Receives the shown address's row id; while it is null, no one is notified.
     */
    private ExchangeInfoInterface infoListener;

    /**
     * Looks up each child view once from the inflated layout.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView tv_address_manager;
        public TextView tv_user_name;
        public TextView tv_user_tel;
        public TextView tv_user_address;
        public RelativeLayout rl_address_layout;
        public LinearLayout ll_add_address;
        public TextView tv_redeem_des;
        public TextView tv_address_title;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            tv_address_manager = (TextView) rootView.findViewById(R.id.tv_address_manager);
            tv_user_name = (TextView) rootView.findViewById(R.id.tv_user_name);
            tv_user_tel = (TextView) rootView.findViewById(R.id.tv_user_tel);
            tv_user_address = (TextView) rootView.findViewById(R.id.tv_user_address);
            rl_address_layout = (RelativeLayout) rootView.findViewById(R.id.rl_address_layout);
            ll_add_address = (LinearLayout) rootView.findViewById(R.id.ll_add_address);
            tv_redeem_des = (TextView) rootView.findViewById(R.id.tv_redeem_des);
            tv_address_title = (TextView) rootView.findViewById(R.id.tv_address_title);
        }
    }

}
