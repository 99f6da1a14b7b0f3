/*
 * Shows a centered dialog built from the dialog_snatch layout, with a close icon, an action button
 * and an image. Each constructor calls initView. initView inflates the layout, finds the three
 * views, sizes the window and wires both clicks. setDialogData then loads the image and the button
 * background from a KongtouBean through Glide, so it runs after construction. Tapping the action
 * button opens WebActivity with a URL carrying the stored invite code and phone number, then
 * dismisses. Tapping the close icon only dismisses.
 */
package one.bugu.android.demon.ui.dialog;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.KongtouBean;
import one.bugu.android.demon.ui.activity.WebActivity;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;

public class DialogSnatch  extends Dialog {
    /**
     * Kept so initView and setDialogData can use the same context to inflate the layout, read
     * preferences and start Glide requests.
     */
    private Context mContext;
    private ImageView iv_snatch_close;
    private TextView tv_snatch_btn;
    private ImageView iv_sna;

    public DialogSnatch(@NonNull Context context) {
        super(context);
        mContext =context;
        initView();

    }

    public DialogSnatch(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext =context;
        initView();

    }
    protected DialogSnatch(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext =context;
        initView();

    }

    /**
     * Inflates and sets the content before reading the window, so the views exist before any
     * listener or size is applied to them.
     */
    private void initView() {
        View view = View.inflate(mContext, R.layout.dialog_snatch, null);
        setContentView(view);
        iv_snatch_close = (ImageView) view.findViewById(R.id.iv_snatch_close);
        tv_snatch_btn = (TextView) view.findViewById(R.id.tv_snatch_btn);
        iv_sna = (ImageView) view.findViewById(R.id.iv_sna);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager m = getWindow().getWindowManager();
        int width = m.getDefaultDisplay().getWidth();
        // The width is the raw display width in pixels minus a fixed 150, so a 1080-pixel display
        // gives a 930-pixel dialog; the height keeps the theme default.
        lp.width = width -150;
        dialogWindow.setAttributes(lp);
        tv_snatch_btn.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 // Both preference values are read on each tap, not
                                                 // at construction, so the URL reflects whatever is
                                                 // stored when the button is pressed.
                                                 String inviteCode = PreferencesUtil.getInstance().getString(mContext, "inviteCode");
                                                 String phoneNum = PreferencesUtil.getInstance().getString(mContext, "user_tel");
                                                 // Builds the name/value list handed to WebActivity:
                                                 // a fixed title, the page URL with appType,
                                                 // inviteCode and phonenum query parameters, and a
                                                 // mipmap resource id under rightBtnImage.
                                                 List<ParamUtils.NameValue> masterList = ParamUtils.build()
                                                          .put("title", "布谷空投")
                                                          .put("url", "https://h5.app.example/view/h5/app/bgtkt/boxlist.html?appType=android&inviteCode=" + inviteCode+"&phonenum="+phoneNum)
                                                          .put("rightBtnImage", R.mipmap.xiangqing_zhuanfa)
                                                          .create();
                                                 IntentUtils.startAty(getContext(), WebActivity.class, masterList);
                                                 // Dismisses after starting the activity so the
                                                 // dialog is gone when the user returns from the web
                                                 // page.
                                                 dismiss();
                                             }
                                         });
        iv_snatch_close.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Expects a non-null bean; the promo image shows icon_kt_image while loading and on error,
     * while the button image goes through a SimpleTarget because it becomes the TextView
     * background rather than image content, and no fallback is set for it.
     */
    public void setDialogData(KongtouBean data) {
        Glide.with(mContext)
                 .load(data.getTgImage())
                 .error(R.mipmap.icon_kt_image)
                 .placeholder(R.mipmap.icon_kt_image)
                 .into(iv_sna);
        Glide.with(mContext)
                 .load(data.getBtnImage())
                 .into(new SimpleTarget<GlideDrawable>() {
                     @Override
                     public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                         tv_snatch_btn.setBackgroundDrawable(resource);
                     }
                 });
    }

}
