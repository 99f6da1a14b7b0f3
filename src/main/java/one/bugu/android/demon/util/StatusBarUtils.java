/*
 * Lets the status bar draw over app content, then moves content down by the status bar height. On
 * API 23 and above, setStatusBar sets the system UI flags and bar colour, then setImmerseStatusBar
 * gives the container a top margin equal to getStatusBareigt. Fragments size a spacer view
 * instead. Below API 23 nothing changes except that the fragment spacer is hidden.
 */
package one.bugu.android.demon.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class StatusBarUtils {
    private static volatile StatusBarUtils singleton = null;

    public static final String SYSTEM_UI_TRANS = "#00000000";
    public static final String SYSTEM_UI_DARK = "#FFFFFF";

    private StatusBarUtils() {

    }

    public static StatusBarUtils getInstance() {
        if (singleton == null) {
            synchronized (StatusBarUtils.class) {
                if (singleton == null)
                    singleton = new StatusBarUtils();
            }
        }
        return singleton;
    }

    /**
     * 获取系统状态栏的高度
     *
     * @param context
     * @return
     */
    public int getStatusBareigt(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name and returns 0 if it is not
        // found.
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelOffset(resourceId);
        }
        return result;
    }

    /**
     * 设置透明状态栏 深色模式
     *
     * @param activity
     * @param container
     */
    public void setStatusBar(Activity activity, ViewGroup container) {
        setStatusBar(SYSTEM_UI_TRANS, activity, container, true);
    }

    /**
     * 设置透明状态栏
     *
     * @param activity
     * @param container
     */
    public void setStatusBar(String statusBarColor, Activity activity, ViewGroup container, boolean isLight) {

        if (Build.VERSION.SDK_INT >= 23) {
            // When isLight is true, layout-stable is set without the light-status-bar flag, so the
            // bar icons stay light. When false, the light flag gives dark icons.
            int option = isLight ? (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE) :
                    (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            activity.getWindow().getDecorView().setSystemUiVisibility(option);
            // statusBarColor must be a string that Color.parseColor accepts, such as
            // SYSTEM_UI_TRANS.
            activity.getWindow().setStatusBarColor(Color.parseColor(statusBarColor));
            setImmerseStatusBar(activity, container);
        }
    }

    /**
     * 给ActionBar/ToolBar添加自定义的状态栏高度
     *
     * @param activity
     * @param container
     */
    public void setImmerseStatusBar(Activity activity, ViewGroup container) {
        try {
            if (null != container) {
                if (Build.VERSION.SDK_INT >= 23) {
                    // The new LinearLayout params copy only width and height, so the left, right
                    // and bottom margins become 0. The container's parent is expected to be a
                    // LinearLayout.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(container.getLayoutParams());
                    layoutParams.setMargins(0, StatusBarUtils.getInstance().getStatusBareigt(activity), 0, 0);
                    container.setLayoutParams(layoutParams);
                }
            }
        } catch (Exception e) {
            // On failure the error is logged and the layout is left as it was.
            Log.e("ERROR, result === ", e.getMessage());

        }

    }

    /**
     * Fragment动态设置状态栏
     *
     * @param activity
     * @param statusBar
     */
    public void setFragmentStatusBar(Activity activity, View statusBar, boolean isLight) {
        if (Build.VERSION.SDK_INT >= 23) {
            statusBar.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams statusBarLp = statusBar.getLayoutParams();
            // The spacer takes the status bar height so that the content below it starts under the
            // bar.
            statusBarLp.height = getStatusBareigt(activity);
            statusBar.setLayoutParams(statusBarLp);

            int option = isLight ? (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE) :
                    (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            activity.getWindow().getDecorView().setSystemUiVisibility(option);
        } else {
            // Below API 23 the content does not draw under the bar, so the spacer is hidden.
            statusBar.setVisibility(View.GONE);
        }
    }
}
