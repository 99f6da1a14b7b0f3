package one.bugu.android.demon.ui.refresh.listener;

/**
 * The refresh container as its listeners receive it.
 */
public interface RefreshLayout {
}
