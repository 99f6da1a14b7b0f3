/*
 * Shows text one character at a time when the typewriter flag is on. setTwText displays the first
 * character and sends a message whose obj holds the index of the last shown character. The Handler
 * appends the next character and sends itself again every defSpeed milliseconds until the text
 * ends. Speed and flag are read once at construction.
 */
package one.bugu.android.demon.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import one.bugu.android.demon.R;

@SuppressLint("AppCompatCustomView")
public class TypeWriterTextview extends TextView {

    private int defSpeed = 100;
    public static final int TW_WHAT = 106;
    private boolean defTypeWrite = false;
    private char[] charArray;


    public TypeWriterTextview(Context context) {
        this(context, null);
    }

    public TypeWriterTextview(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TypeWriterTextview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeArrays(context, attrs);
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the view.
     */
    @SuppressLint({"HandlerLeak", "SetTextI18n"})
    private Handler twHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == TW_WHAT) {
                int pos = (int) msg.obj;
                pos += 1;
                // Ends the chain when typing is turned off or setTwText prepared no characters.
                if (charArray == null || !defTypeWrite) {
                    twHandler.removeMessages(TW_WHAT);
                    return;
                }
                // For "abc": setTwText shows "a" with index 0, later messages append 'b' (index 1)
                // and 'c' (index 2), and index 3 equals the length and stops.
                if (pos < charArray.length) {
                    // Appends to whatever the view shows now, so text set some other way mid-run
                    // is extended.
                    String afterText = getText().toString();
                    setText(afterText + charArray[pos]);
                    android.os.Message m = new android.os.Message();
                    m.what = TW_WHAT;
                    m.obj = pos;
                    twHandler.sendMessageDelayed(m, defSpeed);
                } else {
                    twHandler.removeMessages(TW_WHAT);
                }
            }
        }
    };

    @SuppressLint("CustomViewStyleable")
    private void initTypeArrays(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TypeWrite);
        // Index 0 is the speed and index 1 the flag; each keeps its default of 100 ms or false
        // when unset.
        defSpeed = typedArray.getInteger(0, defSpeed);
        defTypeWrite = typedArray.getBoolean(1, defTypeWrite);
        typedArray.recycle();
    }

    public void setTwText(String text) {
        if (TextUtils.isEmpty(text) || !defTypeWrite) {
            twHandler.removeMessages(TW_WHAT);
            setText(text);
        } else {
            // Drops pending steps of an earlier run so they stop appending to the new text.
            twHandler.removeMessages(TW_WHAT);
            charArray = text.toCharArray();
            setText(charArray, 0, 1);
            Message m = new Message();
            m.what = TW_WHAT;
            m.obj = 0;
            twHandler.sendMessageDelayed(m, defSpeed);
        }
    }
}
