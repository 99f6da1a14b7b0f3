package one.bugu.android.demon.bean.snatch;

import com.zalbetro.android.framework.common.base.BaseEntity;

/**
 * One snatch category from /baseType/selectApp: its name (the tab title) and its value (the
 * classId the category lists are loaded with).
 */
public class SnatchTypeBean extends BaseEntity {

    private String name;
    private int value;

    public SnatchTypeBean(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
