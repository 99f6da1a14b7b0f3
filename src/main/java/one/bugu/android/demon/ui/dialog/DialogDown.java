package one.bugu.android.demon.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import one.bugu.android.demon.R;
import one.bugu.android.demon.ui.refresh.util.DensityUtil;
import one.bugu.android.demon.util.ColorUtil;

/**
 * Bottom list dialog with one tappable row per string, plus a cancel button.
 */
public class DialogDown extends Dialog {

    private TextView titleTextView;

    private String title;
    private Context mContext;
    private OnDialogVersionListener onDialogVersionListener;
    private Button cancelBtn;
    private List<String > listContent;

    private LinearLayout contentLayout;


    public DialogDown(Context context, String title,  List<String > listContent) {
        super(context, R.style.DialogTheme);
        this.mContext = context;
        this.title=title;
        this.listContent=listContent;
        initView();
    }


    private void initView(){
        View view= LayoutInflater.from(mContext).inflate(R.layout.dialog_down,null);
        setContentView(view);
        titleTextView= (TextView) view.findViewById(R.id.title);
        cancelBtn= (Button) view.findViewById(R.id.negativeButton);
        contentLayout= (LinearLayout) view.findViewById(R.id.layout_content);
        titleTextView.setText(title);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = getWindow().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Uses the full display width, anchored at the bottom by the gravity above.
        int width = dm.widthPixels;
        lp.width =width;
        dialogWindow.setAttributes(lp);

        // A null or empty list leaves only the title and the cancel button.
        if(listContent!=null &&listContent.size()>0){
            for (String str:listContent){
                TextView textView=new TextView(mContext);
                textView.setText(str);
                textView.setTextColor(ColorUtil.getColor(mContext,R.color.colorTextDefault));
                // The size is in sp, the unit setTextSize(float) uses.
                textView.setTextSize(16);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(0,DensityUtil.dp2px(5),0,DensityUtil.dp2px(5));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's own text is passed back, so the listener can't tell two equal
                        // strings apart. The dialog closes whether or not a listener is set.
                        if(onDialogVersionListener!=null){
                            // The clicked view is always the row this listener was attached to.
                            TextView textView= (TextView) v;
                            onDialogVersionListener.onSure(textView.getText().toString());
                        }
                        dismiss();
                    }
                });
                contentLayout.addView(textView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        // Cancel closes the dialog without notifying the listener.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public interface OnDialogVersionListener{
        void onSure(String text);
    }

    public OnDialogVersionListener getOnDialogVersionListener() {
        return onDialogVersionListener;
    }

    public void setOnDialogVersionListener(OnDialogVersionListener onDialogVersionListener) {
        this.onDialogVersionListener = onDialogVersionListener;
    }



}
