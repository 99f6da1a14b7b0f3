/*
 * Offers two ways out of a first-run screen. The add button opens AddCoinActivity with isNew set
 * to true, and the skip area opens WarnMainActivity. Both paths finish this activity, so pressing
 * back does not return here.
 */
package one.bugu.android.demon.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import one.bugu.android.demon.R;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.PreferencesUtil;

@LKContentView(R.layout.activity_guide)
public class GuideActivity extends MyBaseActivity {
    @LKInjectView(R.id.guideBtn_add)
    private Button btnAdd;
    @LKInjectView(R.id.guide_jump)
    private LinearLayout btnJump;

    String token;

    @Override
    protected void initView() {
        super.initView();

        token = PreferencesUtil.getInstance().getString(this, "token");
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuideActivity.this, AddCoinActivity.class);
                // The isNew extra is set only on this path. The skip path starts WarnMainActivity
                // with no extras.
                intent.putExtra("isNew", true);
                startActivity(intent);
                GuideActivity.this.finish();
            }
        });

        btnJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startAty(GuideActivity.this, WarnMainActivity.class);
                GuideActivity.this.finish();
            }
        });
    }
}
