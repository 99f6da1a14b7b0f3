package com.zalbetro.android.framework.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    private static final int FILE_PERMISSION = 105;

    /**
     * Asks for the permissions not yet granted; true when all were granted already.
     */
    public static boolean checkPermisstion(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    /**
     * True when the app may write to shared storage; else asks for it as checkPermisstion does, so
     * that the caller's next try finds it granted.
     */
    public static boolean checkFilePermission(Activity activity) {
        return checkPermisstion(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, FILE_PERMISSION);
    }
}
