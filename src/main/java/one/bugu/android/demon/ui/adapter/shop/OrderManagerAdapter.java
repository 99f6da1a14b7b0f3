/*
 * Lists computing-power orders as rows with power amount, creation time, ETH price and a status
 * text taken from the order state string. Rows are recycled through a ViewHolder kept in the view
 * tag, and each bind rewrites every text field.
 */
package one.bugu.android.demon.ui.adapter.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.MagicCalDetailBean;
import one.bugu.android.demon.ui.widget.CustomListAdapter;

public class OrderManagerAdapter extends CustomListAdapter<MagicCalDetailBean> {
	private Context mContext;

	public OrderManagerAdapter(Context context, ArrayList<MagicCalDetailBean> objList) {
		super(context, objList);
		this.mContext = context;
	}

	@Override
	protected View lpgetView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_order_manager, null);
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
		MagicCalDetailBean data = mObjList.get(position);
		mHolder.tv_order_name.setText(data.getPowerNum()+"魔法算力");
		mHolder.tv_order_time.setText(data.getCreateTime());
		// Prints up to five fraction digits and drops trailing zeros, e.g. 0.1234567 becomes
		// "0.12346" and 2.0 becomes "2".
		mHolder.tv_order_price.setText(new DecimalFormat("###.#####").format(data.getOrderMoney())+"ETH");
		// States other than "10", "20" and "30" leave an empty status; "10" and "30" both show the
		// failure text.
		String orderState = "";
		switch (data.getOrderState()) {
			case "10":
				orderState = "下单失败";
				break;
			case "20":
				orderState = "下单成功";
				break;
			case "30":
				orderState = "下单失败";
				break;
		}
		mHolder.tv_order_status.setText(orderState);
	}

	public static class ViewHolder {
		public View rootView;
		public ImageView iv_order_icon;
		public TextView tv_order_name;
		public TextView tv_order_time;
		public TextView tv_order_price;
		public TextView tv_order_status;

		public ViewHolder(View rootView) {
			this.rootView = rootView;
			// The icon is looked up under the id iv_mgc_icon, so the order row layout must contain
			// a view with that id.
			this.iv_order_icon = (ImageView) rootView.findViewById(R.id.iv_mgc_icon);
			this.tv_order_name = (TextView) rootView.findViewById(R.id.tv_order_name);
			this.tv_order_time = (TextView) rootView.findViewById(R.id.tv_order_time);
			this.tv_order_price = (TextView) rootView.findViewById(R.id.tv_order_price);
			this.tv_order_status = (TextView) rootView.findViewById(R.id.tv_order_status);
		}

	}


}
