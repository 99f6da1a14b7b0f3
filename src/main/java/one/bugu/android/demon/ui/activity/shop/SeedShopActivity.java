/*
 * Hosts a single seed-shop fragment inside a ViewPager and relays purchase results from request
 * code 1030 back to whoever opened this screen. The count from each result is kept in buySeedNum,
 * and leaving through the top bar's left button or the back key reports RESULT_OK only when that
 * count is above zero. A result flagged BREED is forwarded at once with its seed count and closes
 * this screen, while any other successful result calls the fragment's getNetData.
 */
package one.bugu.android.demon.ui.activity.shop;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.ArrayList;
import java.util.List;

import one.bugu.android.demon.R;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.ui.adapter.snatch.FragmentAdapter;
import one.bugu.android.demon.ui.fragment.SeedShopFragment;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.StatusBarUtils;

@LKContentView(R.layout.activity_seed_shop)
public class SeedShopActivity extends MyBaseActivity {

    @LKInjectView(R.id.btbv_message)
    private BaseTopBarView baseTopBarView;
    @LKInjectView(R.id.vp_snatch)
    private ViewPager vpSnatch;
    private SeedShopFragment seedShopFragment;
    /**
     * Last seed count parsed from a returned result; zero means there is nothing to report on
     * exit.
     */
    private int buySeedNum = 0;

    @Override
    public void initView() {
        super.initView();
        //状态栏颜色  浅色模式  状态栏字体颜色  传activity  传标题栏
        StatusBarUtils.getInstance().setStatusBar("#FFFFFF", SeedShopActivity.this, baseTopBarView, false);
        List<Fragment> fragmentList = new ArrayList<>();
        // Kept in a field so onActivityResult can reach it later.
        seedShopFragment = SeedShopFragment.newInstance(1);
        fragmentList.add(seedShopFragment);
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
                // setResult must come before finish so the caller receives it; with no purchase
                // the caller gets the default result.
                if (buySeedNum > 0) {
                    setResult(RESULT_OK);
                }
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key closes the screen here; every key is still passed to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (buySeedNum > 0) {
                setResult(RESULT_OK);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1030) {
            if (resultCode == RESULT_OK && data != null) {
                boolean breed = data.getBooleanExtra("BREED", false);
                String seednum = data.getStringExtra("SEEDNUM");
                // A null or non-numeric SEEDNUM leaves the count at 0: "3" gives 3 and a later
                // exit reports RESULT_OK, but "abc" gives 0 and exit reports nothing.
                try {
                    this.buySeedNum = Integer.parseInt(seednum);
                } catch (Exception e) {
                    e.printStackTrace();
                    this.buySeedNum = 0;
                }
                // The raw SEEDNUM string is forwarded as received, not the parsed number.
                if (breed) {
                    // Pass the breed result back to the caller and close
                    Intent intent = new Intent();
                    intent.putExtra("BREED", breed);
                    intent.putExtra("SEEDNUM", seednum);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Without breeding the screen stays open and only the fragment is asked to
                    // load again.
                    if (seedShopFragment != null) {
                        seedShopFragment.getNetData();
                    }
                }
            }
        }
    }
}
