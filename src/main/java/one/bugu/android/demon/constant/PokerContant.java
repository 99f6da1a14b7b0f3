package one.bugu.android.demon.constant;

/**
 * States of the poker guess screens: the three picks of the size game, whose index is sent as
 * the bet's pourValue (小, 中, 大: the room history shows it as it comes back, where it reads any
 * other value as a card rank), and the outcomes the result dialog is built for.
 */
public enum PokerContant {
    GUESS_TINY("小"),
    GUESS_MID("中"),
    GUESS_BIG("大"),
    BGT_NOT_ENOUGH(""),
    RESULT_SUCCESS(""),
    RESULT_FAIL("");

    private final String index;

    PokerContant(String index) {
        this.index = index;
    }

    public String getIndex() {
        return index;
    }
}
