package one.bugu.android.demon;

import android.app.Activity;

import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.application.BaseApplication;
import com.zalbetro.android.framework.image.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: starts the framework, the image loader, the downloader and WeChat, and keeps the login screens
 * that finishAllActivity closes once a login is done.
 */
public class MyApplication extends BaseApplication {

    /** The WeChat app id is not part of the source; this name stands for it. */
    private static final String WX_APP_ID = "bugu-wechat-app-id";

    private static MyApplication instance;
    private static final List<Activity> activities = new ArrayList<>();

    public static IWXAPI mWxApi;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LKUtil.setImageLoader(ImageLoadHelper.registerInstance(this));
        FileDownloader.setup(this);
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        mWxApi.registerApp(WX_APP_ID);
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
