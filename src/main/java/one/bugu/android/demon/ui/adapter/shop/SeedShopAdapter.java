/*
 * Lists seed presale periods; each row's colors, icons, button label and state text come from the
 * sale state (10 upcoming, 20 running, 30 ended). For states 10 and 20 the sold count in
 * "sold/total" is colored, and the presale window is shown as start and end times. The button
 * reads the state again on click and shows a message or opens BuySeedActivity for a result. Rows
 * are recycled through a ViewHolder stored as the view tag.
 */
package one.bugu.android.demon.ui.adapter.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetro.android.framework.common.util.ToastUtils;

import java.util.ArrayList;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.SeedShopBean;
import one.bugu.android.demon.ui.activity.shop.BuySeedActivity;
import one.bugu.android.demon.ui.widget.CustomListAdapter;
import one.bugu.android.demon.util.DateUtils;
import one.bugu.android.demon.util.MyTextUtils;
import one.bugu.android.demon.util.OnViewClickListener;

public class SeedShopAdapter extends CustomListAdapter<SeedShopBean> {
	public SeedShopAdapter(Context context, ArrayList<SeedShopBean> objList) {
		super(context, objList);
	}

	@Override
	protected View lpgetView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_seed_shop, null);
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
		final SeedShopBean data = mObjList.get(position);

		int presellNum = data.getPresellNum();
		int sellNum = data.getSellNum();

		// The state icon is reset before the switch, so a recycled row does not keep the icon from
		// its previous binding.
		holder.iv_seed_state.setImageResource(-1);
		switch (data.getState()) {
		case 10:
			// With sellNum 30 and presellNum 100 this gives "30/100", and characters 0 up to
			// indexOf("/") = 2, the "30", are colored green.
			String aboutStr = sellNum + "/" + presellNum;
			SpannableString aboutSs = MyTextUtils.getInstance()
					.setAutoTextColor(aboutStr, 0, aboutStr.indexOf("/"),
							"#87C22D");
			holder.tv_seed_sum.setText(aboutSs);
			holder.iv_seed_item
					.setImageResource(R.mipmap.icon_seed_shop_item);
			holder.iv_seed_state
					.setImageResource(R.mipmap.icon_seed_state_about);
			holder.tv_seed_price.setTextColor(Color.parseColor("#87C22D"));
			holder.tv_seed_btn
					.setBackgroundResource(R.drawable.shape_7cba28_5);
			holder.tv_seed_btn.setText("暂未开始");
			holder.tv_seed_state.setText("即将发售");
			holder.rl_ss_container
					.setBackgroundResource(R.drawable.shape_7cba28_5);

			break;
		case 20:
			String runStr = sellNum + "/" + presellNum;
			SpannableString runSs = MyTextUtils.getInstance()
					.setAutoTextColor(runStr, 0, runStr.indexOf("/"),
							"#FD9703");
			holder.tv_seed_sum.setText(runSs);
			holder.iv_seed_item
					.setImageResource(R.mipmap.icon_seed_shop_item);
			holder.iv_seed_state.setImageResource(
					R.mipmap.icon_seed_state_running);
			holder.tv_seed_price.setTextColor(Color.parseColor("#FD9703"));
			holder.tv_seed_btn
					.setBackgroundResource(R.drawable.shape_seed_running);
			holder.tv_seed_btn.setText("立即购买");
			holder.tv_seed_state.setText("正在进行");
			holder.rl_ss_container
					.setBackgroundResource(R.drawable.shape_ff9700_5);

			break;
		// The ended state shows the count as plain text, with no colored part.
		case 30:
			String endStr = sellNum + "/" + presellNum;
			holder.tv_seed_sum.setText(endStr);
			holder.iv_seed_item
					.setImageResource(R.mipmap.icon_seed_shop_item_end);
			holder.iv_seed_state.setImageResource(R.mipmap.icon_seed_state_end);
			holder.tv_seed_price.setTextColor(Color.parseColor("#999999"));
			holder.tv_seed_btn.setBackgroundResource(R.drawable.shape_cccccc_5);
			holder.tv_seed_btn.setText("已经结束");
			holder.tv_seed_state.setText("已经结束");
			holder.rl_ss_container
					.setBackgroundResource(R.drawable.shape_cccccc_5);

			break;
		}

		// States outside 10, 20 and 30 skip the switch, so those views keep what the recycled row
		// showed; the fields below are always rewritten.
		holder.tv_priod_num.setText(data.getPeriodNo());

		holder.tv_seed_condition.setText(
				"每人限购" + data.getBuyLimitMin() + "-" + data.getBuyLimitMax() + "粒");
		// Both times are parsed as "yyyy-MM-dd HH:mm:ss"; the start keeps the year, while the end
		// is shortened to month, day and time.
		String startDate = DateUtils.formatDate(data.getPresellTimeStart(),
				"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
		String endtDate = DateUtils.formatDate(data.getPresellTimeEnd(),
				"yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");

		holder.tv_seed_time.setText(startDate + "至" + endtDate);
		holder.tv_seed_give.setText(data.getBuyGiveName());
		holder.tv_seed_price.setText(data.getPresellPrice() + "BGT");

		holder.tv_seed_btn.setOnClickListener(new OnViewClickListener() {

			@Override
			protected void singleClick(View view) {
				// The state is checked at click time; states other than 10, 20 and 30 do nothing.
				switch (data.getState()) {
				case 10:
					ToastUtils.custom("预售暂未开始");
					break;
				case 20:

					// The context is cast to Activity so the result comes back under request code
					// 1030, which means this adapter must be built with an Activity context.
					Intent intent = new Intent(mContext, BuySeedActivity.class);
					intent.putExtra("seedData", data);
					((Activity) mContext).startActivityForResult(intent, 1030);

					break;
				case 30:
					ToastUtils.custom("预售已经结束");
					break;
				}
			}
		});

	}

	/**
	 * Caches the row's child views, looked up once when the row is inflated.
	 */
	public static class ViewHolder {
		public View rootView;
		public ImageView iv_seed_item;
		public TextView tv_priod_num;
		public TextView tv_seed_sum;
		public ImageView iv_seed_state;
		public TextView tv_seed_state;
		public TextView tv_seed_condition;
		public TextView tv_seed_time;
		public TextView tv_seed_give;
		public TextView tv_seed_price;
		public TextView tv_seed_btn;
		public RelativeLayout rl_ss_container;

		public ViewHolder(View rootView) {
			this.rootView = rootView;
			this.iv_seed_item = (ImageView) rootView
					.findViewById(R.id.iv_seed_item);
			this.tv_priod_num = (TextView) rootView
					.findViewById(R.id.tv_priod_num);
			this.tv_seed_sum = (TextView) rootView
					.findViewById(R.id.tv_seed_sum);
			this.iv_seed_state = (ImageView) rootView
					.findViewById(R.id.iv_seed_state);
			this.tv_seed_state = (TextView) rootView
					.findViewById(R.id.tv_seed_state);
			this.tv_seed_condition = (TextView) rootView
					.findViewById(R.id.tv_seed_condition);
			this.tv_seed_time = (TextView) rootView
					.findViewById(R.id.tv_seed_time);
			this.tv_seed_give = (TextView) rootView
					.findViewById(R.id.tv_seed_give);
			this.tv_seed_price = (TextView) rootView
					.findViewById(R.id.tv_seed_price);
			this.tv_seed_btn = (TextView) rootView
					.findViewById(R.id.tv_seed_btn);
			this.rl_ss_container = (RelativeLayout) rootView
					.findViewById(R.id.rl_ss_container);
		}

	}

}
