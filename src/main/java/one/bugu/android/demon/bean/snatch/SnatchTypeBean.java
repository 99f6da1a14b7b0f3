package one.bugu.android.demon.bean.snatch;

import com.zalbetro.android.framework.common.base.BaseEntity;

/**
 * One snatch category from /baseType/selectApp: its label (the tab title; the key MapBean reads
 * from the same path) and its value (the classId the category lists are loaded with).
 */
public class SnatchTypeBean extends BaseEntity {

    private String label;
    private int value;

    public SnatchTypeBean(String name, int value) {
        this.label = name;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }
}
