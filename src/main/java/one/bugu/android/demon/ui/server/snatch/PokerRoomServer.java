/*
 * Builds the poker room's confirm, result and close-room dialogs and works out the figures they
 * show, all through one shared instance from getInstance. getWinRate and getWinPower read a bet's
 * hit rate and bonus rate from the room's rate list. getWinRate returns the hit rate as a percent,
 * the form getConfirmDialog shows for winRate. getConfirmDialog lists picked cards through
 * getChooseNumberPoker for game type 10 and draws suit icons for type 30. getChooseColorPoker
 * turns picked suits into names such as heiTao, and getPokerColor maps those names back to the
 * drawables that getResultDialog embeds in its HTML.
 */
package one.bugu.android.demon.ui.server.snatch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.snatch.PokerRoomRateBean;
import one.bugu.android.demon.constant.PokerContant;
import one.bugu.android.demon.ui.dialog.CustomDialog;
import one.bugu.android.demon.ui.view.pokerView.Card;
import one.bugu.android.demon.ui.view.pokerView.PokerView;
import one.bugu.android.demon.util.CenterAlignImageSpan;
import one.bugu.android.demon.util.MyTextUtils;

public class PokerRoomServer {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private volatile static PokerRoomServer singleton = null;
    /**
     * Keeps at most two decimals and drops trailing zeros, so 33.3333 shows as "33.33" and 3.0 as
     * "3"; every figure in these dialogs goes through it.
     */
    private DecimalFormat df2 = new DecimalFormat("##.##");

    private PokerRoomServer() {
    }

    public static PokerRoomServer getInstance() {
        // The first null check skips the lock once the instance exists, and the second check
        // inside the lock stops two threads from each creating one.
        if (singleton == null) {
            synchronized (PokerRoomServer.class) {
                if (singleton == null) {
                    singleton = new PokerRoomServer();
                }
            }
        }
        return singleton;
    }

    /**
     * 下注confirm Dialog
     */
    public CustomDialog getConfirmDialog(Context context, String inputNum, double winRate, double winPower, PokerContant state, int gameType, PokerView poker_view_color, PokerView poker_view_size) {
        //        1、创建CustomDialog对象
        CustomDialog dialog = new CustomDialog(context);
        //        2、动态设置属性值
        dialog.setCancelBtnText("取消");
        dialog.setConfirmBtnText("确定");
        dialog.setConfirmBtnColor(Color.parseColor("#5856D0"));
        //设置点击外部不消失
        dialog.setCanceledOnTouchOutside(false);
        //        3、设置中部view
        View orderView = View.inflate(context, R.layout.dialog_confirm_order_layout, null);

        dialog.setTopView(orderView);
        TextView tv_dialog_count = (TextView) orderView.findViewById(R.id.tv_dialog_count);
        TextView tv_dialog_rate = (TextView) orderView.findViewById(R.id.tv_dialog_rate);
        TextView tv_dialog_power = (TextView) orderView.findViewById(R.id.tv_dialog_power);
        TextView tv_dialog_num = (TextView) orderView.findViewById(R.id.tv_dialog_num);
        TextView tv_dialog_title = (TextView) orderView.findViewById(R.id.tv_dialog_title);
        // Game type 30 is the suit bet, so its title speaks of a suit; types 10 and 20 are number
        // bets.
        tv_dialog_title.setText(gameType == 30 ? "您下注的花色为：" : "您下注的数字为：");
        // setAutoTextColor colours the part of the text matching the regex, here the amount plus
        // its unit, in the accent colour.
        tv_dialog_count.setText(MyTextUtils.getInstance().setAutoTextColor("您的下注金额为：" + inputNum + "BGT", "[0-9.]{1,}BGT", "#5856D0"));
        tv_dialog_rate.setText(MyTextUtils.getInstance().setAutoTextColor("您的获胜几率为：" + df2.format(winRate) + "%", "[0-9.]{1,}%", "#5856D0"));
        tv_dialog_power.setText(MyTextUtils.getInstance().setAutoTextColor("您的奖项倍率为：" + df2.format(winPower) + "倍", "[0-9.]{1,}倍", "#5856D0"));
        /* 选择的数字或是花色 */
        if (gameType == 10) {//玩法一
            tv_dialog_num.setText(getChooseNumberPoker(poker_view_size, "、"));
        } else if (gameType == 20) {//玩法二
            // Stays empty if state is none of the three guess states, so the view then shows an
            // empty string.
            String chooseStr = "";
            switch (state) {
                case GUESS_TINY:
                    chooseStr = context.getResources().getString(R.string.str_guess_tiny_num);
                    break;
                case GUESS_MID:
                    chooseStr = context.getResources().getString(R.string.str_guess_mid_num);
                    break;
                case GUESS_BIG:
                    chooseStr = context.getResources().getString(R.string.str_guess_big_num);
                    break;
            }
            tv_dialog_num.setText(chooseStr);
        } else if (gameType == 30) {//玩法三
            // The blank string gives the image spans positions to attach to; four suits at steps
            // of 4 reach index 16, well inside its 32 characters.
            SpannableString spanString = new SpannableString("                                ");
            List<Card> cardList = poker_view_color.getCardList();
            int resId = -1;
            int start = 0;
            for (int i = 0; i < cardList.size(); i++) {
                if (cardList.get(i).isPick()) {
                    // The card's position decides the suit: 0 spade, 1 diamond, 2 club, 3 heart,
                    // the same order getChooseColorPoker uses.
                    switch (i) {
                        case 0:
                            resId = R.drawable.icon_ht;
                            break;
                        case 1:
                            resId = R.drawable.icon_fph;
                            break;
                        case 2:
                            resId = R.drawable.icon_mh;
                            break;
                        case 3:
                            resId = R.drawable.icon_hx;
                            break;
                    }
                    // Advancing before the first span puts icons at 4, 8, 12…, leaving a gap of
                    // blanks in front of and between them.
                    start += 4;
                    Drawable drawable = context.getResources().getDrawable(resId);
                    // Shifting both the top and bottom bounds by 13 raises the icon without
                    // changing its size.
                    drawable.setBounds(0, -13, drawable.getMinimumWidth(), drawable.getMinimumHeight() - 13);
                    CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
                    spanString.setSpan(imageSpan, start, start + 1, 0);
                    // The same SpannableString is set again after each span is added, so the final
                    // text carries every picked suit.
                    tv_dialog_num.setText(spanString);
                }
            }
        }

        return dialog;
    }

    public CustomDialog getResultDialog(Context context, PokerContant contant, String result, String num, int gameType) {
        CustomDialog dialog = new CustomDialog(context);
        // The result dialog shows only the confirm button.
        dialog.visibleCancle();
        String titleStr = "";
        String msgStr = "";
        String confirmStr = "确定";
        switch (contant) {
            case BGT_NOT_ENOUGH:
                titleStr = context.getResources().getString(R.string.str_guess_result_short);
                break;
            case RESULT_SUCCESS:
                titleStr = "恭喜您";
                // On success the confirm button reads "store in wallet" instead of the default
                // "OK".
                confirmStr = "存入钱包";
                if (gameType == 30) {
                    // For a suit result the img src is the drawable resource id from getPokerColor
                    // rather than a path; num fills the single %s.
                    msgStr = "<font color='#333333'>\t\t\t\t本次竞猜结果为</font>" + "<img src='" + getPokerColor(result) + "'/>" +
                            "<font color='#333333'>，恭喜您猜中。</font><br/>" +
                            "<font color='#333333'>\t\t\t\t您本次的奖金为</font><font color='#5856D0'>%s个BGT。</font>";
                    msgStr = String.format(msgStr, num);
                } else {
                    // Positional %1$s and %2$s take the result and then the prize amount.
                    msgStr = "<font color='#333333'>\t\t\t\t本次竞猜结果为</font><font color='#5856D0'>%1$s</font><font color='#333333'>，恭喜您猜中。</font><br/>" +
                            "<font color='#333333'>\t\t\t\t您本次的奖金为</font><font color='#5856D0'>%2$s个BGT。</font>";
                    msgStr = String.format(msgStr, result, num);
                }
                break;
            case RESULT_FAIL:
                titleStr = context.getResources().getString(R.string.str_guess_result_fail);
                break;
        }
        dialog.setConfirmBtnText(confirmStr);
        dialog.setConfirmBtnColor(Color.parseColor("#5856D0"));
        dialog.setTitle(titleStr);
        dialog.setTitleSize(18);
        dialog.setContentColor(Color.parseColor("#333333"));
        dialog.setContentSize(14);
        // Only success builds a message, so the other states show just the title.
        if (!TextUtils.isEmpty(msgStr)) {
            dialog.setContentWithHtml(msgStr);
        }
        return dialog;
    }

    public CustomDialog getCloseRoomDialog(Context context, double jeckpotValue, double curJeckpotValue) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setCancelBtnText("取消");
        dialog.setConfirmBtnText("确定");
        dialog.setConfirmBtnColor(Color.parseColor("#5856D0"));
        View closeView = View.inflate(context, R.layout.layout_poker_close_room, null);
        TextView tv_jockpot_value = (TextView) closeView.findViewById(R.id.tv_jockpot_value);
        TextView tv_cur_jockpot_value = (TextView) closeView.findViewById(R.id.tv_cur_jockpot_value);
        tv_jockpot_value.setText(MyTextUtils.getInstance().setAutoTextColor("房间奖池金额：" + df2.format(curJeckpotValue) + "BGT", "[0-9.]{1,}BGT", "#5856D0"));
        // Profit is the current pool minus the starting pool, so 150 against 100 shows "50" and 80
        // against 100 shows "-20"; the regex allows a minus sign for that case.
        tv_cur_jockpot_value.setText(MyTextUtils.getInstance().setAutoTextColor("房间当前盈利：" + df2.format(curJeckpotValue - jeckpotValue) + "BGT", "[-0-9.]{1,}BGT", "#5856D0"));
        dialog.setTopView(closeView);
        return dialog;

    }

    /**
     * 获取特定投注的奖率
     */
    public double getWinRate(PokerRoomRateBean rateData, int chooseNum, int gameType) {
        double result = 0.0f;
        List<PokerRoomRateBean.RateListBean> rateList = rateData.getRateList();
        // Each matching entry overwrites result, so the last match in list order wins; with no
        // match the method returns 0.
        for (PokerRoomRateBean.RateListBean data : rateList) {
            if (gameType == 20) {
                // For game type 20 a choice of 6 reads the entry valued 10 or 30, and any entry
                // valued 20 also matches through the else branch.
                if (chooseNum == 6 && (data.getValue() == 10 || data.getValue() == 30)) {
                    result = data.getHitRate();
                } else if (data.getValue() == 20) {
                    result = data.getHitRate();
                }
            } else if (data.getValue() == chooseNum) {
                result = data.getHitRate();
            }
        }
        // Hit rates are fractions, so 0.25 comes back as 25.0 for display as a percent.
        return result * 100;
    }

    /**
     * 获取奖项倍率
     */
    public double getWinPower(PokerRoomRateBean rateData, int chooseNum, int gameType) {
        double result = 0.0f;
        List<PokerRoomRateBean.RateListBean> rateList = rateData.getRateList();
        // Matches entries the same way as getWinRate but returns the bonus rate as it is, not
        // scaled by 100.
        for (PokerRoomRateBean.RateListBean data : rateList) {
            if (gameType == 20) {
                if (chooseNum == 6 && (data.getValue() == 10 || data.getValue() == 30)) {
                    result = data.getBounsRate();
                } else if (data.getValue() == 20) {
                    result = data.getBounsRate();
                }
            } else if (data.getValue() == chooseNum) {
                result = data.getBounsRate();
            }
        }
        return result;
    }

    /**
     * 获取选择的数字
     */
    public String getChooseNumberPoker(PokerView pokerView, String spliteStr) {
        StringBuilder builder = new StringBuilder();
        int num;
        List<Card> cardList = pokerView.getCardList();
        // Position i stands for rank i + 1, so picks at positions 0, 9 and 12 with "、" give
        // "A、10、K".
        for (int i = 0; i < cardList.size(); i++) {
            num = i + 1;
            if (cardList.get(i).isPick()) {
                switch (num) {
                    case 1:
                        builder.append("A");
                        break;
                    case 11:
                        builder.append("J");
                        break;
                    case 12:
                        builder.append("Q");
                        break;
                    case 13:
                        builder.append("K");
                        break;
                    default:
                        builder.append(String.valueOf(num));
                        break;
                }
                builder.append(spliteStr);
            }
        }
        String chooseStr = builder.toString();
        // This removes exactly one trailing character, so spliteStr must be one character long. No
        // card picked gives "".
        return chooseStr.isEmpty() ? chooseStr : chooseStr.substring(0, chooseStr.length() - 1);
    }

    /**
     * 获取选择的花色
     */
    public String getChooseColorPoker(PokerView pokerView) {
        StringBuilder builder = new StringBuilder();
        List<Card> cardList = pokerView.getCardList();
        // Each picked suit is appended with a trailing comma, so picking positions 0 and 3 gives
        // "heiTao,hongTao".
        for (int i = 0; i < cardList.size(); i++) {
            if (cardList.get(i).isPick()) {
                switch (i) {
                    case 0:
                        builder.append("heiTao");
                        break;
                    case 1:
                        builder.append("fangPian");
                        break;
                    case 2:
                        builder.append("meiHua");
                        break;
                    case 3:
                        builder.append("hongTao");
                        break;
                }
                builder.append(",");
            }
        }
        String chooseStr = builder.toString();
        // No suit picked gives "".
        return chooseStr.isEmpty() ? chooseStr : chooseStr.substring(0, chooseStr.length() - 1);
    }


    /**
     * 根据传递的花类型获取对应的图片
     */
    public int getPokerColor(String pokerType) {
        // An unknown name falls back to the spade icon; a null name makes the string switch throw
        // NullPointerException.
        int pokerResId = R.drawable.icon_ht;
        switch (pokerType) {
            case "heiTao":
                pokerResId = R.drawable.icon_ht;
                break;
            case "fangPian":
                pokerResId = R.drawable.icon_fph;
                break;
            case "meiHua":
                pokerResId = R.drawable.icon_mh;
                break;
            case "hongTao":
                pokerResId = R.drawable.icon_hx;
                break;
        }
        return pokerResId;
    }
}
