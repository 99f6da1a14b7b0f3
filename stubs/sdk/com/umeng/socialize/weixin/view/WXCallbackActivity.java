// Stand-in for the Umeng share SDK (not served by Maven Central): the WeChat callback screen.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * The screen WeChat calls back into. A plain Activity here: it does not dispatch the intent
 * itself, the app's subclass hands it to the WeChat API.
 */
public class WXCallbackActivity extends Activity {
}
