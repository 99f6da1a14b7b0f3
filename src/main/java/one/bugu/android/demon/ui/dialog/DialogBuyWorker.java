/*
 * Shows a dialog for buying scene workers with one of two currencies (FC or MC) and reports the
 * chosen count through OnBuyWorkerEvent. setDialogData supplies the scene (status), the count
 * already bought and the scene config, then calls setBtnStatus; tapping a currency tab also calls
 * setBtnStatus, which reloads the balance into total and rebuilds every label from those fields.
 * status must therefore be set before a tab is tapped, because setBtnStatus switches on it. The
 * TextWatcher keeps the typed count within total, and the buy button forwards the count with
 * status and pageStatus to the listener without closing the dialog.
 */
package one.bugu.android.demon.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetro.android.framework.common.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.List;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.SenceConditionBean;
import one.bugu.android.demon.constant.CalculateContant;
import one.bugu.android.demon.constant.FarmStatus;
import one.bugu.android.demon.util.MyTextUtils;
import one.bugu.android.demon.util.OnViewClickListener;

/**
 * Keeps all its state in fields shared by the listeners built in initEvent, so the same dialog can
 * be reused by calling setDialogData again.
 */
public class DialogBuyWorker extends Dialog {

    private ViewHolder mHolder;
    private Context mContext;
    private OnBuyWorkerEvent onBuyWorkerEvent;

    /**
     * FC and MC are the two values pageStatus takes after setDialogData, and are what buyWorker
     * receives as pageStatus.
     */
    private static final int FC = 0;//永久货币
    private static final int MC = 1;//魔法货币
    /**
     * Holds -1 until setDialogData runs. After that it is FC or MC and picks which balance
     * setBtnStatus loads.
     */
    private int pageStatus = -1;
    /**
     * Set only in setBtnStatus. The TextWatcher uses it as the cap for the typed count, and a
     * value of 0 or less blocks all input.
     */
    private int total;//可消费的货币
    private FarmStatus status;//从那个界面调过来

    private List<SenceConditionBean> sceneConfig;//场景所需条件及管理人员收入

    /**
     * Subtracted from the scene's role count to get how many can still be bought.
     */
    private int yetCount = 0;//已经购买过的管理人员数量

    /**
     * Formats the scene rate with at most two decimals and no trailing zeros: for example, 1.256
     * becomes "1.26" and 3.0 becomes "3".
     */
    DecimalFormat df2 = new DecimalFormat("###.##");

    public DialogBuyWorker(@NonNull Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public DialogBuyWorker(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView(context);
    }

    protected DialogBuyWorker(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initView(context);
    }

    /**
     * Builds the view tree once per dialog and attaches the listeners. Labels stay empty until
     * setDialogData fills them.
     */
    private void initView(Context context) {
        View buyView = View.inflate(context, R.layout.dialog_buy_worker, null);
        mHolder = new ViewHolder(buyView);
        setContentView(buyView);
        initEvent();
    }

    /**
     * type is FC (0), MC (1) or -1 (opens on FC). remainCount is stored as the number already bought, not as
     * what is left.
     */
    public void setDialogData(FarmStatus status, int type, int remainCount, List<SenceConditionBean> sceneConfig) {
        this.status = status;
        // A type of -1 falls back to the FC tab.
        pageStatus = type != -1 ? type : FC;
        yetCount = remainCount;
        this.sceneConfig = sceneConfig;
        // Clears any count left from an earlier use before the labels are rebuilt.
        mHolder.et_input.setText("");
        // Reloads the balance and all labels for the new scene and tab.
        setBtnStatus(pageStatus != -1 ? pageStatus : FC);
    }

    @SuppressLint("SetTextI18n")
    private void initEvent() {
        mHolder.rl_fc_item.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                pageStatus = FC;
                setBtnStatus(pageStatus);
            }
        });
        mHolder.rl_mc_item.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                pageStatus = MC;
                setBtnStatus(pageStatus);
            }
        });
        // Acts only when a listener is set. An empty field shows a toast, while "0" is dropped
        // silently because the watcher has already stripped leading zeros. The count is passed as
        // the trimmed string.
        mHolder.tv_buy_btn.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                if (onBuyWorkerEvent != null) {
                    String input = mHolder.et_input.getText().toString().trim();
                    if (!TextUtils.isEmpty(input)) {
                        int anInt = Integer.parseInt(input);
                        if (anInt > 0) {
                            onBuyWorkerEvent.buyWorker(input, status, pageStatus);
                        }
                    } else {
                        ToastUtils.custom("购买数量必须大于0");
                    }
                }
            }
        });
        mHolder.iv_cancle.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void singleClick(View v) {
                dismiss();
            }
        });
        // Each setText call inside onTextChanged runs this watcher again, so one edit can pass
        // through it more than once.
        mHolder.et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field instead of s, so it always sees the latest text.
                String inputNum = mHolder.et_input.getText().toString().trim();
                if (total > 0) {
                    // Drops one leading zero, and the setText call runs the watcher again to drop
                    // the next one: for example, "007" becomes "07" and then "7".
                    if (inputNum.length() > 0 && inputNum.startsWith("0")) {
                        inputNum = inputNum.substring(1);
                        mHolder.et_input.setText(inputNum);
                    }
                    // Treats an empty field as 0 so the expense label still reads 0.
                    if (TextUtils.isEmpty(inputNum)) {
                        inputNum = "0";
                    }
                    int AInput = Integer.parseInt(inputNum);
                    // Clamps the count to the balance: with total 50, typing 120 resets the field
                    // to "50", moves the cursor to the end and shows 50 in the expense label.
                    if (AInput > total) {
                        mHolder.et_input.setText(String.valueOf(total));
                        mHolder.et_input.setSelection(String.valueOf(total).length());
                        inputNum = String.valueOf(total);
                        ToastUtils.custom("您的算力不足");
                    }

                    String text = "消耗" + inputNum + "算力";
                    // Colours the digits that come right before 算力 in green.
                    SpannableString textSS = MyTextUtils.getInstance().setAutoTextColor(text, "[0-9]{1,}算力", "#019921");
                    mHolder.tv_expend_cal.setText(textSS);
                } else if (!TextUtils.isEmpty(inputNum)) {
                    mHolder.et_input.setText("");
                    ToastUtils.custom("您的算力不足");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 设置按键状态
     *
     * @param state
     */
    private void setBtnStatus(int state) {
        // fcStatus comes from state, but total is loaded from the field pageStatus, so callers
        // pass pageStatus to keep the two in step.
        boolean fcStatus = state == FC;
        String textT;
        if (pageStatus == FC) {
            total = CalculateContant.getFcCal(mContext);
        } else {
            total = CalculateContant.getMcCal(mContext);
        }
        // Runs the watcher with the new total. The lines below then reset the expense label to 0
        // either way.
        mHolder.et_input.setText("");

        mHolder.tv_fc_text.setSelected(fcStatus);
        mHolder.view_fc_line.setVisibility(fcStatus ? View.VISIBLE : View.GONE);

        mHolder.tv_mc_text.setSelected(!fcStatus);
        mHolder.view_mc_line.setVisibility(!fcStatus ? View.VISIBLE : View.GONE);

        String text = "消耗" + 0 + "算力";
        SpannableString textSS = MyTextUtils.getInstance().setAutoTextColor(text, "[0-9]{1,}算力", "#019921");
        mHolder.tv_expend_cal.setText(textSS);

        textT = "当前" + (fcStatus ? "永久" : "魔法") + "算力：" + total;
        SpannableString textTSS = MyTextUtils.getInstance().setAutoTextColor(textT, "[0-9]{1,}", "#019921");
        mHolder.tv_cur_cal.setText(textTSS);

        // Scans the whole list for the entry whose scene id matches the scene: 10 for FARM, 20 for
        // FIELD and 30 for WHARF. Other entries are skipped, and if several match, the last one
        // wins.
        SenceConditionBean data = null;
        if (sceneConfig != null && !sceneConfig.isEmpty()) {
            for (int i = 0; i < sceneConfig.size(); i++) {
                int sceneId = sceneConfig.get(i).getSceneId();
                switch (status) {
                    case FARM:
                        if (sceneId == Integer.parseInt("10")) {
                            data = sceneConfig.get(i);
                        }
                        break;

                    case FIELD:
                        if (sceneId == Integer.parseInt("20")) {
                            data = sceneConfig.get(i);
                        }
                        break;

                    case WHARF:
                        if (sceneId == Integer.parseInt("30")) {
                            data = sceneConfig.get(i);
                        }
                        break;
                }
            }
        }

        // Falls back to 0 roles when no entry matched.
        int totalCount = data == null ? 0 : (int) (data.getSceneRoleNum());
        String s = "";
        String mc_hint = "";
        String fc_btn = "";
        String mc_btn = "";
        String et_hint = "请输入你要购买的角色";

        // Clamped at 0: with 5 roles and 3 already bought it is 2, and with 7 already bought it is
        // 0.
        int countR = 0;//该场景可购买的剩余角色数量
        if (totalCount - yetCount > 0) {
            countR = totalCount - yetCount;
        }

        String fc_hint;
        switch (status) {
            case FARM:
                fc_hint = mContext.getResources().getString(R.string.str_farm_buy_fc);
                // The matching entry must exist here, since its rate fills the %s slot of the hint
                // text.
                s = String.format(fc_hint, df2.format(data.getCreateBgtRate()));

                mc_hint = mContext.getResources().getString(R.string.str_farm_buy_mc);
                mc_hint = String.format(mc_hint, df2.format(data.getCreateBgtRate()));
                fc_btn = "永久园丁";
                mc_btn = "魔法园丁";
                if (countR >= 0) {
                    et_hint = "还可购" + countR + "个园丁";
                } else {
                    et_hint = "请输入你要购买的角色数量";
                }
                break;

            case FIELD:
                fc_hint = mContext.getResources().getString(R.string.str_field_buy_fc);
                mc_hint = mContext.getResources().getString(R.string.str_field_buy_mc);
                s = String.format(fc_hint, df2.format(data.getCreateBgtRate()));
                mc_hint = String.format(mc_hint, df2.format(data.getCreateBgtRate()));
                fc_btn = "永久牧童";
                mc_btn = "魔法牧童";
                if (countR >= 0) {
                    et_hint = "还可购" + countR + "个牧童";
                } else {
                    et_hint = "请输入你要购买的角色数量";
                }

                break;

            case WHARF:
                fc_hint = mContext.getResources().getString(R.string.str_wharf_buy_fc);
                mc_hint = mContext.getResources().getString(R.string.str_wharf_buy_mc);
                s = String.format(fc_hint, df2.format(data.getCreateBgtRate()));
                mc_hint = String.format(mc_hint, df2.format(data.getCreateBgtRate()));
                fc_btn = "永久渔夫";
                mc_btn = "魔法渔夫";
                if (countR >= 0) {
                    et_hint = "还可购" + countR + "个渔夫";
                } else {
                    et_hint = "请输入你要购买的角色数量";
                }

                break;
        }

        mHolder.tv_fc_text.setText(fc_btn);
        mHolder.tv_mc_text.setText(mc_btn);

        // The description under the tabs shows the hint for the tab currently selected.
        mHolder.tv_buy_des.setText(!fcStatus ? mc_hint : s);
        mHolder.et_input.setHint(et_hint);

    }

    public void setOnBuyWorkerEvent(OnBuyWorkerEvent onBuyWorkerEvent) {
        this.onBuyWorkerEvent = onBuyWorkerEvent;
    }

    /**
     * Looks up every view of dialog_buy_worker once so the listeners can reach them through
     * mHolder.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView tv_fc_text;
        public View view_fc_line;
        public RelativeLayout rl_fc_item;
        public TextView tv_mc_text;
        public View view_mc_line;
        public RelativeLayout rl_mc_item;
        public TextView tv_buy_des;
        public TextView tv_cur_cal;
        public TextView tv_expend_cal;
        public EditText et_input;
        public TextView tv_buy_btn;
        public ImageView iv_cancle;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_fc_text = (TextView) rootView.findViewById(R.id.tv_fc_text);
            this.view_fc_line = (View) rootView.findViewById(R.id.view_fc_line);
            this.rl_fc_item = (RelativeLayout) rootView.findViewById(R.id.rl_fc_item);
            this.tv_mc_text = (TextView) rootView.findViewById(R.id.tv_mc_text);
            this.view_mc_line = (View) rootView.findViewById(R.id.view_mc_line);
            this.rl_mc_item = (RelativeLayout) rootView.findViewById(R.id.rl_mc_item);
            this.tv_buy_des = (TextView) rootView.findViewById(R.id.tv_buy_des);
            this.tv_cur_cal = (TextView) rootView.findViewById(R.id.tv_cur_cal);
            this.tv_expend_cal = (TextView) rootView.findViewById(R.id.tv_expend_cal);
            this.et_input = (EditText) rootView.findViewById(R.id.et_input);
            this.tv_buy_btn = (TextView) rootView.findViewById(R.id.tv_buy_btn);
            this.iv_cancle = (ImageView) rootView.findViewById(R.id.iv_cancle);
        }
    }

    /**
     * input is the trimmed digit string, greater than 0 and no more than the balance, and
     * pageStatus is FC or MC.
     */
    public interface OnBuyWorkerEvent {
        void buyWorker(String input, FarmStatus status, int pageStatus);
    }
}
