package one.bugu.android.demon.util;

import android.content.Context;
import android.view.View;

/**
 * Holder of one BaseViewAdapter row: the row view and the adapter's context.
 */
public class BaseViewHolder {

    private final View convertView;
    private final Context context;

    public BaseViewHolder(View convertView, Context context) {
        this.convertView = convertView;
        this.context = context;
    }
}
