package com.zalbetro.android.framework.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are inflated from getContentLayoutId and bound by a ViewHolder.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> list = new ArrayList<>();
    private final Context context;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public abstract int getContentLayoutId();

    public abstract ViewHolder getViewHolder();

    /**
     * Replaces the rows.
     */
    public void updateData(List<T> data) {
        list = data == null ? new ArrayList<>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    /**
     * Appends rows.
     */
    public void addData(List<T> data) {
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder<T> holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getContentLayoutId(), parent, false);
            holder = getViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder<T>) convertView.getTag();
        }
        T item = list.get(position);
        holder.initData(item);
        holder.initEvent(item);
        return convertView;
    }

    public interface ViewHolder<T> {
        void initView(View view);

        void initData(T t);

        void initEvent(T t);
    }
}
