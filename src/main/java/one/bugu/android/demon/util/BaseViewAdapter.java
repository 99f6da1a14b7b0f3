/*
 * Base list adapter that binds items to rows built from one layout. Subclasses supply convert,
 * which fills a BaseViewHolder for each row. The data methods change the held list in place or
 * swap it, then call notifyDataSetChanged so the list redraws. Each row gets click and long-click
 * listeners that report its position to a single OnClickListener, and a shared flag swallows the
 * click that follows a long press.
 */
package one.bugu.android.demon.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseViewAdapter<T> extends BaseAdapter {

    protected List<T> mListData;
    private int mLayoutID = -1;
    protected Context mContext;
    private OnClickListener mClickListener;
    // 长按后松手时忽略随之而来的点击
    private boolean clickFlag = true;

    public BaseViewAdapter(Context context, int layoutID) {
        mContext = context;
        mLayoutID = layoutID;
    }

    /**
     * The list is held by reference, so later add and remove calls also change the caller's list.
     */
    public BaseViewAdapter(Context context, int layoutID, List<T> listData) {
        mListData = listData;
        mContext = context;
        mLayoutID = layoutID;
    }

    public void setData(List<T> listData) {
        mListData = listData;
        notifyDataSetChanged();
    }

    /**
     * With no list set, the item is not stored, but the view is still told to refresh.
     */
    public void addData(T t){
        if(mListData != null){
            mListData.add(t);
        }
        notifyDataSetChanged();
    }

    public void addData(int postition,T t){
        if(mListData != null){
            mListData.add(postition,t);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the held list in place before swapping it. The list passed in earlier is emptied too,
     * unless that same list is passed here, in which case it is kept and only refreshed.
     */
    public void upData(List<T> mlist){
        if (mListData != null && mListData != mlist){
            mListData.clear();
        }
        setData(mlist);
    }
    public void removeData(T t){
        if (mListData != null){
            mListData.remove(t);
        }
        notifyDataSetChanged();
    }
    public void removeData(int t){
        if (mListData != null){
            mListData.remove(t);
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list counts as empty, which keeps getView from being called before data is set.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public T getItem(int position) {
        return mListData == null ? null : mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call instead of reusing convertView, so convert always gets
        // a fresh holder.
        View inflate = LayoutInflater.from(mContext).inflate(mLayoutID, parent, false);
        BaseViewHolder viewHolder = new BaseViewHolder(inflate, mContext);
        convert(viewHolder, mListData.get(position), position);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A long press sets clickFlag to false. The click that may follow when the finger
                // lifts is skipped here and the flag is reset, while ordinary clicks find the flag
                // true.
                if (clickFlag) {
                    if (mClickListener != null) {
                        mClickListener.OnItemClick(v,position);
                    }
                }
                clickFlag = true;
            }
        });
        inflate.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mClickListener != null) {
                    mClickListener.OnItemLongClick(v,position);
                }
                clickFlag = false;
                // Returning false leaves the event unconsumed, so the click listener may still
                // fire; clickFlag is what suppresses it.
                return false;
            }
        });
        return inflate;
    }

    public void setClickListener(OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    public interface OnClickListener {
        void OnItemClick(View view, int postion);
        void OnItemLongClick(View view, int postion);
    }

    /**
     * set data to view
     *
     * @param viewHolder
     * @param item
     * @param position
     */
    protected abstract void convert(BaseViewHolder viewHolder, T item, int position);
}
