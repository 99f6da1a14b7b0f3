package one.bugu.android.demon.bean.snatch;

/**
 * One event card on the snatch page: image, title and a short description.
 */
public class SnatchEventBean {
    private int imageRes;
    private String typeName;
    private String typeDes;

    public SnatchEventBean(int imageRes, String typeName, String typeDes) {
        this.imageRes = imageRes;
        this.typeName = typeName;
        this.typeDes = typeDes;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeDes() {
        return typeDes;
    }
}
