package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;

/**
 * One saved warning setting of a coin pair (/appWarnConfig/getWarnConfigDetail): its type name
 * (上涨, 下跌, 盘中大涨, 急速拉升, 快速反弹), its value and the reminder ways ("10,20," ...).
 */
public class SetWarnBean extends BaseEntity {

    private String configTypeName;
    private String configValue;
    private String remindWay;

    public String getConfigTypeName() {
        return configTypeName;
    }

    public String getConfigValue() {
        return configValue;
    }

    public String getRemindWay() {
        return remindWay;
    }
}
