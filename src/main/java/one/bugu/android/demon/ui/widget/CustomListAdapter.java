package one.bugu.android.demon.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * List adapter over an ArrayList that subclasses fill row by row in lpgetView. A null list starts
 * the adapter empty; clear and addAll change the rows and refresh the list at once.
 */
public abstract class CustomListAdapter<T> extends BaseAdapter {

    protected ArrayList<T> mObjList;
    protected Context mContext;

    public CustomListAdapter(Context context, ArrayList<T> objList) {
        mContext = context;
        mObjList = objList == null ? new ArrayList<T>() : objList;
    }

    public CustomListAdapter(ArrayList<T> objList, Activity activity) {
        this(activity, objList);
    }

    /**
     * Builds the row view for position, the same contract as getView.
     */
    protected abstract View lpgetView(int position, View convertView, ViewGroup parent);

    /**
     * The live list of rows; changes made to it show after notifyDataSetChanged.
     */
    public ArrayList<T> allData() {
        return mObjList;
    }

    public void clear() {
        mObjList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends the rows (a page when loading more); a null list adds nothing.
     */
    public void addAll(ArrayList<T> objList) {
        if (objList != null) {
            mObjList.addAll(objList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjList.size();
    }

    @Override
    public T getItem(int position) {
        return mObjList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return lpgetView(position, convertView, parent);
    }
}
