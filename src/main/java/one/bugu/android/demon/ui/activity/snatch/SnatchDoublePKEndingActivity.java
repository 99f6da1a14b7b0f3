/*
 * Shows a single DoublePKFragment, and the top bar's right button switches it between two sources
 * while the title and button text stay in step. initView reuses the fragment the manager already
 * holds in the container, or adds a new one built with ("20", ""), then labels the bar from the
 * fragment's current source. rightOnClick reads the same source, relabels the bar for the opposite
 * mode and sets the new source on the fragment. A source of 10 is treated as the "我的" view, and
 * every other value counts as "全部".
 */
package one.bugu.android.demon.ui.activity.snatch;

import android.support.v4.app.FragmentTransaction;

import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import one.bugu.android.demon.R;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.ui.fragment.snatch.DoublePKFragment;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.StatusBarUtils;

@LKContentView(R.layout.activity_snatch_doublepk_ending_layout)
public class SnatchDoublePKEndingActivity extends MyBaseActivity {

    @LKInjectView(R.id.btbv_snatch)
    private BaseTopBarView btbvSnatch;
    private DoublePKFragment fragment;

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar("#FFFFFF", this, btbvSnatch, false);
        // Looking the fragment up first means a fragment the manager restored into the container
        // is reused rather than stacked with a second one.
        fragment = (DoublePKFragment) getSupportFragmentManager().findFragmentById(R.id.fl_snatch_ending);
        if (fragment == null) {
            fragment = DoublePKFragment.newInstance("20", "");
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fl_snatch_ending, fragment);
            fragmentTransaction.commit();
        }
        // The right button always names the mode not on display: with source 10 the title ends
        // "(我的)" and the button reads "全部".
        boolean isSelf = fragment.getPKSourse() == 10 ;
        btbvSnatch.setRightTVContent(isSelf ? "全部" : "我的");
        btbvSnatch.setTitle("抢购结束" + (isSelf ? "(我的)" : "(全部)"));
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initEvent() {
        super.initEvent();

        btbvSnatch.setEventInterface(new BaseTopBarView.EventInterface() {
            @Override
            public void leftOnClick() {
                finish();
            }

            @Override
            public void leftCloseClick() {

            }

            @Override
            public void rightOnClick() {
                boolean isSelf = fragment.getPKSourse() == 10 ;
                btbvSnatch.setRightTVContent(isSelf ? "我的" : "全部");
                btbvSnatch.setTitle("抢购结束" + (isSelf ? "(全部)" : "(我的)"));
                // Traced from source 10, the button becomes "我的", the title gets "(全部)" and the
                // source becomes 0. A second click reads 0 and goes back to 10.
                fragment.setPKSourse(isSelf ? 0 : 10);
            }
        });
    }

}
