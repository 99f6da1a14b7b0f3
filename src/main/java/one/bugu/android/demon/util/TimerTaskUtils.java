/*
 * Runs one countdown at a time through a shared singleton, ticking every second and reporting to a
 * callback. Starting a new task cancels the current one. Repeat mode starts a fresh countdown from
 * onFinish, so it keeps cycling until endTimerTask cancels it.
 */
package one.bugu.android.demon.util;

import android.os.CountDownTimer;

public class TimerTaskUtils {
    private static volatile TimerTaskUtils singleton = null;
    /**
     * Holds only the latest timer, which is replaced on each start.
     */
    private CountDownTimer countDownTimer;

    private TimerTaskUtils() {

    }

    public static TimerTaskUtils getInstance() {
        if (singleton == null) {
            synchronized (TimerTaskUtils.class) {
                if (singleton == null)
                    singleton = new TimerTaskUtils();
            }
        }
        return singleton;
    }

    public void startSingleTimerTask(long timeIntervalS, OnTimerTaskEvent onTimerTaskEvent) {
        startTimerTask(timeIntervalS, true, onTimerTaskEvent);
    }

    public void startRepeatTimerTask(long timeIntervalS, OnTimerTaskEvent onTimerTaskEvent) {
        startTimerTask(timeIntervalS, false, onTimerTaskEvent);
    }

    private void startTimerTask(long timeIntervalS, boolean singTimerTask, OnTimerTaskEvent onTimerTaskEvent) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        long mNetTimeInterval = 1000;
        // timeIntervalS is in seconds; for example, 5 gives a 5000 ms countdown with a tick every
        // 1000 ms.
        countDownTimer = new CountDownTimer(timeIntervalS * mNetTimeInterval, mNetTimeInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (null != onTimerTaskEvent) {
                    onTimerTaskEvent.onTickEvent(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (onTimerTaskEvent != null) {
                    onTimerTaskEvent.onFinishEvent();
                }
                if (!singTimerTask) {
                    // Restarting replaces countDownTimer, so endTimerTask cancels whichever cycle
                    // is running.
                    startTimerTask(timeIntervalS, singTimerTask, onTimerTaskEvent);
                }

            }
        }.start();
    }

    public void endTimerTask() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public interface OnTimerTaskEvent {
        void onTickEvent(long millisUntilFinished);

        void onFinishEvent();
    }
}
