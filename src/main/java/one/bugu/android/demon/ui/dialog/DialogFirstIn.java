/*
 * Shows a centred welcome dialog that reports the user's farm-owner ranking and the BGT amount
 * already produced, with a single button that closes it. The constructors inflate the layout and
 * size the window. setData fills the three texts and is meant to be called after construction,
 * because until then the views show the layout's own text.
 */
package one.bugu.android.demon.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import one.bugu.android.demon.R;

public class DialogFirstIn extends Dialog {

    private TextView rankingHint, dragNumHint, dragNum, receiveBtn;

    private Context mContext;

    public DialogFirstIn(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public DialogFirstIn(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();
    }

    protected DialogFirstIn(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.dialog_first_in, null);
        setContentView(view);
        rankingHint = (TextView) view.findViewById(R.id.tv_ranking);
        dragNumHint = (TextView) view.findViewById(R.id.tv_drag_title);
        dragNum = (TextView) view.findViewById(R.id.tv_drag_num);
        receiveBtn = (TextView) view.findViewById(R.id.tv_receive_btn);//领取奖励
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = getWindow().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Removes 100 pixels in total from the display width, so a display 1080 pixels wide gives
        // a dialog 980 pixels wide.
        lp.width = width - 100;
        dialogWindow.setAttributes(lp);

        // The receive button only dismisses the dialog; nothing else is notified.
        receiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void setData(int ranking, int dragTotal) {
        rankingHint.setText("恭喜您成为第" + ranking + "位农场主，");
        dragNumHint.setText("您的农场中已生产" + dragTotal + "个BGT,赶快领取吧！");
        dragNum.setText("X" + dragTotal);
    }

}
