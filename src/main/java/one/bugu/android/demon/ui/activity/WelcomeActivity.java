/*
 * Splash screen that checks for a newer app version on start and again on each restart. The update
 * service reports either an available update or nothing new. An update clears the stored
 * ContactData table and starts an auto-installing APK download. Nothing new routes to one of two
 * main screens after a short delay. A failed download, or a refused permission once an update is
 * known, falls back to opening the update's web page in a browser.
 */
package one.bugu.android.demon.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.update.AppVersionUpdateService;
import com.zalbetro.android.framework.view.annotation.LKContentView;

import java.util.HashMap;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.CheckUpdateBean;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.entity.ContactData;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;
import one.bugu.android.demon.util.VersionUtils;
import one.bugu.android.demon.util.apk_download.ApkDownLoadManager;
import one.bugu.android.demon.util.apk_download.ApkDownloadEvent;

@LKContentView(R.layout.activity_welocome)
public class WelcomeActivity extends MyBaseActivity{
	/**
	 * Created on the main thread, so the delayed navigation runnables posted here run on the UI
	 * thread.
	 */
	Handler handler = new Handler();
	/**
	 * Delay in milliseconds before leaving the splash when no update is needed.
	 */
	private final static long SPLASH_LENGTH = 100;
	/**
	 * Set only by the update success callback; jump2Web and the permission result check it to
	 * decide whether a download URL exists.
	 */
	private CheckUpdateBean updateBean;
	@Override
	protected void initView() {
		super.initView();
		StatusBarUtils.getInstance().setStatusBar(this,null);
	}

	@Override
	protected void initData() {
		super.initData();
		checkVersion();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		checkVersion();
	}

	/**
	 * The version name is sent with its dots removed, so "1.2.3" becomes "123"; a null name
	 * becomes an empty code rather than throwing.
	 */
	private void checkVersion(){
		String verName = VersionUtils.getVerName(this);
		if (verName == null) verName = "";
		Map<String,String> map = new HashMap<>();
		map.put("appId","3");
		map.put("verCode",verName.replace(".",""));
		map.put("channel","other");
		AppVersionUpdateService appVersionUpdateService = new AppVersionUpdateService(this,
				"https://update.example/appVersion/checkUpgrade",
				map,
				CheckUpdateBean.class,
				new AppVersionUpdateService.OnUpdateListener() {
					@Override
					public void success(Object o) {
						// Kept so a later download failure or permission refusal can still reach
						// the bean's URL.
						updateBean = (CheckUpdateBean)o;

						// The local contact table is dropped before the new build is fetched.
						LKUtil.getDBManager().dropTable(ContactData.class);
						apkDownload();
					}

					@Override
					public void nothing() {
						startMain();
					}
				});
		appVersionUpdateService.update();
	}

	private void apkDownload(){
		ApkDownLoadManager.getInstance().init(this).setApkUrl("https://update.example/appFile/bugu-pro.apk").setAutoInstall(true).setOnDownloadEvent(new ApkDownloadEvent(){
			@Override
			public void onDownLoadError(int errorCode) {
				super.onDownLoadError(errorCode);
				ToastUtils.custom("更新失败, 即将前往布谷官网");
				jump2Web();
			}
		}).start();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 101 is handled, and an empty result array is ignored.
		if (grantResults.length > 0 && requestCode == 101) {
			// Zero is the granted value, so the download is retried.
			if (grantResults[0] == 0/*PermissionChecker.PERMISSION_GRANTED*/) {
				apkDownload();
			} else if (updateBean != null){
				ToastUtils.custom("获取权限失败, 即将前往布谷官网下载");
				jump2Web();
			}
		}
	}

	private void startMain(){
		// The stored "isFirst" flag selects WarnMainActivity when true and MainActivity otherwise;
		// both routes call finish() so Back does not return to the splash.
		boolean isFirst = PreferencesUtil.getInstance().getBoolean(this, "isFirst");
		if (isFirst){
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(WelcomeActivity.this,WarnMainActivity.class);
					startActivity(intent);
					finish();
				}
			}, SPLASH_LENGTH);
		} else {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(WelcomeActivity.this,MainActivity.class);
					startActivity(intent);
					finish();
				}
			}, SPLASH_LENGTH);
		}
	}

	private void jump2Web(){
		// Without an update bean there is no URL to open, so the user only sees a toast and stays
		// on this screen.
		if (updateBean == null) {
			ToastUtils.custom("请前往布谷官网下载");
			return;
		}
		try {
			// The browser opens after one second, which leaves time for the preceding toast to
			// show, and the splash is then finished.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent= new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(updateBean.getUrl());
					intent.setData(content_url);
					startActivity(intent);
					finish();
				}
			},1000);
		} catch (Exception e) {
			ToastUtils.custom("请前往布谷官网下载");
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
