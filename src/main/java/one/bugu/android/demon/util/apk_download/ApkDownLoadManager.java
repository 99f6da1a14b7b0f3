/*
 * Downloads an APK from a configured URL into external storage and, by default, opens the system
 * installer for it. Callers configure the shared instance through chained setters and must call
 * init() with a context before start(). start() checks storage permission, then hands the URL and
 * path to FileDownloader. Progress goes to a shared dialog and to an optional ApkDownloadEvent. A
 * finished .apk file is passed to installApk(), and failures come back through that callback as
 * DOWNLOAD_ERROR or INSTALL_ERROR.
 */
package one.bugu.android.demon.util.apk_download;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

import one.bugu.android.demon.R;
import one.bugu.android.demon.ui.dialog.DialogDownload;

/**
 * 下载apk文件并安装
 */
public class ApkDownLoadManager {
    private static final String TAG = "DownLoadEvent";
    private static volatile ApkDownLoadManager singleton = null;
    /* -----下载失败------ */
    public static final int DOWNLOAD_ERROR = 1;
    /* -----安装失败------ */
    public static final int INSTALL_ERROR = 2;
    /* -----没有授权------ */
    public static final int PERMISSION_UNGRANTED = 3;
    /* -----安装文件类型------ */
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    /**
     * FileProvider authority used on API 24 and above; it must match a provider declared for the
     * app, or getUriForFile throws and installApk reports INSTALL_ERROR.
     */
    private static final String authority = "bugu.apk.fileprovider";
    /*-----SD卡中的下载路径-----*/
    private static String DEF_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/bugu.apk";

    private String apkUrl;
    /**
     * Defaults to DEF_PATH, a file named bugu.apk in the public Downloads directory, resolved once
     * when the class loads; a custom path without the .apk suffix still downloads but is never
     * auto-installed.
     */
    private String apkPath = DEF_PATH;
    private boolean autoInstall = true;

    private Context context;
    /**
     * Static, so one dialog is shared by every use of the singleton and keeps the context it was
     * built with until init() replaces it.
     */
    @SuppressLint("StaticFieldLeak")
    private static DialogDownload downloadDialog;
    private ApkDownloadEvent onDownloadEvent;

    private ApkDownLoadManager() {

    }

    public static ApkDownLoadManager getInstance() {
        if (singleton == null) {
            synchronized (ApkDownLoadManager.class) {
                if (singleton == null)
                    singleton = new ApkDownLoadManager();
            }
        }
        return singleton;
    }

    public ApkDownLoadManager setOnDownloadEvent(ApkDownloadEvent onDownloadEvent) {
        this.onDownloadEvent = onDownloadEvent;
        return this;
    }

    public ApkDownLoadManager init(Context context) {
        // The dialog is rebuilt when none exists or when the context differs by reference from the
        // stored one, so it always belongs to the latest context passed in.
        if (downloadDialog == null || this.context != context)
            downloadDialog = new DialogDownload(context, R.style.DialogCenter);
        this.context = context;
        return this;
    }

    public ApkDownLoadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public ApkDownLoadManager setApkSavePath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public ApkDownLoadManager setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
        return this;
    }

    public void start() {
        if (context == null) {
            Log.d(TAG, "context不能为空,先调用init()方法进行初始化");
            return;
        }
        // When permission is missing, checkPermission only shows the system request and returns
        // false, so no download starts; start() has to be called again once access is granted.
        boolean isPermission = checkPermission(this.context);
        if (isPermission)
            downLoadApk();

    }

    /**
     * 判断是否拥有读写权限,低于23默认就是可以读写的
     * true:可以读写
     * false:不能读写
     */
    private boolean checkPermission(Context context) {
        boolean isPermission = false;
        if (Build.VERSION.SDK_INT >= 23) {
            //获取内存读写权限
            int permission_write = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The cast below means context must be an Activity on API 23 and above while
            // permission is not yet held, or a ClassCastException is thrown; the answer reaches
            // that Activity under request code PERMISSION_CODE.
            if (permission_write != PackageManager.PERMISSION_GRANTED) {
                //没有读写权限，去申请权限，会弹出对话框
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_CODE);
            } else {
                isPermission = true;
            }

        } else {
            isPermission = true;
        }
        return isPermission;
    }

    /**
     * 下载apk文件
     */
    @SuppressLint("CheckResult")
    private void downLoadApk() {
        if (TextUtils.isEmpty(apkUrl)) {
            Log.e(TAG, "下载链接为空..., 调用setApkurl()设置");
            return;
        }
        if (downloadDialog != null && !downloadDialog.isShowing())
            downloadDialog.show();
        // setForceReDownload(true) fetches the file again even if one already exists at apkPath;
        // the listener calls super so DownLoadEvent's logging still runs alongside the dialog and
        // callback updates.
        FileDownloader.getImpl().create(apkUrl).setPath(apkPath).setForceReDownload(true).setListener(new DownLoadEvent() {
            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.progress(task, soFarBytes, totalBytes);
                if (null != downloadDialog)
                    downloadDialog.setCurProgress(soFarBytes, totalBytes);
                if (onDownloadEvent != null)
                    onDownloadEvent.onDownloadProgress(soFarBytes, totalBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);
                if (null != downloadDialog && downloadDialog.isShowing())
                    downloadDialog.dismiss();
                String path = task.getPath();
                if (onDownloadEvent != null)
                    onDownloadEvent.onDownLoadSuccess(path);
                // Auto-install runs only after onDownLoadSuccess, and only for a reported path
                // ending in .apk; with autoInstall false the caller gets the path and installs it
                // itself.
                if (autoInstall && path.endsWith(".apk"))
                    installApk(new File(path));
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                if (null != downloadDialog && downloadDialog.isShowing())
                    downloadDialog.dismiss();
                if (onDownloadEvent != null)
                    onDownloadEvent.onDownLoadError(DOWNLOAD_ERROR);
            }
        }).start();
    }

    /**
     * 安装apk文件
     */
    public void installApk(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //版本在7.0以上是不能直接通过uri访问的
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(context, authority, file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, APK_TYPE);
            } else
                intent.setDataAndType(Uri.fromFile(file), APK_TYPE);
            this.context.startActivity(intent);

        } catch (Exception e) {
            // Any exception from building the URI or starting the installer, such as no activity
            // handling the APK type, is reported as INSTALL_ERROR instead of being thrown.
            e.printStackTrace();
            if (onDownloadEvent != null)
                onDownloadEvent.onDownLoadError(INSTALL_ERROR);
        }
    }

    public static final int PERMISSION_CODE = 101;

}
