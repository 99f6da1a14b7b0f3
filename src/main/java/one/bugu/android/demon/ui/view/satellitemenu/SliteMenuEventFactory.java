package one.bugu.android.demon.ui.view.satellitemenu;

/**
 * A ButtonEventListener whose callbacks do nothing, so users override only what they need.
 */
public class SliteMenuEventFactory implements ButtonEventListener {

    @Override
    public void onExpand() {
    }

    @Override
    public void onCollapse() {
    }

    @Override
    public void onButtonClicked(int index) {
    }
}
