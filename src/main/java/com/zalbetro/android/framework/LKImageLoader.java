package com.zalbetro.android.framework;

import android.widget.ImageView;

/**
 * Loads images from a URL into an ImageView; the app registers its loader at start (LKUtil.setImageLoader).
 */
public interface LKImageLoader {

    void loadImage(String url, ImageView imageView);

    void loadImage(String url, ImageView imageView, int failedDrawing);

    void loadImage(String url, ImageView imageView, int failedDrawing, int widthAll, int heightAll);

    void loadImage(String url, ImageView imageView, int progressDrawing, int failedDrawing);

    void loadImage(String url, ImageView imageView, int progressDrawing, int failedDrawing, int widthAll, int heightAll);

    void loadRoundImage(String url, ImageView imageView);

    void loadRoundImage(String url, ImageView imageView, int failedDrawing);

    void loadRoundImage(String url, ImageView imageView, int progressDrawing, int failedDrawing);

    void loadRoundImage(String url, ImageView imageView, int progressDrawing, int failedDrawing, int widthAll, int heightAll);

    void cleanCache();
}
