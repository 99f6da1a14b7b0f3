/*
 * Logs each FileDownloader lifecycle event and does nothing else; ApkDownLoadManager subclasses it
 * and calls super so the logging stays.
 */
package one.bugu.android.demon.util.apk_download;

import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * 文件下载监听器
 */
public class DownLoadEvent extends FileDownloadListener {
    private static final String TAG = "DownLoadEvent";

    /**
     * task:当前下载的任务
     * soFarBytes：已下载的字节数
     * totalBytes:总的字节数
     */
    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Log.d(TAG, "pending: ");
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // The cast to long keeps soFarBytes * 100 from overflowing int on files past about 21 MB;
        // for example, 512 of 2048 bytes logs 51200 / 2048 = 25%.
        Log.d(TAG, "progress: " + (long) soFarBytes * 100 / totalBytes + "%");
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        Log.d(TAG, "completed: ");
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Log.d(TAG, "paused: ");
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        Log.d(TAG, "error: " + e.getMessage());
    }

    @Override
    protected void warn(BaseDownloadTask task) {
        Log.d(TAG, "warn: ");
    }
}
