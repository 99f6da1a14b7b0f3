/*
 * Shows a scene character with a speech bubble that cycles through lines of text. setTalkViewData
 * stores the scene, shows that scene's default line, then places the bubble, its arrow and the
 * portrait row for FARM, FIELD or WHARF. setNpcData starts a cycle run by npcHandler: the first
 * line shows at once, the bubble hides after 4s, and the next line appears at 5s, wrapping after
 * the last line. Both entry points clear any pending messages first so only one cycle runs, and
 * onDetachedFromWindow stops it. status must be set before any text is shown, because setNpcShow
 * switches on it.
 */
package one.bugu.android.demon.ui.view.farmpart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import one.bugu.android.demon.R;
import one.bugu.android.demon.constant.FarmStatus;
import one.bugu.android.demon.ui.widget.TypeWriterTextview;
import one.bugu.android.demon.util.ScreenUtils;

public class FarmTalkView extends LinearLayout {
    private ViewHolder mHolder;
    private Context mContext;
    public static final int DELAY_TIME = 5000;//发送消息的间隔时间
    public static final int TALK_DELAY_TIME = 4000;//文本显示隐藏的间隔时间
    private static final int NPC_WHAT = 123;
    private static final int TALK_WHAT = 124;

    /**
     * Index in data of the line on screen. It wraps to 0 after the last line.
     */
    private int position = 0;
    private List<String> data;

    /**
     * Scene that chooses position, portrait and fallback line. Switching on it while it is null
     * throws, so a scene must be set before setNpcShow runs.
     */
    private FarmStatus status;

    public FarmTalkView(Context context) {
        this(context, null);
    }

    public FarmTalkView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FarmTalkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        View talkView = View.inflate(context, R.layout.view_farm_talk, null);
        mHolder = new ViewHolder(talkView);
        addView(talkView);
    }

    public void setTalkViewData(FarmStatus status) {
        this.status = status;
        int width = ScreenUtils.getPhoneWidth(mContext);
        int height = ScreenUtils.getPhoneHeight(mContext);

        // An empty string makes the scene's default line appear until setNpcData supplies real
        // lines.
        setNpcShow("");
        //根据不同的场景来显示不同的位置
        switch (status) {
            case FARM:
                // The root is placed by fractions of the screen size. The arrow and the portrait
                // row get the same dp indent so they line up under the bubble.
                setMargins(mHolder.rootView, (int) (width * 0.12), (int) (height * 0.745), 0, 0);
                setMargins(mHolder.iv_talk_row, (int) ScreenUtils.dpToPx(mContext, 12), 0, 0, 0);
                setMargins(mHolder.ll_talk_person, (int) ScreenUtils.dpToPx(mContext, 12), 0, 0, 0);
                mHolder.iv_talk_person.setImageResource(R.mipmap.icon_farm_person);
                break;
            case FIELD:
                setMargins(mHolder.rootView, (int) (width * 0.500), (int) (height * 0.606), 0, 0);
                setMargins(mHolder.iv_talk_row, (int) ScreenUtils.dpToPx(mContext, 78), 0, 0, 0);
                setMargins(mHolder.ll_talk_person, (int) ScreenUtils.dpToPx(mContext, 78), 0, 0, 0);
                mHolder.iv_talk_person.setImageResource(R.mipmap.icon_field_person);
                break;
            case WHARF:
                setMargins(mHolder.rootView, (int) (width * 0.500), (int) (height * 0.600), 0, 0);
                setMargins(mHolder.iv_talk_row, (int) ScreenUtils.dpToPx(mContext, 78), 0, 0, 0);
                setMargins(mHolder.ll_talk_person, (int) ScreenUtils.dpToPx(mContext, 78), 0, 0, 0);
                mHolder.iv_talk_person.setImageResource(R.mipmap.icon_wharf_person);
                break;
        }

    }

    /**
     * 设置主布局的位置
     */
    private void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler npcHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //每5秒显示下一句话
                case NPC_WHAT:
                    // Example: with three lines and position 2, the increment gives 3, which is
                    // past the last index, so position wraps to 0.
                    position++;
                    if (position > data.size() - 1) {
                        position = 0;
                    }
                    setNpcShow(data.get(position));
                    //发送npc显示文本4秒后的隐藏文本的一个消息
                    if (msg.what == NPC_WHAT) {
                        // Each line shown schedules its own hide at 4s and the next line at 5s, so
                        // each cycle shows text for 4s and hides it for 1s.
                        npcHandler.sendEmptyMessageDelayed(TALK_WHAT, TALK_DELAY_TIME);
                        npcHandler.sendEmptyMessageDelayed(NPC_WHAT, DELAY_TIME);
                    }
                    break;
                //将当前的文本隐藏掉
                case TALK_WHAT:
                    mHolder.tv_talk_content.setVisibility(GONE);
                    mHolder.iv_talk_row.setVisibility(GONE);
                    break;
            }
        }
    };

    /**
     * Removes both pending messages so the cycle stops once the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (npcHandler != null) {
            npcHandler.removeMessages(NPC_WHAT);
            npcHandler.removeMessages(TALK_WHAT);
        }
    }


    /**
     * 设置npc对话的数据
     */
    public void setNpcData(List<String> data, FarmStatus status) {
        this.data = data;
        this.status = status;
        // Going back to the first line after clearing pending messages keeps a single cycle
        // running when data is replaced.
        position = 0;
        if (npcHandler != null) {
            npcHandler.removeMessages(NPC_WHAT);
            npcHandler.removeMessages(TALK_WHAT);
        }
        // With null or empty data the current text stays and no cycle is started.
        if (data != null && !data.isEmpty()) {
            String dataText = data.get(position);
            setNpcShow(dataText);
            if (npcHandler != null) {
                npcHandler.sendEmptyMessageDelayed(NPC_WHAT, DELAY_TIME);
                npcHandler.sendEmptyMessageDelayed(TALK_WHAT, TALK_DELAY_TIME);
            }
        }
    }

    private void setNpcShow(String dataText) {
        // Shows the bubble and arrow again after a TALK_WHAT message hid them.
        mHolder.tv_talk_content.setVisibility(VISIBLE);
        mHolder.iv_talk_row.setVisibility(VISIBLE);
        //根据不同的场景设置默认的显示的话
        switch (status) {
            case FARM:
                mHolder.tv_talk_content.setTwText(TextUtils.isEmpty(dataText) ? "主人多招募一些农夫吧" : dataText);
                break;
            case FIELD:
                mHolder.tv_talk_content.setTwText(TextUtils.isEmpty(dataText) ? "主人多招募一些牧童吧" : dataText);
                break;
            case WHARF:
                mHolder.tv_talk_content.setTwText(TextUtils.isEmpty(dataText) ? "主人多招募一些渔夫吧" : dataText);
                break;
        }
    }

    public static class ViewHolder {
        public View rootView;
        public ImageView iv_talk_person;
        public ImageView iv_talk_row;
        public TypeWriterTextview tv_talk_content;
        public LinearLayout ll_talk_person;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            tv_talk_content = (TypeWriterTextview) rootView.findViewById(R.id.tv_talk_content);
            iv_talk_person = (ImageView) rootView.findViewById(R.id.iv_talk_person);
            iv_talk_row = (ImageView) rootView.findViewById(R.id.iv_talk_row);
            ll_talk_person = (LinearLayout) rootView.findViewById(R.id.ll_talk_person);
        }
    }
}
