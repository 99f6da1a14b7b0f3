package com.zalbetro.android.framework.common.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {

    /**
     * The device's id: Android's ANDROID_ID.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
