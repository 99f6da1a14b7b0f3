package one.bugu.android.demon;

/**
 * The app's guard against double taps (OnViewClickListener) counts real time, which the host's
 * clock does not move: a second tap on the same button needs a real second between.
 */
public final class TapGuard {

    private TapGuard() {
    }

    /** Lets a real second (and a little more) pass. */
    public static void pause() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
