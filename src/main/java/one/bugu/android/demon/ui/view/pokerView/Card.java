/*
 * Holds one card's drawable resource id and its picked flag; PokerView reads the flag to draw and
 * count cards and flips it when a card is tapped.
 */
package one.bugu.android.demon.ui.view.pokerView;

public class Card {
    private int ImageRes;
    private boolean isPick;

    public Card(int imageRes, boolean isPick) {
        ImageRes = imageRes;
        this.isPick = isPick;
    }

    public int getImageRes() {
        return ImageRes;
    }

    public void setImageRes(int imageRes) {
        ImageRes = imageRes;
    }

    public boolean isPick() {
        return isPick;
    }

    public void setPick(boolean pick) {
        isPick = pick;
    }
}
