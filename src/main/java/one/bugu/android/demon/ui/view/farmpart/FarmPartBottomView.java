/*
 * Draws a farm-style bottom bar with permanent and magic worker counts, a fill progress bar, a
 * remaining-slots label and a background chosen by scene. setFarmData derives all of these from
 * the scene type, the two counts and an optional list of per-scene capacities, and it runs once in
 * the constructor with zero counts. The two count rows forward taps to an OnBuyWorkerClick
 * listener as type 0 or 1.
 */
package one.bugu.android.demon.ui.view.farmpart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.SenceConditionBean;
import one.bugu.android.demon.constant.FarmStatus;
import one.bugu.android.demon.util.OnViewClickListener;

/**
 * <pre>
 *     des :自定义view，底部工人数量、购买按钮与进度
 * </pre>
 */
public class FarmPartBottomView extends LinearLayout {

    /**
     * Each of these fields is bound once in initView and rewritten by every setFarmData call.
     */
    private TextView tv_forever_cal;
    private LinearLayout ll_forever_cal;
    private TextView tv_magic_cal;
    private LinearLayout ll_magic_cal;
    private ProgressBar pb_farm_progress;
    private TextView tv_progress_max;
    private RelativeLayout rl_bottom_view_container;

    private Context mContext;
    private OnBuyWorkerClick onBuyWorkerClick;

    public FarmPartBottomView(Context context) {
        this(context, null);
    }

    public FarmPartBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FarmPartBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.layout_farm_part_bottom_view, null);
        tv_forever_cal = view.findViewById(R.id.tv_forever_cal);
        ll_forever_cal = view.findViewById(R.id.ll_forever_cal);
        tv_magic_cal = view.findViewById(R.id.tv_magic_cal);
        ll_magic_cal = view.findViewById(R.id.ll_magic_cal);
        pb_farm_progress = view.findViewById(R.id.pb_farm_progress);
        tv_progress_max = view.findViewById(R.id.tv_progress_max);
        rl_bottom_view_container = view.findViewById(R.id.rl_bottom_view_container);
        addView(view);

        // Listeners are attached before the first setFarmData, so the bar is already tappable once
        // it has default content.
        initEvent();
        // Initial state for the farm scene: 0% progress, labels ending in 0, and "还可购100" visible.
        setFarmData(FarmStatus.FARM,0,0,null);
    }

    private void initEvent() {
        ll_forever_cal.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                // Taps before a listener is set are dropped; the permanent row reports type 0.
                if (onBuyWorkerClick != null)
                    onBuyWorkerClick.buyWorkerClick(0);
            }
        });

        ll_magic_cal.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                // The magic row reports type 1.
                if (onBuyWorkerClick != null)
                    onBuyWorkerClick.buyWorkerClick(1);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void setFarmData(FarmStatus farmStatus, int fcCount, int mcCount, List<SenceConditionBean> sceneConfigList) {
        //农场的总人数
        int total = 100;
        //永久文字
        String fcWorkerStr = "永久园丁: ";
        //魔法文字
        String mcWorkerStr = "魔法园丁: ";
        //背景图
        int resId = R.mipmap.icon_farm_progress_bg;

        // The labels and background chosen here depend only on the scene; the defaults above match
        // FARM.
        switch (farmStatus) {
            case FARM:
                fcWorkerStr = "永久园丁: ";
                mcWorkerStr = "魔法园丁: ";
                resId = R.mipmap.icon_farm_progress_bg;
                break;
            case FIELD:
                fcWorkerStr = "永久牧童: ";
                mcWorkerStr = "魔法牧童: ";
                resId = R.mipmap.icon_field_progress_bg;
                break;
            case WHARF:
                fcWorkerStr = "永久渔夫: ";
                mcWorkerStr = "魔法渔夫: ";
                resId = R.mipmap.icon_wharf_progress_bg;
                break;

        }

        // Without a list the capacity stays at 100. Scene ids 10, 20 and 30 map to FARM, FIELD and
        // WHARF, and if several entries match, the last one wins.
        if (sceneConfigList != null && !sceneConfigList.isEmpty()) {
            final int size = sceneConfigList.size();
            for (int index = 0; index < size; index++) {
                SenceConditionBean bean = sceneConfigList.get(index);
                int sceneId = bean.getSceneId();
                switch (farmStatus) {
                    case FARM:
                        if (sceneId == Integer.parseInt("10")) {
                            // The role number is narrowed to int, so any fractional part is cut
                            // off.
                            total = (int) bean.getSceneRoleNum();
                        }
                        break;
                    case FIELD:
                        if (sceneId == Integer.parseInt("20")) {
                            total = (int) bean.getSceneRoleNum();
                        }
                        break;
                    case WHARF:
                        if (sceneId == Integer.parseInt("30")) {
                            total = (int) bean.getSceneRoleNum();
                        }
                        break;
                }
            }
        }
        tv_forever_cal.setText(fcWorkerStr + fcCount);
        tv_magic_cal.setText(mcWorkerStr + mcCount);
        // Integer math truncates the percentage: counts 30 and 15 against a total of 60 give
        // 4500/60 = 75. A configured total of 0 would make this division throw
        // ArithmeticException.
        pb_farm_progress.setProgress((fcCount + mcCount) * 100 / total);

        // With a total of 60 and counts 30 and 15, canBuy is 15. At zero or below the label is
        // hidden, although its text is still updated.
        int canBuy = total - fcCount - mcCount;
        tv_progress_max.setVisibility(canBuy > 0 ? View.VISIBLE : View.GONE);
        tv_progress_max.setText("还可购" + canBuy);
        rl_bottom_view_container.setBackgroundResource(resId);
    }

    public interface OnBuyWorkerClick {
        /**
         * type is 0 for the permanent worker row and 1 for the magic worker row.
         */
        void buyWorkerClick(int type);
    }

    public void setOnBuyWorkerClick(OnBuyWorkerClick onBuyWOrkerClick) {
        this.onBuyWorkerClick = onBuyWOrkerClick;
    }
}
