/*
 * Draws a horizontal row of medal icons over a progress bar, one 70 dp column per MedalBean, and
 * fills the bar according to a numeric value. setLayoutViewData shows the bar and rebuilds the
 * row. Each bean's minNum decides whether its icon is drawn selected and which segment the value
 * has reached. The bar's progress is the share of 100 for the segments reached plus a fraction
 * taken from the next segment. Item taps are reported by index through OnViewClickEvent, and
 * getGive later flips one item's selected state and disables its click.
 */
package one.bugu.android.demon.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.MedalBean;
import one.bugu.android.demon.util.OnViewClickListener;

public class MedalProgressView extends LinearLayout {


    private ProgressBar pb_item_progressBar;//进度条

    private LinearLayout ll_rank_image;//图片区域
    private Context mContext;

    private View layoutView;

    public MedalProgressView(Context context) {
        this(context, null);
    }

    public MedalProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MedalProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
        initView();
    }

    private void initView() {
        if (mContext != null) {
            layoutView = View.inflate(mContext, R.layout.layout_custom_progress_bar, null);
            pb_item_progressBar = layoutView.findViewById(R.id.pb_item_progressBar);
            // The bar stays hidden until setLayoutViewData supplies data.
            pb_item_progressBar.setVisibility(View.GONE);

            ll_rank_image = layoutView.findViewById(R.id.ll_rank_image);
            addView(layoutView);
        }
    }

    /**
     * 设置数据源及进度条的进度
     *
     * @param imageData
     * @param value
     */
    public void setLayoutViewData(List<MedalBean> imageData, double value, int imageHeight) {
        pb_item_progressBar.setVisibility(View.VISIBLE);
        setDefViewData(imageData, value, imageHeight);
    }

    //数据源，value（进度），都可以封装成Bean对象再传入，降低耦合
    private void setDefViewData(List<MedalBean> imageData, double value, int imageHeight) {
        // Each call clears and rebuilds the item row, so repeated calls do not stack items.
        if (mContext == null || imageData == null) return;
        ll_rank_image.removeAllViews();

        //设置滚动图片区域宽度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_rank_image.getLayoutParams();
        // The row and the bar get the same width, 70 dp per item, so each column matches an equal
        // share of the bar. Both layout-params casts require a RelativeLayout parent in the
        // inflated layout.
        layoutParams.width = dpToPx(70 * imageData.size());
        ll_rank_image.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams pblayoutParams = (RelativeLayout.LayoutParams) pb_item_progressBar.getLayoutParams();
        pblayoutParams.width = dpToPx(70 * imageData.size());
        // imageHeight / 2 is integer division done before conversion, so 45 gives 22 dp.
        pblayoutParams.topMargin = dpToPx(imageHeight / 2);
        pb_item_progressBar.setLayoutParams(pblayoutParams);

        int position = 0;
        // Integer step per item: 4 items give 25 and 3 give 33. The list must be non-empty,
        // because division by a size of zero throws.
        int progressStep = 100 / imageData.size();//步进

        //各节点视图
        for (int i = 0; i < imageData.size(); i++) {
            final MedalBean progressData = imageData.get(i);
            if (progressData != null) {
                // position ends as the last non-null item whose minNum the value reaches, or 0
                // when none does.
                if (value >= imageData.get(i).getMinNum()) {
                    position = i;
                }
                View itemView = View.inflate(mContext, R.layout.item_progress_view, null);
                // A zero width with weight 1 splits the row equally between items.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
                itemView.setLayoutParams(lp);

                ImageView iv_item_image = itemView.findViewById(R.id.iv_item_image);
                LinearLayout.LayoutParams lvp = (LayoutParams) iv_item_image.getLayoutParams();
                lvp.width = dpToPx(imageData.get(i).getImageWidth());
                lvp.height = dpToPx(imageData.get(i).getImageHeight());
                iv_item_image.setLayoutParams(lvp);

                TextView tv_item_text = itemView.findViewById(R.id.tv_item_text);
                iv_item_image.setImageResource(progressData.getDrawableRes());

                // An icon is selected while value has not passed its minNum, including when value
                // equals it exactly.
                iv_item_image.setSelected(!(value > progressData.getMinNum()));
                tv_item_text.setText(progressData.getTitleName());
                ll_rank_image.addView(itemView);
                itemView.setClickable(progressData.isCanClick());
                final int finalI = i;
                // Reports the item's index. finalI carries the loop index into the listener.
                itemView.setOnClickListener(new OnViewClickListener() {
                    @Override
                    public void singleClick(View view) {
                        if (onViewClickEvent != null) {
                            onViewClickEvent.onViewLick(finalI);
                        }
                    }
                });
                // setOnClickListener makes the view clickable, so isCanClick is applied again
                // here. Without this repeat, every item would accept taps.
                itemView.setClickable(progressData.isCanClick());
            }
        }

        //进度条显示
        if (position < imageData.size() - 1) {
            //某一段的最大进度值
            double maxNum = imageData.get(position + 1).getMaxNum();
            // The fill measures value against the segment after position. Example: four items
            // (step 25) with minNum 0, 100, 200, 300, item 2's maxNum 300, and value 150. position
            // is 1 and offset is 150 - 200 = -50. The bonus is (int)(-50 / 100 * 25) = -12 and the
            // base is 2 * 25 = 50, so progress is 50 - 12 - 1 = 37.
            double minNum = imageData.get(position + 1).getMinNum();
            double offset = value - minNum;
            //算出当前分组的 百分比 是多少
            int bonusProgress = (int) (offset / (maxNum - minNum) * progressStep);
            //算出已达到各段的进度
            int curProgress = (position + 1) * progressStep;
            //叠加当前的进度
            pb_item_progressBar.setProgress(curProgress + bonusProgress - 1);
        } else {
            // Once the last item is reached, the bar is full.
            pb_item_progressBar.setProgress(100);
        }
    }

    /**
     * Expects position to index an existing item. That item's icon has its selected state inverted
     * and the item stops taking clicks.
     */
    public void getGive(int position) {

        if (ll_rank_image != null) {
            View childView = ll_rank_image.getChildAt(position);
            ImageView iv_item_image = childView.findViewById(R.id.iv_item_image);
            boolean selected = iv_item_image.isSelected();
            iv_item_image.setSelected(!selected);
            childView.setClickable(false);
            this.invalidate();
        }

    }


    /**
     * Null until set; taps are ignored until then.
     */
    private OnViewClickEvent onViewClickEvent;

    public void setOnViewClickEvent(OnViewClickEvent onViewClickEvent) {
        this.onViewClickEvent = onViewClickEvent;
    }

    public interface OnViewClickEvent {
        void onViewLick(int position);
    }

    /**
     * Truncates toward zero: 70 dp at density 1.5 gives 105 px, and 45 dp at 2.75 gives 123 px.
     */
    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }
}
