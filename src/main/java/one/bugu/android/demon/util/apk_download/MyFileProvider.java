package one.bugu.android.demon.util.apk_download;

import android.support.v4.content.FileProvider;

/**
 * 自定义 FileProvider
 */
public class MyFileProvider extends FileProvider {
}
