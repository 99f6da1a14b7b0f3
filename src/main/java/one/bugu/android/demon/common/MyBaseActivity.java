package one.bugu.android.demon.common;

import com.zalbetro.android.framework.common.base.BaseActivity;

/**
 * Common base so app activities can share additions later.
 */
public class MyBaseActivity extends BaseActivity {

}
