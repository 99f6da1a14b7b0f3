/*
 * Builds the pages of a first-run guide pager from a list of FirstInGuideBean, one inflated layout
 * per page with a background, a main button and a secondary text. Clicks go to an OnGuideEvent
 * listener set through setOnGuideEvent. The bean with id 3 acts as the closing page, and its two
 * controls call different callbacks than the controls on other pages. Each page view is itself the
 * key object the pager tracks, so instantiateItem, isViewFromObject and destroyItem agree by
 * identity.
 */
package one.bugu.android.demon.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.FirstInGuideBean;
import one.bugu.android.demon.util.OnViewClickListener;

public class FirstInGuideAdapter extends PagerAdapter {
    private Context mContext;
    private List<FirstInGuideBean> mObjList;
    /**
     * These public fields are reassigned on every instantiateItem call. Once the pager has built
     * neighbouring pages, they point at the most recently built page, which need not be the
     * visible one.
     */
    public ImageView iv_guide_bg;
    public TextView tv_guide_btn, tv_guide_jump;
    private OnGuideEvent onGuideEvent;

    public FirstInGuideAdapter(Context context, List<FirstInGuideBean> list) {
        mContext = context;
        mObjList = list;
    }

    @Override
    public int getCount() {
        return mObjList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so a reference comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.layout_first_in_view, null);
        iv_guide_bg = view.findViewById(R.id.iv_guide_bg);
        tv_guide_btn = view.findViewById(R.id.tv_guide_btn);
        tv_guide_jump = view.findViewById(R.id.tv_guide_jump);
        // 绘制数据
        FirstInGuideBean guideBean = mObjList.get(position);
        iv_guide_bg.setBackgroundResource(guideBean.getBgRes());
        tv_guide_btn.setText(guideBean.getBtnText());
        tv_guide_jump.setText(guideBean.getHintText());
        // 绘制点击事件
        tv_guide_btn.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                // The listener is read at click time, so it may be set after pages are built; with
                // none set, clicks do nothing.
                if (onGuideEvent != null) {
                    // The bean and position are the ones captured when this page was built. On the
                    // id 3 page the main button ends the guide with true; on any other page it
                    // asks for the page after this position.
                    if (guideBean.getId() == 3) {
                        onGuideEvent.onJumpOver(true);
                    } else {
                        onGuideEvent.onNextPage(position);
                    }
                }
            }
        });
        // 绘制点击事件
        tv_guide_jump.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                if (onGuideEvent != null) {
                    // On the id 3 page the secondary text calls onAgain; on every other page it
                    // calls onJumpOver with false.
                    if (guideBean.getId() == 3) {
                        onGuideEvent.onAgain();
                    } else {
                        onGuideEvent.onJumpOver(false);
                    }
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view object that instantiateItem added and returned.
        container.removeView((View) object);
    }

    public void setOnGuideEvent(OnGuideEvent onGuideEvent) {
        this.onGuideEvent = onGuideEvent;
    }

    public interface OnGuideEvent {
        void onAgain();

        void onNextPage(int position);

        void onJumpOver(boolean jumpToMain);
    }
}
