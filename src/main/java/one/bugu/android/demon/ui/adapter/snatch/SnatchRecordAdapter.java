/*
 * Binds a user's lottery entries into a list built on CustomListAdapter, using the convertView and
 * tag holder pattern. lpgetView inflates adapter_snatch_record only when no view is given, stores
 * a ViewHolder as the view's tag, and reuses that holder for later bindings. setListData then
 * fills the holder from the bean at the position. The bean's win status drives the winner badge,
 * the lucky-code row, and the bottom label's text and color.
 */
package one.bugu.android.demon.ui.adapter.snatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;

import java.util.ArrayList;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.snatch.SnatchPeriodBean;
import one.bugu.android.demon.ui.widget.CustomListAdapter;
import one.bugu.android.demon.util.MyTextUtils;

public class SnatchRecordAdapter extends CustomListAdapter<SnatchPeriodBean.DataBean> {
    private Context mContext;

    public SnatchRecordAdapter(Context context, ArrayList<SnatchPeriodBean.DataBean> objList) {
        super(context, objList);
        this.mContext = context;
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_snatch_record, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // With a null list the view is returned without binding, keeping whatever it showed
        // before.
        if (mObjList != null) {
            setListData(mHolder, position);
        }
        return convertView;
    }

    @SuppressLint("SetTextI18n")
    private void setListData(ViewHolder mHolder, int position) {
        SnatchPeriodBean.DataBean data = mObjList.get(position);
        // A null bean leaves the reused view showing the previous row's data.
        if (data != null) {
            LKUtil.getImageLoader().loadImage(data.getGoodsImg(), mHolder.iv_items_image, R.mipmap.icon_snatch_def);
            mHolder.tv_item_title.setText("第" + data.getPeriodNo() + "期");
            mHolder.tv_item_price.setText(data.getGoodsName());
            mHolder.tv_item_order.setText(data.getOrderNo());
            String str = "已抢购份数" + data.getBuyNum() + "份";
            // The pattern "[0-9]{1,}" selects digit runs for the color, such as the 3 in
            // "已抢购份数3份".
            SpannableString spannableString = MyTextUtils.getInstance().setAutoTextColor(str, "[0-9]{1,}", "#5856D0");
            mHolder.tv_item_count.setText(spannableString);

            // Only win statuses 30 and 40 show the badge and the lucky-code row; the code text is
            // set either way.
            boolean isWin = data.getWinStatus() == 30 || data.getWinStatus() == 40;
            mHolder.iv_items_win.setVisibility(isWin ? View.VISIBLE : View.GONE);
            mHolder.ll_item_win_num.setVisibility(isWin ? View.VISIBLE : View.GONE);
            mHolder.tv_item_win_num.setText(data.getLuckyCode());

            // These defaults stay for any win status other than 10, 20, 30, 40 or 50.
            String btnTxt = "查看详情";
            String txtColor = "#5856D0";

            // 10 shows "查看订单" and 20 shows "等待开奖", both in #5856D0. 30 and 40 show "已开奖" and 50
            // shows "未中奖", both in #999999.
            switch (data.getWinStatus()) {
                case 10:
                    btnTxt = "查看订单";
                    txtColor = "#5856D0";
                    break;
                case 20:
                    btnTxt = "等待开奖";
                    txtColor = "#5856D0";
                    break;
                case 30:
                case 40:
                    btnTxt = "已开奖";
                    txtColor = "#999999";
                    break;
                case 50:
                    btnTxt = "未中奖";
                    txtColor = "#999999";
                    break;
            }
            //夺宝结果
            mHolder.tv_bottom_btn.setText(btnTxt);
            mHolder.tv_bottom_btn.setTextColor(Color.parseColor(txtColor));
        }
    }

    /**
     * Created once per inflated row and kept as its tag, so findViewById runs only when a view is
     * first created.
     */
    public static class ViewHolder {

        private ImageView iv_items_image;
        private TextView tv_bottom_btn;

        private ImageView iv_items_win;
        public LinearLayout ll_item_win_num;
        public TextView tv_item_win_num;

        public TextView tv_item_title,tv_item_price, tv_item_order, tv_item_count;

        public View rootView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            tv_item_title = (TextView) rootView.findViewById(R.id.tv_item_title);
            tv_item_price = (TextView) rootView.findViewById(R.id.tv_item_price);
            tv_item_order = (TextView) rootView.findViewById(R.id.tv_item_order);
            tv_item_win_num = (TextView) rootView.findViewById(R.id.tv_item_win_num);
            ll_item_win_num = (LinearLayout) rootView.findViewById(R.id.ll_item_win_num);

            tv_item_count = (TextView) rootView.findViewById(R.id.tv_item_count);

            iv_items_image = (ImageView) rootView.findViewById(R.id.iv_items_image);
            iv_items_win = (ImageView) rootView.findViewById(R.id.iv_items_win);

            tv_bottom_btn = (TextView) rootView.findViewById(R.id.tv_bottom_btn);

        }
    }

}
