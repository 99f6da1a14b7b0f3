/*
 * Reports whether a call comes within threshold milliseconds of the previous call, and records
 * each call's time as the new reference.
 */
package one.bugu.android.demon.ui.view.satellitemenu;

public class QuickClickChecker {
	private long lastClickTime = 0;
	private int threshold;

	public QuickClickChecker(int threshold) {
		this.threshold = threshold;
	}

	public boolean isQuick() {
		boolean isQuick = (System.currentTimeMillis() - lastClickTime) <= threshold;
		lastClickTime = System.currentTimeMillis();
		return isQuick;
	}
}
