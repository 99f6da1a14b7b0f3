/*
 * Extends the framework's async HTTP response handler to react to two server failure codes and to
 * record whether the latest request ended in error. onFailed runs the parent handling first. For
 * the session-expired code it shows a hint whose confirm clears the login flag and restarts
 * MainActivity as a fresh task. For the real-name code it offers a dialog that opens
 * ApproveActivity. Every dialog is built on whatever activity MyApplication reports as current,
 * and isError is set by onError and cleared by onSuccess.
 */
package one.bugu.android.demon.common;

import android.content.Intent;

import com.zalbetro.android.framework.http.responce.HttpAsycResponceHandler;

import one.bugu.android.demon.MyApplication;
import one.bugu.android.demon.constant.Constant;
import one.bugu.android.demon.ui.activity.ApproveActivity;
import one.bugu.android.demon.ui.activity.MainActivity;
import one.bugu.android.demon.ui.dialog.CustomDialog;
import one.bugu.android.demon.ui.dialog.DialogHint;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.PreferencesUtil;

public class BaseHttpAsycResponceHandler<T> extends HttpAsycResponceHandler<T> {

    //退出登录code
    private static final int EXIT_CODE = -2;
    //跳转至实名认证
    private static final int APPROVER_CODE = 1000;

    //网络请求错误
    private boolean isError = false;

    public BaseHttpAsycResponceHandler() {
        // Passes false, the same flag the other constructor receives as isShowProgress.
        super(false);
    }

    public BaseHttpAsycResponceHandler(boolean isShowProgress) {
        super(isShowProgress);
    }

    @Override
    public void onFailed(int code, String message) {
        // The parent's failure handling runs before the code-specific dialogs, so its default
        // behaviour still applies to these two codes; any other code gets only that default.
        super.onFailed(code, message);
        if (code == EXIT_CODE) {

            DialogHint dialogHint = new DialogHint(MyApplication.getInstance().getCurrentActivity(), "登陆失效，请重新登陆", false);
            dialogHint.setOnDialogVersionListener(new DialogHint.OnDialogVersionListener() {
                @Override
                public void onSure() {
                    // Stores false under the IS_LOGIN key before the restart, so MainActivity
                    // starts in a logged-out state.
                    PreferencesUtil.getInstance().putBoolean(MyApplication.getInstance().getCurrentActivity(), Constant.IS_LOGIN, false);
                    Intent intent = new Intent(MyApplication.getInstance().getCurrentActivity(), MainActivity.class);
                    // CLEAR_TASK together with NEW_TASK discards the existing back stack, so Back
                    // cannot return to screens of the expired session.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getInstance().getCurrentActivity().startActivity(intent);
                }

                // Cancelling leaves the login state and the current screen untouched.
                @Override
                public void onCancel() {

                }
            });
            dialogHint.show();


        } else if (code == APPROVER_CODE) {
            CustomDialog dialog = new CustomDialog(MyApplication.getInstance().getCurrentActivity());
            dialog.setTitle("请先完成实名认证");
            dialog.setCancelBtnText("暂不认证");
            dialog.setCancelBtnColor(0xFF007AFF);
            dialog.setConfirmBtnText("前去认证");
            dialog.setConfirmBtnColor(0xFF007AFF);
            dialog.setEventInterface(new CustomDialog.EventInterface() {
                @Override
                public void cancelOnClick() {
                    dialog.dismiss();
                }

                @Override
                public void confirmOnClick() {
                    //跳转至实名认证
                    IntentUtils.startAty(MyApplication.getInstance().getCurrentActivity(), ApproveActivity.class);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onSuccess(T t) {
        super.onSuccess(t);
        // Resetting here means a handler reused across requests reports only the outcome of its
        // latest request.
        isError = false;
    }

    @Override
    public void onError() {
        super.onError();
        isError = true;
    }

    public boolean isError() {
        return isError;
    }

    public void setError(boolean error) {
        isError = error;
    }
}
