/*
 * Shows a contact list for sending invites. Each row shows the contact's name, an invite status
 * text and colour, and a selection icon. lpgetView reuses row views through their tag, fills them
 * in setViewData, and then attaches click handlers in setListener. Only contacts in state 10 can
 * be selected. The selection is stored both in the bean's select flag and in the icon's selected
 * state, so a redrawn row restores it. Row clicks and single-send clicks reach the host through
 * OnItemClick.
 */
package one.bugu.android.demon.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.GetContactsBean;
import one.bugu.android.demon.ui.widget.CustomListAdapter;
import one.bugu.android.demon.util.OnViewClickListener;

public class ContactsListAdapter extends CustomListAdapter<GetContactsBean.ListBean> {

    private OnItemClick onItemClick;

    public ContactsListAdapter(Context mContext, ArrayList<GetContactsBean.ListBean> mObjList) {
        super(mContext, mObjList);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_contacts_list, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // Data is bound before listeners are set, and both use this position. A reused row
        // therefore always responds for the item it now shows.
        setViewData(mHolder, position);
        setListener(mHolder, position);
        return convertView;
    }

    /**
     * Both click handlers read the list item when the click happens, not when the row is bound.
     * Rows whose state is not 10 ignore both kinds of click.
     */
    private void setListener(ViewHolder mHolder, int position) {
        mHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetContactsBean.ListBean data = mObjList.get(position);
                if (data.getState() == 10) {
                    // Flips the icon's selected state first and then copies that value into the
                    // bean, so the row shows the same choice when it is drawn again.
                    mHolder.iv_invite_select.setSelected(!mHolder.iv_invite_select.isSelected());
                    boolean selected = mHolder.iv_invite_select.isSelected();
                    mObjList.get(position).setSelect(selected);
                    if (onItemClick != null) {
                        onItemClick.itemClickEvent(selected);
                    }
                }
            }
        });

        mHolder.tv_invite_give.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                GetContactsBean.ListBean data = mObjList.get(position);
                if (data.getState() == 10) {
                    if (onItemClick != null) {
                        // The previous selection is read before the row is forced to selected. The
                        // callback gets that old value, the row id as a string, and the position.
                        boolean origStatus = mObjList.get(position).isSelect();
                        mHolder.iv_invite_select.setSelected(true);
                        mObjList.get(position).setSelect(true);
                        onItemClick.sendSingleEvent(origStatus, String.valueOf(data.getRowId()), position);
                    }
                }
            }
        });
    }

    /**
     * 填充列表数据
     */
    private void setViewData(ViewHolder holder, int position) {
        // The last row shows the placeholder view and hides the divider; every other row does the
        // opposite.
        holder.view_perch.setVisibility(position == mObjList.size() - 1 ? View.VISIBLE : View.GONE);
        holder.view_invite_line.setVisibility(position == mObjList.size() - 1 ? View.GONE : View.VISIBLE);
        // The first row gets the rounded top shape, the last row the rounded bottom shape, and
        // middle rows plain white. In a one-item list the first branch wins, so that single row
        // gets the top shape.
        if (position == 0) {
            holder.ll_container.setBackgroundResource(R.drawable.shape_white_top);
        } else if (position == mObjList.size() - 1) {
            holder.ll_container.setBackgroundResource(R.drawable.shape_white_bottom);
        } else {
            holder.ll_container.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        GetContactsBean.ListBean data = mObjList.get(position);
        String inviteStateStr = "";
        String inviteStateColor = "#BBBBBB";
        // A state outside 10, 20, 30 and 40 keeps the empty text and grey colour set above and
        // does not change the icon.
        switch (data.getState()) {
            case 10://未邀请
                inviteStateStr = "待加入，即将得到10BGT";
                inviteStateColor = "#BBBBBB";
                // Only state 10 uses the selector drawable and restores its selected state from
                // the bean. The other states show a fixed icon.
                holder.iv_invite_select.setImageDrawable(mContext.getResources().getDrawable(R.drawable.selector_contacts_choose));
                holder.iv_invite_select.setSelected(data.isSelect());
                break;
            case 20://已邀请
                inviteStateStr = "已邀请，待加入";
                inviteStateColor = "#FE7361";
                holder.iv_invite_select.setImageResource(R.mipmap.icon_invite_enable);
                break;
            case 30://已注册
                inviteStateStr = "已注册";
                inviteStateColor = "#FE7361";
                holder.iv_invite_select.setImageResource(R.mipmap.icon_invite_enable);
                break;
            case 40:
                inviteStateStr = "已加入";
                inviteStateColor = "#FE7361";
                holder.iv_invite_select.setImageResource(R.mipmap.icon_invite_enable);
                break;
        }
        holder.tv_invite_state.setTextColor(Color.parseColor(inviteStateColor));
        holder.tv_invite_state.setText(inviteStateStr);
        holder.tv_invite_name.setText(data.getFriendName());
    }

    /**
     * Changes only rows in state 10. It returns how many rows were selected, or 0 when clearing.
     * For example, five rows of which three are in state 10 return 3 for true and 0 for false.
     */
    public int setAllSelectState(boolean selected) {
        int selectCount = 0;
        for (GetContactsBean.ListBean data : mObjList) {
            if (data.getState() != 10) {//不是未邀请
                continue;
            }
            if (selected) {
                selectCount++;
            }
            data.setSelect(selected);
        }
        notifyDataSetChanged();
        return selectCount;
    }

    /**
     * The position must be within the list, because remove(int) throws otherwise. The redraw that
     * follows re-binds every row, so later rows' handlers pick up their shifted positions.
     */
    public void removeItem(int position) {
        mObjList.remove(position);
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        public View rootView, view_invite_line, view_perch;
        public ImageView iv_invite_select;
        public TextView tv_invite_name, tv_invite_state, tv_invite_give;
        public LinearLayout ll_container;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_invite_select = (ImageView) rootView.findViewById(R.id.iv_invite_select);
            this.tv_invite_name = (TextView) rootView.findViewById(R.id.tv_invite_name);
            this.tv_invite_state = (TextView) rootView.findViewById(R.id.tv_invite_state);
            this.tv_invite_give = (TextView) rootView.findViewById(R.id.tv_invite_give);
            ll_container = rootView.findViewById(R.id.ll_container);
            view_invite_line = rootView.findViewById(R.id.view_invite_line);
            view_perch = rootView.findViewById(R.id.view_perch);
        }
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * itemClickEvent reports a row's new selection after a tap. sendSingleEvent reports a
     * single-send tap on a selectable row.
     */
    public interface OnItemClick {
        void itemClickEvent(boolean selected);

        void sendSingleEvent(boolean origStatus, String rowId, int position);
    }
}
