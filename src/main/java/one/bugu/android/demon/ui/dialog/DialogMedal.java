/*
 * Shows a centred medal dialog with a background, a level title, an action button and a close
 * icon; an outside tap does not close it. Setters change the background, the medal image and the
 * title after construction. setStatus chooses which of two medal areas is visible. The action
 * button notifies an optional listener, and the close icon only dismisses.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import one.bugu.android.demon.R;

public class DialogMedal extends Dialog {


    private Context mContext;
    private ImageView iv_stri_cancle;
    private RelativeLayout rl_container;
    private ImageView iv_sna;
    private TextView tv_level_title,tv_stri_btn;
    private LinearLayout ll_cal_container;
    private ImageView iv_cal_medal;
    /**
     * Listener for the action button. While it is null, a tap on that button does nothing and the
     * dialog stays open.
     */
    private OnGetBtnClick onShareBtnClick;

    public DialogMedal(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public DialogMedal(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();
    }

    protected DialogMedal(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.dialog_medal, null);
        setContentView(view);
       iv_stri_cancle = (ImageView) view.findViewById(R.id.iv_stri_cancle);
       rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);
       iv_sna = (ImageView) view.findViewById(R.id.iv_sna);
       tv_level_title = (TextView) view.findViewById(R.id.tv_level_title);
       tv_stri_btn = (TextView) view.findViewById(R.id.tv_stri_btn);
       ll_cal_container = (LinearLayout) view.findViewById(R.id.ll_cal_container);
       iv_cal_medal = (ImageView) view.findViewById(R.id.iv_cal_medal);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = getWindow().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        lp.width = width - 100;
        dialogWindow.setAttributes(lp);
        // Only outside taps are blocked. Unless the dialog was built with cancelable set to false,
        // the back key can still close it.
        setCanceledOnTouchOutside(false);
        tv_stri_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss call is inside the null check, so the dialog closes after the
                // callback only when a listener exists.
                if(onShareBtnClick!=null){
                    onShareBtnClick.onGetBtnClickListener();
                    dismiss();
                }
            }
        });
        iv_stri_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface  OnGetBtnClick{
         public void onGetBtnClickListener();
    }

    public  void  setOnGetBtnClick(OnGetBtnClick onShareBtnClick){
        this.onShareBtnClick = onShareBtnClick;
    }
    /**
     * These null checks apply only if the layout lacks the view, because initView assigns the
     * fields during construction.
     */
    public  void  setDialogBg(int bgRes){
        if(rl_container!=null){
            rl_container.setBackgroundResource(bgRes);
        }
    }
    public  void  setImageRes(int imageRes){
        if(iv_sna!=null){
            // The same image goes into both medal views, so it appears whichever one setStatus
            // leaves visible.
            iv_sna.setImageResource(imageRes);
            iv_cal_medal.setImageResource(imageRes);
        }
    }
    public  void  setLevelTitle(String title){
        if(tv_level_title!=null){
         tv_level_title.setText(title);
        }
    }
    /**
     * true shows the single medal image and hides the container. false does the reverse, showing
     * the container that holds the second medal view.
     */
    public void setStatus(boolean isBgt){
        ll_cal_container.setVisibility(isBgt?View.GONE:View.VISIBLE);
        iv_sna.setVisibility(isBgt?View.VISIBLE:View.GONE);
    }
}
