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

/**
 * Centered confirm dialog with a title, a message and two buttons. The listener is optional and is
 * read at click time, so it may be set after construction.
 */
public class DialogDelHintV extends Dialog {

    private String title,content;
    private Context mContext;
    private OnDialogVersionListener onDialogVersionListener;
    private Button cancelBtn,okBtn;
    private TextView titleTextView;
    private TextView cententTextView;
    private View lineView;
    private boolean isCancelable=true;



    public  DialogDelHintV(Context context,String title,String content,boolean isCancelable){
        super(context, R.style.DialogTheme);
        this.mContext = context;
        this.title=title;
        this.content=content;
        this.isCancelable=isCancelable;
        initView();
        // With isCancelable false, back presses and outside touches do nothing, so only the two
        // buttons close the dialog.
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelable);
    }


    /**
     * Title is left null here; only the message is set.
     */
    public  DialogDelHintV(Context context,String content,boolean isCancelable){
        super(context, R.style.DialogTheme);
        this.mContext=context;
        this.content=content;
        this.isCancelable=isCancelable;
        initView();
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelable);
    }


    private void initView(){
        View view= LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_v,null);
        setContentView(view);
        cententTextView= (TextView) view.findViewById(R.id.message);
        titleTextView= (TextView) view.findViewById(R.id.tv_dialog_title);
        cancelBtn= (Button) view.findViewById(R.id.negativeButton);
        okBtn= (Button) view.findViewById(R.id.positiveButton);
        lineView=view.findViewById(R.id.line);
        titleTextView.setText(title);
        cententTextView.setText(content);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = getWindow().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Width is in raw pixels: on a 1080 px wide display the dialog is 980 px.
        lp.width =width-100;
        dialogWindow.setAttributes(lp);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the dialog still showing.
                if(onDialogVersionListener!=null){
                    onDialogVersionListener.onSure();
                }
                dismiss();
            }
        });

        // dismiss does not trigger the cancel listener below, so onCancel fires once per button
        // press.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onDialogVersionListener!=null){
                    onDialogVersionListener.onCancel();
                }
                dismiss();
            }
        });

        // Reached only when cancelable, through back or an outside touch. It reports the same
        // onCancel as the cancel button.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(onDialogVersionListener!=null){
                    onDialogVersionListener.onCancel();
                }
                dismiss();
            }
        });

    }

    public interface OnDialogVersionListener{
        void onCancel();
        void onSure();
    }

    public OnDialogVersionListener getOnDialogVersionListener() {
        return onDialogVersionListener;
    }

    public void setOnDialogVersionListener(OnDialogVersionListener onDialogVersionListener) {
        this.onDialogVersionListener = onDialogVersionListener;
    }

    /**
     * The views exist from the constructor on, so this works both before and after show.
     */
    public void setContent(String content){
        this.content=content;
        cententTextView.setText(content);
    }


    public void setCancleText(String cancleText){

        cancelBtn.setText(cancleText);
    }

    public void setOkText(String cancleText){

        okBtn.setText(cancleText);
    }

}
