/*
 * Adds a rubber-band effect to a horizontal scroll view by moving its first child with
 * translationX from a touch listener. The listener keeps the last finger x and a tracking flag
 * across events. A move at an edge, or while the child is already shifted, is consumed and shifts
 * the child; up or cancel animates the child back to zero. All other touches return false, so
 * normal scrolling continues.
 */
package one.bugu.android.demon.util;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Small view behaviours.
 */
public class UITools {

    /**
     * Gives scrollView elastic ends: dragging past its left or right end pulls the content along
     * at half speed, up to maxPadding px, and it springs back when the finger lifts.
     */
    public static void elasticPadding(final HorizontalScrollView scrollView, final int maxPadding) {
        // The built-in edge glow is turned off because the translation takes its place.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            private float lastX;
            private boolean tracking;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View content = scrollView.getChildAt(0);
                if (content == null) {
                    return false;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        tracking = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A move can arrive without a preceding DOWN, so the first such move only
                        // sets the starting point and gives a dx of zero.
                        if (!tracking) {
                            lastX = event.getX();
                            tracking = true;
                        }
                        float dx = event.getX() - lastX;
                        lastX = event.getX();
                        float shift = content.getTranslationX();
                        boolean atStart = !scrollView.canScrollHorizontally(-1);
                        boolean atEnd = !scrollView.canScrollHorizontally(1);
                        // While the child is shifted, every move is consumed, so the view does not
                        // scroll until the shift is back at zero.
                        if (shift != 0 || (atStart && dx > 0) || (atEnd && dx < 0)) {
                            // Halving gives the resistance: a 40 px drag moves the child 20 px,
                            // and the clamp below stops it at maxPadding on either side.
                            shift += dx / 2;
                            // The pull stays on the side it started from.
                            if (atStart && !atEnd) {
                                shift = Math.max(0, shift);
                            } else if (atEnd && !atStart) {
                                shift = Math.min(0, shift);
                            }
                            content.setTranslationX(Math.max(-maxPadding, Math.min(maxPadding, shift)));
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        tracking = false;
                        if (content.getTranslationX() != 0) {
                            ObjectAnimator.ofFloat(content, "translationX", content.getTranslationX(), 0)
                                    .setDuration(300).start();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }
}
