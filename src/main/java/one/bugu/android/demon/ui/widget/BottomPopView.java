package one.bugu.android.demon.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import one.bugu.android.demon.R;

/**
 * A sheet that slides up from the bottom of the screen, full width, showing the given layout.
 */
public class BottomPopView {

    private final View view;
    private final Dialog dialog;

    public BottomPopView(Context context, int layoutRes) {
        view = View.inflate(context, layoutRes, null);
        dialog = new Dialog(context, R.style.DialogBottom);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * The sheet's content, to look up its views.
     */
    public View getView() {
        return view;
    }

    /**
     * Shows the sheet; cancelOnTouchOutside lets a tap above it close it.
     */
    public void showBottomView(boolean cancelOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissBottomView() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
