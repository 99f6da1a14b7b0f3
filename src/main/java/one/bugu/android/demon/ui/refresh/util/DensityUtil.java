package one.bugu.android.demon.ui.refresh.util;

import android.content.res.Resources;

/**
 * dp/sp to pixel conversion with the system display metrics, so no Context is needed.
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
