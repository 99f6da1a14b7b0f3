package one.bugu.android.demon.bean;

public class ChooseDataBean {

    private String number;
    private boolean isCanClick;

    /**
     * There is no no-arg constructor, so both values must be supplied when creating one.
     */
    public ChooseDataBean(String number, boolean isCanClick) {
        this.number = number;
        this.isCanClick = isCanClick;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isCanClick() {
        return isCanClick;
    }

    public void setCanClick(boolean canClick) {
        isCanClick = canClick;
    }

    @Override
    public String toString() {
        return "ChooseDataBean{" +
                "number='" + number + '\'' +
                ", isCanClick=" + isCanClick +
                '}';
    }
}
