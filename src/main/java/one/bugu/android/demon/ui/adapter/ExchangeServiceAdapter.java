/*
 * Shows exchangeable goods, each with a name, a description and a cost. Limited goods are drawn as
 * selected or unselected from the bean's select flag. Other goods always use a default background
 * with the row's original text colours. Those original colours are read once, when a row is
 * inflated, and stored in its holder, so a reused row can go back to them after being drawn white.
 * notifyList replaces the data only when the new list has items.
 */
package one.bugu.android.demon.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.ExchangeBean;

public class ExchangeServiceAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the list it is given.
     */
    private List<ExchangeBean.DataBean> mList = new ArrayList<>();

    private Context mContext;

    public ExchangeServiceAdapter(Context mContext1, List<ExchangeBean.DataBean> ndata) {
        this.mContext = mContext1;
        this.mList = ndata;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ExchangeBean.DataBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View conView, ViewGroup viewGroup) {

        ChildHolderOne childHolder;
        // Default colours are captured only at inflation, before any recolouring. A reused view
        // therefore always holds its original colours in the holder.
        if (conView == null) {
            conView = LayoutInflater.from(mContext).inflate(R.layout.item_exchange, viewGroup, false);
            childHolder = new ChildHolderOne();
            childHolder.defColor = ((TextView) conView.findViewById(R.id.item_title)).getTextColors();
            childHolder.defColor1 = ((TextView) conView.findViewById(R.id.item_title1)).getTextColors();
            childHolder.defColor2 = ((TextView) conView.findViewById(R.id.item_title2)).getTextColors();
            conView.setTag(childHolder);
        } else {
            childHolder = (ChildHolderOne) conView.getTag();
        }

        childHolder.tvTitle = (TextView) conView.findViewById(R.id.item_title);
        childHolder.tvTitle1 = (TextView) conView.findViewById(R.id.item_title1);
        childHolder.tvTitle2 = (TextView) conView.findViewById(R.id.item_title2);
        childHolder.myl = conView.findViewById(R.id.ly_bg);
        ExchangeBean.DataBean info =   mList.get(position);
        // Shows the smaller of useNum and useNumFact followed by the coin name. For example, 100
        // and 80 give "80" plus the name; equal values show useNum.
        if(  info.getUseNum() >   info.getUseNumFact()){
            childHolder.tvTitle2.setText(String.valueOf(  info.getUseNumFact()) + info.getUseCoinName());
        } else {
            childHolder.tvTitle2.setText(String.valueOf(info.getUseNum()) + info.getUseCoinName());
        }
        childHolder.tvTitle.setText(info.getGoodsName());
        String str = "";
        // isEmpty treats null as empty. Every comma becomes a plus sign, so "A,B" is shown as
        // "A+B".
        if(!TextUtils.isEmpty(info.getConvertDesc())){
             str = info.getConvertDesc().replace(",", "+");
        }
        childHolder.tvTitle1.setText(str );

        // Non-limited goods always return to the inflation-time colours, which undoes any white
        // text left by an earlier selected item on this reused view.
        if (!info.isLimitGoods()) {
            childHolder.myl.setBackgroundResource(R.drawable.shape_good_bg);
            childHolder.tvTitle.setTextColor(childHolder.defColor);
            childHolder.tvTitle1.setTextColor(childHolder.defColor1);
            childHolder.tvTitle2.setTextColor(childHolder.defColor2);
        } else {
            if(info.isSelect()){
                childHolder.myl.setBackgroundResource(R.mipmap.duihuan_xuanzhong);
                childHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                childHolder.tvTitle1.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                childHolder.tvTitle2.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            }else{
                childHolder.myl.setBackgroundResource(R.drawable.shape_white_bg);
                childHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_333));
                childHolder.tvTitle1.setTextColor(mContext.getResources().getColor(R.color.color_BBBBBB));
                childHolder.tvTitle2.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            }
        }
        return conView;
    }

    /**
     * Returns the adapter's own list field, the same instance that getView draws from.
     */
    public List<ExchangeBean.DataBean> getAllData() {
        return mList;
    }

    /**
     * A null or empty list is ignored, so the rows already on screen stay as they are.
     */
    public void notifyList(List<ExchangeBean.DataBean> data) {
        if (data != null && data.size() > 0) {
            this.mList = data;
            notifyDataSetChanged();
        }
    }


    /**
     * Holds the row's views and the three text colour sets taken from the layout when the row was
     * inflated.
     */
    class ChildHolderOne {
        TextView tvTitle;
        TextView tvTitle1;
        TextView tvTitle2;
        LinearLayout myl;
        ColorStateList defColor;
        ColorStateList defColor1;
        ColorStateList defColor2;
    }
}
