package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

/**
 * One medal title: its power or BGT band (minNum to maxNum) and name from the server, plus the
 * image, image size and clickable flag that the app sets locally before drawing it.
 */
public class MedalBean extends BaseEntity {
    private int rowId;
    private double minNum;
    private double maxNum;
    private String titleName;

    private int drawableRes;
    private int imageWidth;
    private int imageHeight;
    private boolean canClick;

    public MedalBean() {
    }

    public MedalBean(int drawableRes, String titleName, int imageWidth, int imageHeight) {
        this.drawableRes = drawableRes;
        this.titleName = titleName;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public int getRowId() {
        return rowId;
    }

    public double getMinNum() {
        return minNum;
    }

    public double getMaxNum() {
        return maxNum;
    }

    public String getTitleName() {
        return titleName;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public boolean isCanClick() {
        return canClick;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }
}
