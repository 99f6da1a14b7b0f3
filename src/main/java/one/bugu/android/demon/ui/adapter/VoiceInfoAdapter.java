/*
 * Binds VoiceBean records, one row each, through BaseListAdapter's layout and holder hooks. Each
 * row shows the operation time, and optType chooses the title, the amount's sign, the icon and the
 * amount color. Type 40 is the only deduction, shown with a minus sign in #FE7361. Types 10, 20,
 * 30, 50 and 80 show a plus sign in #333333. Type 80 uses the bean's remark as its title instead
 * of a fixed label.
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
import one.bugu.android.demon.bean.VoiceBean;

public class VoiceInfoAdapter extends BaseListAdapter<VoiceBean> {

    private Context context;

    public VoiceInfoAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.item_voiceinfo;
    }

    @Override
    public ViewHolder getViewHolder() {

        return new Holder();
    }

    /**
     * Holds the row's amount, time, title and icon views, looked up in initView and filled per
     * record in initData.
     */
    public class Holder implements ViewHolder<VoiceBean> {

        private TextView voiceNum;
        private TextView voiceTime;
        private TextView voiceTitle;

        private ImageView typeImg;

        @Override
        public void initView(View view) {
            voiceNum = (TextView) view.findViewById(R.id.voice_num);
            voiceTime = (TextView) view.findViewById(R.id.voice_time);
            voiceTitle = (TextView) view.findViewById(R.id.voice_title);
            typeImg = (ImageView) view.findViewById(R.id.voiceType_img);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void initData(VoiceBean voiceBean) {

            // An empty time leaves the time view's text unchanged; it is not cleared.
            if (!StringUtil.isEmpty(voiceBean.getOptTime())) {
                voiceTime.setText(voiceBean.getOptTime());
            }
            voiceBean.getRemark();
            // getOptType() must be non-null. equals is called on it before the "80" check, which
            // is the only null-tolerant comparison, so a null type throws here.
            if (voiceBean.getOptType().equals("20")) {
                voiceTitle.setText("新用户赠送");
                voiceNum.setText("+" + voiceBean.getNum());
                typeImg.setImageResource(R.mipmap.yuyin_zengsong);
                voiceNum.setTextColor(Color.parseColor("#333333"));
            } else if (voiceBean.getOptType().equals("10")) {
                voiceTitle.setText("购买");
                voiceNum.setText("+" + voiceBean.getNum());
                typeImg.setImageResource(R.mipmap.yuyin_chongzhi);
                voiceNum.setTextColor(Color.parseColor("#333333"));
            } else if (voiceBean.getOptType().equals("40")) {
                voiceTitle.setText("使用扣除");
                // Deduction rows prefix a minus sign: num 2 shows "-2" in #FE7361.
                voiceNum.setText("-" + voiceBean.getNum());
                voiceNum.setTextColor(Color.parseColor("#FE7361"));
                typeImg.setImageResource(R.mipmap.yuyin_kouchu);
            } else if (voiceBean.getOptType().equals("30")) {
                voiceTitle.setText("邀请奖励");
                voiceNum.setText("+" + voiceBean.getNum());
                typeImg.setImageResource(R.mipmap.yuyin_yaoqing);
                voiceNum.setTextColor(Color.parseColor("#333333"));
            } else if (voiceBean.getOptType().equals("50")) {
                voiceTitle.setText("返还");
                voiceNum.setText("+" + voiceBean.getNum());
                typeImg.setImageResource(R.mipmap.yuyin_fanhuan);
                voiceNum.setTextColor(Color.parseColor("#333333"));
            } else if (voiceBean.getOptType().equals("50")) {
                voiceTitle.setText("返还");
                voiceNum.setText("+" + voiceBean.getNum());
                typeImg.setImageResource(R.mipmap.yuyin_fanhuan);
                voiceNum.setTextColor(Color.parseColor("#333333"));
            } else if ("80".equals(voiceBean.getOptType())) {
                voiceNum.setTextColor(Color.parseColor("#333333"));
                voiceTitle.setText(voiceBean.getRemark());
                voiceNum.setText("+" + voiceBean.getNum());
                typeImg.setImageResource(R.mipmap.bgt_duihuan_d);
            }
        }

        @Override
        public void initEvent(VoiceBean voiceBean) {

        }
    }
}
