/*
 * Lists bet history rows for a room from RoomHistoryBean.DataBean, showing the bettor's name,
 * stake, bet value and result according to game type. lpgetView does all of this in one pass on a
 * recycled ViewHolder. Game type 20 converts values to 小/中/大 through setPourSizeShow. Game type 30
 * draws icons whose drawable ids come from PokerRoomServer.getPokerColor. The final row gets a
 * rounded bottom background and an extra spacer.
 */
package one.bugu.android.demon.ui.adapter.snatch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.snatch.RoomHistoryBean;
import one.bugu.android.demon.ui.server.snatch.PokerRoomServer;
import one.bugu.android.demon.ui.widget.CustomListAdapter;
import one.bugu.android.demon.util.CenterAlignImageSpan;

/**
 * 房间历史数据展示
 *
 */
public class RoomDataAdapter extends CustomListAdapter<RoomHistoryBean.DataBean> {

    private DecimalFormat df2 = new DecimalFormat("###.##");

    public RoomDataAdapter(Context context, ArrayList<RoomHistoryBean.DataBean> objList) {
        super(context, objList);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_room_data, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        RoomHistoryBean.DataBean data = mObjList.get(position);
        // Falls back to the account when the nickname is empty or null.
        mHolder.tv_data_name.setText(TextUtils.isEmpty(data.getUserNickname()) ? data.getUserAccount() : data.getUserNickname());
        mHolder.tv_data_money.setText(df2.format(data.getPourMoney()));

        // Stays null unless the game type is 30, so other games show no right-hand icon on the
        // result.
        Drawable pokerDrawable = null;
        int gameType = data.getGameType();
        // Type 10 shows the raw bet and result strings; type 20 maps them through setPourSizeShow.
        if (gameType == 10) {
            mHolder.tv_data_num.setText(data.getPourValue());
            mHolder.tv_data_result.setText(data.getResultValue());
        } else if (gameType == 20) {
            mHolder.tv_data_num.setText(setPourSizeShow(data.getPourValue()));
            mHolder.tv_data_result.setText(setPourSizeShow(data.getResultValue()));
        } else if (gameType == 30) {
            // Bet values are comma separated. For n values the placeholder text is n-1 runs of
            // three spaces plus one final space, so 3 values give a 7-character string.
            String[] values = data.getPourValue().split(",");
            StringBuilder builder = new StringBuilder();
            for (int i = 0;i < values.length;i++){
                if(i == values.length -1){
                    builder.append(" ");
                }else {
                    builder.append("   ");
                }
            }
            SpannableString spanString = new SpannableString(builder.toString());
            int start = 0;
            // Each value's icon replaces one character at offsets 0, 2, 4 and so on, leaving a
            // blank character between icons.
            for (String color : values) {
                int pokerColor = PokerRoomServer.getInstance().getPokerColor(color);
                Drawable drawable = mContext.getResources().getDrawable(pokerColor);
                // The bounds keep the intrinsic size but are shifted 13 px up before
                // CenterAlignImageSpan places the drawable.
                drawable.setBounds(0, -13, drawable.getMinimumWidth(), drawable.getMinimumHeight() - 13);
                CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
                spanString.setSpan(imageSpan, start, start + 1, 0);
                mHolder.tv_data_num.setText(spanString);
                start = start + 2;
            }
            // The result value maps to a single icon, drawn to the right of the result text.
            int pokerColor = PokerRoomServer.getInstance().getPokerColor(data.getResultValue());
            pokerDrawable = mContext.getResources().getDrawable(pokerColor);
        }
        // A positive win amount adds the win icon on the left. The else branch passes null there,
        // so a recycled row loses any old win icon.
        if (data.getResultMoney() > 0) {
            mHolder.tv_data_result.setCompoundDrawablesWithIntrinsicBounds(
                    mContext.getResources().getDrawable(R.mipmap.icon_room_win), null, pokerDrawable, null);
        } else {
            mHolder.tv_data_result.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, pokerDrawable, null);
        }

        mHolder.view_space.setVisibility(position == mObjList.size() - 1 ? View.VISIBLE : View.GONE);
        // The last row uses the rounded bottom shape and other rows get a solid fill. Both are set
        // explicitly so recycled rows never keep the wrong background.
        if (position == mObjList.size() - 1) {
            mHolder.ll_room_item_container.setBackgroundResource(R.drawable.shape_room_data_bottom);
        } else {
            mHolder.ll_room_item_container.setBackgroundColor(Color.parseColor("#3A328A"));
        }

        return convertView;
    }


    /**
     * Maps a value to 小 below 7, 中 at 7 and 大 above 7, so "3" gives 小 and "9" gives 大. Non-numeric
     * input lands in the catch, where "A" gives 小 and "J", "Q" and "K" give 大. Anything else,
     * including null, is returned unchanged.
     */
    private String setPourSizeShow(String tar) {
        String result = tar;
        try {
            int num = Integer.parseInt(tar);
            if (num < 7) {
                result = "小";
            } else if (num == 7) {
                result = "中";
            } else {
                result = "大";
            }
        } catch (Exception e) {
            if(TextUtils.equals(tar,"A")){
                result = "小";
            }else if(TextUtils.equals(tar,"J")){
                result = "大";
            }else if(TextUtils.equals(tar,"Q")){
                result = "大";
            }else if(TextUtils.equals(tar,"K")){
                result = "大";
            }
            e.printStackTrace();
        }
        return result;
    }


    public static class ViewHolder {
        public View rootView;
        public TextView tv_data_name;
        public TextView tv_data_money;
        public TextView tv_data_num;
        public TextView tv_data_result;
        public View view_space;
        public LinearLayout ll_room_item_container;


        /**
         * Looks up each child once per inflated row.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_data_name = (TextView) rootView.findViewById(R.id.tv_data_name);
            this.tv_data_money = (TextView) rootView.findViewById(R.id.tv_data_money);
            this.tv_data_num = (TextView) rootView.findViewById(R.id.tv_data_num);
            this.tv_data_result = (TextView) rootView.findViewById(R.id.tv_data_result);
            this.view_space = (View) rootView.findViewById(R.id.view_space);
            this.ll_room_item_container = (LinearLayout) rootView.findViewById(R.id.ll_room_item_container);

        }

    }
}
