package one.bugu.android.demon.ui.view.satellitemenu;

import android.content.Context;

import one.bugu.android.demon.util.ColorUtil;

/**
 * Look of one button of the sector menu: its icon, the padding around the icon and its
 * background colour.
 */
public class ButtonData {
    private int iconResId;
    private int iconPaddingPx;
    private int backgroundColor;

    /**
     * An icon-only button; iconPaddingDp is the padding around the icon in dp.
     */
    public static ButtonData buildIconButton(Context context, int iconResId, float iconPaddingDp) {
        ButtonData buttonData = new ButtonData();
        buttonData.iconResId = iconResId;
        buttonData.iconPaddingPx = (int) (iconPaddingDp * context.getResources().getDisplayMetrics().density);
        return buttonData;
    }

    public void setBackgroundColorId(Context context, int colorRes) {
        backgroundColor = ColorUtil.getColor(context, colorRes);
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getIconPaddingPx() {
        return iconPaddingPx;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
