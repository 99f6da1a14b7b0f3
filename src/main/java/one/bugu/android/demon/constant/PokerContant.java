package one.bugu.android.demon.constant;

/**
 * States of the poker guess screens: the three picks of the size game, whose index is sent as
 * the bet's pourValue (the same 10/20/30 codes as the size game's rate list), and the outcomes
 * the result dialog is built for.
 */
public enum PokerContant {
    GUESS_TINY("10"),
    GUESS_MID("20"),
    GUESS_BIG("30"),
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
