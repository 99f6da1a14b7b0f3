package one.bugu.android.demon.ui.view.addressPicker;

import android.content.Context;
import android.view.ViewGroup;

import one.bugu.android.demon.ui.view.addressPicker.listener.OnOptionsSelectListener;

/**
 * Collects the look and behaviour of an options picker (up to three linked wheels) and builds it.
 */
public class OptionsPickerBuilder {

    final Context context;
    final OnOptionsSelectListener optionsSelectListener;

    String titleText = "";
    int dividerColor = 0xFFD5D5D5;
    int textColorCenter = 0xFF2A2A2A;
    int titleBgColor = 0xFFF5F5F5;
    int bgColor = 0xFFFFFFFF;
    /**
     * Colour of the layer over the rest of the screen; -1 leaves it see-through.
     */
    int outSideColor = -1;
    int cancelColor = 0xFF057DFF;
    int submitColor = 0xFF057DFF;
    float lineSpacingMultiplier = 1.6F;
    int textSizeContent = 18;
    /**
     * When a wheel changes, the wheels after it go back to their first row (else they keep their
     * row where it still exists).
     */
    boolean restoreItem = false;
    boolean centerLabel = true;
    String label1;
    String label2;
    String label3;
    /**
     * Where the picker is shown; the activity's content view when not set.
     */
    ViewGroup decorView;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setTitleText(String textContentTitle) {
        this.titleText = textContentTitle;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    /**
     * Text colour of the selected rows.
     */
    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int bgColorTitle) {
        this.titleBgColor = bgColorTitle;
        return this;
    }

    public OptionsPickerBuilder setBgColor(int bgColorWheel) {
        this.bgColor = bgColorWheel;
        return this;
    }

    public OptionsPickerBuilder setOutSideColor(int outSideColor) {
        this.outSideColor = outSideColor;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int textColorCancel) {
        this.cancelColor = textColorCancel;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int textColorConfirm) {
        this.submitColor = textColorConfirm;
        return this;
    }

    public OptionsPickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    /**
     * Text size of the wheel rows, in sp.
     */
    public OptionsPickerBuilder setContentTextSize(int textSizeContent) {
        this.textSizeContent = textSizeContent;
        return this;
    }

    public OptionsPickerBuilder isRestoreItem(boolean isRestoreItem) {
        this.restoreItem = isRestoreItem;
        return this;
    }

    /**
     * Whether the labels show on the selected rows only.
     */
    public OptionsPickerBuilder isCenterLabel(boolean isCenterLabel) {
        this.centerLabel = isCenterLabel;
        return this;
    }

    /**
     * Texts put after the rows of the three wheels (e.g. units).
     */
    public OptionsPickerBuilder setLabels(String label1, String label2, String label3) {
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        return this;
    }

    public OptionsPickerBuilder setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(this);
    }
}
