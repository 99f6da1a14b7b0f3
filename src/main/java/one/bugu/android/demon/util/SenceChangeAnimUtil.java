/*
 * Plays paired left and right view animations to bring a container on or off screen, through one
 * lazily created shared instance. Enter runs only while the container is GONE and shows it first.
 * Exit runs only while it is VISIBLE and hides it when the left animation ends. One
 * OnAnimationEndEvent on the shared instance gets both end callbacks, so setting it replaces any
 * listener another caller set.
 */
package one.bugu.android.demon.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import one.bugu.android.demon.R;

/**
 * @description 场景变化的辅助类
 */
public class SenceChangeAnimUtil {

    /**
     * volatile is required for the double-checked locking in getInstance, so no thread sees a
     * partly built instance.
     */
    private static volatile SenceChangeAnimUtil singleton = null;

    private SenceChangeAnimUtil() {
    }

    public static SenceChangeAnimUtil getInstance() {
        if (singleton == null) {
            synchronized (SenceChangeAnimUtil.class) {
                // Rechecked under the lock because another thread may have created the instance
                // between the first test and taking the lock.
                if (singleton == null) {
                    singleton = new SenceChangeAnimUtil();
                }
            }
        }
        return singleton;
    }

    private OnAnimationEndEvent animationEndEvent;

    public void senceAnimationEnter(Context context, final View viewLeft, final View viewRight, final ViewGroup viewParent) {
        if (viewParent.getVisibility() == View.GONE) {
            // Made visible before starting, otherwise the children would animate inside a hidden
            // parent and nothing would show.
            viewParent.setVisibility(View.VISIBLE);
            Animation leftAni = AnimationUtils.loadAnimation(context, R.anim.sence_left_enter);
            final Animation rightAni = AnimationUtils.loadAnimation(context, R.anim.sence_right_enter);
            // Only the left animation carries a listener; the right one is started right after it,
            // and its end is not reported.
            leftAni.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (null != animationEndEvent) {
                        animationEndEvent.animationEnd();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            viewLeft.startAnimation(leftAni);
            viewRight.startAnimation(rightAni);
        }
    }

    public void senceAnimationExit(Context context, final View viewLeft, final View viewRight, final ViewGroup viewParent) {
        if (viewParent.getVisibility() == View.VISIBLE) {
            Animation leftAni = AnimationUtils.loadAnimation(context, R.anim.sence_left_exit);
            final Animation rightAni = AnimationUtils.loadAnimation(context, R.anim.sence_right_exit);
            leftAni.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (null != animationEndEvent) {
                        animationEndEvent.animationExitEnd();
                    }
                    // Hiding waits for the end so the exit is seen; since the parent stays VISIBLE
                    // until then, a second exit call during the animation restarts it.
                    viewParent.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            viewLeft.startAnimation(leftAni);
            viewRight.startAnimation(rightAni);
        }
    }

    public void setOnAnimationEndEvent(OnAnimationEndEvent animationEndEvent) {
        this.animationEndEvent = animationEndEvent;
    }

    /**
     * animationEnd fires after an enter and animationExitEnd after an exit, each when the left
     * view's animation ends.
     */
    public interface OnAnimationEndEvent {
        void animationEnd();

        void animationExitEnd();
    }

}
