/*
 * Fills list rows describing poker rooms from PokerRoomDataBean. Each row shows the owner avatar,
 * a display name, public or password state, room number, jackpot, bet range, the guess label that
 * applies and the win rate. lpgetView recycles rows through a ViewHolder kept in the view tag.
 * setViewData rewrites all fields for the item at that position, reading mObjList and mContext
 * from the CustomListAdapter base.
 */
package one.bugu.android.demon.ui.adapter.snatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.ArrayList;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.snatch.PokerRoomDataBean;
import one.bugu.android.demon.ui.widget.CircleImageView;
import one.bugu.android.demon.ui.widget.CustomListAdapter;

/**
 * 扑克猜测
 */

public class PokerGuessAdapter extends CustomListAdapter<PokerRoomDataBean> {

    /**
     * Formats to at most two decimals with trailing zeros dropped; used for the jackpot and the
     * win rate.
     */
    private DecimalFormat df2 = new DecimalFormat("##.##");

    public PokerGuessAdapter(Context context, ArrayList<PokerRoomDataBean> objList) {
        super(context, objList);

    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_poker_room_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setViewData(holder, position);

        return convertView;
    }

    @SuppressLint("SetTextI18n")
    private void setViewData(ViewHolder holder, int position) {
        final PokerRoomDataBean roomDataBean = mObjList.get(position);
        // With no photo URL, clearing Glide first stops a pending load for the recycled view from
        // later replacing the default avatar.
        if (TextUtils.isEmpty(roomDataBean.getUserPhoto())) {
            Glide.clear(holder.iv_landlord_avatar);
            holder.iv_landlord_avatar.setImageResource(R.mipmap.nongchang_touxiang);
        } else {
            // The placeholder shows the default avatar while the image loads, and dontAnimate
            // turns off Glide's load animation.
            Glide.with(mContext).load(roomDataBean.getUserPhoto())
                    .placeholder(R.mipmap.nongchang_touxiang)
                    .dontAnimate()
                    .into(holder.iv_landlord_avatar);
        }
        // Names longer than 8 characters are cut to 8 plus "...", so "ABCDEFGHIJ" becomes
        // "ABCDEFGH...". An empty or null name falls back to the owner's nickname followed by
        // "的房间".
        String roomName = roomDataBean.getRoomName();
        if(!TextUtils.isEmpty(roomName)){
           if (roomName.length() > 8){
               roomName = roomName.substring(0,8) + "...";
           }
        }else {
            roomName =  roomDataBean.getUserNickname() + "的房间";
        }

        String roomLock;
        // Room type 20 drives both the 密码房间 label here and the selected state of iv_landlorf_state
        // below. Any other type counts as 公开房间.
        if(roomDataBean.getRoomType() == 20){
            roomLock = "密码房间";
        } else {
            roomLock = "公开房间";
        }
        holder.tv_landlorf_name.setText(roomName);
        holder.tv_landlorf_state.setText(roomLock);
        holder.tv_landlorf_num.setText("房  间  号：" + roomDataBean.getRowId());
        holder.tv_landlorf_jackpot.setText("房间奖池：" + df2.format(roomDataBean.getJackpotCurrentValue()));
        double betMaxValue = roomDataBean.getBetMaxValue();
        // A max bet of zero or less prints "不限" instead of a number. A positive max is a double,
        // so 500 prints as "500.0".
        holder.tv_landlorf_limit.setText("下注限制：" + roomDataBean.getBetMinValue() + "~" + (betMaxValue > 0 ? betMaxValue : "不限") + "BGT");
        // The game type shows exactly one guess label: 10 shows tv_landlorf_guess_num, 20
        // tv_landlorf_guess_size and 30 tv_landlorf_guess_color. Any other value hides all three.
        int roomType = roomDataBean.getGameType();
        holder.tv_landlorf_guess_num.setVisibility(roomType == 10 ? View.VISIBLE : View.GONE);
        holder.tv_landlorf_guess_size.setVisibility(roomType == 20 ? View.VISIBLE : View.GONE);
        holder.tv_landlorf_guess_color.setVisibility(roomType == 30 ? View.VISIBLE : View.GONE);
        // The probability is scaled by 100 before formatting, so 0.4567 shows "胜率:45.67%".
        holder.tv_landlorf_rate.setText("胜率:" + df2.format(roomDataBean.getWinProbability()*100) + "%");
        holder.iv_landlorf_state.setSelected(roomDataBean.getRoomType() == 20);
        // Only the last row shows view_pm_line and every other row hides it, which also resets the
        // line on recycled rows.
        holder.view_pm_line.setVisibility(position == mObjList.size() - 1 ? View.VISIBLE : View.GONE);

    }

    public static class ViewHolder {
        public View rootView;
        public CircleImageView iv_landlord_avatar;
        public TextView tv_landlorf_name;
        public TextView tv_landlorf_num;
        public TextView tv_landlorf_jackpot;
        public TextView tv_landlorf_limit;
        public TextView tv_landlorf_guess_num;
        public TextView tv_landlorf_guess_size;
        public TextView tv_landlorf_guess_color;
        public TextView tv_landlorf_rate;
        public ImageView iv_landlorf_state;
        public TextView tv_landlorf_state;
        public View view_pm_line;

        /**
         * Binds each child view once, so reused rows skip repeated lookups.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_landlord_avatar = (CircleImageView) rootView.findViewById(R.id.iv_landlord_avatar);
            this.tv_landlorf_name = (TextView) rootView.findViewById(R.id.tv_landlorf_name);
            this.tv_landlorf_num = (TextView) rootView.findViewById(R.id.tv_landlorf_num);
            this.tv_landlorf_jackpot = (TextView) rootView.findViewById(R.id.tv_landlorf_jackpot);
            this.tv_landlorf_limit = (TextView) rootView.findViewById(R.id.tv_landlorf_limit);
            this.tv_landlorf_guess_num = (TextView) rootView.findViewById(R.id.tv_landlorf_guess_num);
            this.tv_landlorf_guess_size = (TextView) rootView.findViewById(R.id.tv_landlorf_guess_size);
            this.tv_landlorf_guess_color = (TextView) rootView.findViewById(R.id.tv_landlorf_guess_color);
            this.tv_landlorf_rate = (TextView) rootView.findViewById(R.id.tv_landlorf_rate);
            this.iv_landlorf_state = (ImageView) rootView.findViewById(R.id.iv_landlorf_state);
            this.tv_landlorf_state = (TextView) rootView.findViewById(R.id.tv_landlorf_state);
            this.view_pm_line = (View) rootView.findViewById(R.id.view_pm_line);

        }

    }
}
