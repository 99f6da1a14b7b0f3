/*
 * Shows a dialog from the dialog_strike layout near the top of the screen, displaying a multiplier
 * value set through setStriValue. Both the action button and the cancel icon only forward to an
 * OnShareBtnClick listener registered with setOnShareBtnClick. Clicks made before a listener is
 * set do nothing. The dialog never dismisses itself, so the listener must close it.
 */
package one.bugu.android.demon.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

import one.bugu.android.demon.R;

public class DialogStrike extends Dialog {
    private Context mContext;
    private ImageView iv_stri_cancle;
    private TextView tv_stri_value;
    /**
     * Optional callback target; it stays null until setOnShareBtnClick is called.
     */
    private OnShareBtnClick onShareBtnClick;
    private TextView tv_stri_btn;

    public DialogStrike(@NonNull Context context) {
        super(context);
        mContext =context;
        initView();
    }

    public DialogStrike(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext =context;
        initView();
    }
    protected DialogStrike(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext =context;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.dialog_strike, null);
        setContentView(view);
        iv_stri_cancle = (ImageView) view.findViewById(R.id.iv_stri_cancle);
        tv_stri_value = (TextView) view.findViewById(R.id.tv_stri_value);
        tv_stri_btn = (TextView) view.findViewById(R.id.tv_stri_btn);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager m = getWindow().getWindowManager();
        int width = m.getDefaultDisplay().getWidth();
        int height = m.getDefaultDisplay().getHeight();
        // With TOP gravity, lp.y is an offset down from the top edge. On a 1080×1920 display this
        // gives a 980-pixel-wide dialog placed 384 pixels down.
        lp.width = width - 100;
        lp.y = (int) (height *0.2);
        dialogWindow.setAttributes(lp);
        // Only touches outside the dialog are blocked from cancelling it; cancellation by other
        // means keeps the Dialog default.
        setCanceledOnTouchOutside(false);
        tv_stri_btn.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               if (onShareBtnClick != null){
                                                   onShareBtnClick.onShareBtnClickListener();
                                               }

                                           }
                                       }
        );
        // The cancel icon does not dismiss by itself; closing depends on onShareCancleListener.
        iv_stri_cancle.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  if (onShareBtnClick != null) {
                                                      onShareBtnClick.onShareCancleListener();
                                                  }                                              }
                                          }
        );
    }

    public void setOnShareBtnClick(OnShareBtnClick listener) {
        this.onShareBtnClick = listener;
    }

    /**
     * Two callbacks: one for the action button and one for the cancel icon.
     */
    public interface OnShareBtnClick {
        void onShareBtnClickListener();
        void onShareCancleListener();
    }
    @SuppressLint("SetTextI18n")
    public void setStriValue(double value) {
        // The pattern keeps at most one fractional digit, drops a trailing zero and uses no
        // grouping, with the default HALF_EVEN rounding. So 2.0 gives "2", 1.25 gives "1.2", 3.47
        // gives "3.5" and 1234.5 stays "1234.5". The decimal separator follows the default locale,
        // and the 倍 suffix is appended after it.
        DecimalFormat df  =new DecimalFormat("###.#");
        String tt = df.format(value);
        tv_stri_value.setText(tt+"倍");
    }
}
