/*
 * Lists magic computing-power packages as rows showing the first-charge bonus, the power amount
 * with its bonus BGT, and the validity days with their digits colored. Each row's buy button opens
 * OrderAffirmActivity with that row's MagicCalShopBean. Rows are recycled through a ViewHolder
 * stored as the view tag.
 */
package one.bugu.android.demon.ui.adapter.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.MagicCalShopBean;
import one.bugu.android.demon.ui.activity.shop.OrderAffirmActivity;
import one.bugu.android.demon.ui.widget.CustomListAdapter;
import one.bugu.android.demon.util.MyTextUtils;
import one.bugu.android.demon.util.OnViewClickListener;

public class MagicCalShopAdapter extends CustomListAdapter<MagicCalShopBean> {
	private Context mContext;
	/**
	 * The "###" pattern prints no fraction digits, so amounts are rounded to whole numbers, e.g.
	 * 12.6 becomes "13".
	 */
	private DecimalFormat df = new DecimalFormat("###");

	public MagicCalShopAdapter(Context context, ArrayList<MagicCalShopBean> objList) {
		super(context, objList);
		this.mContext = context;
	}

	@Override
	protected View lpgetView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_magic_cal_shop, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// A null list skips binding, so the row keeps whatever a recycled view last showed.
		if (mObjList != null) {
			setListData(mHolder, position);
		}
		return convertView;
	}

	@SuppressLint("SetTextI18n")
	private void setListData(ViewHolder mHolder, int position) {
		MagicCalShopBean magicCalShopBean = mObjList.get(position);
		mHolder.tv_mgc_give.setText("首冲额外赠送"+df.format(magicCalShopBean.getFirstGiveBgtNum())+"BGT");
		mHolder.tv_mgc_title.setText(df.format(magicCalShopBean.getPowerNum())+"魔法算力  送" + df.format(magicCalShopBean.getGiveBgtNum())+"BGT");
		
		// Every run of one or more digits in the validity text is colored #FF5958, e.g. the "30"
		// in a 30-day period.
		SpannableString text = MyTextUtils.getInstance()
		.setAutoTextColor("有效期"+magicCalShopBean.getValidTime()+"天", "[0-9]{1,}", "#FF5958");
		mHolder.tv_mgc_indate.setText(text);
		
		mHolder.tv_mgc_buy.setOnClickListener(new OnViewClickListener() {

			@Override
			protected void singleClick(View view) {
				Intent intent = new Intent(mContext, OrderAffirmActivity.class);
				// The whole bean is passed as the "MGC_DATA" extra, so the bean must be
				// Serializable or Parcelable for putExtra to accept it.
				intent.putExtra("MGC_DATA", magicCalShopBean);
				mContext.startActivity(intent);
			}
		});

	}

	/**
	 * Caches the row's child views, looked up once when the row is inflated.
	 */
	public static class ViewHolder {
		public View rootView;
		public ImageView iv_mgc_icon;
		public TextView tv_mgc_give;
		public TextView tv_mgc_title;
		public TextView tv_mgc_indate;
		public TextView tv_mgc_buy;

		public ViewHolder(View rootView) {
			this.rootView = rootView;
			this.iv_mgc_icon = (ImageView) rootView.findViewById(R.id.iv_mgc_icon);
			this.tv_mgc_give = (TextView) rootView.findViewById(R.id.tv_mgc_give);
			this.tv_mgc_title = (TextView) rootView.findViewById(R.id.tv_mgc_title);
			this.tv_mgc_indate = (TextView) rootView.findViewById(R.id.tv_mgc_indate);
			this.tv_mgc_buy = (TextView) rootView.findViewById(R.id.tv_mgc_buy);
		}

	}


}
