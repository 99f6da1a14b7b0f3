package com.zalbetro.android.framework.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Subclasses handle results on the Looper this Handler is bound to. Any what value other than
 * SUCCESS, including unknown codes, ends in onFailed.
 */
public abstract class ImageHandler extends Handler {
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case SUCCESS:
                // A SUCCESS message must carry a Bitmap in obj, or this cast throws
                // ClassCastException. A null obj reaches onSuccess as null.
                onSuccess((Bitmap) msg.obj);
                break;
            case FAILED:
                onFailed();
                break;
            default:
                onFailed();
                break;
        }
    }

    abstract void onSuccess(Bitmap result);

    abstract void onFailed();
}
