/*
 * Shows three record lists in a ViewPager under a row of tab headers, each tab marked by selected
 * text and a visible underline view. UNDER_WAY, END and RECORD serve both as the argument to
 * SnatchRecordFragment.newInstance and as the pager position of that page, because the fragments
 * are added in that order. setTab is the shared path: header clicks reach it through onClick and
 * swipes reach it through onPageSelected, and it restyles the headers and moves the pager. Calling
 * setCurrentItem for the page already shown does not fire onPageSelected again, so the two paths
 * do not loop.
 */
package one.bugu.android.demon.ui.activity.snatch;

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
import one.bugu.android.demon.ui.fragment.snatch.SnatchRecordFragment;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.StatusBarUtils;

@LKContentView(R.layout.activity_snatch_record)
public class SnatchRecordActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Values 0 to 2 double as page indexes, so changing one means reordering fragmentList in
     * initView to match.
     */
    public static final int UNDER_WAY = 0;
    public static final int END = 1;
    public static final int RECORD = 2;

    @LKInjectView(R.id.btbv_snatch_record)
    private BaseTopBarView btbv_snatch_record;

    @LKInjectView(R.id.rl_under_way)
    private RelativeLayout rl_under_way;
    @LKInjectView(R.id.rl_end)
    private RelativeLayout rl_end;
    @LKInjectView(R.id.rl_record)
    private RelativeLayout rl_record;
    @LKInjectView(R.id.tv_under_way)
    private TextView tv_under_way;
    @LKInjectView(R.id.tv_end)
    private TextView tv_end;
    @LKInjectView(R.id.tv_record)
    private TextView tv_record;
    @LKInjectView(R.id.view_under_way)
    private View view_under_way;
    @LKInjectView(R.id.view_end)
    private View view_end;
    @LKInjectView(R.id.view_record)
    private View view_record;
    @LKInjectView(R.id.vp_record)
    private ViewPager vp_record;

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar("#FFFFFF", this, btbv_snatch_record, false);
        setTab(UNDER_WAY);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(SnatchRecordFragment.newInstance(UNDER_WAY));
        fragmentList.add(SnatchRecordFragment.newInstance(END));
        fragmentList.add(SnatchRecordFragment.newInstance(RECORD));
        FragmentAdapter mAdater = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        vp_record.setAdapter(mAdater);
        // A limit equal to the page count keeps all three fragments alive, so no list is rebuilt
        // when moving between tabs.
        vp_record.setOffscreenPageLimit(fragmentList.size());
        vp_record.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe arrives here with the new position; swiping to the last page, for
                // example, gives 2, which setTab treats as RECORD.
                setTab(position);
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        rl_under_way.setOnClickListener(this);
        rl_end.setOnClickListener(this);
        rl_record.setOnClickListener(this);
        btbv_snatch_record.setEventInterface(new BaseTopBarView.EventInterface() {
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

    }

    @Override
    public void onClick(View v) {
        // Only the three header rows are registered with this listener in initEvent, and any other
        // id falls through the switch with no effect.
        switch (v.getId()) {
            case R.id.rl_under_way:
                setTab(UNDER_WAY);
                break;
            case R.id.rl_end:
                setTab(END);
                break;
            case R.id.rl_record:
                setTab(RECORD);
                break;
        }
    }

    /**
     * Takes a status that is also a pager position and marks one header. For END (1), only tv_end
     * is selected and only view_end is visible, while the other two underline views are GONE and
     * take no space.
     */
    private void setTab(int status) {
        tv_under_way.setSelected(status == UNDER_WAY);
        tv_end.setSelected(status == END);
        tv_record.setSelected(status == RECORD);
        view_under_way.setVisibility(status == UNDER_WAY ? View.VISIBLE : View.GONE);
        view_end.setVisibility(status == END ? View.VISIBLE : View.GONE);
        view_record.setVisibility(status == RECORD ? View.VISIBLE : View.GONE);
        vp_record.setCurrentItem(status);
    }
}
