/*
 * Shows a centred confirmation dialog built from the dialog_delete_bg layout, with a title, a
 * message, an OK button and a cancel button shown only when isCancelable is true. The same flag
 * also lets the back key and taps outside cancel the dialog. Constructor arguments go into fields
 * before initView copies them into the views. OK calls onSure, while the cancel button or a cancel
 * gesture calls onCancel, and each then dismisses the dialog.
 */
package one.bugu.android.demon.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import one.bugu.android.demon.R;

public class DialogDelHintBg extends Dialog {

    private TextView cententTextView;
    private TextView titleTextView;
    private Button okBtn, cancelBtn;
    private OnDialogVersionListener onDialogVersionListener;
    private String title;
    private String content;
    private View lineView;
    private boolean isCancelable;

    public interface OnDialogVersionListener {
        void onSure();

        void onCancel();
    }

    private Context mContext;

    /**
     * initView reads title, content and isCancelable, so they must be assigned first.
     */
    public DialogDelHintBg(Context context, String title, String content, boolean isCancelable) {
        super(context, R.style.DialogTheme);
        this.mContext = context;
        this.title = title;
        this.content = content;
        this.isCancelable = isCancelable;
        initView();
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelable);
    }

    /**
     * title stays null here, so no title text is set.
     */
    public DialogDelHintBg(Context context, String content, boolean isCancelable) {
        super(context, R.style.DialogTheme);
        this.mContext = context;
        this.content = content;
        this.isCancelable = isCancelable;
        initView();
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelable);
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_bg, null);
        setContentView(view);
        cententTextView = (TextView) view.findViewById(R.id.message);
        titleTextView = (TextView) view.findViewById(R.id.title);
        cancelBtn = (Button) view.findViewById(R.id.negativeButton);
        okBtn = (Button) view.findViewById(R.id.positiveButton);
        lineView = view.findViewById(R.id.line);
        titleTextView.setText(title);
        cententTextView.setText(content);
        // When the dialog cannot be cancelled, both the cancel button and the divider are hidden
        // with GONE, so they take up no space.
        if (!isCancelable) {
            cancelBtn.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            cancelBtn.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = getWindow().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // The width is in pixels: a 720 px display gives a 620 px dialog.
        lp.width = width - 100; // dialog 宽度为屏幕宽度减去100
        dialogWindow.setAttributes(lp);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional. Without one, the button only closes the dialog.
                if (onDialogVersionListener != null) {
                    onDialogVersionListener.onSure();
                }
                dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogVersionListener != null) {
                    onDialogVersionListener.onCancel();
                }
                dismiss();
            }
        });

        // Cancelling through the back key or an outside tap reports onCancel like the cancel
        // button does. Both ways are enabled only when isCancelable is true.
        setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (onDialogVersionListener != null) {
                    onDialogVersionListener.onCancel();
                }
                dismiss();
            }
        });
    }

    /**
     * Stays null until setOnDialogVersionListener is called.
     */
    public OnDialogVersionListener getOnDialogVersionListener() {
        return onDialogVersionListener;
    }

    public void setOnDialogVersionListener(OnDialogVersionListener onDialogVersionListener) {
        this.onDialogVersionListener = onDialogVersionListener;
    }

    /**
     * Updates both the stored text and the message view, so it can be called after the dialog is
     * shown.
     */
    public void setContent(String content) {
        this.content = content;
        cententTextView.setText(content);
    }

    /**
     * Relabels the cancel button without changing whether it is visible.
     */
    public void setCancleText(String cancleText) {
        cancelBtn.setText(cancleText);
    }

    public void setOkText(String okText) {
        okBtn.setText(okText);
    }
}
