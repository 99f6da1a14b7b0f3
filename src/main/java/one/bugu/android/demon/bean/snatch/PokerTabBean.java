package one.bugu.android.demon.bean.snatch;

/**
 * One tab of the poker lobby: its title and the game type its room list is filtered by
 * (0 for all).
 */
public class PokerTabBean {

    private String title;
    private int value;

    public PokerTabBean(String title, int value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public int getVlaue() {
        return value;
    }
}
