/*
 * Shows saved delivery addresses in a list. Rows reuse a ViewHolder kept in the view's tag. Each
 * row shows the name, the phone, and an address joined from province, city, area and detail. The
 * default address gets a selected marker, and a hint appears under the last row. Edit opens
 * AddAddressActivity for a result with the chosen bean attached. Set-default and delete go by
 * position to the AddressDataEvent listener set through setAddressDataEvent.
 */
package one.bugu.android.demon.ui.adapter.exchange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.exchange.AddressBean;
import one.bugu.android.demon.ui.activity.exchange.AddAddressActivity;
import one.bugu.android.demon.ui.widget.CustomListAdapter;
import one.bugu.android.demon.util.OnViewClickListener;

/**
 * 收货地址adapter
 */
public class AddressAdapter extends CustomListAdapter<AddressBean> {
    public AddressAdapter(Context context, ArrayList<AddressBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected View lpgetView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A view is inflated only when no recycled view is offered; a recycled view keeps its
        // holder in the tag, so the findViewById lookups run once per row view.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_address_manager, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        AddressBean addressBean = mObjList.get(position);
        mHolder.tv_user_name.setText(addressBean.getShInfoName());
        mHolder.tv_user_phone.setText(addressBean.getShInfoPhone());
        // Null or empty parts become "", and the rest are joined with no separator: province "A",
        // no city, area "B", detail "C" gives "ABC".
        String pro = TextUtils.isEmpty(addressBean.getShInfoProvince()) ? "" : addressBean.getShInfoProvince();
        String city = TextUtils.isEmpty(addressBean.getShInfoCity()) ? "" : addressBean.getShInfoCity();
        String area = TextUtils.isEmpty(addressBean.getShInfoArea()) ? "" : addressBean.getShInfoArea();
        String details = TextUtils.isEmpty(addressBean.getShInfoDetail()) ? "" : addressBean.getShInfoDetail();
        mHolder.tv_user_addrss.setText(String.valueOf(pro + city + area + details));
        // Only a flag of exactly 1 marks the address as default; both the icon and the text share
        // this selected state.
        mHolder.iv_choose_def.setSelected(addressBean.getDefaultFlag() == 1);
        mHolder.tv_choose_def.setSelected(addressBean.getDefaultFlag() == 1);
        // Only the last position shows the hint, so with an empty list no row carries it.
        mHolder.tv_address_hint.setVisibility(position == mObjList.size() - 1 ? View.VISIBLE : View.GONE);
        // Listeners are reattached on every bind, so a recycled view reports the position it
        // currently shows rather than the one it was inflated for.
        initViewEvent(mHolder, position);
        return convertView;
    }

    /**
     * The position is captured as final, so the callbacks index mObjList as it stood at bind time;
     * a list changed without rebinding makes that index stale.
     */
    private void initViewEvent(ViewHolder mHolder, final int position) {
        mHolder.ll_choose_def.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                // With no listener registered, set-default and delete taps do nothing.
                if (addressDataEvent != null) {
                    addressDataEvent.changeDefAddress(position);
                }
            }
        });
        mHolder.tv_address_edit.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                Intent intent = new Intent(mContext, AddAddressActivity.class);
                // The bean is cast to Serializable for the extra, and mContext must be an Activity
                // for the cast below; the result returns under request code 1023.
                intent.putExtra("ADDRESS", (Serializable) mObjList.get(position));
                intent.putExtra("TITLE", "编辑地址");
                ((Activity) mContext).startActivityForResult(intent, 1023);
            }
        });
        mHolder.tv_address_delete.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                if (addressDataEvent != null) {
                    addressDataEvent.deleteAddress(position);
                }
            }
        });
    }

    /**
     * Holds direct references to every widget in one row so rebinding skips view lookups.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView tv_user_name;
        public TextView tv_user_phone;
        public TextView tv_user_addrss;//详细地址
        public ImageView iv_choose_def;//选择默认
        public TextView tv_choose_def;//点击设为默认地址提示
        public LinearLayout ll_choose_def;//点击设为默认地址
        public TextView tv_address_edit;//编辑
        public TextView tv_address_delete;//删除
        public TextView tv_address_hint;//列表末尾提示

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_user_name = (TextView) rootView.findViewById(R.id.tv_user_name);
            this.tv_user_phone = (TextView) rootView.findViewById(R.id.tv_user_phone);
            this.tv_user_addrss = (TextView) rootView.findViewById(R.id.tv_user_addrss);
            this.iv_choose_def = (ImageView) rootView.findViewById(R.id.iv_choose_def);
            this.tv_choose_def = (TextView) rootView.findViewById(R.id.tv_choose_def);
            this.ll_choose_def = (LinearLayout) rootView.findViewById(R.id.ll_choose_def);
            this.tv_address_edit = (TextView) rootView.findViewById(R.id.tv_address_edit);
            this.tv_address_delete = (TextView) rootView.findViewById(R.id.tv_address_delete);
            this.tv_address_hint = (TextView) rootView.findViewById(R.id.tv_address_hint);
        }
    }

    /**
     * Callbacks through which the hosting screen performs set-default and delete; the adapter only
     * passes the tapped position.
     */
    public interface AddressDataEvent {

        void changeDefAddress(int position);

        void deleteAddress(int position);

    }

    private AddressDataEvent addressDataEvent;

    /**
     * May be set at any time; rows bound later read the field when tapped, since the click
     * handlers look it up at click time.
     */
    public void setAddressDataEvent(AddressDataEvent addressDataEvent) {
        this.addressDataEvent = addressDataEvent;
    }
}
