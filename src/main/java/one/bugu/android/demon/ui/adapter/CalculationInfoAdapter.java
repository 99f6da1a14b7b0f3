/*
 * Turns each CalculationBean record into one list row showing a signed amount, a time, an optional
 * extra time line, and a label with an icon picked from the record's trade type id.
 * BaseListAdapter supplies the row layout id and a fresh Holder. The Holder keeps the row's views
 * in its fields: initView looks them up, and initData reads them on every bind, so initData
 * depends on initView having run for the same row. The inOutFlag field sets both the sign and the
 * colour of the amount. The trade type id, and for some ids the flow description, sets the label
 * and the icon.
 */
package one.bugu.android.demon.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.zalbetro.android.framework.common.base.BaseListAdapter;

import java.text.DecimalFormat;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.CalculationBean;

public class CalculationInfoAdapter extends BaseListAdapter<CalculationBean> {
    private Context context;

    public CalculationInfoAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.item_calculationinfo;
    }

    @Override
    public ViewHolder getViewHolder() {
        return new Holder();
    }

    /**
     * Holds one row's views in its fields. initData rewrites every view it touches on each bind,
     * so a recycled row does not show values left over from an earlier item.
     */
    public class Holder implements ViewHolder<CalculationBean> {
        private ImageView typeImg;
        private TextView calculationNum;
        private TextView createTime;
        private TextView tradeTypeName;
        private TextView tv_cal_indate;
        /**
         * Five-decimal pattern, so 1.5 would format as 1.50000. Inside initData a local formatter
         * of the same name hides this field.
         */
        DecimalFormat df = new DecimalFormat("0.00000");


        @Override
        public void initView(View convertView) {

            calculationNum = convertView.findViewById(R.id.calculation_num);
            createTime = convertView.findViewById(R.id.calculation_time);
            tradeTypeName = convertView.findViewById(R.id.calculation_title);
            typeImg = convertView.findViewById(R.id.calculationType_img);
            tv_cal_indate = convertView.findViewById(R.id.tv_cal_indate);

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void initData(CalculationBean data) {
            // Hidden first because rows are reused. It becomes visible again only when the current
            // record has a suitable time string, so an earlier record's date never stays on
            // screen.
            tv_cal_indate.setVisibility(View.GONE);
            // Pattern "#" prints whole numbers only, so 12.6 is shown as 13. The amount below uses
            // this local formatter, not the holder field.
            DecimalFormat df=new DecimalFormat("#");
            String money;
            // An inOutFlag of 0 gives a plus sign. Any other value, including unexpected ones,
            // gives a minus sign.
            if (data.getInOutFlag() == 0) {
                money = "+";
            } else {
                money = "-";
            }

            Pinyin.toPinyin(data.getTradeTypeName(), "");
            String color;
            // The same flag picks the text colour: 0 gets the dark grey, every other value gets
            // the second colour.
            if (data.getInOutFlag() == 0) {
                color = "#333333";
            } else {
                color = "#FE7361";
            }


            createTime.setText(data.getCreateTime());
            // The sign and the rounded amount are joined, so flag 0 with optNum 12.6 shows "+13"
            // and flag 1 with 3 shows "-3".
            calculationNum.setText(money + df.format(data.getOptNum()));
            calculationNum.setTextColor(Color.parseColor(color));


            String timeStr = data.getTimeStr();
            // TextUtils.isEmpty is true for both null and "". The colon test means only a string
            // such as "12:30" makes the line visible.
            if(!TextUtils.isEmpty(timeStr) && timeStr.contains(":")){
                tv_cal_indate.setVisibility(View.VISIBLE);
                tv_cal_indate.setText(timeStr);
            }


            // Each comparison puts the literal first, so a null trade type id matches no branch
            // and reaches the final else without throwing.
            if ("20".equals(data.getTradeTypeId())) {
                // Within id "20", an exact match on the trade type name picks one fixed label and
                // icon. Every other name gets the other label and icon.
                if("创世用户初始算力值".equals(data.getTradeTypeName())){
                    tradeTypeName.setText("创世用户");
                    typeImg.setImageResource(R.mipmap.suanli_chuangshi);
                }else{
                    tradeTypeName.setText("新用户赠送");
                    typeImg.setImageResource(R.mipmap.suanli_zhuce);
                }

            } else if ("10".equals(data.getTradeTypeId())) {
                tradeTypeName.setText("购买");
                typeImg.setImageResource(R.mipmap.yuyin_chongzhi);
            } else if ("40".equals(data.getTradeTypeId())) {
                tradeTypeName.setText("使用扣除");
                typeImg.setImageResource(R.mipmap.yuyin_kouchu);
            } else if ("30".equals(data.getTradeTypeId())) {
                tradeTypeName.setText("邀请奖励");
                typeImg.setImageResource(R.mipmap.yuyin_yaoqing);
            } else if ("50".equals(data.getTradeTypeId())) {
                tradeTypeName.setText("返还");
                typeImg.setImageResource(R.mipmap.yuyin_fanhuan);
            } else if ("60".equals(data.getTradeTypeId())) {
                tradeTypeName.setText("日常登录");
                typeImg.setImageResource(R.mipmap.suanli_denglu);
            } else if ("70".equals(data.getTradeTypeId())) {
                tradeTypeName.setText("农场领取");
                typeImg.setImageResource(R.mipmap.bgt_nongchang);
            } else if ("80".equals(data.getTradeTypeId())) {
                tradeTypeName.setText("兑换");
                typeImg.setImageResource(R.mipmap.bgt_duihuan_d);
            }else if ("90".equals(data.getTradeTypeId())) {
                // For id "90" the flow description itself is the label. The icon checks run in
                // order and the first match wins. The first nine checks pass when the description
                // is a substring of the literal; the later ones need exact equality.
                tradeTypeName.setText(data.getFlowDesc());
                if("首次设置预警".contains(data.getFlowDesc())){
                    typeImg.setImageResource(R.mipmap.renwu_yujing);
                }else if("关注公众号".contains(data.getFlowDesc())){
                    typeImg.setImageResource(R.mipmap.renwu_gognzhognhao);
                }else if("加客服微信".contains(data.getFlowDesc())){
                    typeImg.setImageResource(R.mipmap.renwu_kefu);
                }else if("新人注册".contains(data.getFlowDesc())){
                    typeImg.setImageResource(R.mipmap.renwu_xinren);
                }else if("每日登录".contains(data.getFlowDesc())){
                    typeImg.setImageResource(R.mipmap.suanli_denglu);
                }else if("填写邀请码".contains(data.getFlowDesc())){
                    typeImg.setImageResource(R.mipmap.suanli_yaoqingma);
                }else if("邀请好友".contains(data.getFlowDesc())){
                    typeImg.setImageResource(R.mipmap.renwu_yaoqing);
                }else if("前10000名用户".contains(data.getFlowDesc())){
                    typeImg.setImageResource(R.mipmap.renwu_qianyiwan);
                }else if("关注公众号并绑定手机".contains(data.getFlowDesc())){
                    typeImg.setImageResource(R.mipmap.renwu_gognzhognhao);
                }else if("PK任务".equals(data.getFlowDesc())){
                    typeImg.setImageResource(R.mipmap.icon_cal_snatch_pk);
                }else if("夺宝任务".equals(data.getFlowDesc())){
                    typeImg.setImageResource(R.mipmap.icon_snatch_items_image);
                }else if("加微信群".equals(data.getFlowDesc())){
                    typeImg.setImageResource(R.mipmap.icon_cal_wechat_image);
                }else if("加QQ群".equals(data.getFlowDesc())){
                    typeImg.setImageResource(R.mipmap.icon_cal_qq_image);
                }else if("发红包".equals(data.getFlowDesc())){
                    typeImg.setImageResource(R.mipmap.icon_cal_alipay_image);
                }else if("关注测算小仙子公众号".equals(data.getFlowDesc())){
                    typeImg.setImageResource(R.mipmap.icon_gongzhonghao_third);
                }else if("实名认证".equals(data.getFlowDesc())){
                    typeImg.setImageResource(R.mipmap.icon_approve);
                }else if("完成引导".equals(data.getFlowDesc())){
                    typeImg.setImageResource(R.mipmap.renwu_xinren);
                }else{
                    typeImg.setImageResource(R.mipmap.icon_magic_cal_icon);
                }
            }else if ("200".equals(data.getTradeTypeId())) {
                tradeTypeName.setText(data.getTradeTypeName());
                typeImg.setImageResource(R.mipmap.icon_magic_cal_icon);
            } else if ("400".equals(data.getTradeTypeId())) {
                tradeTypeName.setText(data.getTradeTypeName());
                typeImg.setImageResource(R.mipmap.icon_task_game);
            }else if ("401".equals(data.getTradeTypeId())) {
                tradeTypeName.setText(data.getTradeTypeName());
                typeImg.setImageResource(R.mipmap.icon_task_book);
            }else if ("403".equals(data.getTradeTypeId())) {
                tradeTypeName.setText(data.getFlowDesc());
                typeImg.setImageResource(R.mipmap.icon_cal_alipay_image);
            } else if ("501".equals(data.getTradeTypeId())) {
                tradeTypeName.setText(data.getTradeTypeName());
                typeImg.setImageResource(R.mipmap.icon_magic_cal_icon);
            }else if ("502".equals(data.getTradeTypeId())) {
                tradeTypeName.setText(data.getTradeTypeName());
                typeImg.setImageResource(R.mipmap.icon_magic_cal_icon);
            } else if("601".equals(data.getTradeTypeId())){
                tradeTypeName.setText(data.getTradeTypeName());
                typeImg.setImageResource(R.mipmap.icon_magic_cal_icon);
            } else if("600".equals(data.getTradeTypeId())){
                tradeTypeName.setText(data.getTradeTypeName());
                typeImg.setImageResource(R.mipmap.icon_magic_cal_icon);
            } else {
                tradeTypeName.setText(data.getTradeTypeName());
                typeImg.setImageResource(R.mipmap.icon_magic_cal_icon);
            }
        }

        /**
         * Rows in this list register no click or other listeners.
         */
        @Override
        public void initEvent(CalculationBean data) {

        }
    }

}
