package one.bugu.android.demon.ui.view.addressPicker;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import one.bugu.android.demon.ui.view.addressPicker.adapter.WheelAdapter;
import one.bugu.android.demon.ui.view.addressPicker.interfaces.IPickerViewData;

/**
 * One column of the options picker: a short list of rows (a few visible at once) where a tap
 * selects a row; the selected row is drawn in the centre colour, the others in the outer colour.
 */
public class WheelView extends ListView {

    /**
     * How many rows are visible at once.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem = 0;
    // Named in full: ListView inherits AdapterView.OnItemSelectedListener, which would hide an import.
    private one.bugu.android.demon.ui.view.addressPicker.listener.OnItemSelectedListener onItemSelectedListener;

    private float textSize = 18;                  // sp
    private final int textColorOut = 0xFFA8A8A8;
    private int textColorCenter = 0xFF2A2A2A;
    private float lineSpacingMultiplier = 1.6F;
    private String label;
    private boolean isCenterLabel = true;

    private final RowAdapter rowAdapter = new RowAdapter();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(new ColorDrawable(0xFFD5D5D5));
        setDividerHeight(1);
        setVerticalScrollBarEnabled(false);
        super.setAdapter(rowAdapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setCurrentItem(position);
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(currentItem);
                }
            }
        });
    }

    /**
     * Shows the adapter's items; the selection goes back to the first row.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        rowAdapter.notifyDataSetChanged();
        setSelection(0);
    }

    /**
     * Selects a row (clamped to the items) and scrolls it towards the middle.
     */
    public void setCurrentItem(int item) {
        int count = getItemsCount();
        currentItem = Math.max(0, Math.min(item, count - 1));
        rowAdapter.notifyDataSetChanged();
        setSelection(Math.max(0, currentItem - VISIBLE_ITEMS / 2));
    }

    /**
     * The selected row, or 0 when the column is empty.
     */
    public int getCurrentItem() {
        return currentItem;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public void setOnItemSelectedListener(
            one.bugu.android.demon.ui.view.addressPicker.listener.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setTextSize(float size) {
        if (size > 0) {
            textSize = size;
            rowAdapter.notifyDataSetChanged();
            requestLayout();
        }
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        rowAdapter.notifyDataSetChanged();
    }

    public void setDividerColor(int color) {
        setDivider(new ColorDrawable(color));
        setDividerHeight(1);
    }

    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier > 0) {
            lineSpacingMultiplier = multiplier;
            rowAdapter.notifyDataSetChanged();
            requestLayout();
        }
    }

    /**
     * Text put after the item text: on the selected row only when isCenterLabel, else on all rows.
     */
    public void setLabel(String label) {
        this.label = label;
        rowAdapter.notifyDataSetChanged();
    }

    public void isCenterLabel(boolean isCenterLabel) {
        this.isCenterLabel = isCenterLabel;
        rowAdapter.notifyDataSetChanged();
    }

    /**
     * Row height: the text's line height times the line spacing multiplier.
     */
    private int getRowHeight() {
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                getResources().getDisplayMetrics()));
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        return (int) ((fm.descent - fm.ascent) * lineSpacingMultiplier);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getRowHeight() * VISIBLE_ITEMS + getDividerHeight() * (VISIBLE_ITEMS - 1);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private String getItemText(int position) {
        Object item = adapter.getItem(position);
        String text;
        if (item instanceof IPickerViewData) {
            text = ((IPickerViewData) item).getPickerViewText();
        } else {
            text = item == null ? "" : item.toString();
        }
        if (!TextUtils.isEmpty(label) && (!isCenterLabel || position == currentItem)) {
            text = text + label;
        }
        return text;
    }

    /**
     * Turns the WheelAdapter's items into centred text rows.
     */
    private class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return getItemsCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = (TextView) convertView;
            if (row == null) {
                row = new TextView(getContext());
                row.setGravity(Gravity.CENTER);
                row.setSingleLine(true);
                row.setEllipsize(TextUtils.TruncateAt.END);
            }
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getRowHeight()));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            row.setTextColor(position == currentItem ? textColorCenter : textColorOut);
            row.setText(getItemText(position));
            return row;
        }
    }
}
