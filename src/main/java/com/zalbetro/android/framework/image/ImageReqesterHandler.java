package com.zalbetro.android.framework.image;

import android.os.Handler;
import android.os.Message;

/**
 * Same dispatch as ImageHandler, but the SUCCESS payload is a String. Unknown what values also end
 * in onFailed.
 */
public abstract class ImageReqesterHandler extends Handler {

    public static final int SUCCESS = 0;
    public static final int FAILED = 1;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case SUCCESS:
                // The cast throws if a SUCCESS message carries anything other than a String.
                onSuccess((String) msg.obj);
                break;
            case FAILED:
                onFailed();
                break;
            default:
                onFailed();
                break;
        }
    }

    abstract void onSuccess(String result);

    abstract void onFailed();
}
