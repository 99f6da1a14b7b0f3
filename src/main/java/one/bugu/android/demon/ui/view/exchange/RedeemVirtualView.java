/*
 * Renders the virtual-prize exchange panel, which either collects a QQ or WeChat contact for a
 * redeemable item or shows an existing order's status. The host calls setExInfoListener, then
 * setFhStatus, and optionally setFhTitle. setFhStatus decides the mode: status 10 fills the
 * contact rows from preferences, and status 20 hides the view and queries the server for order
 * details. A contact picked by default or by tapping a row is passed to the listener as a "QQ:" or
 * "WX:" prefixed string. All child views are reached through one ViewHolder built in the
 * constructor.
 */
package one.bugu.android.demon.ui.view.exchange;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.exchange.ExchangeItemBean;
import one.bugu.android.demon.bean.exchange.VirtualOrderBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.constant.ExchangeInfoInterface;
import one.bugu.android.demon.ui.activity.exchange.SetSelfInfoActivity;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.MyTextUtils;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;

/**
 * 兑换中心 虚拟自定义view
 */
public class RedeemVirtualView extends LinearLayout {

    /**
     * Kept from the constructor because preferences, resources and starting the contact activity
     * all need it, and it is cast to Activity for the latter.
     */
    private Context context;
    /**
     * Set only by setFhStatus, and the QQ and WeChat click handlers read its status, so
     * setFhStatus must run before those rows can be tapped.
     */
    private ExchangeItemBean itemBean;
    private ViewHolder mHolder;
    /**
     * May stay null; every report of the chosen contact is skipped when it is unset.
     */
    private ExchangeInfoInterface infoListener;

    public RedeemVirtualView(Context context) {
        this(context, null);
    }

    public RedeemVirtualView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RedeemVirtualView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent and then added as the single child, so the layout's root
        // attributes are not applied against this LinearLayout.
        View v = View.inflate(context, R.layout.view_redeem_virtual, null);
        mHolder = new ViewHolder(v);
        initViewEvent(mHolder);
        addView(v);
    }

    private void initViewEvent(ViewHolder mHolder) {
        final String des = context.getResources().getString(R.string.str_redeem_virtual);
        // The description is first shown with the resource text unchanged; setFhTitle later swaps
        // in a variant of it.
        MyTextUtils.getInstance().setParagraphSpacing(context, mHolder.tv_redeem_des, des, 20, 8);

        mHolder.ll_add_contact.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                // Opens the self-info screen with title "微信号" and a LINKTYPE of 20 under request
                // code 1028, so that screen's result comes back to the hosting activity and not to
                // this view.
                List<ParamUtils.NameValue> params = new ParamUtils().put("TITLE", "微信号").put("LINKTYPE", 20).create();
                IntentUtils.startAtyForResult((Activity) context, SetSelfInfoActivity.class, params, 1028);
            }
        });

        //选择qq号
        mHolder.ll_link_qq.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                // Once the item is in status 20 the choice is frozen, so taps leave both markers
                // and the listener untouched.
                if (itemBean.getFhStatus() != 20) {
                    // The two markers are kept mutually exclusive by setting one and clearing the
                    // other, which makes the pair behave as a radio choice.
                    mHolder.iv_qq_choose.setSelected(true);
                    mHolder.iv_wechat_choose.setSelected(false);
                    if (infoListener != null) {
                        //信息传递
                        infoListener.exchangeInfo("QQ:" + mHolder.tv_qq_num.getText().toString().trim());
                    }
                }
            }
        });

        //选择微信号
        mHolder.ll_link_wx.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                // Mirrors the QQ handler with the selection flipped and a "WX:" prefix.
                if (itemBean.getFhStatus() != 20) {
                    mHolder.iv_qq_choose.setSelected(false);
                    mHolder.iv_wechat_choose.setSelected(true);
                    if (infoListener != null) {
                        //信息传递
                        infoListener.exchangeInfo("WX:" + mHolder.tv_wechat_num.getText().toString().trim());
                    }
                }
            }
        });
    }

    /**
     * Statuses other than 10 and 20 only store the bean and change nothing on screen.
     */
    public void setFhStatus(ExchangeItemBean itemBean) {
        this.itemBean = itemBean;
        if (itemBean.getFhStatus() == 10) {//可编辑
            setVirtualView();
        } else if (itemBean.getFhStatus() == 20) {//不可编辑
            // Hidden until the order query answers; it becomes visible again only on a non-null
            // success, so a failed query leaves it hidden.
            setVisibility(View.GONE);
            showOrderDetails();
        }
    }

    /**
     * 给虚拟自定义view传递标题
     */
    public void setFhTitle(String fhTitle) {
        // An empty title leaves both the title and the description as they were.
        if (!TextUtils.isEmpty(fhTitle) && mHolder != null) {
            mHolder.tv_virtual_title.setText(fhTitle);
            // Every "兑奖" in the description becomes "兑换" before the paragraph spacing is
            // reapplied.
            final String des = context.getResources().getString(R.string.str_redeem_virtual).replaceAll("兑奖","兑换");
            MyTextUtils.getInstance().setParagraphSpacing(context, mHolder.tv_redeem_des, des, 20, 8);
        }
    }

    /**
     * 设置虚拟物品信息
     */
    public void setVirtualView() {
        // The keys differ in spelling ("linlQQ" versus "linkWx") and must match whatever code
        // writes these preferences.
        final String linkQQ = PreferencesUtil.getInstance().getString(context, "linlQQ");
        final String linkWx = PreferencesUtil.getInstance().getString(context, "linkWx");
        final boolean linkQQEmpty = TextUtils.isEmpty(linkQQ);
        final boolean linkWxEmpty = TextUtils.isEmpty(linkWx);

        //联系方式，QQ号和微信号都为空时隐藏
        mHolder.ll_link.setVisibility((linkQQEmpty && linkWxEmpty) ? View.GONE : View.VISIBLE);
        //添加联系方式
        mHolder.ll_add_contact.setVisibility((linkQQEmpty && linkWxEmpty) ? View.VISIBLE : View.GONE);

        // When both contacts are empty this whole block is skipped, so no marker is set and the
        // listener gets nothing.
        if (mHolder.ll_link.getVisibility() == View.VISIBLE) {
            //联系方式中，QQ号为空时隐藏
            mHolder.ll_link_qq.setVisibility(!TextUtils.isEmpty(linkQQ) ? View.VISIBLE : View.GONE);
            //联系方式中，微信号为空时隐藏
            mHolder.ll_link_wx.setVisibility(TextUtils.isEmpty(linkWx) ? View.GONE : View.VISIBLE);

            // Despite its name it holds whichever contact ends up selected, WeChat or QQ.
            String defaultCheckWx = "";
            //默认选中微信号，微信号为空时选择QQ号
            if (!linkWxEmpty) {
                // WeChat wins when both exist: with QQ "123" and WeChat "abc", "WX:abc" is
                // reported. With only QQ "123" the QQ marker is set and "QQ:123" is reported.
                mHolder.iv_wechat_choose.setSelected(true);
                defaultCheckWx = linkWx;
            } else if (!linkQQEmpty) {
                mHolder.iv_qq_choose.setSelected(true);
                defaultCheckWx = linkQQ;
            }

            // The default is reported only if setExInfoListener was called before this method
            // runs.
            if (infoListener != null) {
                //信息传递
                if (mHolder.iv_wechat_choose.isSelected()) {
                    infoListener.exchangeInfo("WX:" + defaultCheckWx);
                } else if (mHolder.iv_qq_choose.isSelected()) {
                    infoListener.exchangeInfo("QQ:" + defaultCheckWx);
                }
            }
        }

        //显示本地缓存中的联系方式
        mHolder.tv_qq_num.setText(linkQQ);
        // Both texts are always written, including empty ones, because the click handlers read
        // their values from these views.
        mHolder.tv_wechat_num.setText(linkWx);
    }

    /**
     * 查询兑换订单详情
     */
    @SuppressLint("HandlerLeak")
    private void showOrderDetails() {
        // The token and the order number from the stored bean are sent as the request body.
        String token = PreferencesUtil.getInstance().getString(context, "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("orderNo", itemBean.getOrderNo());

        LKUtil.getHttpManager().postBody("https://server.example/appUserShOrder/getDhOrderInfo", map, new BaseHttpAsycResponceHandler<VirtualOrderBean>() {
            @Override
            public void onSuccess(VirtualOrderBean data) {
                super.onSuccess(data);
                // A null payload returns early and the view stays hidden.
                if (data == null) {
                    return;
                }

                setVisibility(View.VISIBLE);
                // Only orderType 40 changes the layout; any other type just makes the view visible
                // with its sections as inflated.
                if (data.getOrderType() == 40) {//不可编辑
                    mHolder.ll_link.setVisibility(View.GONE);
                    mHolder.ll_add_contact.setVisibility(View.GONE);

                    mHolder.tv_order_apply.setVisibility(View.VISIBLE);
                    // The support WeChat account is read from preferences at response time and
                    // quoted inside the message.
                    String wechatNo = PreferencesUtil.getInstance().getString(context, "wechatAccount");
                    String msg = "奖品已申请兑换，如有问题请微信联系客服“" + wechatNo + "”";
                    mHolder.tv_order_apply.setText(msg);
                }
            }

            @Override
            public void onFailed(int failCode, String msg) {
                super.onFailed(failCode, msg);
                // The server's message is shown as a toast, and the view remains hidden.
                ToastUtils.custom(msg);
            }
        });
    }

    public void setExInfoListener(ExchangeInfoInterface listener) {
        this.infoListener = listener;
    }

    /**
     * Looks up each child once so later updates avoid repeated findViewById calls.
     */
    public static class ViewHolder {

        public View rootView;

        public TextView tv_address_manager;
        public TextView tv_order_apply;

        public ImageView iv_wechat_choose;
        public TextView tv_wechat_num;
        public LinearLayout ll_link_wx;

        public ImageView iv_qq_choose;
        public TextView tv_qq_num;
        public LinearLayout ll_link_qq;

        public LinearLayout ll_link;
        public LinearLayout ll_add_contact;
        public TextView tv_redeem_des;
        public TextView tv_virtual_title;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            tv_address_manager = rootView.findViewById(R.id.tv_address_manager);
            tv_order_apply = rootView.findViewById(R.id.tv_order_apply);

            iv_wechat_choose = rootView.findViewById(R.id.iv_wechat_choose);
            tv_wechat_num = rootView.findViewById(R.id.tv_wechat_num);
            ll_link_wx = rootView.findViewById(R.id.ll_link_wx);

            iv_qq_choose = rootView.findViewById(R.id.iv_qq_choose);
            tv_qq_num = rootView.findViewById(R.id.tv_qq_num);
            ll_link_qq = rootView.findViewById(R.id.ll_link_qq);

            ll_link = rootView.findViewById(R.id.ll_link);
            ll_add_contact = rootView.findViewById(R.id.ll_add_contact);
            tv_redeem_des = rootView.findViewById(R.id.tv_redeem_des);
            tv_virtual_title = rootView.findViewById(R.id.tv_virtual_title);
        }
    }
}
