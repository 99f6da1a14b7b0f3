/*
 * Shows the current user's avatar and name above a two-page ExchangeFragment pager, and keeps the
 * tab headers and the pager in step in both directions. Tapping a header calls setTab, which moves
 * the pager and restyles both headers. Swiping fires onPageSelected, which calls setTab with the
 * new page. The avatar and name come from stored preferences, not from the network.
 */
package one.bugu.android.demon.ui.activity.exchange;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.ArrayList;
import java.util.List;

import one.bugu.android.demon.R;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.common.TopBarEvent;
import one.bugu.android.demon.ui.activity.WarnMainActivity;
import one.bugu.android.demon.ui.adapter.snatch.FragmentAdapter;
import one.bugu.android.demon.ui.fragment.ExchangeFragment;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

@LKContentView(R.layout.activity_exchange)
public class ExchangeActivity extends MyBaseActivity {
    @LKInjectView(R.id.btbv_message)
    private BaseTopBarView baseTopBarView;
    @LKInjectView(R.id.iv_user_avatar)
    private ImageView iv_user_avatar;
    @LKInjectView(R.id.tv_user_name)
    private TextView tv_user_name;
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
    @LKInjectView(R.id.vp_snatch)
    private ViewPager vpSnatch;

    @Override
    public void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar("#5856D0", this, baseTopBarView,true);
        // Runs before the pager gets its adapter, so the header styling for page 0 is applied from
        // the start.
        setTab(0);

        List<Fragment> fragmentList = new ArrayList<>();
        // Page 0 is built with argument 1 and page 1 with argument 0, so the index passed to
        // setTab is the reverse of the fragment argument.
        fragmentList.add(ExchangeFragment.newInstance(1));
        fragmentList.add(ExchangeFragment.newInstance(0));
        FragmentAdapter mAdater = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        vpSnatch.setAdapter(mAdater);
    }

    @Override
    protected void initData() {
        super.initData();
        String avatar = PreferencesUtil.getInstance().getString(this, "userAvatar");
        String name = PreferencesUtil.getInstance().getString(this, "userName");
        // The given mipmap serves as the fallback when the stored avatar cannot be shown.
        LKUtil.getImageLoader().loadRoundImage(avatar, iv_user_avatar, R.mipmap.nongchang_touxiang);
        tv_user_name.setText(name);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        baseTopBarView.setEventInterface(new TopBarEvent() {
            @Override
            public void leftOnClick() {
                super.leftOnClick();
                finish();
            }

            @Override
            public void rightOnClick() {
                super.rightOnClick();
                // Opens WarnMainActivity with extra id 0 and closes this screen, so going back
                // does not return here.
                IntentUtils.startAty(ExchangeActivity.this, WarnMainActivity.class, "id", 0);
                finish();
            }
        });
        rlBuying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab(0);
            }
        });
        rlBuyingEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab(1);
            }
        });
        vpSnatch.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any page other than 0 maps to tab 1, which covers both pages built in initView.
                if (position == 0) {
                    setTab(0);
                } else {
                    setTab(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 设置tab状态
     */
    private void setTab(int snatchState) {
        // Tab 0 is active only when snatchState is 0; any other value highlights tab 1 instead.
        boolean status = (snatchState == 0 ? true : false);
        vpSnatch.setCurrentItem(snatchState);
        tvBuying.setSelected(status);
        // Both headers are reset to size 14 whatever the selection, so only the selected state and
        // the underline views mark the active tab.
        tvBuying.setTextSize(14);
        viewBuying.setVisibility(status ? View.VISIBLE : View.GONE);
        tvEndBuying.setSelected(status ? false : true);
        tvEndBuying.setTextSize(14);
        viewBuyingEnd.setVisibility(status ? View.GONE : View.VISIBLE);
    }

}
