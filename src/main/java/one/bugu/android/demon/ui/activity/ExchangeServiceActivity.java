/*
 * Lets the user pick one service package from a grid loaded from the server and exchange coins for
 * it. getData posts the stored token, and handler fills the grid. A grid tap records the chosen
 * item's goods number, cost text, and the message and voice counts parsed from its description,
 * and it sets the button from the item's limit flag. The button opens a confirmation dialog whose
 * confirm calls getExData. EXhandler then adds the parsed counts to the stored dx_num and yy_num
 * values, sets RESULT_OK and refreshes the list. Each step reads fields written by the one before
 * it, so an exchange depends on a grid tap first.
 */
package one.bugu.android.demon.ui.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.zalbetro.android.framework.LKUtil;
import com.zalbetro.android.framework.view.annotation.LKContentView;
import com.zalbetro.android.framework.view.annotation.LKInjectView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.ExchangeBean;
import one.bugu.android.demon.common.BaseHttpAsycResponceHandler;
import one.bugu.android.demon.common.MyBaseActivity;
import one.bugu.android.demon.ui.adapter.ExchangeServiceAdapter;
import one.bugu.android.demon.ui.dialog.DialogDelHintBg;
import one.bugu.android.demon.ui.dialog.DialogDelHintV;
import one.bugu.android.demon.ui.widget.BaseTopBarView;
import one.bugu.android.demon.util.PreferencesUtil;
import one.bugu.android.demon.util.StatusBarUtils;

/**
 * 服务兑换
 */

@LKContentView(R.layout.activity_exchange_service)
public class ExchangeServiceActivity extends MyBaseActivity implements View.OnClickListener {
    @LKInjectView(R.id.btbv_exchange)
    private BaseTopBarView btbvExchange;
    @LKInjectView(R.id.gv_exchange)
    private GridView mGrView;
    @LKInjectView(R.id.btn_exchange)
    private Button mBtn;
    private ExchangeServiceAdapter adapter;
    /**
     * Index of the last tapped grid item. It stays -1 until a tap, and EXhandler uses it to index
     * the adapter's list.
     */
    private int curPosition = -1;
    private String goodsNo;
    private String token;
    private DialogDelHintBg dialogHint;
    private DialogDelHintV dialogHintv;
    /**
     * Cost amount, coin name and goods name of the chosen item, copied on each tap and joined into
     * the confirmation sentence in dialogShow.
     */
    private String num;
    private String name;
    private String name1;
    /**
     * Counts parsed from the chosen item's description on each tap, added to the stored dx_num and
     * yy_num after a successful exchange.
     */
    private int addMsgNum = 0;
    private int addVoiceNum = 0;
    /**
     * The same list is handed to the adapter, so selection flags changed here show in the grid
     * after notifyDataSetChanged.
     */
    private List<ExchangeBean.DataBean> data;

    /**
     * Each pattern matches the phrase of the other kind. getNumber removes the matches and reads
     * the digits left over, so removing the voice phrase yields the message count, and removing
     * the message phrase yields the voice count.
     */
    private String regMsgEx = "[0-9]{1,}条语音";
    private String regVoiceEx = "[0-9]{1,}条短信";

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.getInstance().setStatusBar("#FFFFFF", this, btbvExchange, false);
        // Read once here; both the list request and the exchange request send this value.
        token = PreferencesUtil.getInstance().getString(ExchangeServiceActivity.this, "token");
        mBtn.setOnClickListener(this);
        dialogHint = new DialogDelHintBg(this, "自选成功！", true);
        dialogHint.setCancleText("取消");
        dialogHint.setOkText("确定兑换");
    }

    @Override
    protected void initData() {
        super.initData();
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        LKUtil.getHttpManager().postBody("https://server.example/appGoods/getGoods", map, handler);
    }

    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<ExchangeBean> handler = new BaseHttpAsycResponceHandler<ExchangeBean>(true) {
        @Override
        public void onSuccess(ExchangeBean exchangeBean) {
            super.onSuccess(exchangeBean);
            // A new adapter is built on every successful load, including the reload EXhandler
            // makes when the adapter holds no list.
            data = exchangeBean.getData();
            adapter = new ExchangeServiceAdapter(ExchangeServiceActivity.this, data);
            mGrView.setAdapter(adapter);
        }

        @Override
        public void onFailed(int code, String desc) {
            super.onFailed(code, desc);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };

    @Override
    protected void initEvent() {
        super.initEvent();
        //单击
        mGrView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                curPosition = position;
                goodsNo = data.get(curPosition).getGoodsNo();
                num = String.valueOf(data.get(position).getUseNum());
                name = data.get(position).getUseCoinName();
                name1 = data.get(position).getGoodsName();
                // The button is enabled and highlighted only when the item's limit flag is true,
                // so an item with a false flag cannot start an exchange.
                mBtn.setEnabled(data.get(position).isLimitGoods());
                mBtn.setSelected(data.get(position).isLimitGoods());
                //解析描述文字，得到短信和语音数量
                String convertDesc = data.get(position).getConvertDesc();
                // Recomputed on every tap, so the counts always belong to the last tapped item.
                addMsgNum = getNumber(convertDesc, regMsgEx);
                addVoiceNum = getNumber(convertDesc, regVoiceEx);
                //设置选中或不选中
                for (int i = 0; i < data.size(); i++) {
                    if (position == i) {
                        data.get(i).setSelect(true);
                    } else {
                        data.get(i).setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        btbvExchange.setEventInterface(new BaseTopBarView.EventInterface() {
            @Override
            public void leftOnClick() {
                ExchangeServiceActivity.this.finish();
            }

            @Override
            public void leftCloseClick() {

            }

            @Override
            public void rightOnClick() {

            }
        });
    }

    private void getExData(String goodsNo) {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("goodsNo", goodsNo);
        LKUtil.getHttpManager().postBody("https://server.example/appGoods/exchangeBgt", map, EXhandler);
    }

    @SuppressLint("HandlerLeak")
    public BaseHttpAsycResponceHandler<String> EXhandler = new BaseHttpAsycResponceHandler<String>(true) {
        @Override
        public void onSuccess(String s) {
            super.onSuccess(s);
            dialogShowfile("兑换成功! ");
            ExchangeServiceActivity.this.setResult(RESULT_OK);
            // Missing values default to "0". Each is parsed, increased by the count from the last
            // tap and written back as text. Example: dx_num "3" with addMsgNum 10 is stored as
            // "13".
            String yy_num = PreferencesUtil.getInstance().getString(ExchangeServiceActivity.this, "yy_num", "0");
            String dx_num = PreferencesUtil.getInstance().getString(ExchangeServiceActivity.this, "dx_num", "0");
            PreferencesUtil.getInstance().putString(ExchangeServiceActivity.this, "dx_num", String.valueOf(Integer.parseInt(dx_num) + addMsgNum));
            PreferencesUtil.getInstance().putString(ExchangeServiceActivity.this, "yy_num", String.valueOf(Integer.parseInt(yy_num) + addVoiceNum));
            // The button stays off until the next tap reads the limit flag again.
            mBtn.setEnabled(false);
            mBtn.setSelected(false);
            //无列表数据时重新请求，否则更新列表
            List<ExchangeBean.DataBean> mdata = adapter.getAllData();
            if (mdata == null) {
                getData();
            } else {
                // Clears the exchanged item's highlight. Only index 0 also loses its limit flag,
                // so a later tap on that item keeps the button disabled.
                mdata.get(curPosition).setSelect(false);
                if (curPosition == 0) {
                    mdata.get(curPosition).setLimitGoods(false);
                }
                adapter.notifyList(mdata);
            }
        }

        @Override
        public void onFailed(int code, String desc) {
            super.onFailed(code, desc);
            String reason = desc;
            // The server's description is shown as the dialog message.
            dialogShowfile(reason);
        }

        @Override
        public void onError() {
            super.onError();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exchange:
                dialogShow();
                break;
            default:
                break;
        }
    }

    private void dialogShow() {
        // A fresh dialog is built on each click so the message uses the values from the latest
        // tap.
        dialogHint = new DialogDelHintBg(this, "您将消耗" + num + "个" + name + "兑换" + name1 + "套餐,确认兑换?", true);
        dialogHint.setCancleText("取消");
        dialogHint.setOkText("确定兑换");
        dialogHint.setOnDialogVersionListener(new DialogDelHintBg.OnDialogVersionListener() {
            @Override
            public void onSure() {
                // Sends the goods number recorded by the last grid tap, then closes the
                // confirmation.
                getExData(goodsNo);
                dialogHint.dismiss();
            }

            @Override
            public void onCancel() {
                dialogHint.dismiss();
            }
        });
        dialogHint.show();
    }

    private void dialogShowfile(String str) {
        dialogHintv = new DialogDelHintV(this, "提示", str, true);
        dialogHintv.setOkText("确定");
        dialogHintv.setOnDialogVersionListener(new DialogDelHintV.OnDialogVersionListener() {
            @Override
            public void onSure() {
                dialogHintv.dismiss();
            }

            @Override
            public void onCancel() {
            }
        });
        dialogHintv.show();
    }

    /**
     * Removes every match of the given pattern, strips all non-digits from what remains and parses
     * the result. Example: "10条短信5条语音" with the voice pattern leaves "10条短信", then "10", giving
     * 10. All remaining digits are joined, so any other number in the text becomes part of the
     * result. An empty remainder gives 0. Any exception, such as a null description or a number
     * too large for int, is printed and 0 is returned.
     */
    private int getNumber(String convertDesc, String regMsgEx) {
        int number = 0;
        try {
            Pattern p = Pattern.compile(regMsgEx);
            Matcher m = p.matcher(convertDesc);
            String remsg = m.replaceAll("").trim();
            String remsgs = "0";
            if (!TextUtils.isEmpty(remsg)) {
                String regEx = "[^0-9]"; //非数字
                p = Pattern.compile(regEx);
                m = p.matcher(remsg);
                remsgs = m.replaceAll("").trim();
            }
            number = !TextUtils.isEmpty(remsgs) ? Integer.parseInt(remsgs) : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return number;
    }
}
