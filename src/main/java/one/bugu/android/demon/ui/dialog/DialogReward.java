/*
 * Shows a centred reward dialog with a message, up to two labelled reward rows (new-user and
 * creation) and a confirm button plus an optional cancel button. Each constructor stores its own
 * subset of texts and then calls initView, which writes all of them to the views. Texts a
 * constructor does not receive stay null and show as empty. As in DialogHint, isCancelable
 * controls the cancel button, its divider, the back key and outside taps. Every close path reports
 * to a listener typed as DialogHint.OnDialogVersionListener.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import one.bugu.android.demon.R;

public class DialogReward extends Dialog {
    /**
     * Typed as DialogHint's listener interface, so one listener implementation can serve both
     * dialogs.
     */
    private DialogHint.OnDialogVersionListener onDialogVersionListener;

    private TextView titleTextView, cententTextView;
    private Context mContext;
    /**
     * content is set only by the text-only constructor and by setContent; the message view always
     * shows message at construction.
     */
    private String title, content, message, newUser, newUserNum, userCreation, userCreationNum;
    private Button cancelBtn, okBtn;
    private View lineView;
    private boolean isCancelable;
    private boolean isShow = false;
    private TextView userCreationTxt, userCreationNumTxt, newUserTxt, newUserNumTxt;
    private RelativeLayout creationContent, newContent;


    /**
     * Fills both reward rows: newUser and newUserNum give the label and amount of the new-user
     * row, and userCreation and userCreationNum give those of the creation row.
     */
    public DialogReward(Context context, String message, String newUser, String newUserNum, String userCreation, String userCreationNum,boolean isCancelable) {
        super(context, R.style.DialogTheme);
        mContext = context;
        this.userCreationNum = userCreationNum;
        this.userCreation = userCreation;
        this.newUser = newUser;
        this.newUserNum = newUserNum;
        this.isCancelable = isCancelable;
        this.message = message;
        initView();
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelable);
    }

    /**
     * Leaves the creation-row texts null, so that row's text views stay empty.
     */
    public DialogReward(Context context, String message, String newUser, String newUserNum,boolean isCancelable) {
        super(context, R.style.DialogTheme);
        mContext = context;
        this.newUser = newUser;
        this.newUserNum = newUserNum;
        this.isCancelable = isCancelable;
        this.message = message;
        initView();
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelable);
    }

    /**
     * Leaves the new-user row texts null, so only the creation row shows text.
     */
    public DialogReward(Context context, String message, String userCreation, String userCreationNum,boolean isCancelable,boolean isShow) {
        super(context, R.style.DialogTheme);
        mContext = context;
        this.userCreationNum = userCreationNum;
        this.userCreation = userCreation;
        this.isCancelable = isCancelable;
        this.isShow = isShow;
        this.message = message;
        initView();
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelable);
    }

    /**
     * Copies content into message so the message view shows it; both reward rows stay empty.
     */
    public DialogReward(Context context, String content, boolean isCancelable) {
        super(context, R.style.DialogTheme);
        mContext = context;
        this.content = content;
        this.message = content;
        this.isCancelable = isCancelable;
        initView();
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelable);
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_reward, null);
        setContentView(view);
        titleTextView = (TextView) view.findViewById(R.id.title);
        cancelBtn = (Button) view.findViewById(R.id.negativeButton);
        okBtn = (Button) view.findViewById(R.id.positiveButton);
        lineView = view.findViewById(R.id.line);
        creationContent = (RelativeLayout) view.findViewById(R.id.creationContent);
        newContent = (RelativeLayout) view.findViewById(R.id.newContent);
        cententTextView = (TextView) view.findViewById(R.id.message);
        userCreationTxt = (TextView) view.findViewById(R.id.userCreation_txt);
        userCreationNumTxt = (TextView) view.findViewById(R.id.userCreation_num);
        newUserTxt = (TextView) view.findViewById(R.id.newUser_txt);
        newUserNumTxt = (TextView) view.findViewById(R.id.newUser_num);
        // setText with a null field leaves the view blank, which is how rows a constructor did not
        // fill appear.
        userCreationTxt.setText(userCreation);
        userCreationNumTxt.setText(userCreationNum);
        newUserTxt.setText(newUser);
        newUserNumTxt.setText(newUserNum);
        titleTextView.setText(title);
        cententTextView.setText(message);
        // When the dialog is not cancelable, the cancel button and the divider are GONE and
        // confirm is the only button.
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
        // The window is the display width minus 100 pixels, so a display 1080 pixels wide gives a
        // dialog 980 pixels wide.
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
        // Catches back-key and outside-tap cancels, so the listener hears onCancel for them as
        // well as for the cancel button.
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

    public DialogHint.OnDialogVersionListener getOnDialogVersionListener() {
        return onDialogVersionListener;
    }

    public void setOnDialogVersionListener(DialogHint.OnDialogVersionListener onDialogVersionListener) {
        this.onDialogVersionListener = onDialogVersionListener;
    }

    public interface OnDialogVersionListener {
        void onSure();

        void onCancel();
    }

    /**
     * Changes only the message view and the content field; the reward rows keep what the
     * constructor set.
     */
    public void setContent(String str) {
        content = str;
        cententTextView.setText(str);
    }

    public void setCancleText(String str) {
        cancelBtn.setText(str);
    }

    public void setOkText(String str) {
        okBtn.setText(str);
    }

}
