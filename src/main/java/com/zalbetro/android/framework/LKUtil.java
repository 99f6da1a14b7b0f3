package com.zalbetro.android.framework;

import android.content.Context;

import com.zalbetro.android.framework.db.DBManager;
import com.zalbetro.android.framework.http.HttpManager;

import java.io.File;

/**
 * Entry point to the framework's managers: http, database, image loader and app config.
 * BaseApplication hands in the application context at start.
 */
public class LKUtil {

    private static Context context;
    private static HttpManager httpManager;
    private static DBManager dbManager;
    private static LKImageLoader imageLoader;
    private static AppConfig appConfig;

    public static void init(Context appContext) {
        context = appContext;
        httpManager = new HttpManager();
        dbManager = new DBManager(appContext);
        appConfig = new AppConfig();
    }

    public static HttpManager getHttpManager() {
        return httpManager;
    }

    public static DBManager getDBManager() {
        return dbManager;
    }

    public static void setImageLoader(LKImageLoader loader) {
        imageLoader = loader;
    }

    public static LKImageLoader getImageLoader() {
        return imageLoader;
    }

    public static AppConfig getAppConfig() {
        return appConfig;
    }

    /**
     * Folders the app keeps its files in.
     */
    public static class AppConfig {

        public File getExternalImageCacheDir() {
            File base = context.getExternalCacheDir();
            File dir = new File(base != null ? base : context.getCacheDir(), "images");
            dir.mkdirs();
            return dir;
        }
    }
}
