/*
 * Callbacks ApkDownLoadManager uses to report download progress, the saved path, and error types.
 */
package one.bugu.android.demon.util.apk_download;

/**
 * apk文件下载和安装接口
 */
public interface OnApkDownloadI {


    void onDownLoadSuccess(String apkPath);

    void onDownLoadError(int type);

    void onDownloadProgress(int curr, int total);
}
