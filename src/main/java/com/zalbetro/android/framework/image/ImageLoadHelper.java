package com.zalbetro.android.framework.image;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalbetro.android.framework.LKImageLoader;

public class ImageLoadHelper implements LKImageLoader {

    private static ImageLoadHelper instance;
    private static Context context ;

    private ImageLoadHelper(){

    }

    /**
     * Every call replaces the shared context, even when the instance already exists, so later
     * loads use the context from the latest registration.
     */
    public static ImageLoadHelper registerInstance(Context context) {
        ImageLoadHelper.context = context;
        // Only the first call creates the instance; later calls return the same object.
        if (instance == null){
            instance = new ImageLoadHelper();
        }
        return instance;
    }

    @Override
    public void loadImage(String url, ImageView imageView) {
        // -1 is passed on as the placeholder resource id.
        loadImageRes(url,imageView,-1);
    }

    @Override
    public void loadRoundImage(String url, ImageView imageView) {

    }

    @Override
    public void loadImage(String url, ImageView imageView, int failedDrawing) {
        loadImageRes(url,imageView,failedDrawing);
    }

    @Override
    public void loadRoundImage(String url, ImageView imageView, int failedDrawing) {

    }

    @Override
    public void loadImage(String url, ImageView imageView, int failedDrawing, int widthAll, int heightAll) {

    }

    @Override
    public void loadImage(String url, ImageView imageView, int progressDrawing, int failedDrawing) {

    }

    @Override
    public void loadRoundImage(String url, ImageView imageView, int progressDrawing, int failedDrawing) {

    }

    @Override
    public void loadImage(String url, ImageView imageView, int progressDrawing, int failedDrawing, int widthAll, int heightAll) {

    }

    @Override
    public void loadRoundImage(String url, ImageView imageView, int progressDrawing, int failedDrawing, int widthAll, int heightAll) {

    }

    @Override
    public void cleanCache() {

    }

    private void loadImageRes(String url, ImageView imageView, int failedDrawing) {
        // Before any registration the context is null, so the load is skipped and only logged, and
        // the ImageView keeps its current content.
        if (context!=null){
            // failedDrawing is given to placeholder(), so it is shown while the load is running.
            Glide.with(context).load(url).placeholder(failedDrawing).into(imageView);
        }else {
            Log.e("imageLoader","You cannot start a load for a destroyed activity");
        }
    }
}
