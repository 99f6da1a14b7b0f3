/*
 * Declares callbacks for expand, collapse and a click on an indexed button.
 */
package one.bugu.android.demon.ui.view.satellitemenu;

/***
 * 监听器
 *
 */

public interface ButtonEventListener {

	public void onExpand();

	public void onCollapse();

	public void onButtonClicked(int index);

}
