/*
 * A bottom purchase sheet for one period's goods. The constructor fixes the remaining share count
 * in canBought, inflates the layout and fills the views, builds the quick-pick grid, and wires the
 * quantity controls. The confirm button checks the total cost against the BGT balance before
 * passing count, cost and period id to OnOrdersClickListener. The constructor's call order
 * matters: the quick-pick states read canBought, and setViewData and initEvent touch the widgets
 * that initView inflates. showPopupWindow dims the host activity's window, and the dismiss
 * listener set in initPopupWindow undims it.
 */
package one.bugu.android.demon.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.ChooseDataBean;
import one.bugu.android.demon.bean.snatch.SnatchPeriodBean;
import one.bugu.android.demon.ui.adapter.snatch.ChooseSnatchAdapter;
import one.bugu.android.demon.util.MyTextUtils;
import one.bugu.android.demon.util.ScreenUtils;

public class SelectPopupWindow extends PopupWindow {

    /**
     * Shares still for sale, goods count minus bought count. It is fixed once at construction, so
     * later changes inside snatchData do not update it.
     */
    private final int canBought;
    private View view;
    private Activity mActivity;
    private ArrayList<ChooseDataBean> chooseData;
    private OnOrdersClickListener ordersClickListener;

    private ImageView iv_popup_close;
    private TextView tv_items_title;
    private TextView tv_items_num;
    private TextView tv_items_mark;
    private TextView tv_items_subtract;
    private EditText et_items_num;
    private TextView tv_items_add;
    private TextView tv_items_info;
    private GridViewForScrollView gv_items_choose;
    private TextView tv_items_balance;
    private LinearLayout ll_container;
    private TextView tv_items_btn;
    private ImageView iv_items_image;

    private int snatchType;//1：夺宝类型；2：双人pk类型;
    private SnatchPeriodBean.DataBean snatchData;

    /**
     * canBought must be assigned before initPopupChooseData runs, because getClickState reads it.
     * initView must run first, because every later step uses the inflated view and its widgets.
     */
    public SelectPopupWindow(Activity activity, SnatchPeriodBean.DataBean snatchDataBean, int type, OnOrdersClickListener listener) {
        mActivity = activity;
        ordersClickListener = listener;
        snatchData = snatchDataBean;
        snatchType = type;
        // For example, goodsNum 100 and boughtNum 30 give canBought 70. If more were bought than
        // offered, the result is zero or negative, and the add button then never raises the count.
        canBought = snatchData.getGoodsNum() - snatchData.getBoughtNum();
        initView(activity);
        initPopupWindow();
        initPopupChooseData();
        setViewData();
        initEvent();
    }

    private void initView(Activity activity) {
        view = View.inflate(activity, R.layout.popup_select_layout, null);
        iv_popup_close = view.findViewById(R.id.iv_popup_close);
        tv_items_title = view.findViewById(R.id.tv_items_title);
        tv_items_num = view.findViewById(R.id.tv_items_num);
        tv_items_mark = view.findViewById(R.id.tv_items_mark);
        tv_items_subtract = view.findViewById(R.id.tv_items_subtract);
        et_items_num = view.findViewById(R.id.et_items_num);
        tv_items_add = view.findViewById(R.id.tv_items_add);
        tv_items_info = view.findViewById(R.id.tv_items_info);
        gv_items_choose = view.findViewById(R.id.gv_items_choose);
        tv_items_balance = view.findViewById(R.id.tv_items_balance);
        ll_container = view.findViewById(R.id.ll_container);
        tv_items_btn = view.findViewById(R.id.tv_items_btn);
        iv_items_image = view.findViewById(R.id.iv_items_image);

        iv_popup_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initPopupWindow() {
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.anim_bottom_popupwindow);
        // A no-arg ColorDrawable is transparent. It gives the focusable popup a background without
        // painting over the layout's own look.
        ColorDrawable dw = new ColorDrawable();
        this.setBackgroundDrawable(dw);
        // Only a finger release above pop_layout's top dismisses the popup, so taps in the
        // transparent area over the content close it. Returning true consumes every touch that
        // reaches the root view.
        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        // Every way of closing the popup (close icon, outside tap, confirm flow, back key) passes
        // through here, so the activity's window alpha is always restored to fully opaque.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Quick-pick entries are built once. Their enabled flags reflect the balance and canBought at
     * construction and are not recomputed when the quantity changes.
     */
    private void initPopupChooseData() {
        chooseData= new ArrayList<>();
        chooseData.add(new ChooseDataBean("5",getClickState(5)));
        chooseData.add(new ChooseDataBean("10",getClickState(10)));
        chooseData.add(new ChooseDataBean("20",getClickState(20)));
        chooseData.add(new ChooseDataBean("50",getClickState(50)));
        chooseData.add(new ChooseDataBean("100",getClickState(100)));
        chooseData.add(new ChooseDataBean("200",getClickState(200)));
        chooseData.add(new ChooseDataBean("500",getClickState(500)));
        // The all entry is always enabled; its actual count is worked out when it is tapped in
        // initEvent.
        chooseData.add(new ChooseDataBean("全部",true));
        ChooseSnatchAdapter mAdapter = new ChooseSnatchAdapter(mActivity, chooseData);
        gv_items_choose.setAdapter(mAdapter);
    }

    /**
     * An amount is selectable only if it is affordable and no more than the remaining shares. For
     * example, price 2, balance 30 and canBought 12 give 10 → cost 20 ≤ 30 and 10 ≤ 12, so it is
     * enabled. 20 gives cost 40 > 30, so it is disabled.
     */
    private boolean getClickState(int inputNum) {
        boolean flag = false;
        int goodsPrice = snatchData.getGoodsPrice();
        double myBgt = snatchData.getBgtNum();
        // The int cost is widened to double for the comparison, so a fractional balance such as
        // 29.5 still counts in full.
        if((inputNum*goodsPrice)<=myBgt){//BGT余额是否足够
            flag=true;
        }
        return  inputNum<=canBought && flag;//BGT和剩余数量是否足够
    }

    @SuppressLint("SetTextI18n")
    private void setViewData() {
        // Only type 1 lets the user change the quantity. For type 2 the grid and the plus/minus
        // buttons are hidden and the field is read-only, fixed at the minimum buy number.
        gv_items_choose.setVisibility(snatchType==1?View.VISIBLE:View.GONE);
        tv_items_add.setVisibility(snatchType==1?View.VISIBLE:View.GONE);
        tv_items_subtract.setVisibility(snatchType==1?View.VISIBLE:View.GONE);
        et_items_num.setEnabled(snatchType==1);

        //info
        if(snatchType==1){
            tv_items_info.setTextColor(Color.parseColor("#999999"));
            String info = "本期最高出售"+snatchData.getGoodsNum()+"份，已售出"+snatchData.getBoughtNum()+"份";
            // The regex marks each run of digits followed by 份, so both share counts are drawn in
            // red.
            SpannableString infoText = MyTextUtils.getInstance().setAutoTextColor(info, "[0-9]{1,}份", "#FF5453");
            tv_items_info.setText(infoText);
            et_items_num.setText("1");
        }else{
            tv_items_info.setTextColor(Color.parseColor("#FF5453"));
            tv_items_info.setText("双人pk，仅限两人参与，每人必须抢购50%的份数。");
            et_items_num.setText(String.valueOf(snatchData.getMinBuyNum()));
        }

        tv_items_title.setText(snatchData.getGoodsName());
        tv_items_mark.setText("第"+snatchData.getPeriodNo()+"期");

        // Only the first entry of a comma-separated image list is loaded. imageUrl stays empty
        // when goodsImg is null or empty.
        String imageUrl="";
        String goodsImg = snatchData.getGoodsImg();
        try {
            if(!TextUtils.isEmpty(goodsImg)){
                imageUrl=goodsImg.split(",")[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Glide.with(mActivity).load(imageUrl).placeholder(R.mipmap.icon_snatch_def).into(iv_items_image);

        String text = snatchData.getGoodsPrice()+"BGT/份";
        // MyTextUtils receives the span from index 1 to the end of the price label, with 14sp
        // converted to pixels for this screen.
        SpannableString content = MyTextUtils.getInstance().setAutoTextSize(text, 1, text.length(), ScreenUtils.spToPx(mActivity, 14));
        tv_items_num.setText(content);

        String bgt="我的BGT余额："+snatchData.getBgtNum();
        // Digits and dots are matched so that a decimal balance such as 12.5 is highlighted as one
        // number.
        SpannableString bgtText = MyTextUtils.getInstance().setAutoTextColor(bgt, "[0-9.]{1,}", "#FF5453");
        tv_items_balance.setText(bgtText);
    }

    private void initEvent() {

        gv_items_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String number = chooseData.get(position).getNumber();
                // The balance is divided by the price, and the result is truncated to whole shares
                // affordable. For example, balance 95.5 and price 10 give 9.
                int total = (int) (snatchData.getBgtNum()/snatchData.getGoodsPrice());
                if(TextUtils.equals("全部",number)){//全部
                    // All takes the smaller of the affordable count and the remaining shares. For
                    // example, total 9 with canBought 5 writes 5.
                    et_items_num.setText(String.valueOf(total> canBought?canBought:total));
                }else{//按照选择填充数据
                    et_items_num.setText(number);
                }
            }
        });

        // An empty field becomes 0. Otherwise the value drops by one but never below zero. Type 2
        // quantities are fixed, so the handler returns early.
        tv_items_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(snatchType==2){
                    return;
                }
                String trim = et_items_num.getText().toString().trim();
                if(TextUtils.isEmpty(trim)){
                    et_items_num.setText(String.valueOf(0));
                }else{
                    int anInt = Integer.parseInt(trim);
                    et_items_num.setText(String.valueOf(anInt>0? --anInt:0));
                }
            }
        });

        // The upper limit is canBought. An empty field becomes 1 only if any shares remain, and a
        // value already at or above canBought is left unchanged.
        tv_items_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(snatchType==2){
                    return;
                }

                if(snatchData==null){
                    return;
                }

                String trim = et_items_num.getText().toString().trim();
                if(TextUtils.isEmpty(trim)){
                    if(canBought>0) et_items_num.setText(String.valueOf(1));//canBought>0可以抢
                }else{
                    int anInt = Integer.parseInt(trim);
                    if(anInt<canBought){
                        et_items_num.setText(String.valueOf(++anInt));
                    }
                }
            }
        });

        // An empty field counts as 0. The popup is not dismissed here; the listener decides what
        // happens after an order.
        tv_items_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ordersClickListener!=null){

                    String num = et_items_num.getText().toString().trim();
                    int count = 0;
                    if(!TextUtils.isEmpty(num)){
                        count=Integer.parseInt(num);
                    }
                    //账户余额是否充足
                    if(snatchData!=null){
                        int needBgt = count * snatchData.getGoodsPrice();//购买需求
                        // The balance is truncated before comparing. For example, count 3 at price
                        // 10 needs 30, while balance 29.9 becomes 29, so the toast shows and the
                        // listener is not called.
                        int myBgt = (int) snatchData.getBgtNum();//我的余额
                        if(needBgt>myBgt){
                            Toast.makeText(mActivity, "您的BGT数量不足...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    ordersClickListener.ordersClick(count,snatchData.getGoodsPrice()*count,snatchData.getPeriodId());
                }
            }
        });

    }

    /**
     * Calling this again while the popup is shown closes it. The window is dimmed before showing,
     * and the vertical offset is the negated current screen y of the content view.
     */
    public void showPopupWindow() {
        if (isShowing()) {
            this.dismiss();
        } else {
            backgroundAlpha(0.5f);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -location[1]);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void backgroundAlpha(float bgAlpha) {
        // alpha applies to the whole activity window. 0.5 dims it while the popup is open and 1
        // restores it. FLAG_DIM_BEHIND is added on every call, including the restoring one.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//弹出popupwindown对话框背景会变暗
    }

    public interface OnOrdersClickListener {
        /**
         * cost is the unit price times buyNum, computed by the confirm handler.
         */
        void ordersClick(int buyNum, int cost, int periodId);
    }

}
