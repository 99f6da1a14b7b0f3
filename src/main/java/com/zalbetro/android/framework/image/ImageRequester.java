package com.zalbetro.android.framework.image;

/**
 * Fetches an image; ImageThread runs it off the caller's thread.
 */
public interface ImageRequester {

    void getImage();
}
