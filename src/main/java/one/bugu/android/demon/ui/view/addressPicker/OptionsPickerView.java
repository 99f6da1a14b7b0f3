/*
 * The constructor inflates the picker, applies the builder's look and wires the buttons and
 * wheels. setPicker fills the wheels and keeps the three lists, because the selection listeners
 * look up sublists in them. Picking a row in the first wheel refills the second wheel and then the
 * third. Picking a row in the second wheel refills the third. show adds the layer to the decor
 * view and dismiss removes it, so one instance can be shown again.
 */
package one.bugu.android.demon.ui.view.addressPicker;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import one.bugu.android.demon.R;
import one.bugu.android.demon.ui.view.addressPicker.adapter.ArrayWheelAdapter;
import one.bugu.android.demon.ui.view.addressPicker.listener.OnItemSelectedListener;
import one.bugu.android.demon.ui.view.addressPicker.utils.PickerViewAnimateUtil;

/**
 * A picker of up to three linked wheels (e.g. province / city / area) that slides up from the
 * bottom of its decor view. The second wheel shows the list of the first wheel's row, the third
 * the list of the first two; 确定 hands the three rows to the OnOptionsSelectListener.
 */
public class OptionsPickerView<T> {

    private final OptionsPickerBuilder options;
    private final ViewGroup decorView;
    private final ViewGroup rootView;
    private final ViewGroup contentContainer;
    private final WheelView wvOption1;
    private final WheelView wvOption2;
    private final WheelView wvOption3;

    /**
     * Kept for the wheel listeners. A null list means its wheel is hidden and is never refilled.
     */
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
        if (options.decorView != null) {
            decorView = options.decorView;
        } else {
            // Without a builder decor view, the context is cast to Activity, so it must be one.
            decorView = (ViewGroup) ((Activity) options.context).getWindow().getDecorView()
                    .findViewById(android.R.id.content);
        }
        // Inflated against decorView for its layout params but not attached; show adds it.
        rootView = (ViewGroup) LayoutInflater.from(options.context)
                .inflate(R.layout.pickerview_options, decorView, false);
        contentContainer = (ViewGroup) rootView.findViewById(R.id.ll_picker_content);
        // -1 keeps the layout's own background instead of setting a colour.
        if (options.outSideColor != -1) {
            rootView.setBackgroundColor(options.outSideColor);
        }
        // The root layer spans the decor view, so a click that reaches it closes the picker.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rootView.findViewById(R.id.rl_picker_topbar).setBackgroundColor(options.titleBgColor);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_picker_title);
        tvTitle.setText(options.titleText);
        Button btnCancel = (Button) rootView.findViewById(R.id.btn_picker_cancel);
        btnCancel.setTextColor(options.cancelColor);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button btnSubmit = (Button) rootView.findViewById(R.id.btn_picker_submit);
        btnSubmit.setTextColor(options.submitColor);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hidden wheel never gets an adapter, so it reports row 0.
                if (OptionsPickerView.this.options.optionsSelectListener != null) {
                    OptionsPickerView.this.options.optionsSelectListener.onOptionsSelect(
                            wvOption1.getCurrentItem(), wvOption2.getCurrentItem(), wvOption3.getCurrentItem(), v);
                }
                dismiss();
            }
        });

        rootView.findViewById(R.id.ll_picker_wheels).setBackgroundColor(options.bgColor);
        wvOption1 = (WheelView) rootView.findViewById(R.id.wv_picker_option1);
        wvOption2 = (WheelView) rootView.findViewById(R.id.wv_picker_option2);
        wvOption3 = (WheelView) rootView.findViewById(R.id.wv_picker_option3);
        setWheelLook(wvOption1, options.label1);
        setWheelLook(wvOption2, options.label2);
        setWheelLook(wvOption3, options.label3);

        wvOption1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (options2Items == null) {
                    return;
                }
                // Read before setAdapter, because setAdapter resets the row to 0. With restoreItem
                // off, a city row of 3 under a province with 2 cities is clamped to 1 by
                // setCurrentItem.
                int opt2Select = OptionsPickerView.this.options.restoreItem ? 0 : wvOption2.getCurrentItem();
                wvOption2.setAdapter(new ArrayWheelAdapter<>(getOrNull(options2Items, index)));
                wvOption2.setCurrentItem(opt2Select);
                // Uses the clamped row, not opt2Select, so the third wheel matches what the second
                // one shows.
                linkOption3(index, wvOption2.getCurrentItem());
            }
        });
        wvOption2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The first wheel keeps its row, so only the third wheel changes.
                linkOption3(wvOption1.getCurrentItem(), index);
            }
        });
    }

    private void setWheelLook(WheelView wheelView, String label) {
        wheelView.setDividerColor(options.dividerColor);
        wheelView.setTextColorCenter(options.textColorCenter);
        wheelView.setLineSpacingMultiplier(options.lineSpacingMultiplier);
        wheelView.setTextSize(options.textSizeContent);
        wheelView.isCenterLabel(options.centerLabel);
        wheelView.setLabel(label);
    }

    /**
     * Fills the third wheel with the list of the given first and second rows.
     */
    private void linkOption3(int opt1, int opt2) {
        if (options3Items == null) {
            return;
        }
        // Taken before setAdapter for the same reason as the second wheel's row.
        int opt3Select = options.restoreItem ? 0 : wvOption3.getCurrentItem();
        // An opt1 or opt2 outside its list gives a null list instead of an exception.
        wvOption3.setAdapter(new ArrayWheelAdapter<>(getOrNull(getOrNull(options3Items, opt1), opt2)));
        wvOption3.setCurrentItem(opt3Select);
    }

    /**
     * Returns null for a null list or an index outside 0..size-1.
     */
    private static <E> E getOrNull(List<E> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    /**
     * Sets the wheels' data: the first list, the second wheel's list per first row and the third
     * wheel's list per first and second row. A null list hides its wheel.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wvOption1.setAdapter(new ArrayWheelAdapter<>(options1Items));
        // Setting the data always starts from the first row of every wheel.
        wvOption1.setCurrentItem(0);
        wvOption2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wvOption3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        if (options2Items != null) {
            wvOption2.setAdapter(new ArrayWheelAdapter<>(getOrNull(options2Items, 0)));
            wvOption2.setCurrentItem(0);
        }
        // Fills the third wheel for the first province and city; returns early when options3Items
        // is null.
        linkOption3(0, 0);
    }

    /**
     * Puts the picker over the decor view, sliding in from the bottom.
     */
    public void show() {
        // If the picker is already attached, show does nothing, so the view is never added twice.
        if (rootView.getParent() != null) {
            return;
        }
        decorView.addView(rootView);
        // Only the content container is animated; the outside layer appears at once.
        int animRes = PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true);
        contentContainer.startAnimation(AnimationUtils.loadAnimation(options.context, animRes));
    }

    private void dismiss() {
        // Removes the view at once, with no exit animation.
        decorView.removeView(rootView);
    }
}
