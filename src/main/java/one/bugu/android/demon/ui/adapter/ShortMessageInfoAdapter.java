/*
 * Binds ShortMessageInfoBean records, one row each, through BaseListAdapter's layout and holder
 * hooks. Each row shows the operation time, and optType picks the title, the amount's sign, the
 * icon and the amount color. Type 40 is the only deduction, shown with a minus sign in #FE7361.
 * Types 10, 20, 30, 50 and 80 show a plus sign in #333333. Type 80 takes its title from the bean's
 * remark instead of a fixed label.
 */
package one.bugu.android.demon.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetro.android.framework.common.base.BaseListAdapter;
import com.zalbetro.android.framework.common.util.StringUtil;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.ShortMessageInfoBean;

public class ShortMessageInfoAdapter extends BaseListAdapter<ShortMessageInfoBean> {

    private Context context;

    public ShortMessageInfoAdapter(Context context) {
        super(context);
        this.context = context;
    }
    @Override
    public int getContentLayoutId() {
        return R.layout.item_shortmessageinfo;
    }

    @Override
    public ViewHolder getViewHolder() {

        return new Holder();
    }

    /**
     * Holds the row's amount, time, title and icon views, found in initView and filled in
     * initData.
     */
    public class Holder implements ViewHolder<ShortMessageInfoBean> {

        private TextView shortMessageNum;
        private TextView shortMessageTime;
        private TextView shortMessageTitle;

        private ImageView typeImg;

        @Override
        public void initView(View view) {
            shortMessageNum = (TextView) view.findViewById(R.id.shortMessageNum);
            shortMessageTime = (TextView) view.findViewById(R.id.shortMessage_time);
            shortMessageTitle = (TextView) view.findViewById(R.id.shortMessage_title);
            typeImg = (ImageView) view.findViewById(R.id.shortMessageType_img);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void initData(ShortMessageInfoBean  shortMessageInfoBean ) {

            // An empty time leaves the time view's text unchanged; it is not cleared.
            if (!StringUtil.isEmpty(shortMessageInfoBean.getOptTime())) {
                shortMessageTime.setText(shortMessageInfoBean.getOptTime());
            }
            shortMessageInfoBean.getRemark();
            // getOptType() must be non-null. equals is called on it before the null-tolerant "80"
            // check is reached, so a null type throws here.
            if (shortMessageInfoBean.getOptType().equals("20")){
                shortMessageTitle.setText("新用户赠送");
                shortMessageNum.setText("+" + shortMessageInfoBean.getNum());
                typeImg.setImageResource(R.mipmap.yuyin_zengsong);
                shortMessageNum.setTextColor(Color.parseColor("#333333"));
            }else if (shortMessageInfoBean.getOptType().equals("10")){
                shortMessageTitle.setText("购买");
                shortMessageNum.setText("+" + shortMessageInfoBean.getNum());
                typeImg.setImageResource(R.mipmap.yuyin_chongzhi);
                shortMessageNum.setTextColor(Color.parseColor("#333333"));
            }else if (shortMessageInfoBean.getOptType().equals("40")){
                shortMessageTitle.setText("使用扣除");
                // The only branch with a minus sign: num 3 shows "-3" in #FE7361.
                shortMessageNum.setText("-" + shortMessageInfoBean.getNum());
                typeImg.setImageResource(R.mipmap.yuyin_kouchu);
                shortMessageNum.setTextColor(Color.parseColor("#FE7361"));
            }else if (shortMessageInfoBean.getOptType().equals("30")){
                shortMessageTitle.setText("邀请奖励");
                shortMessageNum.setText("+" + shortMessageInfoBean.getNum());
                typeImg.setImageResource(R.mipmap.yuyin_yaoqing);
                shortMessageNum.setTextColor(Color.parseColor("#333333"));
            }else if (shortMessageInfoBean.getOptType().equals("50")){
                shortMessageTitle.setText("返还");
                shortMessageNum.setText("+" + shortMessageInfoBean.getNum());
                typeImg.setImageResource(R.mipmap.yuyin_fanhuan);
                shortMessageNum.setTextColor(Color.parseColor("#333333"));
            }
            else if ("80".equals(shortMessageInfoBean.getOptType())){
                shortMessageNum.setTextColor(Color.parseColor("#333333"));
                shortMessageTitle.setText(shortMessageInfoBean.getRemark());
                shortMessageNum.setText("+" + shortMessageInfoBean.getNum());
                typeImg.setImageResource(R.mipmap.bgt_duihuan_d);
            }
        }

        @Override
        public void initEvent(ShortMessageInfoBean shortMessageInfoBean) {

        }
    }
}
