package one.bugu.android.demon.bean;

/**
 * One page of the first-run guide: background image, main button text, hint button text and the
 * page id (3 is the last page).
 */
public class FirstInGuideBean {
    private int bgRes;
    private String btnText;
    private String hintText;
    private int id;

    public FirstInGuideBean(int bgRes, String btnText, String hintText, int id) {
        this.bgRes = bgRes;
        this.btnText = btnText;
        this.hintText = hintText;
        this.id = id;
    }

    public int getBgRes() {
        return bgRes;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getHintText() {
        return hintText;
    }

    public int getId() {
        return id;
    }
}
