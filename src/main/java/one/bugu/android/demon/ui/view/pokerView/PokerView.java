/*
 * Draws a row of overlapping card images along the bottom of a frame and lets the user pick cards
 * by tapping them. addCard stores the list and counts the picked cards, then a posted task builds
 * one ImageView per card. Each tap changes the pick flags in the Card objects through
 * updataPosition, rebuilds every view and reports the picked count to the OnChooseEvent listener.
 * When jumping is on, picked cards are lifted by a quarter of the card height. Size mode and jump
 * mode are only read when the views are rebuilt.
 */
package one.bugu.android.demon.ui.view.pokerView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalbetro.android.framework.common.util.ToastUtils;

import java.util.List;

import one.bugu.android.demon.util.ScreenUtils;

public class PokerView extends FrameLayout {
    private static final String TAG = "PokerView";
    private Context mContext;
    /**
     * These are only starting values: setCardView overwrites all three in either size mode.
     */
    private int hSpace = 20;//牌阅读默认间隔
    private int defItemWidth = 100;//待根据采用的 牌图而定
    private int defItemHeight = 178;
    private List<Card> cardList;
    private boolean canMultipleChoose = false;
    private boolean autoSize = true;
    /**
     * The area the auto-size layout fits into. init fixes it from the screen width minus 28dp and
     * a 160dp height, not from the view's measured size.
     */
    private int mWidth, mHeight;
    private boolean jumpChoose = true;
    /**
     * The bottom margin given to picked cards. It is worked out again on every rebuild.
     */
    private int jumpSpace;
    /**
     * The number of picked cards. addCard counts it and updataPosition keeps it in step.
     */
    private int chooseNum = 0;
    private OnChooseEvent chooseEvent;

    public PokerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public PokerView(@NonNull Context context) {
        this(context, null);
    }

    public PokerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void init() {
        mWidth = (int) (ScreenUtils.getPhoneWidth(mContext) - ScreenUtils.dpToPx(mContext, 28));
        mHeight = (int) ScreenUtils.dpToPx(mContext, 160);
    }

    public void addCard(List<Card> dataList, boolean canMultipleChoose) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // The caller's list itself is kept, so pick changes from taps land in the caller's Card
        // objects and in what getCardList returns.
        cardList = dataList;
        this.canMultipleChoose = canMultipleChoose;
        chooseNum = 0;
        for (Card card : dataList) {
            if (card.isPick()) {
                chooseNum++;
            }
        }
        // Views are built later from the UI thread's message queue, not during this call.
        post(new Runnable() {
            @Override
            public void run() {
                setCardView(cardList);
            }
        });
    }

    private void setCardView(List<Card> cardList) {
        this.removeAllViews();
        if (autoSize) {
            // Example: mHeight 480px gives cards 288px high and 201px wide. With mWidth 1000 and 5
            // cards, hSpace is 799/4 = 199, so the last card's right edge lands near mWidth.
            defItemHeight = mHeight * 3 / 5;
            defItemWidth = defItemHeight * 7 / 10;
            hSpace = (mWidth - defItemWidth) / (cardList.size() - 1);
        } else {
            defItemHeight = (int) ScreenUtils.dpToPx(mContext, 90);
            defItemWidth = (int) ScreenUtils.dpToPx(mContext, 62);
            hSpace = (int) ScreenUtils.dpToPx(mContext, 30);
        }
        // A quarter of the card height, e.g. 72px for a 288px card. It is zero when jumping is
        // off, so picked cards stay level.
        jumpSpace = jumpChoose ? defItemHeight / 4 : 0;
        Log.d(TAG, "hSpace" + hSpace);
        for (int i = 0; i < cardList.size(); i++) {
            Card card = cardList.get(i);
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageDrawable(mContext.getResources().getDrawable(card.getImageRes()));
            imageView.setSelected(card.isPick());
            LayoutParams lp = new LayoutParams(defItemWidth, defItemHeight);
            // Cards sit on the bottom edge, and a picked card's bottom margin raises it by
            // jumpSpace.
            lp.gravity = Gravity.BOTTOM;
            // Each card starts hSpace to the right of the previous one. Cards added later are
            // drawn on top, so each covers part of the card before it.
            lp.leftMargin = hSpace * i;
            lp.bottomMargin = card.isPick() ? jumpSpace : 0;
            imageView.setLayoutParams(lp);
            // A copy that stays fixed, so each listener keeps its own card's index.
            int finalI = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    updataPosition(finalI);
                    if (chooseEvent != null) {
                        // Runs after every tap, including one refused at the cap, and reports the
                        // current count and the total.
                        chooseEvent.chooseEvent(chooseNum, cardList.size());
                    }
                }
            });
            this.addView(imageView);
        }
    }

    private void updataPosition(int index) {
        if (canMultipleChoose) {
            // At most size-1 cards can be picked. With 5 cards and 4 picked, tapping an unpicked
            // card only shows the toast; tapping a picked card still unpicks it.
            if (chooseNum >= cardList.size() - 1 && !cardList.get(index).isPick()) {
                ToastUtils.custom("最多只能选择" + (cardList.size() - 1) + "张");
                return;
            }
            cardList.get(index).setPick(!cardList.get(index).isPick());
            if (cardList.get(index).isPick()) {
                chooseNum++;
            } else {
                chooseNum--;
            }
        } else {
            // Single mode: the tapped card toggles and every other card is cleared, so at most one
            // stays picked.
            for (int i = 0; i < cardList.size(); i++) {
                if (i == index) {
                    cardList.get(i).setPick(!cardList.get(i).isPick());
                } else {
                    cardList.get(i).setPick(false);
                }
            }
            chooseNum = cardList.get(index).isPick() ? 1 : 0;
        }
        // Every tap throws away all card views and builds them again from the updated flags.
        setCardView(cardList);
    }

    public List<Card> getCardList() {
        return cardList;
    }

    private void setCanMultipleChoose(boolean canMultipleChoose) {
        this.canMultipleChoose = canMultipleChoose;
    }

    /**
     * 若想使用自定义的元素大小，请调用。。默认使用自适应
     */
    public void setSizeType(boolean autoSize) {
        // Takes effect at the next rebuild, which happens on a later addCard or a tap.
        this.autoSize = autoSize;
    }

    /**
     * 该方法可以控制选中的item是否上升
     */
    public void setJumpChoose(boolean jumpChoose) {
        // Like the size mode, this is only read by setCardView, so it applies from the next
        // rebuild.
        this.jumpChoose = jumpChoose;
    }

    public void setChooseEvent(OnChooseEvent event) {
        this.chooseEvent = event;
    }

    /**
     * Receives the number of picked cards and the total number of cards after each tap.
     */
    public interface OnChooseEvent {
        void chooseEvent(int chosenCount, int cardCount);
    }
}
