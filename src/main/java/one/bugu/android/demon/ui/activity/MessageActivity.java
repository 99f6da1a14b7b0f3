/*
 * Shows two lists of messages in a ViewPager, with two tab headers above it. The headers and the
 * pager must always point at the same index. The view fields are injected from activity_message
 * before initView runs. initView builds the pages, and initEvent attaches three sources of change:
 * header taps, swipes and the top bar's back action. Every change of the current tab goes through
 * setTab. setTab is the only place that decides which header is highlighted.
 */
package one.bugu.android.demon.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.ArrayList;
import java.util.List;

import one.bugu.android.demon.R;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.ui.adapter.snatch.FragmentAdapter;
import one.bugu.android.demon.ui.fragment.snatch.MessageFragment;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.StatusBarUtils;

/**
 * The page builds its tab state and its pager in initView. Taps on the two tab headers move the
 * pager through setTab, and a swiped page moves the headers the same way.
 */
@LKContentView(R.layout.activity_message)
public class MessageActivity extends MyBaseActivity {
    @LKInjectView(R.id.btbv_message)
    private BaseTopBarView baseTopBarView;

    @LKInjectView(R.id.vp_snatch)
    private ViewPager vpSnatch;

    @LKInjectView(R.id.rl_buying)
    private RelativeLayout rlBuying;

    @LKInjectView(R.id.tv_buying)
    private TextView tvBuying;

    @LKInjectView(R.id.view_buying)
    private View viewBuying;

    @LKInjectView(R.id.rl_buying_end)
    private RelativeLayout rlBuyingEnd;

    @LKInjectView(R.id.tv_end_buying)
    private TextView tvEndBuying;

    @LKInjectView(R.id.view_buying_end)
    private View viewBuyingEnd;

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar("#EEEEEE", this, baseTopBarView, false);
        // This runs before the adapter is attached, so the pager has no page to move to and only
        // the header styles change. Once the adapter is set, the pager shows page 0, which matches
        // these styles.
        setTab(0);

        List<Fragment> fragmentList = new ArrayList<>();
        // One page for each header: system messages (argument 1), then warnings (argument 0).
        fragmentList.add(MessageFragment.newInstance(1));
        fragmentList.add(MessageFragment.newInstance(MessageFragment.WARN_MSG));
        // The list order must match setTab: index 0 belongs to the rl_buying header and index 1 to
        // the rl_buying_end header.
        FragmentAdapter mAdater = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        vpSnatch.setAdapter(mAdater);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        baseTopBarView.setEventInterface(new BaseTopBarView.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void leftCloseClick() {

            }

            @Override
            public void rightOnClick() {

            }
        });

        rlBuying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTab(0);
            }
        });
        rlBuyingEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTab(1);
            }
        });
        // A swipe reports the new index here. setTab then calls setCurrentItem for the page that
        // is already showing, which ViewPager ignores, so this listener is not fired a second
        // time.
        vpSnatch.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTab(position);
            }
        });
    }

    /**
     * snatchState is the page index. 0 highlights the first header, and any other value highlights
     * the second. For example, setTab(1) moves the pager to page 1, deselects tvBuying and hides
     * viewBuying, then selects tvEndBuying and shows viewBuyingEnd.
     */
    private void setTab(int snatchState) {
        boolean status = snatchState == 0;
        vpSnatch.setCurrentItem(snatchState);

        tvBuying.setSelected(status);
        // Both labels get the same size in either state, so only the selected flag and the
        // underline view mark the active tab.
        tvBuying.setTextSize(14);
        viewBuying.setVisibility(status ? View.VISIBLE : View.GONE);
        tvEndBuying.setSelected(!status);
        tvEndBuying.setTextSize(14);
        viewBuyingEnd.setVisibility(status ? View.GONE : View.VISIBLE);
    }
}
