/*
 * Holds the state for one progress item: an Android Drawable, a text label and a selected flag.
 * The three-argument constructor sets all of them at once. The no-argument constructor leaves the
 * Drawable and text null and the flag false until setters run. It does not extend BaseEntity.
 */
package one.bugu.android.demon.bean;

import android.graphics.drawable.Drawable;

public class ProgressData {
    private boolean isSelected;
    private Drawable imageDrawable;
    private String mText;

    public ProgressData() {
    }

    public ProgressData(Drawable imageDrawable, String text, boolean selected) {
        this.imageDrawable = imageDrawable;
        mText = text;
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    public void setImageDrawable(Drawable imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    public String getmText() {
        return mText;
    }

    public void setmText(String mText) {
        this.mText = mText;
    }
}
