package one.bugu.android.demon.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import one.bugu.android.demon.R;

/**
 * des: 更新页面view,dialog
 */
public class DialogDownload extends Dialog {

    private Context mContext;

    private ViewHolder mHolder;

    public DialogDownload(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public DialogDownload(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();
    }

    protected DialogDownload(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initView();
    }

    /**
     * The holder binds views from the inflated view directly, so it works before setContentView.
     */
    private void initView() {
        View downLoadView = View.inflate(mContext, R.layout.dialog_download_layout, null);
        // 添加自定义布局
        mHolder = new ViewHolder(downLoadView);
        // Neither back nor an outside touch closes it, so the caller must dismiss it when the
        // download ends.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(downLoadView);
    }

    /**
     * 设置当前百分比
     */
    @SuppressLint("SetTextI18n")
    public void setCurProgress(long currentSize, long totleZise) {
        // totleZise must be non-zero or the division throws. Example: 512 of 2048 gives 25.
        // Results above 100 are clamped, so a size reported past the total still shows 100%.
        int progress = (int) (currentSize * 100 / totleZise);
        if (progress > 100) {
            progress = 100;
        }
        mHolder.pb_download.setProgress(progress);
        mHolder.tv_percent.setText(progress + "%");
    }

    public static class ViewHolder {

        public View rootView;
        public ProgressBar pb_download;
        public TextView tv_percent;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.pb_download = rootView.findViewById(R.id.pb_download);
            this.tv_percent = rootView.findViewById(R.id.tv_percent);
        }

    }
}
