/*
 * Shows a centred confirmation dialog with a title, a message, an OK button and an optional cancel
 * button, reporting the result through OnDialogVersionListener. isCancelable decides both whether
 * the cancel button and its divider show and whether the back key or a tap outside can cancel.
 * Both constructors store their arguments in fields before calling initView, which reads them. OK
 * reports onSure, and the cancel button or a cancel gesture reports onCancel; each one dismisses
 * the dialog after the callback.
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

public class DialogDelHint extends Dialog {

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
     * The fields are assigned before initView because it copies title and content into the views.
     */
    public DialogDelHint(Context context, String title, String content, boolean isCancelable) {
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
     * Leaves title null, so the title view gets no text.
     */
    public DialogDelHint(Context context, String content, boolean isCancelable) {
        super(context, R.style.DialogTheme);
        this.mContext = context;
        this.content = content;
        this.isCancelable = isCancelable;
        initView();
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelable);
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete, null);
        setContentView(view);
        cententTextView = (TextView) view.findViewById(R.id.message);
        titleTextView = (TextView) view.findViewById(R.id.title);
        cancelBtn = (Button) view.findViewById(R.id.negativeButton);
        okBtn = (Button) view.findViewById(R.id.positiveButton);
        lineView = view.findViewById(R.id.line);
        titleTextView.setText(title);
        cententTextView.setText(content);
        // With no cancel option, the cancel button and its divider line are removed from the
        // layout.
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
        // Both values are in pixels: a display 1080 px wide gives a dialog 980 px wide.
        lp.width = width - 100; // dialog 宽度为屏幕宽度减去100
        dialogWindow.setAttributes(lp);

        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onDialogVersionListener != null) {
                    // The callback runs before dismiss, so the listener sees the dialog still
                    // showing.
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

        // Covers cancelling by the back key or a tap outside, which the constructors enable only
        // when isCancelable is true, so these also report onCancel.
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
     * Returns null until a listener is set.
     */
    public OnDialogVersionListener getOnDialogVersionListener() {
        return onDialogVersionListener;
    }

    public void setOnDialogVersionListener(
            OnDialogVersionListener onDialogVersionListener) {
        this.onDialogVersionListener = onDialogVersionListener;
    }

    /**
     * Keeps the field in step with the view, so the text can change while the dialog is visible.
     */
    public void setContent(String content) {
        this.content = content;
        cententTextView.setText(content);
    }

    /**
     * Changes the label only. Visibility still follows isCancelable.
     */
    public void setCancleText(String cancleText) {
        cancelBtn.setText(cancleText);
    }

    public void setOkText(String okText) {
        okBtn.setText(okText);
    }
}
