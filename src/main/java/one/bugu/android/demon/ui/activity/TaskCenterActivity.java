/*
 * Hosts a single TaskCenterFragment inside the fl_task_center container, after setting the status
 * bar color. initData and initEvent add nothing beyond the base class.
 */
package one.bugu.android.demon.ui.activity;

import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import one.bugu.android.demon.R;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.ui.fragment.TaskCenterFragment;
import one.bugu.android.demon.util.StatusBarUtils;

/**
 * 任务中心
 */
@LKContentView(R.layout.activity_new_task_center)
public class TaskCenterActivity extends MyBaseActivity {

    @LKInjectView(R.id.fl_task_center)
    private FrameLayout fl_task_center;

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar("#5856D0",this,fl_task_center,true);

        // A new fragment is built on every initView call; when the container already holds one,
        // this instance is simply never added.
        TaskCenterFragment taskCenterFragment = TaskCenterFragment.newInstance(1);

        if (getSupportFragmentManager().findFragmentById(R.id.fl_task_center) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Uses add rather than replace, so it adds only when fl_task_center holds no
            // fragment yet, such as one restored by the fragment manager.
            transaction.add(R.id.fl_task_center,taskCenterFragment);
            // commit() schedules the transaction instead of running it at once, so the fragment is
            // attached after initView returns.
            transaction.commit();
        }
    }



    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }
}
