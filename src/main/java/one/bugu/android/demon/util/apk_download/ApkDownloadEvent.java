/*
 * Implements every OnApkDownloadI callback as a no-op, so a subclass overrides only the events it
 * needs.
 */
package one.bugu.android.demon.util.apk_download;

/**
 * apk文件下载和安装实现类
 */
public class ApkDownloadEvent implements OnApkDownloadI {
    @Override
    public void onDownLoadSuccess(String apkPath) {

    }

    @Override
    public void onDownLoadError(int type) {

    }

    @Override
    public void onDownloadProgress(int curr, int total) {

    }
}
