/*
 * Shows exchange goods as list rows: each ListBean is bound to a recycled row, and the row's
 * button style, label and timer visibility are picked from the goods state (10, 20 or 30). A row
 * whose timer stays visible gets a countdown to the goods start time, corrected by the
 * server-to-local clock offset that setNetTime stores. When that countdown ends, or the start time
 * has already passed, the timer is hidden and the OnRefrushDataListener is told the goods id.
 * Timers are kept in countDownCounters, keyed by the timer view's hash, so a reused row cancels
 * its old timer before a new one starts, and cancelAllTimers stops every stored timer.
 */
package one.bugu.android.demon.ui.adapter.exchange;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalbetro.android.framework.common.util.ToastUtils;

import java.util.ArrayList;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.exchange.ExchangeItemBean;
import one.bugu.android.demon.bean.exchange.ShopExchangeBean;
import one.bugu.android.demon.ui.activity.exchange.ShopExchangeDetailsActivity;
import one.bugu.android.demon.ui.server.snatch.ShopExchangeServer;
import one.bugu.android.demon.ui.widget.CustomListAdapter;
import one.bugu.android.demon.util.DateUtils;

public class ShopExchnageAdapter extends CustomListAdapter<ShopExchangeBean.ListBean> {

	private ShopExchangeBean.GoodTypeBean goodsType;
	private OnRefrushDataListener refrushDataListener;
	/**
	 * Offset in milliseconds of server time minus device time, as computed by setNetTime; it stays
	 * 0 until a non-empty server time is given.
	 */
	private long differTime = 0;
	/**
	 * Added to every countdown length, so a timer runs one second longer than the plain time left
	 * before the start.
	 */
	private static long DELAY_TIME = 1000;
	/**
	 * Maps the hashCode of a row's timer TextView to the timer last started for it, so a recycled
	 * row finds and cancels its previous countdown.
	 */
	private SparseArray<CountDownTimer> countDownCounters;

	public ShopExchnageAdapter(Context context, ArrayList<ShopExchangeBean.ListBean> objList) {
		super(context, objList);
		countDownCounters = new SparseArray<>();
	}

	@Override
	protected View lpgetView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_shop_exchange, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ShopExchangeBean.ListBean bean = mObjList.get(position);
		if (bean != null) {
			showListData(holder, bean);
		}
		return convertView;
	}

	@SuppressLint("SetTextI18n")
	private void showListData(ViewHolder holder, ShopExchangeBean.ListBean data) {
		Glide.with(mContext)
				.load(data.getGoodsImg())
				.placeholder(R.mipmap.icon_snatch_def)
				.into(holder.iv_item_image);

		// States other than 10, 20 and 30 change nothing here, so the button and the timer
		// visibility keep whatever the recycled row last showed.
		switch (data.getGoodsState()) {
			case 10:
				holder.tv_item_btn.setBackgroundResource(R.drawable.shape_shop_exchange_dns);
				holder.tv_item_btn.setText("尚未开始");
				holder.tv_item_timer.setVisibility(View.VISIBLE);
				break;
			case 20:
				holder.tv_item_btn.setBackgroundResource(R.drawable.shape_shop_exchange_start);
				holder.tv_item_btn.setText("兑换");
				holder.tv_item_timer.setVisibility(View.GONE);
				break;
			case 30:
				holder.tv_item_btn.setBackgroundResource(R.drawable.shape_d8d8d8_all17);
				holder.tv_item_btn.setText("已兑完");
				holder.tv_item_timer.setVisibility(View.GONE);
				break;
		}

		// Only a timer view that is still visible gets a countdown, which in the shown states
		// means state 10; states 20 and 30 have just hidden it.
		long longTime = DateUtils.getLongTime(data.getStartTime(), "yyyy-MM-dd HH:mm:ss");
		initCountDownTimer(holder.tv_item_timer, longTime, data.getGoodsId());
		
		holder.tv_item_name.setText(data.getGoodsName());
		holder.tv_item_id.setText("商品ID:" + data.getGoodsNo());
		holder.tv_item_repertory.setText("库存: " + data.getKcNumResidue());
		holder.tv_item_price.setText(data.getGoodsPrice() + "BGT/份");
		
		holder.tv_item_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The state is read when the click happens, not when the row was bound, so it
				// reflects any later change to the same bean.
				if (data.getGoodsState() == 20) {
					ExchangeItemBean itemBean = ShopExchangeServer.getInstance()
							.DataConversion(data, goodsType);
					Intent intent = new Intent(mContext, ShopExchangeDetailsActivity.class);
					intent.putExtra("DATA", itemBean);
					mContext.startActivity(intent);
				} else {
					// State 10 gets the "not started" message; any other non-20 state gets the
					// "sold out" message.
					ToastUtils.custom(data.getGoodsState() == 10 ? "抱歉，该商品尚未开始" : "抱歉，该商品已被抢完");
				}
			}
		});

	}

	public void setRefrushDataListener(OnRefrushDataListener refrushDataListener) {
		this.refrushDataListener = refrushDataListener;
	}

	public void setGoodsType(ShopExchangeBean.GoodTypeBean goodsType) {
		this.goodsType = goodsType;
	}

	/**
	 * An empty or null time leaves the previous offset in place; for example, a server time 5000
	 * ms ahead of the device clock gives differTime = 5000.
	 */
	public void setNetTime(String time) {
		if (!TextUtils.isEmpty(time)) {
			long netTime = DateUtils.getLongTime(time, "yyyy-MM-dd HH:mm:ss");
			long localTime = System.currentTimeMillis();
			differTime = netTime - localTime;
		}
	}

	private void initCountDownTimer(TextView view, long mTime, int goodsId) {
		// A GONE view is skipped entirely, so no timer is started or cancelled for it.
		if (view.getVisibility() != View.GONE) {
			CountDownTimer countDownTimer = countDownCounters.get(view.hashCode());
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			long timer = mTime;
			// Remaining time as seen on server time plus the one-second delay; e.g. start 60000 ms
			// after the device clock with differTime 5000 gives 60000 - 5000 + 1000 = 56000 ms.
			timer = timer - System.currentTimeMillis() - differTime + DELAY_TIME;
			if (timer > 0) {

				// Ticks once per second, showing the remaining milliseconds through
				// DateUtils.secToTime.
				countDownTimer = new CountDownTimer(timer, 1000) {

					@Override
					public void onTick(long millisUntilFinished) {
						String timeText = DateUtils.secToTime(millisUntilFinished);
						view.setText(timeText);
					}

					@Override
					public void onFinish() {
						// At zero the timer is hidden and the listener may reload data for this
						// goods id.
						view.setVisibility(View.GONE);
						if (refrushDataListener != null) {
							refrushDataListener.refrushData(goodsId);
						}

					}
				}.start();
				// Stored under the same view hash that the cancel above looks up, replacing the
				// old entry.
				countDownCounters.put(view.hashCode(), countDownTimer);
			} else {
				// Start time already reached: the row is hidden and the refresh is requested at
				// once, during binding, with no timer started.
				view.setVisibility(View.GONE);
				if (refrushDataListener != null) {
					refrushDataListener.refrushData(goodsId);
				}
			}
		}
	}
	
	/**
	 * Cancels every stored timer but keeps the entries in the map; cancelling one again later on
	 * rebind has no effect beyond that.
	 */
	public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        int length = countDownCounters.size();
        for (int i = 0; i < length; i++) {
            CountDownTimer cdt = countDownCounters.get(countDownCounters.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }


	/**
	 * Holds the row's child views, found once when the row is inflated and reused from the view
	 * tag afterwards.
	 */
	public static class ViewHolder {
		public View rootView;
		public ImageView iv_item_image;
		public TextView tv_item_name;
		public TextView tv_item_repertory;
		public TextView tv_item_id;
		public TextView tv_item_price;
		public TextView tv_item_timer;
		public TextView tv_item_btn;

		public ViewHolder(View rootView) {
			this.rootView = rootView;
			this.iv_item_image = (ImageView) rootView
					.findViewById(R.id.iv_item_image);
			this.tv_item_name = (TextView) rootView
					.findViewById(R.id.tv_item_name);
			this.tv_item_repertory = (TextView) rootView
					.findViewById(R.id.tv_item_repertory);
			this.tv_item_id = (TextView) rootView
					.findViewById(R.id.tv_item_id);
			this.tv_item_price = (TextView) rootView
					.findViewById(R.id.tv_item_price);
			this.tv_item_timer = (TextView) rootView
					.findViewById(R.id.tv_item_timer);
			this.tv_item_btn = (TextView) rootView
					.findViewById(R.id.tv_item_btn);
		}

	}
	/**
	 * Called with a goods id once that item's countdown has finished or was found already past.
	 */
	public interface OnRefrushDataListener {

		void refrushData(int id);
	}

}
