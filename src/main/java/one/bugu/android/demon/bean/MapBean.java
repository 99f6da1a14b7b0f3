package one.bugu.android.demon.bean;

/**
 * One entry of a type list from the server (/baseType/selectApp): a display label and its value,
 * e.g. a trading platform's name and id.
 */
public class MapBean {

    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
