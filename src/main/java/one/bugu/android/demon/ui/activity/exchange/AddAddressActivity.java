/*
 * Form for creating or editing a shipping address. An address passed in the intent pre-fills the
 * fields, and otherwise an empty bean is created. Province, city and area data are parsed on a
 * worker thread started through mHandler, and the region picker stays locked until a load-success
 * message arrives. Every text change recomputes whether Save is enabled and copies name, phone and
 * detail into the bean. The picker copies province, city and area into the bean. Save posts the
 * bean to the server and returns RESULT_OK on success.
 */
package one.bugu.android.demon.ui.activity.exchange;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.common.util.ToastUtils;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.exchange.AddressBean;
import one.bugu.android.demon.bean.exchange.ProvinceBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.common.TopBarEvent;
import one.bugu.android.demon.ui.server.other.ParseAddressDataServer;
import one.bugu.android.demon.ui.view.addressPicker.OptionsPickerBuilder;
import one.bugu.android.demon.ui.view.addressPicker.OptionsPickerView;
import one.bugu.android.demon.ui.view.addressPicker.listener.OnOptionsSelectListener;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.EditTextWatcher;
import one.bugu.android.demon.util.KeyBoardUtils;
import one.bugu.android.demon.util.OnViewClickListener;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

@LKContentView(R.layout.activity_add_address)
public class AddAddressActivity extends MyBaseActivity {
    @LKInjectView(R.id.btbv_add_address)
    private BaseTopBarView btbv_add_address;
    @LKInjectView(R.id.et_address_name)
    private EditText et_address_name;     //收货人
    @LKInjectView(R.id.et_address_tel)
    private EditText et_address_tel;       //电话号码
    @LKInjectView(R.id.et_address_area)
    private EditText et_address_area;      //地址
    @LKInjectView(R.id.et_address_details)
    private EditText et_address_details;
    @LKInjectView(R.id.tv_address_save)
    private TextView tv_address_save;
    @LKInjectView(R.id.fl_container)
    private FrameLayout fl_container;

    /**
     * Static, so a successful load is shared by every later instance of this screen, which can
     * open the picker before its own parsing thread finishes.
     */
    private static boolean isLoaded = false;
    /**
     * Collects the form values as they change; the save request reads all its fields from here
     * rather than from the views.
     */
    private AddressBean address;         //保存收货人信息
    public static final int MSG_LOAD_DATA = 0x0001;
    public static final int MSG_LOAD_SUCCESS = 0x0002;
    public static final int MSG_LOAD_FAILED = 0x0003;
    /**
     * At most one parsing thread per activity instance; the null check in MSG_LOAD_DATA enforces
     * it.
     */
    private Thread thread;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // 子线程中解析省市区数据
                                ParseAddressDataServer.getInstance().initJsonData(AddAddressActivity.this, mHandler);
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;

                case MSG_LOAD_FAILED:
                    isLoaded = false;
                    break;
            }
        }

    };

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar("#FFFFFF", this, btbv_add_address, false);
    }

    @Override
    protected void initData() {
        super.initData();
        // A non-null "ADDRESS" extra means editing an existing entry, and its rowId is later sent
        // with the save.
        address = (AddressBean) getIntent().getSerializableExtra("ADDRESS");
        String title = getIntent().getStringExtra("TITLE");

        // Parsing starts before the fields are filled, so the region data may be ready by the time
        // the user taps the area field.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        if (!TextUtils.isEmpty(title)) btbv_add_address.setTitle(title);
        
        if (address != null){
            et_address_name.setText(address.getShInfoName());
            et_address_tel.setText(address.getShInfoPhone());
            String pro = TextUtils.isEmpty(address.getShInfoProvince()) ? "" : address.getShInfoProvince();
            String city = TextUtils.isEmpty(address.getShInfoCity()) ? "" : address.getShInfoCity();
            String area = TextUtils.isEmpty(address.getShInfoArea()) ? "" : address.getShInfoArea();
            String details = TextUtils.isEmpty(address.getShInfoDetail()) ? "" : address.getShInfoDetail();
            // Null or empty parts are replaced by "", so a province "P" with no city and area "A"
            // shows as "PA".
            et_address_area.setText(pro + city + area);
            et_address_details.setText(details);
        } else {
            // A fresh bean keeps the later setters and the save request free of a null address.
            address = new AddressBean();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        btbv_add_address.setEventInterface(new TopBarEvent(){
            @Override
            public void leftOnClick() {
                super.leftOnClick();
                finish();
            }
        });
        tv_address_save.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                addOrUpdataAddress();
            }
        });
        // Runs after setOnClickListener because attaching a listener makes a view clickable again;
        // this call restores the real state from the current field contents.
        setSaveBtnState();

        et_address_area.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                // Until a success message has set isLoaded, tapping the field only shows a wait
                // toast.
                if (isLoaded) {
                    // The area field is an EditText, so the soft keyboard is hidden before the
                    // picker covers the screen.
                    KeyBoardUtils.getInstance().hideKeyBoard(AddAddressActivity.this, et_address_area);
                    showPickerView();
                } else {
                    ToastUtils.custom("地址数据正在初始化, 请稍后");
                }
            }
        });

        et_address_name.addTextChangedListener(new EditTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                setSaveBtnState();
            }
        });
        et_address_tel.addTextChangedListener(new EditTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                setSaveBtnState();
            }
        });
        et_address_area.addTextChangedListener(new EditTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                setSaveBtnState();
            }
        });
        et_address_details.addTextChangedListener(new EditTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                setSaveBtnState();
            }
        });
    }

    /**
     * Save ends up selected and clickable only when the area text, detail and name are non-blank
     * and the trimmed phone has more than 10 characters. For example, "1380013800" (10 chars)
     * keeps Save disabled, and an 11-digit number enables it. Requires address to be non-null.
     */
    private void setSaveBtnState(){
        boolean saveEnable = false;
        String province = et_address_area.getText().toString().trim();
        String area = et_address_details.getText().toString().trim();
        String name = et_address_name.getText().toString().trim();
        String tel = et_address_tel.getText().toString().trim();
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(area) || TextUtils.isEmpty(name) || tel.length() <= 10) {
            saveEnable = true;
        }


        tv_address_save.setSelected(!saveEnable);
        tv_address_save.setClickable(saveEnable ? false : true);

        // Name, detail and phone are copied into the bean on every call; province, city and area
        // are set only by the picker.
        address.setShInfoName(name);
        address.setShInfoDetail(area);
        address.setShInfoPhone(tel);
    }

    /**
     * 弹出地址选择器
     */
    private void showPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The indexes come from the picker's three wheels; for example, choices (2, 0, 1)
                // read province 2, city 0 of province 2, and area 1 of that city.
                String opt1tx = ParseAddressDataServer.getInstance().getOptions1().size() > 0 ?
                        ParseAddressDataServer.getInstance().getOptions1().get(options1).getPickerViewText() : "";
                address.setShInfoProvince(opt1tx);

                // An empty province list or an empty city list for the chosen province yields ""
                // instead of indexing out of range.
                String opt2tx = ParseAddressDataServer.getInstance().getOptions2().size() > 0
                        && ParseAddressDataServer.getInstance().getOptions2().get(options1).size() > 0 ?
                        ParseAddressDataServer.getInstance().getOptions2().get(options1).get(options2) : "";
                address.setShInfoCity(opt2tx);

                String opt3tx = ParseAddressDataServer.getInstance().getOptions2().size() > 0
                        && ParseAddressDataServer.getInstance().getOptions3().get(options1).size() > 0
                        && ParseAddressDataServer.getInstance().getOptions3().get(options1).get(options2).size() > 0 ?
                        ParseAddressDataServer.getInstance().getOptions3().get(options1).get(options2).get(options3) : "";
                address.setShInfoArea(opt3tx);

                // The displayed text joins the three names without separators; setting it also
                // fires the area watcher, which re-evaluates the Save button.
                String tx = opt1tx + opt2tx + opt3tx;
                et_address_area.setText(tx);
            }
        })
                .setTitleText("")
                .setDividerColor(0xffd8d8d8)
                .setTextColorCenter(0xff666666) //设置选中项文字颜色
                .setTitleBgColor(0xffffffff)
                .setBgColor(0xffededed)
                .setOutSideColor(0x66000000)
                .setCancelColor(0xff5856d0)
                .setSubmitColor(0xff5856d0)
                .setLineSpacingMultiplier(2.0f)
                .setContentTextSize(16)
                .isRestoreItem(true)
                .isCenterLabel(true)
                .setLabels("", "", "")
                .setDecorView(fl_container)
                .build();
        // All three lists come from the shared parser singleton filled by the worker thread.
        pvOptions.setPicker(ParseAddressDataServer.getInstance().getOptions1(),
                ParseAddressDataServer.getInstance().getOptions2(),
                ParseAddressDataServer.getInstance().getOptions3());
        pvOptions.show();
    }

    /**
     * Sends the whole bean as one request; the token comes from preferences, and every value is a
     * string.
     */
    @SuppressLint("HandlerLeak")
    private void addOrUpdataAddress(){
        String token = PreferencesUtil.getInstance().getString(this, "token");
        Map<String,String> map = new HashMap<>();
        map.put("token",token);
        // rowId is included only for an address that already exists (rowId > 0), so a new address
        // is sent without it.
        if (address.getRowId() > 0)
            map.put("rowId", String.valueOf(address.getRowId()));
        map.put("shInfoProvince", address.getShInfoProvince());
        map.put("shInfoCity", address.getShInfoCity());
        map.put("shInfoArea", address.getShInfoArea());
        map.put("shInfoDetail", address.getShInfoDetail());
        map.put("shInfoName", address.getShInfoName());
        map.put("shInfoPhone", address.getShInfoPhone());
        map.put("defaultFlag", String.valueOf(address.getDefaultFlag()));

        LKUtil.getHttpManager().postBody("https://shop.example/appUserShInfo/updateShInfo", map, new BaseHttpAsycResponceHandler<Object>(true) {
            @Override
            public void onSuccess(Object bean) {
                super.onSuccess(bean);
                ToastUtils.custom("保存成功");
                // Lets the calling screen know it should reload its address list.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                // On failure the screen stays open and shows the server's message, so the user can
                // retry.
                ToastUtils.custom(message);
            }
        });
    }
}
