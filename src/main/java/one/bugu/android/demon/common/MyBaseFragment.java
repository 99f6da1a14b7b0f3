/*
 * App-level fragment base that inherits the framework BaseFragment unchanged.
 */
package one.bugu.android.demon.common;

import com.zalbetro.android.framework.common.base.BaseFragment;

public class MyBaseFragment extends BaseFragment{

}
