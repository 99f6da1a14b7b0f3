package com.zalbetro.android.framework.image;

/**
 * Runs getImage() on this new thread rather than the caller's. A null requester fails only once
 * the thread runs.
 */
public class ImageThread extends Thread {

    private ImageRequester imageRequester;

    public ImageThread(ImageRequester requestor) {
        this.imageRequester = requestor;
    }

    @Override
    public void run() {
        imageRequester.getImage();
    }
}
