/*
 * Binds MessageBean rows through BaseListAdapter's layout and holder hooks, in one of two modes
 * fixed by pageType at construction. Mode 0 shows price-alert rows with a platform-and-coin title,
 * content text and a fixed type label. Any other value shows system messages in tvSysMsg, titled
 * by remindType. For remindType 90 the quoted part of the content is passed with a color to
 * MyTextUtils to build the displayed text. For remindType 100 amounts and hex addresses are passed
 * the same way.
 */
package one.bugu.android.demon.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.android.framework.common.base.BaseListAdapter;

import one.bugu.android.demon.R;
import one.bugu.android.demon.bean.MessageBean;
import one.bugu.android.demon.util.MyTextUtils;

public class MessageAdapter extends BaseListAdapter<MessageBean> {

    private Context context;
    /**
     * 0 selects price-alert rows; any other value selects system-message rows.
     */
    private int pageType;

    public MessageAdapter(Context context, int pageType) {
        super(context);
        this.context = context;
        this.pageType = pageType;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.item_message;
    }

    @Override
    public ViewHolder getViewHolder() {

        return new Holder();
    }

    public class Holder implements ViewHolder<MessageBean> {

        private TextView time;
        private TextView title;
        private TextView type;
        private TextView content;
        private TextView tvSysMsg;
        private LinearLayout llMsgType;
        private LinearLayout llMsgContent;

        @Override
        public void initView(View view) {
            time = (TextView) view.findViewById(R.id.message_time);
            title = (TextView) view.findViewById(R.id.message_title);
            type = (TextView) view.findViewById(R.id.message_type);
            content = (TextView) view.findViewById(R.id.message_content);
            llMsgType = view.findViewById(R.id.ll_warn_msg);
            llMsgContent = view.findViewById(R.id.ll_warn_msg_content);
            tvSysMsg = view.findViewById(R.id.tv_sys_msg);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void initData(MessageBean bgtInfoBean) {
            // Both visibility states are set on every bind, so a recycled row never keeps the
            // other mode's layout.
            llMsgType.setVisibility(pageType == 0 ? View.VISIBLE : View.GONE);
            llMsgContent.setVisibility(pageType == 0 ? View.VISIBLE : View.GONE);
            tvSysMsg.setVisibility(pageType == 0 ? View.GONE : View.VISIBLE);
            // Strips ".0" from the time, so "12:30:45.0" shows as "12:30:45"; a null time shows as
            // empty text.
            time.setText(bgtInfoBean.getCreateTime() != null ? bgtInfoBean.getCreateTime().replace(".0", "") : "");
            if (pageType == 0) {
                // Platform "A" and coin "B" give the title "A-B最新价格".
                title.setText(bgtInfoBean.getPlatformName() + "-" + bgtInfoBean.getCoinName() + "最新价格");
                content.setText(bgtInfoBean.getContent());
                type.setText("价格预警");
            } else {
                String remindContent = bgtInfoBean.getContent();
                // Null or empty content becomes "", so the indexOf calls and MyTextUtils below
                // never receive null.
                if (TextUtils.isEmpty(remindContent))
                    remindContent = "";
                if (bgtInfoBean.getRemindType() == 90) {
                    title.setText("中奖提醒");
                    int startMatch = remindContent.indexOf("“");
                    int endMatch = remindContent.indexOf("”");
                    // For content 中奖“abc”了, the opening quote is at 2 and the closing quote at 6,
                    // so the range 3 to 6 covers just abc and excludes the quotes. If either quote
                    // is missing, the plain text is shown.
                    if (startMatch != -1 && endMatch != -1) {
                        SpannableString spannableString = MyTextUtils.getInstance()
                                .setAutoTextColor(remindContent, startMatch + 1, endMatch, "#5856D0");
                        tvSysMsg.setText(spannableString);
                    } else {
                        tvSysMsg.setText(remindContent);
                    }
                } else if (bgtInfoBean.getRemindType() == 100) {
                    title.setText("提现结果");
                    // Matches an amount ending in ETH, such as 0.25ETH, or a 40-hex-digit address
                    // with an optional 0x prefix. MyTextUtils receives this pattern with the
                    // color.
                    String patStr = "[0-9.]{1,}ETH|(0x)?[0-9a-fA-F]{40}";
                    SpannableString spannableString = MyTextUtils.getInstance()
                            .setAutoTextColor(remindContent, patStr, "#5856D0");
                    tvSysMsg.setText(spannableString);
                } else {
                    // Any remindType other than 90 or 100 gets a generic title and plain text.
                    title.setText("系统消息");
                    tvSysMsg.setText(remindContent);
                }
            }
        }

        @Override
        public void initEvent(MessageBean bgtInfoBean) {
        }
    }
}
