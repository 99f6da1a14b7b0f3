/*
 * setListener creates an instance that registers a layout listener on the activity's decor view
 * and then stores the callback. After that, each layout pass compares the window's visible height
 * with the last recorded one. Only a change of more than 200 px fires a callback and moves the
 * record.
 */
package one.bugu.android.demon.ui.server.snatch;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes in an activity, by watching the visible height
 * of its window: a drop of more than 200 px is the keyboard showing, a rise of as much is it
 * hiding. The height passed on is the change.
 */
public class SoftKeyBoardListener {

    private final View rootView;
    /**
     * Last recorded visible height; 0 means none yet. It moves only at the first layout and on a
     * change over 200 px, so smaller changes fire nothing and are still measured against the old
     * value.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout only records the starting height, so no callback fires for the
                // window's initial size.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // With 1920 recorded and a keyboard leaving 1100 visible, the drop is 820, so
                // keyBoardShow(820) fires and 1100 becomes the record.
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // Going back from 1100 to 1920 is a rise of 820, so keyBoardHide(820) fires and
                // 1920 is recorded again.
                if (visibleHeight - rootViewVisibleHeight > 200) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    /**
     * The instance is not returned; only the layout listener on the decor view keeps it. A null
     * callback is allowed, because each call is guarded.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
