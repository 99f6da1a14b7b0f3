/*
 * Full-screen activity that captures one frame from the camera preview, shows it for approval, and
 * returns the saved JPEG path to its caller. Half a second after layout, the preview and the
 * shutter control appear. A shutter tap grabs a single preview frame, stops the preview and builds
 * a rotated, compressed bitmap on a worker thread, then swaps the preview for the result image.
 * Cancel restarts the preview, while confirm writes bitmapRes to disk and finishes with
 * RESULT_CODE. The static helpers launch this activity or the system image picker.
 */
package one.bugu.android.demon.ui.view.choosePhoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.android.framework.common.util.ToastUtils;

import one.bugu.android.demon.R;
import one.bugu.android.demon.util.FileUtils;
import one.bugu.android.demon.util.ImageUtils;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.OnViewClickListener;

public class TakeCamera extends AppCompatActivity {
    private CameraPreview take_preview;
    private LinearLayout ll_btn_container;
    private TextView tv_take_cancle, tv_take_confirm;
    private ImageView iv_take_photo;
    /**
     * Last captured and processed photo: the worker thread in takePhoto writes it and savePhoto
     * reads it, and it stays null until a capture completes.
     */
    private Bitmap bitmapRes;
    private ImageView iv_show_result;
    private IOrientationEventListener orientationEventListener; // 设置方向监听器
    /**
     * Intent extra key under which the saved image path is returned.
     */
    public static final String IMAGE_PATH = "image_path";
    /**
     * Result code passed to setResult after a successful save, so callers must check for 18 in
     * onActivityResult.
     */
    public static final int RESULT_CODE = 18;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initEvent, because initEvent attaches listeners to the views
        // that initView looks up.
        initView();
        initEvent();

        // 设置当前拍照的旋转角度
        orientationEventListener = new IOrientationEventListener(this, CameraUtils.getCamera());

    }

    private void initView() {
        setContentView(R.layout.layout_take_camera);
        take_preview = (CameraPreview) findViewById(R.id.take_preview);
        iv_show_result = (ImageView) findViewById(R.id.iv_show_result);
        tv_take_cancle = (TextView) findViewById(R.id.tv_take_cancle);
        iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
        tv_take_confirm = (TextView) findViewById(R.id.tv_take_confirm);
        ll_btn_container = (LinearLayout) findViewById(R.id.ll_btn_container);
        // The preview and button bar are revealed 500 ms after layout, with cancel and confirm
        // hidden so only the shutter is usable until a photo exists.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        take_preview.setVisibility(View.VISIBLE);
                        ll_btn_container.setVisibility(View.VISIBLE);
                        tv_take_cancle.setVisibility(View.INVISIBLE);
                        tv_take_confirm.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }, 500);
    }


    private void initEvent() {
        tv_take_cancle.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                // Cancel returns to capture state: it re-enables and restarts the preview, then
                // hides the result image and the cancel/confirm pair.
                take_preview.setEnabled(true);
                take_preview.startPreview();
                take_preview.setVisibility(View.VISIBLE);
                iv_show_result.setVisibility(View.GONE);
                tv_take_cancle.setVisibility(View.INVISIBLE);
                tv_take_confirm.setVisibility(View.INVISIBLE);
            }
        });
        iv_take_photo.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                takePhoto();
            }
        });
        tv_take_confirm.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                savePhoto();
            }
        });
    }

    /**
     * Starts this activity for a result; the photo path comes back in the IMAGE_PATH extra with
     * RESULT_CODE.
     */
    public static void takeCamera(Activity activity,int requestCode){
        IntentUtils.startAtyForResult(activity,TakeCamera.class,requestCode);
    }

    /**
     * Opens the system picker for any image type through ACTION_GET_CONTENT; the result goes to
     * the caller's onActivityResult, not through this activity.
     */
    public static void openPic(Activity activity,int requestCode){
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.setType("image/*");
        activity.startActivityForResult(photoPickerIntent, requestCode);
    }
    private void takePhoto() {
        // Disabled here and re-enabled only by the cancel action.
        take_preview.setEnabled(false);
        // A one-shot callback delivers just the next preview frame, and that frame becomes the
        // photo.
        CameraUtils.getCamera().setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] bytes, Camera camera) {
                // The raw frame bytes are decoded later with the width and height of this preview
                // size.
                final Camera.Size size = camera.getParameters().getPreviewSize(); //获取预览大小
                camera.stopPreview(); //停止预览
                // Decoding, rotating and compressing run off the UI thread; only the view changes
                // are posted back through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final int w = size.width;  //宽度
                        final int h = size.height;
                        Bitmap afterBmp=ImageUtils.getBitmapFromByte(bytes,w,h);
                        // Always rotated by a fixed 90 degrees, whatever the device orientation.
                        afterBmp=TakePhotoUtils.rotateImage(afterBmp,90);
                        // Stored in bitmapRes, which is what savePhoto writes when confirm is
                        // tapped.
                        bitmapRes = ImageUtils.compressBitmap(afterBmp,500);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_show_result.setImageBitmap(bitmapRes);
                                iv_show_result.setVisibility(View.VISIBLE);
                                take_preview.setVisibility(View.GONE);
                                tv_take_cancle.setVisibility(View.VISIBLE);
                                tv_take_confirm.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }).start();

            }
        });
    }

    private void savePhoto() {
        // Covers confirm being reached before any capture finished: it shows a failure toast and
        // keeps the activity open.
        if (bitmapRes==null){
            ToastUtils.custom("拍照失败");
            return;
        }

        // The directory is created if needed; if that fails, the method does nothing more.
        if (FileUtils.createOrExistsDir(TakePhotoContant.DIR_ROOT)) {
            StringBuffer buffer=new StringBuffer();
            // Example: when currentTimeMillis returns 1234, the path is DIR_ROOT followed by
            // "bugu.1234.jpg".
            String imagePath = buffer.append(TakePhotoContant.DIR_ROOT).append(TakePhotoContant.APP_NAME).append(".").append(System.currentTimeMillis() + ".jpg").toString();
            // Only a successful JPEG save sets the result and finishes; otherwise the activity
            // stays open.
            if(ImageUtils.save(bitmapRes,imagePath, Bitmap.CompressFormat.JPEG)){
                Intent intent=new Intent();
                intent.putExtra(IMAGE_PATH,imagePath);
                setResult(RESULT_CODE,intent);
                finish();
            }
        }
    }




}
