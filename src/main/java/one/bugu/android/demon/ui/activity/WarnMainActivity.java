package one.bugu.android.demon.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.util.PermissionManager;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.HashMap;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.constant.FirstInGuideContant;
import one.bugu.android.demon.constant.HttpConstant;
import one.bugu.android.demon.ui.adapter.FirstInGuideAdapter;
import one.bugu.android.demon.ui.fragment.FarmFragment;
import one.bugu.android.demon.ui.fragment.SnatchSuperFragment;
import one.bugu.android.demon.ui.fragment.TaskCenterFragment;
import one.bugu.android.demon.ui.fragment.UserInfoFragment;
import one.bugu.android.demon.ui.widget.BottomNavigationBar;
import one.bugu.android.demon.util.GetPhoneContactsUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.ShareImageUtils;

/**
 * 主页: the tabs 夺宝 (id 0), 农场 (id 1, the default), 任务 and 我的 on the bottom bar, switched by
 * show/hide so each fragment refreshes in onHiddenChanged. Extra "id" picks the tab (also on a new
 * intent); "first_in" shows the first-visit guide.
 */
@LKContentView(R.layout.activity_warn_main)
public class WarnMainActivity extends MyBaseActivity {
    private static final String[] TAGS = {"snatch", "farm", "task", "user"};
    private static final int FARM = 1;
    private static final int CONTACTS = 104;

    @LKInjectView(R.id.bnb_warn_main)
    private BottomNavigationBar bottomBar;
    @LKInjectView(R.id.vp_first_guide)
    private ViewPager guidePager;

    private Fragment current;

    @Override
    protected void initView() {
        super.initView();
        bottomBar.addItem(new BottomNavigationBar.BottomNavigationItem(R.mipmap.icon_tab_snatch, "夺宝", TAGS[0])
                .setActivityImageResours(R.mipmap.icon_tab_snatch_select))
                .addItem(new BottomNavigationBar.BottomNavigationItem(R.mipmap.icon_tab_farm, "农场", TAGS[1])
                        .setActivityImageResours(R.mipmap.icon_tab_farm_select))
                .addItem(new BottomNavigationBar.BottomNavigationItem(R.mipmap.icon_tab_task, "任务", TAGS[2])
                        .setActivityImageResours(R.mipmap.icon_tab_task_select))
                .addItem(new BottomNavigationBar.BottomNavigationItem(R.mipmap.icon_tab_user, "我的", TAGS[3])
                        .setActivityImageResours(R.mipmap.icon_tab_user_select));
        bottomBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(String tag) {
                showTab(tag);
            }

            @Override
            public void onTabReselected(int i) {
            }
        });
        bottomBar.initialise();
    }

    @Override
    protected void initData() {
        super.initData();
        bottomBar.setPosition(getIntent().getIntExtra("id", FARM));
        if (getIntent().getBooleanExtra("first_in", false)) {
            showGuide();
        }
        // The phone's contacts go to the server for the invite list (ContactsListActivity). The share
        // images stack the invite QR card under a screenshot, read back from where getImageFile looks:
        // storage is asked with the contacts, and the card is composed again once it is granted.
        if (PermissionManager.checkPermisstion(this, new String[]{Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, CONTACTS)) {
            GetPhoneContactsUtils.getInstance().uploadContacts(this);
        }
        ShareImageUtils.getInstance().compQRCode(this);
    }

    @Override
    public void permisssionsResultListener(int requestCode) {
        super.permisssionsResultListener(requestCode);
        if (requestCode == CONTACTS) {
            GetPhoneContactsUtils.getInstance().uploadContacts(this);
            ShareImageUtils.getInstance().compQRCode(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra("id")) {
            bottomBar.setPosition(intent.getIntExtra("id", FARM));
        }
    }

    private void showTab(String tag) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null && fragment == current) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (fragment == null) {
            fragment = createTab(tag);
            transaction.add(R.id.fl_warn_main_content, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
        current = fragment;
    }

    private Fragment createTab(String tag) {
        switch (tag) {
            case "snatch":
                return new SnatchSuperFragment();
            case "task":
                return TaskCenterFragment.newInstance(0);
            case "user":
                return new UserInfoFragment();
            default:
                return new FarmFragment();
        }
    }

    /**
     * The farm hides the bar in its farm, field and wharf scenes and shows it on the world map.
     */
    public void setTabLayoutVisiable(boolean visible) {
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showGuide() {
        FirstInGuideAdapter adapter = new FirstInGuideAdapter(this, FirstInGuideContant.GUIDE_DATA);
        adapter.setOnGuideEvent(new FirstInGuideAdapter.OnGuideEvent() {
            @Override
            public void onAgain() {
                guidePager.setCurrentItem(0);
            }

            @Override
            public void onNextPage(int position) {
                guidePager.setCurrentItem(position + 1);
            }

            @Override
            public void onJumpOver(boolean jumpToMain) {
                guidePager.setVisibility(View.GONE);
                finishGuide();
                if (jumpToMain) {
                    bottomBar.setPosition(FARM);
                }
            }
        });
        guidePager.setAdapter(adapter);
        guidePager.setVisibility(View.VISIBLE);
    }

    private void finishGuide() {
        Map<String, String> map = new HashMap<>();
        map.put("token", PreferencesUtil.getInstance().getString(this, "token"));
        LKUtil.getHttpManager().postBody(HttpConstant.GUIDE_STSTE, map, new BaseHttpAsycResponceHandler<Object>() {
        });
    }
}
