package one.bugu.android.demon.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetro.android.framework.common.util.ToastUtils;

import one.bugu.android.demon.R;
import one.bugu.android.demon.util.OnViewClickListener;

/**
 * Asks for an invite code to unlock scene senceID. senceID is 0 unless it is given to the
 * four-argument constructor.
 */
public class DialogFarmInviteLock extends Dialog {
    private ViewHolder holder;

    private Context context;

    private OnInviteCodeLock onInviteCodeLock;

    private int senceID;

    public DialogFarmInviteLock(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
        initListener();
    }

    public DialogFarmInviteLock(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
        initListener();
    }

    protected DialogFarmInviteLock(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initView();
        initListener();
    }

    public DialogFarmInviteLock(@NonNull Context context, int themeResId, int senceID) {
        super(context, themeResId);
        this.context = context;
        this.senceID = senceID;
        initView();
        initListener();
    }

    private void initView(){
        View inviteView = View.inflate(context,R.layout.dialog_farm_invite_lock,null);
        holder = new ViewHolder(inviteView);
        // Not cancelable: back and outside touches are ignored, so only the close icon or the
        // caller closes it.
        setCancelable(false);
        setContentView(inviteView);
        Window dialogWindow =getWindow();
        assert dialogWindow != null;
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp =dialogWindow.getAttributes();
        WindowManager wm =getWindow().getWindowManager();
        int width =wm.getDefaultDisplay().getWidth();
        // 75% of the display width, e.g. 810 px on a 1080 px display.
        lp.width = (int) (width*0.75);
        dialogWindow.setAttributes(lp);
    }

    private void initListener(){
        holder.tv_farm_lock_btn.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                // The code is trimmed first, so one made only of spaces counts as empty and shows
                // the toast without calling back.
                String inviteCode = holder.et_invite_code.getText().toString().trim();
                if (TextUtils.isEmpty(inviteCode)){
                    ToastUtils.custom("请输入邀请码");
                }else {
                    // The dialog stays open after onLock, and the caller decides when to dismiss
                    // it.
                    if (onInviteCodeLock != null){
                        onInviteCodeLock.onLock(senceID,inviteCode);
                    }
                }
            }
        });
        holder.iv_close.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                // Dismissed before onBack, so the callback runs with the dialog already closing.
                dismiss();
                if (onInviteCodeLock != null){
                    onInviteCodeLock.onBack();
                }
            }
        });
    }

    /**
     * Read at click time, so it may be set after construction. Without it the buttons only
     * validate or close.
     */
    public void setOnInviteCodeLock(OnInviteCodeLock onInviteCodeLock){
        this.onInviteCodeLock = onInviteCodeLock;
    }

    public static class ViewHolder {

        public View rootView;

        public EditText et_invite_code;

        public TextView tv_farm_lock_btn;

        public ImageView iv_close;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.et_invite_code = rootView.findViewById(R.id.et_invite_code);
            this.tv_farm_lock_btn = rootView.findViewById(R.id.tv_farm_lock_btn);
            this.iv_close = rootView.findViewById(R.id.iv_close);
        }
    }


    public interface OnInviteCodeLock{
        void onLock(int senceId,String inviteCode);

        void onBack();
    }

}
