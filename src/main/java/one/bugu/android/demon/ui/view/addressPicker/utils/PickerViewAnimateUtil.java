/*
 * Maps a gravity and an in/out flag to a picker animation resource id; only bottom gravity is
 * mapped.
 */
package one.bugu.android.demon.ui.view.addressPicker.utils;

import android.view.Gravity;

import one.bugu.android.demon.R;

/**
 * Desc: 动画工具类，获取不同动画模式下对应的动画资源id
 */

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * 获取动画资源id
     *
     * @param gravity       位置
     * @param isInAnimation 是否是进入动画
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        // Gravity.BOTTOM gives the slide-in resource when isInAnimation is true and the slide-out
        // one otherwise; any other gravity returns INVALID, -1.
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.pickerview_slide_in_bottom : R.anim.pickerview_slide_out_bottom;
            default:
                return INVALID;
        }
    }
}
