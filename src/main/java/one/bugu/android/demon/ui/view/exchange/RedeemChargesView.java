/*
 * Compound LinearLayout that inflates the charge-redemption panel, sets its description with
 * paragraph spacing, and shows a phone number read from preferences under "user_tel". Every
 * constructor chains to the three-argument one, which stores the context and builds the child view
 * once. setFhTitle later replaces the title and rewrites the description, turning 兑奖 into 兑换.
 */
package one.bugu.android.demon.ui.view.exchange;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import one.bugu.android.demon.R;
import one.bugu.android.demon.util.MyTextUtils;
import one.bugu.android.demon.util.PreferencesUtil;

public class RedeemChargesView extends LinearLayout {
    private Context context;

    public RedeemChargesView(Context context) {
        this(context, null);
    }

    public RedeemChargesView(Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as defStyleAttr, so every constructor ends in the three-argument one.
        this(context, attrs, -1);
    }

    public RedeemChargesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Holds the inflated child views; initView sets it during construction.
     */
    private ViewHolder holder;

    private void initView() {
        View chargeView = View.inflate(context, R.layout.view_redeem_charges, null);
        holder = new ViewHolder(chargeView);
        addView(chargeView);
        initViewEvent(holder);
    }

    private void initViewEvent(ViewHolder mHolder) {
        String des=context.getResources().getString(R.string.str_redeem_charges);
        // Applies paragraph spacing to the description with the fixed arguments 20 and 8.
        MyTextUtils.getInstance().setParagraphSpacing(context,mHolder.tv_redeem_des,des,20,8);
        // Shows an empty string when no number is stored under "user_tel".
        mHolder.tv_wechat_num.setText(PreferencesUtil.getInstance().getString(context,"user_tel",""));

    }


    public void setFhTitle(String title){
        // A null or empty title is ignored, which keeps the default title and the unreplaced
        // description.
        if (!TextUtils.isEmpty(title)&&holder!=null) {
            holder.tv_charges_title.setText(title);
            String des=context.getResources().getString(R.string.str_redeem_charges);
            des=des.replaceAll("兑奖","兑换");
            MyTextUtils.getInstance().setParagraphSpacing(context,holder.tv_redeem_des,des,20,8);
        }

    }




    public static class ViewHolder {
        public View rootView;
        public TextView tv_wechat_num;
        public TextView tv_redeem_des;
        public TextView tv_charges_title;



        public ViewHolder(View rootView) {
            this.rootView = rootView;
            tv_wechat_num = (TextView) rootView.findViewById(R.id.tv_wechat_num);
            tv_redeem_des = (TextView) rootView.findViewById(R.id.tv_redeem_des);
            tv_charges_title = (TextView) rootView.findViewById(R.id.tv_charges_title);
        }
    }

}
