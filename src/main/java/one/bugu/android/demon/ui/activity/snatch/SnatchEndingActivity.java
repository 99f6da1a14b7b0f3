/*
 * Hosts a BuyingEndFragment in the fl_snatch_ending container under a white-status-bar top bar
 * whose left button closes the screen.
 */
package one.bugu.android.demon.ui.activity.snatch;

import android.support.v4.app.FragmentTransaction;

import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import one.bugu.android.demon.R;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.ui.fragment.snatch.BuyingEndFragment;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.StatusBarUtils;

@LKContentView(R.layout.activity_snatch_ending_layout)
public class SnatchEndingActivity extends MyBaseActivity {

    @LKInjectView(R.id.btbv_snatch)
    private BaseTopBarView btbvSnatch;

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar("#FFFFFF", this, btbvSnatch, false);
        // A new fragment is added only when none is already in the container.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_snatch_ending) == null) {
            // A fragment the manager restores into the container after recreation is found by the
            // check above. This add therefore runs only on a fresh start and does not stack a
            // second copy.
            BuyingEndFragment fragment = new BuyingEndFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fl_snatch_ending, fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Only the left button acts on this screen; the close and right callbacks do nothing.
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

            }
        });
    }

}
