/*
 * Shows the about screen. On setup the status bar is tinted white against the top bar, then the
 * app name and the version name with a "V" prefix are filled in, and the top bar's left button
 * closes the screen. Each override calls super first, so the base activity's own step runs before
 * these.
 */
package one.bugu.android.demon.ui.activity;

import android.widget.TextView;

import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import one.bugu.android.demon.R;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.common.TopBarEvent;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.StatusBarUtils;
import one.bugu.android.demon.util.VersionUtils;

/**
 * 关于我们: shows the app's name and version.
 */
@LKContentView(R.layout.activity_about_us)
public class AboutUsActivity extends MyBaseActivity {
    @LKInjectView(R.id.btbv_about_us)
    private BaseTopBarView btbvAboutUs;
    @LKInjectView(R.id.tv_about_app_name)
    private TextView tvAboutAppName;
    @LKInjectView(R.id.tv_about_version)
    private TextView tvAboutVersion;

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar("#FFFFFF", this, btbvAboutUs, false);
    }

    @Override
    protected void initData() {
        super.initData();
        tvAboutAppName.setText(R.string.app_name);
        // Example: a version name of 1.2.0 shows as V1.2.0.
        tvAboutVersion.setText("V" + VersionUtils.getVerName(this));
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        btbvAboutUs.setEventInterface(new TopBarEvent() {
            @Override
            public void leftOnClick() {
                super.leftOnClick();
                // Finishing only this activity returns to the screen below it in the back stack.
                finish();
            }
        });
    }
}
