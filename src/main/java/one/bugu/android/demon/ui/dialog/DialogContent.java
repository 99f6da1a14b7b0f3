/*
 * Provides a centred dialog shell with a close icon, into which callers place any content view.
 * The window is sized from the display when the dialog is built: 80% of the screen width, and a
 * height equal to heightScale times the screen height, 0.8 by default. setView and
 * setViewAndBackground replace whatever content was there before.
 */
package one.bugu.android.demon.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import one.bugu.android.demon.R;
import one.bugu.android.demon.util.OnViewClickListener;

public class DialogContent extends Dialog {
    private Context mContext;
    private LinearLayout ll_dialog_content;
    private ImageView iv_dialog_cancle;
    /**
     * A value of 0 or less leaves the window height as the theme sets it.
     */
    private double heightScale = 0.8;

    public DialogContent(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public DialogContent(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();
    }

    /**
     * heightScale is assigned before initView, so the custom scale applies to the window size.
     */
    public DialogContent(@NonNull Context context, int themeResId, double scale) {
        super(context, themeResId);
        mContext = context;
        heightScale = scale;
        initView();
    }

    protected DialogContent(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.dialog_content, null);
        ll_dialog_content = (LinearLayout) view.findViewById(R.id.ll_dialog_content);
        iv_dialog_cancle = (ImageView) view.findViewById(R.id.iv_dialog_cancle);
        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = getWindow().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Uses pixels: a display 1080 px wide gives a dialog 864 px wide.
        lp.width = (int) (width * 0.8);
        if (heightScale > 0) {
            lp.height = (int) (height * heightScale);
        }
        dialogWindow.setAttributes(lp);

        iv_dialog_cancle.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                // Dismisses only while the dialog is showing.
                if(isShowing()){
                    dismiss();
                }
            }
        });
    }

    public void setView(@NonNull View view) {
        setViewAndBackground(view, -1);
    }

    public void setViewAndBackground(@NonNull View view, int background) {
        // A background of -1 keeps the layout's own background.
        if (background != -1) {
            ll_dialog_content.setBackgroundResource(background);
        }
        if (ll_dialog_content != null && view != null) {
            // Removes the old children first, so repeated calls swap the content instead of
            // stacking it.
            ll_dialog_content.removeAllViews();
            ll_dialog_content.addView(view);
        }
    }

}
