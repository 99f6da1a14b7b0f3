/*
 * Lays out a horizontal row of tappable event cards, one for each SnatchEventBean, and reports the
 * tapped card's index. setViewData inflates each card, sizes it from the screen width, fills in
 * its image, title and description, and wires a click that passes its list index to the
 * OnSnatchEventClick listener. The listener is read at tap time, so it can be set before or after
 * the cards are built.
 */
package one.bugu.android.demon.ui.view.farmpart;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.snatch.SnatchEventBean;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.ScreenUtils;

public class SnatchEventView extends LinearLayout {
    /**
     * Gap between cards in raw pixels, not dp.
     */
    private static final int H_SPACE = 30;

    public SnatchEventView(Context context) {
        this(context, null);
    }

    public SnatchEventView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SnatchEventView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(HORIZONTAL);
        phoneWidth = ScreenUtils.getPhoneWidth(context);
    }

    /**
     * After setViewData this holds only the holder of the last card built.
     */
    private ViewHolder mHolder;
    private int phoneWidth;

    public void setViewData(Context context, List<SnatchEventBean> dataList) {
        // Each call appends cards. Children added by earlier calls are kept.
        for (int i = 0; i < dataList.size(); i++) {
            final SnatchEventBean data = dataList.get(i);
            View itemView = View.inflate(context, R.layout.item_snatch_event_layout, null);
            // Added before its params are read. The card is inflated with no parent, so it gets
            // LinearLayout params only once it is added.
            this.addView(itemView);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            // Screen width minus 28dp and the gaps, then divided by a fixed 3 whatever the list
            // size. Example: width 1080, density 3, three items give 1080 - 84 - 60 = 936, so each
            // card is 312px wide and 380px high.
            int itemWidth = (int) (phoneWidth - ScreenUtils.dpToPx(getContext(), 28) - (dataList.size() - 1) * H_SPACE);
            layoutParams.width = itemWidth / 3;
            layoutParams.height = (int) (itemWidth * 1.22 / 3);
            // Every card except the last gets the right gap.
            if (i < dataList.size() - 1) {
                layoutParams.rightMargin = H_SPACE;
            }
            itemView.setLayoutParams(layoutParams);

            mHolder = new ViewHolder(itemView);
            mHolder.iv_event_image.setImageResource(data.getImageRes());
            mHolder.tv_event_title.setText(data.getTypeName());
            mHolder.tv_event_des.setText(data.getTypeDes());

            // The listener receives the card's index in dataList.
            final int finalI = i;
            mHolder.rootView.setOnClickListener(new OnViewClickListener() {
                @Override
                protected void singleClick(View view) {
                    if (onSnatchEventClick != null) {
                        onSnatchEventClick.onSnatchEvent(finalI);
                    }
                }
            });
        }
    }

    public static class ViewHolder {
        public View rootView;
        public ImageView iv_event_image;
        public TextView tv_event_title;
        public TextView tv_event_des;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_event_image = (ImageView) rootView.findViewById(R.id.iv_event_image);
            this.tv_event_title = (TextView) rootView.findViewById(R.id.tv_event_title);
            this.tv_event_des = (TextView) rootView.findViewById(R.id.tv_event_des);
        }
    }

    public void setOnSnatchEventClick(OnSnatchEventClick onSnatchEventClick) {
        this.onSnatchEventClick = onSnatchEventClick;
    }

    public interface OnSnatchEventClick {
        void onSnatchEvent(int position);
    }

    private OnSnatchEventClick onSnatchEventClick;
}
