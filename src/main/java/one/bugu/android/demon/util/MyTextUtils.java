package one.bugu.android.demon.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LineHeightSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds texts with coloured or resized parts, and sets texts with extra space between paragraphs.
 */
public class MyTextUtils {

    private static MyTextUtils instance;

    public static MyTextUtils getInstance() {
        if (instance == null) {
            instance = new MyTextUtils();
        }
        return instance;
    }

    /**
     * Colours every match of regex in text with color ("#RRGGBB").
     */
    public SpannableString setAutoTextColor(String text, String regex, String color) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Colours text from start (inclusive) to end (exclusive) with color ("#RRGGBB").
     */
    public SpannableString setAutoTextColor(String text, int start, int end, String color) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Sets the text size of text from start (inclusive) to end (exclusive) to sizePx pixels.
     */
    public SpannableString setAutoTextSize(String text, int start, int end, int sizePx) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new AbsoluteSizeSpan(sizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Sets the text size of every match of regex in text to sizePx pixels.
     */
    public SpannableString setAutoTextSize(String text, String regex, int sizePx) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            spannable.setSpan(new AbsoluteSizeSpan(sizePx), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Shows content in textView with lineSpacingDp extra between lines and paragraphSpacingDp
     * between paragraphs (the lines that end in a line break).
     */
    public void setParagraphSpacing(Context context, TextView textView, String content, int paragraphSpacingDp,
                                    int lineSpacingDp) {
        int lineSpacing = (int) ScreenUtils.dpToPx(context, lineSpacingDp);
        int paragraphExtra = (int) ScreenUtils.dpToPx(context, paragraphSpacingDp) - lineSpacing;
        textView.setLineSpacing(lineSpacing, 1f);
        SpannableString spannable = new SpannableString(content);
        int start = 0;
        int lineBreak = content.indexOf('\n');
        while (lineBreak != -1) {
            spannable.setSpan(new ParagraphEndSpan(paragraphExtra), start, lineBreak + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = lineBreak + 1;
            lineBreak = content.indexOf('\n', start);
        }
        textView.setText(spannable);
    }

    /**
     * Adds extra space below the last line of the paragraph it covers.
     */
    private static class ParagraphEndSpan implements LineHeightSpan {
        private final int extra;

        ParagraphEndSpan(int extra) {
            this.extra = extra;
        }

        @Override
        public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
            if (extra > 0 && end == ((Spanned) text).getSpanEnd(this)) {
                fm.descent += extra;
                fm.bottom += extra;
            }
        }
    }
}
