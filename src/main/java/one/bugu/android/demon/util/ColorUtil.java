/*
 * Resolves a color resource ID to a color value, using Context.getColor from Marshmallow on and
 * Resources.getColor before that.
 */
package one.bugu.android.demon.util;

import android.content.Context;
import android.os.Build;

/**
 * 颜色工具类
 */
public class ColorUtil {
    public static int getColor(Context context, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(color);
        } else {
            return context.getResources().getColor(color);
        }
    }
}
