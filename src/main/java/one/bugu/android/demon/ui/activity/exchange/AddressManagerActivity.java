/*
 * Lists the user's shipping addresses fetched from the server and lets the user add one, delete
 * one or flip an address's default flag. When the screen is opened with the "isChoose" extra, it
 * also returns a tapped address to the caller. Each server change either reloads the list through
 * getAddressData or edits the adapter in place, and setView then works out the list/empty
 * visibility and the add button's state from the adapter's size. Deletion takes two steps: the
 * adapter callback stores delPosition and shows the confirm dialog, whose confirm handler reads
 * that position back. The add screen is launched for result under ADDORUPDATA, so a successful
 * return triggers a reload.
 */
package one.bugu.android.demon.ui.activity.exchange;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.dialog.DialogProcess;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.exchange.AddressBean;
import one.bugu.android.demon.bean.exchange.AddressManagerBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.common.TopBarEvent;
import one.bugu.android.demon.ui.adapter.exchange.AddressAdapter;
import one.bugu.android.demon.ui.dialog.CustomDialog;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.IntentUtils;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.ParamUtils;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

@LKContentView(R.layout.activity_address_manager)
public class AddressManagerActivity extends MyBaseActivity {
    @LKInjectView(R.id.btbv_address_view)
    private BaseTopBarView btbv_address_view;
    @LKInjectView(R.id.ll_empty_view)
    private LinearLayout ll_empty_view;
    @LKInjectView(R.id.lv_address_list)
    private ListView lv_address_list;
    @LKInjectView(R.id.tv_add_address)
    private TextView tv_add_address;
    private AddressAdapter addressAdapter;
    private CustomDialog dialog;
    private DialogProcess dialogProcess;
    /**
     * Request code for AddAddressActivity; onActivityResult reloads the list only for this code
     * combined with RESULT_OK.
     */
    private static final int ADDORUPDATA = 1023;
    private boolean isChoose;        //是否是从积分兑奖页选择地址跳转过来的
    /**
     * Stays -1 until the adapter reports a delete tap; both the confirm handler and the delete
     * success handler index the adapter list with it, so it must not change between the two.
     */
    private int delPosition = -1;       //要删除地址的位置

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar("#FFFFFF", this, btbv_address_view, false);
        initDeleteDialog();
        // The adapter starts empty, so setView shows the empty view until the first response fills
        // it.
        addressAdapter = new AddressAdapter(this, new ArrayList<>());
        lv_address_list.setAdapter(addressAdapter);
        dialogProcess = new DialogProcess(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Read before getAddressData runs so that item taps know whether to hand a selection back.
        isChoose = getIntent().getBooleanExtra("isChoose", false);
        getAddressData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        btbv_address_view.setEventInterface(new TopBarEvent() {
            @Override
            public void leftOnClick() {
                super.leftOnClick();
                // Returns RESULT_OK with no intent; RedeemPrizeActivity treats a null intent under
                // its code 1027 as a signal to reload addresses rather than use one.
                setResult(RESULT_OK);
                finish();
            }
        });
        tv_add_address.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View view) {
                // The TITLE extra passes the add-mode heading text to AddAddressActivity.
                List<ParamUtils.NameValue> nameValues = new ParamUtils().put("TITLE", "添加新地址").create();
                IntentUtils.startAtyForResult(AddressManagerActivity.this, AddAddressActivity.class, nameValues, ADDORUPDATA);
            }
        });
        addressAdapter.setAddressDataEvent(new AddressAdapter.AddressDataEvent() {
            @Override
            public void changeDefAddress(int position) {
                AddressBean addressBean = addressAdapter.allData().get(position);
                // The stored bean is resent with its default flag inverted by addOrUpdataAddress,
                // so a tap toggles the default and the list reloads on success.
                addOrUpdataAddress(addressBean);
            }

            @Override
            public void deleteAddress(int position) {
                delPosition = position;
                // Only remembers the row here; the request is sent from the dialog's confirm
                // handler.
                dialog.show();
            }
        });

        lv_address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside choose mode, item taps do nothing.
                if (isChoose && addressAdapter != null) {
                    ArrayList<AddressBean> list = addressAdapter.allData();
                    if (list == null || list.isEmpty()) return;
                    AddressBean addressBean = list.get(position);
                    Intent intent = new Intent();
                    // The caller reads the chosen address back under the key "DATA".
                    intent.putExtra("DATA", addressBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns leave the list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADDORUPDATA:
                    getAddressData();
                    break;
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private void getAddressData() {
        String token = PreferencesUtil.getInstance().getString(this, "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // getType is always sent as the fixed value 20.
        map.put("getType", String.valueOf(20));
        LKUtil.getHttpManager().postBody("https://api.example/appUserShInfo/getShInfo", map, new BaseHttpAsycResponceHandler<AddressManagerBean>() {
            @Override
            public void onStart() {
                super.onStart();
                // The guard stops a second show call when a reload starts while the progress
                // dialog is already visible.
                if (dialogProcess != null && !dialogProcess.isShowing()) {
                    dialogProcess.show();
                }
            }

            @Override
            public void onSuccess(AddressManagerBean data) {
                super.onSuccess(data);
                if (data != null) {
                    List<AddressBean> list = data.getShInfo();
                    // Cleared before refilling so a reload replaces rows instead of appending
                    // them; a null response body skips this and keeps the old rows.
                    addressAdapter.clear();
                    if (list != null && !list.isEmpty()) {
                        addressAdapter.addAll((ArrayList<AddressBean>) list);
                    }
                }

                // Called after both success and failure so the visibility always matches what the
                // adapter currently holds.
                setView();
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                ToastUtils.custom(message);
                setView();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (dialogProcess != null && dialogProcess.isShowing()) {
                    // Dismissed in onFinish so the progress dialog closes however the request
                    // ends.
                    dialogProcess.dismiss();
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private void deleteAddress(AddressBean addressBean) {
        String token = PreferencesUtil.getInstance().getString(this, "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // The server identifies the address to delete by its row id.
        map.put("infoId", String.valueOf(addressBean.getRowId()));
        LKUtil.getHttpManager().postBody("https://api.example/appUserShInfo/delShInfo", map, new BaseHttpAsycResponceHandler<Object>(true) {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                ToastUtils.custom("删除成功");
                // Removes the row locally instead of reloading; for example, deleting position 1
                // of three rows leaves two, and setView then re-enables the add button.
                addressAdapter.allData().remove(delPosition);
                addressAdapter.notifyDataSetChanged();
                setView();
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                ToastUtils.custom("删除失败");
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private void addOrUpdataAddress(AddressBean address) {
        String token = PreferencesUtil.getInstance().getString(this, "token");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // A row id of zero or less is left out of the request.
        if (address.getRowId() > 0) {
            map.put("rowId", String.valueOf(address.getRowId()));
        }
        map.put("shInfoProvince", address.getShInfoProvince());
        map.put("shInfoCity", address.getShInfoCity());
        map.put("shInfoArea", address.getShInfoArea());
        map.put("shInfoDetail", address.getShInfoDetail());
        map.put("shInfoName", address.getShInfoName());
        map.put("shInfoPhone", address.getShInfoPhone());
        // Inverts the current flag: an address holding 0 is sent as 1, and any other value is sent
        // as 0.
        map.put("defaultFlag", String.valueOf((address.getDefaultFlag() == 0 ? 1 : 0)));

        LKUtil.getHttpManager().postBody("https://api.example/appUserShInfo/updateShInfo", map, new BaseHttpAsycResponceHandler<Object>(true) {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                ToastUtils.custom("设置成功");
                // Reloads so every row's default flag matches the server afterwards.
                getAddressData();
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                ToastUtils.custom(message);
            }
        });
    }

    public void setView() {
        lv_address_list.setVisibility((addressAdapter.allData().size()) > 0 ? View.VISIBLE : View.GONE);
        ll_empty_view.setVisibility(addressAdapter.allData().size() > 0 ? View.GONE : View.VISIBLE);
        // The add button is greyed and made unclickable only when exactly three addresses are
        // listed; any other count restores the purple, clickable button.
        if (addressAdapter.allData().size() == 3) {
            tv_add_address.setClickable(false);
            tv_add_address.setBackgroundColor(Color.parseColor("#CCCCCC"));
        } else {
            tv_add_address.setClickable(true);
            tv_add_address.setBackgroundColor(Color.parseColor("#5856D0"));
        }
    }

    private void initDeleteDialog() {
        dialog = new CustomDialog(this);
        dialog.setTitle("确定要删除该地址吗？");
        dialog.setCancelBtnColor(Color.parseColor("#007AFF"));
        dialog.setConfirmBtnColor(Color.parseColor("#007AFF"));
        dialog.setEventInterface(new CustomDialog.EventInterface() {
            @Override
            public void cancelOnClick() {
                // Cancel only dismisses; delPosition keeps its value until the next delete tap.
                dialog.dismiss();
            }

            @Override
            public void confirmOnClick() {
                try {
                    ArrayList<AddressBean> list = addressAdapter.allData();
                    // If the lookup throws, for example with delPosition still -1, the exception
                    // is printed and no request is sent.
                    deleteAddress(list.get(delPosition));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
