package one.bugu.android.demon.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Screenshots drawn from the view tree: the activity's window (with a dialog shown over it) or a
 * single view.
 */
public class ScreenshotUtils {

    /**
     * Draws the activity's window and, when a showing dialog is given, the dialog's window at its
     * place on screen. With fullContent the status bar area is kept; without it, it is cut off.
     * Returns null while the window has no size yet.
     */
    public static Bitmap saveScreenShot(Activity activity, Dialog dialog, boolean fullContent) {
        View decorView = activity.getWindow().getDecorView();
        int width = decorView.getWidth();
        int height = decorView.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        decorView.draw(canvas);

        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            View dialogView = dialog.getWindow().getDecorView();
            int[] screenPos = new int[2];
            int[] dialogPos = new int[2];
            decorView.getLocationOnScreen(screenPos);
            dialogView.getLocationOnScreen(dialogPos);
            canvas.save();
            canvas.translate(dialogPos[0] - screenPos[0], dialogPos[1] - screenPos[1]);
            dialogView.draw(canvas);
            canvas.restore();
        }

        if (fullContent) {
            return screen;
        }
        int statusBarHeight = StatusBarUtils.getInstance().getStatusBareigt(activity);
        if (statusBarHeight <= 0 || statusBarHeight >= height) {
            return screen;
        }
        Bitmap content = Bitmap.createBitmap(screen, 0, statusBarHeight, width, height - statusBarHeight);
        screen.recycle();
        return content;
    }

    /**
     * Draws one view at its laid-out size.
     */
    public static Bitmap saveScreen(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
