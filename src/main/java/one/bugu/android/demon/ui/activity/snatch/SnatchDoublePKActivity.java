/*
 * Shows a paged screen of double-PK lists, with one page for each category fetched from the server
 * and a leading "全部" page. initData reads the saved token and calls getSnatchType, which posts the
 * parent id to the category endpoint with getSnatchTypeHander as the callback. That handler shows
 * the progress dialog built in initView when the request starts. On success it builds one
 * DoublePKFragment per category, wires them into the pager and tab strip, and hides the dialog
 * when the request finishes. The top bar returns RESULT_OK on back and opens
 * SnatchDoublePKEndingActivity from its right button.
 */
package one.bugu.android.demon.ui.activity.snatch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.dialog.DialogProcess;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.snatch.SnatchTypeBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.ui.adapter.snatch.FragmentAdapter;
import one.bugu.android.demon.ui.fragment.snatch.DoublePKFragment;
import one.bugu.android.demon.ui.view.customLayout.PagerSlidingTabStrip;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

@LKContentView(R.layout.activity_snatch_doublepk_layout)
public class SnatchDoublePKActivity extends MyBaseActivity {

    @LKInjectView(R.id.btbv_snatch)
    private BaseTopBarView btbvSnatch;

    @LKInjectView(R.id.tab_pk_menu)
    private PagerSlidingTabStrip tab_pk_menu;

    @LKInjectView(R.id.vp_pk_pager)
    private ViewPager vp_pk_pager;
    /**
     * Holds the pages handed to the pager, rebuilt from scratch on each successful category
     * response.
     */
    public List<Fragment> fragments = new ArrayList<>();

    private String token;

    private DialogProcess dialogProcess;

    @SuppressLint("HandlerLeak")
    private BaseHttpAsycResponceHandler getSnatchTypeHander = new BaseHttpAsycResponceHandler<List<SnatchTypeBean>>() {
        @Override
        public void onStart() {
            super.onStart();
            if (dialogProcess != null && !dialogProcess.isShowing()) {
                dialogProcess.show();
            }
        }

        @Override
        public void onSuccess(List<SnatchTypeBean> list) {
            super.onSuccess(list);
            // A null body ends here with a toast, and the pager is left without an adapter.
            if (list == null) {
                ToastUtils.custom("获取夺宝类别失败");
                return;
            }
            // The server list is modified in place: a "全部" entry with value 0 goes first, so page
            // 0 is always the combined page and each server category moves one position right.
            list.add(0, new SnatchTypeBean("全部", 0));
            if (fragments == null) {
                fragments = new ArrayList<>();
            }
            // Clearing first keeps pages from an earlier response out of the new adapter.
            fragments.clear();
            for (int i = 0; i < list.size(); i++) {
                // Each page receives the fixed first argument "10" and its category value as a
                // string; the prepended entry, for example, gives ("10", "0").
                fragments.add(DoublePKFragment.newInstance("10", String.valueOf(list.get(i).getValue())));
            }
            FragmentAdapter mAdater = new FragmentAdapter(getSupportFragmentManager(), fragments, list);
            vp_pk_pager.setAdapter(mAdater);
            tab_pk_menu.setViewPager(vp_pk_pager);
            // Keeps every other page alive. With three categories from the server the list holds
            // four, so the limit is 3 and no page is destroyed while swiping.
            vp_pk_pager.setOffscreenPageLimit(list.size() - 1);
            // Styling runs last, once the strip is bound to the pager.
            setPagerSlidingTabStrip();
        }

        @Override
        public void onFailed(int statusCode, String errorMsg) {
            super.onFailed(statusCode, errorMsg);
            ToastUtils.custom(errorMsg);
        }

        @Override
        public void onError() {
            super.onError();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (dialogProcess != null && dialogProcess.isShowing()) {
                dialogProcess.dismiss();
            }
        }
    };

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar("#FFFFFF", this, btbvSnatch, false);
        dialogProcess = new DialogProcess(this);
    }

    @Override
    protected void initData() {
        super.initData();
        this.token = PreferencesUtil.getInstance().getString(this, "token");
        getSnatchType();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        btbvSnatch.setEventInterface(new BaseTopBarView.EventInterface() {
            @Override
            public void leftOnClick() {
                // Only this left-button exit reports RESULT_OK; a system back press leaves the
                // default RESULT_CANCELED for the caller.
                setResult(Activity.RESULT_OK);
                finish();

            }

            @Override
            public void leftCloseClick() {

            }

            @Override
            public void rightOnClick() {
                IntentUtils.startAty(SnatchDoublePKActivity.this, SnatchDoublePKEndingActivity.class);
            }
        });
    }

    private void getSnatchType() {
        // The body map carries a single fixed parentId, and the response arrives on
        // getSnatchTypeHander.
        Map<String, Object> map = new HashMap<>();
        map.put("parentId", "695");
        LKUtil.getHttpManager().postBody("https://snatch-api.example/baseType/selectApp", map, getSnatchTypeHander);

    }

    /**
     * Sizes are converted from dp or sp to pixels with the current display metrics and truncated
     * by the int cast: 2dp at density 3.0 gives 6px, and 1dp at density 1.5 gives 1px.
     */
    private void setPagerSlidingTabStrip() {
        //设置tab指示器
        DisplayMetrics dm = getResources().getDisplayMetrics();
        tab_pk_menu.setShouldExpand(true);//tab平分宽度
        tab_pk_menu.setDividerColor(Color.TRANSPARENT);//tab标签间的分割线隐藏
        tab_pk_menu.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));//设置底部线
        tab_pk_menu.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));//tab指示线的高度
        tab_pk_menu.setDividerPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm));//padding 影响分割线的长度
        tab_pk_menu.setTabPaddingLeftRight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm));//tab左右的padding

        // These first-tab settings rely on onSuccess always putting the "全部" entry at index 0.
        tab_pk_menu.setFirsttabTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm)); //“全部”字体大小
        tab_pk_menu.setFirstTabTextColor(Color.parseColor("#333333"));//“全部”字体颜色
        tab_pk_menu.setFirstTypeTextStyle(Typeface.BOLD);//“全部”字体加粗

        tab_pk_menu.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, dm));//tab标题字体大小
        tab_pk_menu.setTextColor(Color.parseColor("#333333"));//tab标题字体颜色
        tab_pk_menu.setSelectedTextColor(Color.parseColor("#5856D0"));//tab标题被选中时的字体颜色
        tab_pk_menu.setUnderlineColor(Color.TRANSPARENT);//底部线透明
        tab_pk_menu.setIndicatorColor(Color.parseColor("#5856D0"));//tab指示器的颜色
    }

}
