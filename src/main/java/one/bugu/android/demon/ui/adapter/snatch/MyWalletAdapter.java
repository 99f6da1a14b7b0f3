/*
 * Renders each WalletBean as a row in the player-center wallet list. Each row shows an icon and
 * name chosen by wallet type, the balance, a per-unit CNY price and the total CNY value. lpgetView
 * inflates a new row or reuses one, and caches its views in a ViewHolder stored as the view tag.
 * setListData then fills those views from mObjList at that position.
 */
package one.bugu.android.demon.ui.adapter.snatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.snatch.WalletBean;
import one.bugu.android.demon.ui.widget.CustomListAdapter;

/**
 * 玩家中心 钱包信息
 *
 */
public class MyWalletAdapter extends CustomListAdapter<WalletBean> {


    private Context mContext;
    /**
     * Shared two-decimal pattern for CNY amounts. Trailing zeros are dropped, so 13.50 prints
     * "13.5" and 13.00 prints "13".
     */
    private DecimalFormat format = new DecimalFormat("###.##");

    public MyWalletAdapter(Context context, ArrayList<WalletBean> objList) {
        super(context, objList);
        mContext = context;

    }


    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A null convertView means there is no row to recycle. Otherwise the holder saved in the
        // tag is reused, and every field is rewritten below because the row may still show an
        // earlier item.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_my_wallet, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        if (mObjList != null) {
            setListData(mHolder, position);
        }

        return convertView;
    }


    @SuppressLint("SetTextI18n")
    private void setListData(ViewHolder mHolder, int position) {
        // The divider is hidden only on the final row; with 3 items, position 2 gets GONE and the
        // others VISIBLE.
        mHolder.mViewDivider.setVisibility(position == mObjList.size() - 1 ? View.GONE : View.VISIBLE);
        WalletBean walletBean = mObjList.get(position);
        String titleText = "";
        int imageResId = -1;
        int wallteType = walletBean.getWallteType();
        // Type 30 maps to BGT, 40 to 算力 and 50 to ETH. Any other value keeps an empty title and
        // imageResId -1.
        switch (wallteType) {
            case 30://BGT
                titleText = "BGT";
                imageResId = R.mipmap.icon_wallet_bgt_image;
                break;
            case 40://算力
                titleText = "算力";
                imageResId = R.mipmap.nongchang_suanli;
                break;
            case 50://ETH
                titleText = "ETH";
                imageResId = R.mipmap.qianbao_eth;
                break;
            default:
                break;
        }
        mHolder.mIvItemWalletImage.setImageResource(imageResId);
        // The 算力 row (type 40) hides both the unit price and the CNY total; their texts are still
        // set below but are not shown.
        mHolder.mTvItemWalletUnit.setVisibility(wallteType == 40 ? View.GONE : View.VISIBLE);
        mHolder.mTvItemWalletCNY.setVisibility(wallteType == 40 ? View.GONE : View.VISIBLE);
        mHolder.mTvItemWalletName.setText(titleText);
        // The balance keeps up to five decimals, so 1.234567 shows "1.23457".
        mHolder.mTvItemWalletCount.setText("" + new DecimalFormat("###.#####").format(walletBean.getBalance()));
        mHolder.mTvItemWalletUnit.setText("(≈¥" + format.format(walletBean.getPrice()) + "/个)");
        // The total is balance times price in the two-decimal pattern, so a balance of 2 at a
        // price of 6.5 shows "≈¥13".
        mHolder.mTvItemWalletCNY.setText("≈¥" + format.format(walletBean.getBalance() * walletBean.getPrice()));
    }


    public static class ViewHolder {
        public View rootView;
        public ImageView mIvItemWalletImage;
        public TextView mTvItemWalletName;
        public TextView mTvItemWalletUnit;
        public TextView mTvItemWalletCount;
        public TextView mTvItemWalletCNY;
        public View mViewDivider;


        /**
         * Looks up every child once, so recycled rows skip findViewById.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.mIvItemWalletImage = (ImageView) rootView.findViewById(R.id.iv_item_wallet_image);
            this.mTvItemWalletName = (TextView) rootView.findViewById(R.id.tv_item_wallet_name);
            this.mTvItemWalletUnit = (TextView) rootView.findViewById(R.id.tv_item_wallet_unit);
            this.mTvItemWalletCount = (TextView) rootView.findViewById(R.id.tv_item_wallet_count);
            this.mTvItemWalletCNY = (TextView) rootView.findViewById(R.id.tv_item_wallet_CNY);
            this.mViewDivider = (View) rootView.findViewById(R.id.view_divider);

        }

    }
}
