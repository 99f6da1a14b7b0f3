/*
 * Binds each BGTInfoBean in the list to a reused row that shows a trade type label, the creation
 * time, a signed amount and an icon. lpgetView inflates R.layout.item_bgtinfo only when no
 * recycled view is passed in, keeps the child views in a ViewHolder stored as the view's tag, and
 * passes the row's bean to setViewData. setViewData takes the sign and text color from the in/out
 * flag. It then either sets a bundled icon and a label for a recognised trade type id, or loads a
 * remote icon whose file name is the lower-case pinyin of the trade type name.
 */
package one.bugu.android.demon.ui.adapter.snatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.promeg.pinyinhelper.Pinyin;

import java.text.DecimalFormat;
import java.util.ArrayList;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.BGTInfoBean;
import one.bugu.android.demon.ui.widget.CustomListAdapter;

public class WalletListAdapter extends CustomListAdapter<BGTInfoBean> {

    private Context mContext;
    /**
     * Formats amounts with at most five fraction digits and drops trailing zeros and a bare
     * decimal point. For example 12.50 prints as 12.5, 3.0 as 3, and 0.1234567 as 0.12346 under
     * the default HALF_EVEN rounding.
     */
    DecimalFormat df = new DecimalFormat("#.#####");
    public WalletListAdapter(Context context, ArrayList<BGTInfoBean> objList) {
        super(context, objList);
        this.mContext = context;
    }

    @Override
    protected View lpgetView(int position, View view, ViewGroup parent) {
        ViewHolder mHolder = null;
        // A null view means no recycled row is available, so a new row is inflated and its holder
        // is attached as the tag. Otherwise the holder from an earlier inflation is read back,
        // which depends on every row carrying a ViewHolder tag set in this branch.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_bgtinfo, null);
            mHolder = new ViewHolder(view);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        // mObjList comes from CustomListAdapter, and position must be a valid index into it.
        setViewData(mHolder, mObjList.get(position), position);
        return view;
    }


    @SuppressLint("SetTextI18n")
    private void setViewData(ViewHolder mHolder, BGTInfoBean bgtInfoBean, int position) {
        // Any non-zero in/out flag counts as an outflow and gets a minus sign and the red text
        // color; zero gets a plus and dark gray. For example, flag 1 with optNum 2.5 shows as -2.5
        // in red.
        String plus = "+";

        if (bgtInfoBean.getInOutFlag() != 0) {
            plus = "-";
        }
        // pey stays empty when the trade type name is null or empty. It is used only to build the
        // remote icon address in the final branch, so an empty name gives a file name of just
        // .png.
        String pey = "";
        if(!TextUtils.isEmpty(bgtInfoBean.getTradeTypeName())){
            pey = Pinyin.toPinyin(bgtInfoBean.getTradeTypeName(),"").toLowerCase();
        }

        String textColor = "#333333";
        if (bgtInfoBean.getInOutFlag() != 0) {
            textColor = "#FE7361";
        }
        // This sets a default label. Every matched id below overwrites it with a fixed label, the
        // same name, or the flow description.
        mHolder.tradeTypeName.setText(bgtInfoBean.getTradeTypeName());
        mHolder.createTime.setText(bgtInfoBean.getCreateTime());
        mHolder.bgtNum.setText(plus+ df.format(bgtInfoBean.getOptNum()));
        mHolder.bgtNum.setTextColor(Color.parseColor(textColor));
        // Any pending Glide request on the recycled ImageView is cleared first. Without this, a
        // slower remote load started when the view showed another row could replace the bundled
        // icon set below.
        Glide.clear(mHolder.typeImg);
        // Ids are compared as exact strings, so a null id or one with padding or leading zeros
        // falls through to the remote icon branch. Ids 10 to 60 get fixed labels, 80 and 505 show
        // the flow description, and the rest keep the trade type name.
        if ("20".equals(bgtInfoBean.getTradeTypeId())) {
            mHolder.tradeTypeName.setText("新用户赠送");
            mHolder.typeImg.setImageResource(R.mipmap.yuyin_zengsong);
        } else if ("10".equals(bgtInfoBean.getTradeTypeId())) {
            mHolder.tradeTypeName.setText("购买");
            mHolder.typeImg.setImageResource(R.mipmap.yuyin_chongzhi);
        } else if ("40".equals(bgtInfoBean.getTradeTypeId())) {
            mHolder.tradeTypeName.setText("使用扣除");
            mHolder.typeImg.setImageResource(R.mipmap.yuyin_kouchu);
        } else if ("30".equals(bgtInfoBean.getTradeTypeId())) {
            mHolder.tradeTypeName.setText("邀请奖励");
            mHolder.typeImg.setImageResource(R.mipmap.yuyin_yaoqing);
        } else if ("50".equals(bgtInfoBean.getTradeTypeId())) {
            mHolder.tradeTypeName.setText("返还");
            mHolder.typeImg.setImageResource(R.mipmap.yuyin_fanhuan);
        } else if ("60".equals(bgtInfoBean.getTradeTypeId())) {
            mHolder.tradeTypeName.setText("签到奖励");
            mHolder.typeImg.setImageResource(R.mipmap.suanli_denglu);
        } else if ("70".equals(bgtInfoBean.getTradeTypeId())) {
            mHolder.tradeTypeName.setText(bgtInfoBean.getTradeTypeName());
            mHolder.typeImg.setImageResource(R.mipmap.bgt_nongchang);
        } else if ("71".equals(bgtInfoBean.getTradeTypeId())) {
            mHolder.tradeTypeName.setText(bgtInfoBean.getTradeTypeName());
            mHolder.typeImg.setImageResource(R.mipmap.icon_strike_image);
        } else if ("80".equals(bgtInfoBean.getTradeTypeId())) {
            mHolder.tradeTypeName.setText(bgtInfoBean.getFlowDesc());
            mHolder.typeImg.setImageResource(R.mipmap.bgt_duihuan_d);
        } else  if ("200".equals(bgtInfoBean.getTradeTypeId())) {
            mHolder.tradeTypeName.setText(bgtInfoBean.getTradeTypeName());
            mHolder.typeImg.setImageResource(R.mipmap.icon_snatch_items_image);
        } else if ("201".equals(bgtInfoBean.getTradeTypeId())) {
            mHolder.tradeTypeName.setText(bgtInfoBean.getTradeTypeName());
            mHolder.typeImg.setImageResource(R.mipmap.yuyin_fanhuan);
        } else if ("300".equals(bgtInfoBean.getTradeTypeId())) {
            mHolder.tradeTypeName.setText(bgtInfoBean.getTradeTypeName());
            mHolder.typeImg.setImageResource(R.mipmap.icon_eth_tixian);
        } else if ("301".equals(bgtInfoBean.getTradeTypeId())) {
            mHolder.tradeTypeName.setText(bgtInfoBean.getTradeTypeName());
            mHolder.typeImg.setImageResource(R.mipmap.icon_eth_tixian);
        } else if ("302".equals(bgtInfoBean.getTradeTypeId())) {
            mHolder.tradeTypeName.setText(bgtInfoBean.getTradeTypeName());
            mHolder.typeImg.setImageResource(R.mipmap.yuyin_fanhuan);
        } else  if ("402".equals(bgtInfoBean.getTradeTypeId())) {
            mHolder.tradeTypeName.setText(bgtInfoBean.getTradeTypeName());
            mHolder.typeImg.setImageResource(R.mipmap.yuyin_zengsong);
        } else  if ("303".equals(bgtInfoBean.getTradeTypeId())) {
            mHolder.tradeTypeName.setText(bgtInfoBean.getTradeTypeName());
            mHolder.typeImg.setImageResource(R.mipmap.yuyin_fanhuan);
        } else  if ("500".equals(bgtInfoBean.getTradeTypeId())) {
            mHolder.tradeTypeName.setText(bgtInfoBean.getTradeTypeName());
            mHolder.typeImg.setImageResource(R.mipmap.yuyin_chongzhi);
        } else  if ("501".equals(bgtInfoBean.getTradeTypeId())) {
            mHolder.tradeTypeName.setText(bgtInfoBean.getTradeTypeName());
            mHolder.typeImg.setImageResource(R.mipmap.icon_magic_cal_icon);
        } else  if ("503".equals(bgtInfoBean.getTradeTypeId())) {
            mHolder.tradeTypeName.setText(bgtInfoBean.getTradeTypeName());
            mHolder.typeImg.setImageResource(R.mipmap.yuyin_zengsong);
        } else  if ("504".equals(bgtInfoBean.getTradeTypeId())) {
            mHolder.tradeTypeName.setText(bgtInfoBean.getTradeTypeName());
            mHolder.typeImg.setImageResource(R.mipmap.yuyin_zengsong);
        } else  if ("504".equals(bgtInfoBean.getTradeTypeId())) {
            mHolder.tradeTypeName.setText(bgtInfoBean.getTradeTypeName());
            mHolder.typeImg.setImageResource(R.mipmap.yuyin_zengsong);
        } else  if ("505".equals(bgtInfoBean.getTradeTypeId())) {
            mHolder.tradeTypeName.setText(bgtInfoBean.getFlowDesc());
            mHolder.typeImg.setImageResource(R.mipmap.yuyin_zengsong);
        } else if ("600".equals(bgtInfoBean.getTradeTypeId())) {
            mHolder.tradeTypeName.setText(bgtInfoBean.getTradeTypeName());
            mHolder.typeImg.setImageResource(R.mipmap.icon_snatch_items_image);
        } else if ("601".equals(bgtInfoBean.getTradeTypeId())) {
            mHolder.tradeTypeName.setText(bgtInfoBean.getTradeTypeName());
            mHolder.typeImg.setImageResource(R.mipmap.icon_eth_tixian);
        }else{
            // Any id not matched above loads a remote icon named after pey. The bundled
            // placeholder shows while the image loads, and a different bundled image shows if the
            // load fails.
            System.out.println(position+" ==> 图片地址 : "+String.format("https://static.example/icon/flowIcon/%s.png",pey));
            Glide.with(mContext).load(String.format("https://static.example/icon/flowIcon/%s.png",pey)).placeholder(R.mipmap.yuyin_zengsong).error(R.mipmap.icon_cal_alipay_image).into(mHolder.typeImg);
        }
    }

    /**
     * Holds the four child views looked up once per inflated row, so rebinding a recycled row
     * skips repeated findViewById calls.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView typeImg;
        public TextView tradeTypeName;
        public TextView createTime;
        public TextView bgtNum;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.typeImg = (ImageView) rootView.findViewById(R.id.bgtType_img);
            this.tradeTypeName = (TextView) rootView.findViewById(R.id.bgt_tradeTypeName);
            this.createTime = (TextView) rootView.findViewById(R.id.bgt_createTime);
            this.bgtNum = (TextView) rootView.findViewById(R.id.bgt_num);
        }
    }

}
