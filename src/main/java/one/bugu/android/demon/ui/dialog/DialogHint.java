/*
 * Shows a centred message dialog in the DialogTheme style, with a title, a body text, a confirm
 * button and an optional cancel button. The isCancelable flag decides, at construction, whether
 * the cancel button and its divider are shown and whether the back key or an outside tap may close
 * the dialog. Confirm, cancel and system cancel all report to one optional listener and then
 * dismiss.
 */
package one.bugu.android.demon.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import one.bugu.android.demon.R;

public class DialogHint extends Dialog {
    private OnDialogVersionListener onDialogVersionListener;
    private TextView titleTextView, cententTextView;
    private Context mContext;
    private String title, content;
    private Button cancelBtn, okBtn;
    private View lineView;
    private boolean isCancelable;

    public DialogHint(Context context, String title, String content, boolean isCancelable) {
        super(context, R.style.DialogTheme);
        mContext = context;
        this.title = title;
        this.content = content;
        this.isCancelable = isCancelable;
        initView();
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelable);
    }

    /**
     * Leaves title null, so the title view shows no text.
     */
    public DialogHint(Context context, String content, boolean isCancelable) {
        super(context, R.style.DialogTheme);
        mContext = context;
        this.content = content;
        this.isCancelable = isCancelable;
        initView();
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelable);
    }

    /**
     * Reads the title, content and isCancelable fields, so the constructors assign them before
     * calling this.
     */
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_hint, null);
        setContentView(view);
        cententTextView = (TextView) view.findViewById(R.id.message);
        titleTextView = (TextView) view.findViewById(R.id.title);
        cancelBtn = (Button) view.findViewById(R.id.negativeButton);
        okBtn = (Button) view.findViewById(R.id.positiveButton);
        lineView = view.findViewById(R.id.line);
        titleTextView.setText(title);
        cententTextView.setText(content);
        // When the dialog is not cancelable, the cancel button and the divider are GONE, so
        // confirm is the only way out.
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
        lp.width = width - 100;
        dialogWindow.setAttributes(lp);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Runs on a back press or an outside tap while the dialog is cancelable, so the listener
        // hears onCancel for those as well. The cancel button calls dismiss rather than cancel, so
        // a tap on it reports onCancel only once.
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

    public OnDialogVersionListener getOnDialogVersionListener() {
        return onDialogVersionListener;
    }

    public void setOnDialogVersionListener(OnDialogVersionListener onDialogVersionListener) {
        this.onDialogVersionListener = onDialogVersionListener;
    }

    public interface OnDialogVersionListener {
        void onSure();

        void onCancel();
    }

    /**
     * Updates both the stored content and the visible text, so the message can change after
     * construction.
     */
    public void setContent(String str) {
        content = str;
        cententTextView.setText(str);
    }

    public void setCancleText(String str) {
        cancelBtn.setText(str);
    }

    /**
     * Takes a colour string that Color.parseColor accepts, such as #3485FF. A string it cannot
     * parse throws IllegalArgumentException.
     */
    public void setCancelBtnTextColor(String colorRes) {
        cancelBtn.setTextColor(Color.parseColor(colorRes));
    }

    public void setOkText(String str) {
        okBtn.setText(str);
    }

    public void setOkBtnTextColor(String colorRes) {
        okBtn.setTextColor(Color.parseColor(colorRes));
    }

}
