/*
 * Builds card lists for a poker picker through a lazily created singleton: one list of thirteen
 * number cards and one of four suit cards, each card backed by a selector drawable. Every call
 * constructs a new ArrayList, so a caller may change its list without affecting lists handed to
 * other callers.
 */
package one.bugu.android.demon.constant;

import java.util.ArrayList;
import java.util.List;

import one.bugu.android.demon.R;
import one.bugu.android.demon.ui.view.pokerView.Card;

public class PokerDataContant {

    /**
     * Being volatile, a reader that sees this as non-null also sees a fully constructed object,
     * which the unlocked first check in getInstance relies on.
     */
    private volatile static PokerDataContant singleton = null;

    private PokerDataContant() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists. The inner
     * check under the lock stops two threads that both saw null from building two instances.
     */
    public static PokerDataContant getInstance() {
        if (singleton == null) {
            synchronized (PokerDataContant.class) {
                if (singleton == null) {
                    singleton = new PokerDataContant();
                }
            }
        }
        return singleton;
    }

    /**
     * 获取数字的数据
     */
    public List<Card> getPokerSizeData() {

        List<Card> cardInfos = new ArrayList<>();
        cardInfos.add(new Card(R.drawable.selector_poker_num_1, false));
        cardInfos.add(new Card(R.drawable.selector_poker_num_2, false));
        cardInfos.add(new Card(R.drawable.selector_poker_num_3, false));
        cardInfos.add(new Card(R.drawable.selector_poker_num_4, false));
        cardInfos.add(new Card(R.drawable.selector_poker_num_5, false));
        cardInfos.add(new Card(R.drawable.selector_poker_num_6, false));
        // Only this seventh card, at index 6, passes true as its second argument; the other twelve
        // pass false.
        cardInfos.add(new Card(R.drawable.selector_poker_num_7, true));
        cardInfos.add(new Card(R.drawable.selector_poker_num_8, false));
        cardInfos.add(new Card(R.drawable.selector_poker_num_9, false));
        cardInfos.add(new Card(R.drawable.selector_poker_num_10, false));
        cardInfos.add(new Card(R.drawable.selector_poker_num_11, false));
        cardInfos.add(new Card(R.drawable.selector_poker_num_12, false));
        cardInfos.add(new Card(R.drawable.selector_poker_num_13, false));
        return cardInfos;
    }

    /**
     * 获取花色的数据
     */
    public List<Card> getPokerColorData() {
        List<Card> cardInfos = new ArrayList<>();
        // Only this first of the four suit cards passes true; the remaining three pass false.
        cardInfos.add(new Card(R.drawable.selector_poker_color_bt, true));
        cardInfos.add(new Card(R.drawable.selector_poker_color_fp, false));
        cardInfos.add(new Card(R.drawable.selector_poker_color_mh, false));
        cardInfos.add(new Card(R.drawable.selector_poker_color_rt, false));
        return cardInfos;
    }


}
