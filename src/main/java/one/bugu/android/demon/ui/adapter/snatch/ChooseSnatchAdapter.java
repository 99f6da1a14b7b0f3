package one.bugu.android.demon.ui.adapter.snatch;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.ChooseDataBean;

/**
 * Grid of preset share counts in the buy sheet. A preset the balance or the remaining stock
 * cannot cover is drawn disabled and cannot be tapped.
 */
public class ChooseSnatchAdapter extends BaseAdapter {

    private final Activity mActivity;
    private final ArrayList<ChooseDataBean> mData;

    public ChooseSnatchAdapter(Activity activity, ArrayList<ChooseDataBean> data) {
        mActivity = activity;
        mData = data == null ? new ArrayList<ChooseDataBean>() : data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ChooseDataBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return mData.get(position).isCanClick();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv_choose_num;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.adapter_choose_snatch, null);
        }
        tv_choose_num = (TextView) convertView.findViewById(R.id.tv_choose_num);
        ChooseDataBean data = mData.get(position);
        tv_choose_num.setText(data.getNumber());
        tv_choose_num.setEnabled(data.isCanClick());
        return convertView;
    }
}
