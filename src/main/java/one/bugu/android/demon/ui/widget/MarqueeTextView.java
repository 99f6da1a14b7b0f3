package one.bugu.android.demon.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * A one-line TextView whose text scrolls to the left, round after round, until stopScroll.
 * The first round starts after the first-scroll delay with the text at its normal place; each later
 * round brings the text in from the right edge. The speed is set by the round duration: the text
 * moves its own width in that many ms.
 */
public class MarqueeTextView extends TextView {
    private static final int DEFAULT_RND_DURATION = 10000;

    private final Scroller scroller;
    private int rndDuration = DEFAULT_RND_DURATION;
    private int scrollFirstDelay;
    /**
     * True between startScroll and stopScroll.
     */
    private boolean scrolling;
    /**
     * True while a round is running on the scroller.
     */
    private boolean roundRunning;

    private final Runnable firstRound = new Runnable() {
        @Override
        public void run() {
            startRound(0);
        }
    };

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(null);
        scroller = new Scroller(context, new LinearInterpolator());
        setScroller(scroller);
    }

    /**
     * @param rndDuration ms the text takes to move by its own width
     */
    public void setRndDuration(int rndDuration) {
        this.rndDuration = rndDuration;
    }

    /**
     * @param scrollFirstDelay ms to wait before the first round of each startScroll
     */
    public void setScrollFirstDelay(int scrollFirstDelay) {
        this.scrollFirstDelay = scrollFirstDelay;
    }

    /**
     * Starts scrolling the current text from its normal place.
     */
    public void startScroll() {
        stopScroll();
        scrolling = true;
        postDelayed(firstRound, scrollFirstDelay);
    }

    /**
     * Stops scrolling and puts the text back at its normal place.
     */
    public void stopScroll() {
        scrolling = false;
        roundRunning = false;
        removeCallbacks(firstRound);
        scroller.abortAnimation();
        scrollTo(0, 0);
    }

    private void startRound(int fromX) {
        if (!scrolling) {
            return;
        }
        CharSequence text = getText();
        int textWidth = TextUtils.isEmpty(text) ? 0 : (int) getPaint().measureText(text.toString());
        if (textWidth <= 0 || rndDuration <= 0) {
            return;
        }
        // The round ends when the text's right end has left the left edge.
        int distance = textWidth - fromX;
        int duration = (int) ((long) rndDuration * distance / textWidth);
        roundRunning = true;
        scroller.startScroll(fromX, 0, distance, 0, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scrolling && roundRunning && scroller.isFinished()) {
            roundRunning = false;
            startRound(-getWidth());
        }
    }
}
