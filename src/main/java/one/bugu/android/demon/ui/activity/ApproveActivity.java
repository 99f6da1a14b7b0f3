/*
 * Hosts a real-name verification web page in an XWebView and lets the page ask the app for an
 * identity photo. The page's script calls uploadPhoto on the bridge registered as "android", which
 * records the photo type and opens a bottom menu. The menu starts the camera or the gallery,
 * onActivityResult turns the result into a File, and uploadPhoto posts it to the server with the
 * stored token. On success the returned URL and the recorded type are passed back into the page
 * through its userPhotoResult function, so the type field is the state that links a script request
 * to its later callback.
 */
package one.bugu.android.demon.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.http.request.BaseFileAttachment;
import com.zalbetro.android.framework.http.responce.HttpUploadResponceHandler;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import one.bugu.android.demon.R;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.common.TopBarEvent;
import one.bugu.android.demon.ui.view.choosePhoto.TakeCamera;
import one.bugu.android.demon.ui.view.choosePhoto.TakePhotoContant;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.ui.widget.BottomPopView;
import one.bugu.android.demon.ui.widget.XWebView;
import one.bugu.android.demon.util.ImageUtils;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

@LKContentView(R.layout.activity_approve)
public class ApproveActivity extends MyBaseActivity{

    /**
     * Request codes for startActivityForResult; only the camera and gallery codes are checked
     * again in onActivityResult.
     */
    private static final int CODE_GALLERY_REQUEST = 100;
    private static final int CODE_CAMERA_REQUEST = 101;
    /**
     * Shared by checkPermission, which asks for camera and storage together, and takePhoto, which
     * asks for the camera alone.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 102;
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 103;


    @LKInjectView(R.id.btbv_approve)private BaseTopBarView btbv_approve;
    @LKInjectView(R.id.xweb_web)private XWebView webView;
    @LKInjectView(R.id.progress_bar_web)private ProgressBar progressBar;

    /**
     * Full scale of the bar, matching the 0 to 100 progress the web view reports, so a report of
     * exactly 100 means loaded and hides the bar.
     */
    private final int MAX_PROGESS = 100;
    private BottomPopView popView;

    /**
     * Set by each bridge uploadPhoto call and echoed back unchanged with the uploaded URL; a newer
     * call replaces it.
     */
    private String type;

    @Override
    protected void initView() {
        super.initView();

        StatusBarUtils.getInstance().setStatusBar("#FFFFFF",ApproveActivity.this,btbv_approve,false);
        progressBar.setMax(MAX_PROGESS);
        progressBar.setVisibility(View.GONE);
        // Only methods marked @JavascriptInterface on this object are callable from page scripts.
        // popView is built next, and the bridge dereferences it when the page asks for a photo.
        webView.addJavascriptInterface(new WebOperation(),"android");
        initChooseMenu();
        // takePhoto and choosePhoto each check their own permission again before launching
        // anything.
        checkPermission();
    }

    @Override
    protected void initData() {
        super.initData();
        String token = PreferencesUtil.getInstance().getString(ApproveActivity.this, "token");
        // The stored login token and appType=android are passed to the page as query parameters.
        String url = "https://api.server.example/view/h5/app/realname/realName.html?token="+token+"&appType=android";
        webView.loadUrl(url);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        btbv_approve.setEventInterface(new TopBarEvent() {
            @Override
            public void leftOnClick() {
                super.leftOnClick();
                // Back on the top bar walks back through the page history first and closes the
                // activity only when there is none.
                if(null != webView && webView.canGoBack()){
                    webView.goBack();
                }else{
                    finish();
                }
            }
        });

        //加载进度监听
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                setNewProgress(newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The top-bar title follows the document title of each page that finishes loading.
                String title = webView.getTitle();
                btbv_approve.setTitle(title);
            }
        });
    }


    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        boolean isOnKeydown = false;
        // The hardware back key is consumed (returns true) while the page has history; other keys,
        // and back on the first page, go to the default handling.
        if(code == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            webView.goBack();
            isOnKeydown = true;
        }else{
            isOnKeydown = super.onKeyDown(code,event);
        }
        return isOnKeydown;
    }


    /**
     * 设置进度条
     * @param newProgress
     */
    private void setNewProgress(int newProgress){
        // At 100 the bar is hidden; any lower value shows it if hidden and sets it, e.g. 40 leaves
        // a visible bar at 40 of 100.
        if(newProgress == MAX_PROGESS){
            progressBar.setVisibility(View.GONE);
        }else{
            if(progressBar.getVisibility() == View.GONE){
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setMax(MAX_PROGESS);

            //高版本使用带动画的进度设置
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                // setProgress with an animate flag exists only from API 24 (N).
                progressBar.setProgress(newProgress,true);
            }else{
                progressBar.setProgress(newProgress);
            }
        }
    }


    /**
     * h5调用方法
     */
    private class WebOperation{

        @JavascriptInterface
        public void uploadPhoto(String type){
            // The type is stored before the menu opens, so it is already in place when the upload
            // callback reads it.
            ApproveActivity.this.type = type;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    popView.showBottomView(true);
                }
            });
        }

        @JavascriptInterface
        public void closePage(){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

    }




    /**
     * 初始化选择相册menu
     */
    private void initChooseMenu(){
        // Each option dismisses the popup after starting its action; cancel only dismisses it.
        popView = new BottomPopView(ApproveActivity.this,R.layout.view_approve_choose);
        View view = popView.getView();
        View tv_take_photo = view.findViewById(R.id.tv_take_photo);
        View tv_choose_photo = view.findViewById(R.id.tv_choose_photo);
        View tv_cancle = view.findViewById(R.id.tv_cancle);

        tv_cancle.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                popView.dismissBottomView();
            }
        });

        tv_take_photo.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                // If permission is missing, takePhoto only requests it and the camera does not
                // open on this tap.
                takePhoto();
                popView.dismissBottomView();
            }
        });

        tv_choose_photo.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                choosePhoto();
                popView.dismissBottomView();
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with no Intent are ignored, so a cancelled pick does nothing. The camera branch
        // requires result code 18 rather than RESULT_OK and reads the saved file path from the
        // "image_path" extra.
        if(data != null){
            if(CODE_CAMERA_REQUEST == requestCode && 18 == resultCode){
                if(data != null){
                    String imagePath = data.getStringExtra("image_path");
                    uploadPhoto(new File(imagePath));
                }
            }else if(CODE_GALLERY_REQUEST == requestCode && RESULT_OK == resultCode){
                Bitmap picBitmap;

                try{
                    // The gallery result is a content Uri, which ImageUtils decodes into a Bitmap
                    // before it is saved again as a file.
                    Uri uri = data.getData();
                    picBitmap = ImageUtils.getBitmapFormUri(ApproveActivity.this,uri);
                    // The picked image is re-encoded to JPEG as "bugu.<millis>.jpg" under
                    // DIR_ROOT. It is uploaded only if the save succeeded; a failed save or
                    // read shows a failure message to the user.
                    String imagePath = TakePhotoContant.DIR_ROOT+"bugu."+System.currentTimeMillis()+".jpg";
                    boolean saveResult = ImageUtils.save(picBitmap,imagePath, Bitmap.CompressFormat.JPEG);
                    if(saveResult){
                        uploadPhoto(new File(imagePath));
                    }else{
                        ToastUtils.custom("上传失败, 请重新上传");
                    }

                }catch (IOException e){
                    // An IOException from reading or saving ends in the same failure toast as a
                    // failed save, and nothing is uploaded.
                    e.printStackTrace();
                    ToastUtils.custom("上传失败, 请重新上传");
                }
            }
        }
    }


    /**
     * 上传实名认证图片
     */
    @SuppressLint("HandlerLeak")
    private void uploadPhoto(File file){
        // A missing file stops here before any request, for example a camera path that points at
        // no file.
        if(!file.exists()){
            ToastUtils.custom("上传失败,文件不存在");
            return;
        }

        // The image id is the file name, e.g. "bugu.<millis>.jpg" for a gallery pick; the image
        // type is the fixed value "realNameImg".
        BaseFileAttachment uploadBean = new BaseFileAttachment();
        uploadBean.setToken(PreferencesUtil.getInstance().getString(this,"token"));
        uploadBean.setImgType("realNameImg");
        uploadBean.setFile(file);
        uploadBean.setImageId(file.getName());

        LKUtil.getHttpManager().updateFile("https://api.server.example/appUploadImg/upload", uploadBean,
                new HttpUploadResponceHandler<String>(true) {
                    @Override
                    public void onSuccess(final String url) {
                        super.onSuccess(url);
                        ToastUtils.custom("上传成功");

                        // loadUrl is posted to the web view's thread. Both values go into
                        // single-quoted JavaScript literals, so each passes through
                        // escapeJsString; the page must define userPhotoResult.
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:userPhotoResult('"+escapeJsString(url)+"','"+escapeJsString(type)+"')");
                            }
                        });

                    }

                    @Override
                    public void onFailed(int code, String message) {
                        super.onFailed(code, message);
                        ToastUtils.custom("上传失败, 请重新上传");
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        ToastUtils.custom("上传失败, 请重新上传");
                    }
                });
    }


    /**
     * 转义为js单引号字符串内容
     */
    private static String escapeJsString(String value){
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for(int i = 0; i < text.length(); i++){
            char c = text.charAt(i);
            if((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '-' || c == '_' || c == ':' || c == '/'){
                sb.append(c);
            }else{
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }


    /**
     * 检查相机,相册权限
     * @return
     */
    private boolean checkPermission(){
        // If the camera or read-storage permission is missing, camera, read and write storage are
        // requested together and false is returned; write storage is not part of the check. The
        // rationale toast appears only when the system says a camera rationale should be shown.
        int check_temp = PackageManager.PERMISSION_GRANTED;
        boolean isGranted = true;
        //相机权限
        if(ContextCompat.checkSelfPermission(ApproveActivity.this, Manifest.permission.CAMERA)!= check_temp ||
                ContextCompat.checkSelfPermission(ApproveActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != check_temp ){
            if (ActivityCompat.shouldShowRequestPermissionRationale(ApproveActivity.this, Manifest.permission.CAMERA)) {
                ToastUtils.custom("请前往设置中心打开");
            }
            ActivityCompat.requestPermissions(ApproveActivity.this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
            isGranted = false;
        }

        return isGranted;
    }




    /**
     * 选择相册
     */
    private void choosePhoto(){
        int check_temp = PackageManager.PERMISSION_GRANTED;
        // If read-storage is missing, only the request is made, and the picker opens on a later
        // tap once it is granted.
        if(ContextCompat.checkSelfPermission(ApproveActivity.this,Manifest.permission.READ_EXTERNAL_STORAGE) != check_temp){
            ActivityCompat.requestPermissions(ApproveActivity.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},STORAGE_PERMISSIONS_REQUEST_CODE);
        }else{
            TakeCamera.openPic(ApproveActivity.this, CODE_GALLERY_REQUEST);
        }
    }


    public static boolean hasSdcard(){
        // Only the exact MEDIA_MOUNTED state counts, so read-only or removed storage reports
        // false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 拍照
     */
    private void takePhoto(){
        int check_temp = PackageManager.PERMISSION_GRANTED;
        // Checks run in order: storage state, then camera permission, then launching the camera
        // with CODE_CAMERA_REQUEST.
        if(!hasSdcard()){
            ToastUtils.custom("设备没有SD卡！");
        }else if(ContextCompat.checkSelfPermission(ApproveActivity.this,Manifest.permission.CAMERA) != check_temp){
            ActivityCompat.requestPermissions(ApproveActivity.this,new String[]{Manifest.permission.CAMERA},CAMERA_PERMISSIONS_REQUEST_CODE);
        }else{
            TakeCamera.takeCamera(ApproveActivity.this,CODE_CAMERA_REQUEST);
        }
    }
}
