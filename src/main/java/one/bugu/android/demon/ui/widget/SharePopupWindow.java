/*
 * A bottom share sheet that inflates one of two layouts depending on shareType. It forwards a tap
 * on one of the three option rows to OnDialogVersionListener as "1", "2" or "3", then closes. The
 * cancel button only closes. Each constructor sets shareType and isSHowTitle before initView,
 * because initView branches on them; initPopupWindow must follow, because it installs the inflated
 * view. While shown, the activity window is dimmed to half alpha, and the dismiss listener
 * restores it.
 */
package one.bugu.android.demon.ui.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import one.bugu.android.demon.R;

public class SharePopupWindow extends PopupWindow {

    private View view;
    private Activity mActivity;
    private Button cancelBtn;

    private OnDialogVersionListener onDialogVersionListener;
    private int shareType = -1;//-1 使用dialog_share布局；其他使用dialog_snatch_share布局
    /**
     * Its effect depends on the layout. With dialog_share it switches the third option between the
     * copy-link and save-local icon and label. With dialog_snatch_share it shows or hides the
     * title row.
     */
    private boolean isSHowTitle = false;


    /**
     * Keeps the defaults, shareType -1 and isSHowTitle false, so this builds dialog_share with the
     * save-local third option.
     */
    public SharePopupWindow(Activity activity) {
        mActivity = activity;
        initView();
        initPopupWindow();
    }

    public SharePopupWindow(Activity activity, int type, boolean isShowTitle) {
        mActivity = activity;
        shareType = type;
        isSHowTitle = isShowTitle;
        initView();
        initPopupWindow();
    }

    private void initView() {

        if(shareType==-1){
            view =LayoutInflater.from(mActivity).inflate(R.layout.dialog_share, null);
            ImageView ivThree = view.findViewById(R.id.iv_three);
            TextView tvThree = view.findViewById(R.id.tv_three);
            ivThree.setImageResource(isSHowTitle?R.mipmap.icon_snatch_copy:R.mipmap.icon_baocun);
            tvThree.setText(isSHowTitle?"复制链接":"保存本地");
        }else{
            view =LayoutInflater.from(mActivity).inflate(R.layout.dialog_snatch_share, null);
            View ll_share_title = view.findViewById(R.id.ll_share_title);
            ll_share_title.setVisibility(isSHowTitle? View.VISIBLE:View.GONE);
        }

        // Both layouts must define negativeButton and layout_one through layout_three, because
        // these lookups run whichever layout was inflated.
        cancelBtn = (Button) view.findViewById(R.id.negativeButton);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharePopupWindow.this.dismiss();
            }
        });
        
        // The listener is read at tap time, so it may be set after construction. The popup closes
        // even when no listener is set.
        view.findViewById(R.id.layout_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogVersionListener != null) {
                    onDialogVersionListener.onSure("1");
                }
                dismiss();
            }
        });

        view.findViewById(R.id.layout_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogVersionListener != null) {
                    onDialogVersionListener.onSure("2");
                }
                dismiss();
            }
        });

        view.findViewById(R.id.layout_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogVersionListener != null) {
                    onDialogVersionListener.onSure("3");
                }
                dismiss();
            }
        });
    }

    public OnDialogVersionListener getOnDialogVersionListener() {
        return onDialogVersionListener;
    }

    public void setOnDialogVersionListener(OnDialogVersionListener onDialogVersionListener) {
        this.onDialogVersionListener = onDialogVersionListener;
    }

    /**
     * A focusable, full-width, content-height window with a transparent background drawable. Its
     * dismiss listener undims the activity however the sheet is closed.
     */
    private void initPopupWindow() {
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.anim_bottom_popupwindow);
        ColorDrawable dw = new ColorDrawable();
        this.setBackgroundDrawable(dw);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Calling this while the sheet is showing closes it, and otherwise it shows the sheet. The dim
     * is applied before the popup appears, anchored to the bottom of the activity's decor view.
     */
    public void showPopupWindow() {
        if (isShowing()) {
            this.dismiss();
        } else {
            backgroundAlpha(0.5f);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -location[1]);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void backgroundAlpha(float bgAlpha) {
        // The whole activity window's alpha is changed. 0.5 while open, 1 after dismiss.
        // FLAG_DIM_BEHIND is added on every call.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public interface OnDialogVersionListener {
        void onSure(String state);
    }
}
