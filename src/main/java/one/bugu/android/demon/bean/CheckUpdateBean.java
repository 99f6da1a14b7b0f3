package one.bugu.android.demon.bean;

import com.zalbetro.android.framework.common.base.BaseEntity;
import com.zalbetro.android.framework.update.ResultUpdateVersion;

/**
 * Answer of /appVersion/checkUpgrade; url is the website opened when the download fails.
 */
public class CheckUpdateBean extends BaseEntity implements ResultUpdateVersion {

    private boolean update;
    private String versionCode;
    private String versionBrSymbol;
    private String content;
    private boolean forceUpdate;
    private String downlogUrl;
    private String updataGive;
    private String url;

    @Override
    public boolean isUpdate() {
        return update;
    }

    @Override
    public String getVersionCode() {
        return versionCode;
    }

    @Override
    public String getVersionBrSymbol() {
        return versionBrSymbol;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public boolean isForceUpdate() {
        return forceUpdate;
    }

    @Override
    public String getDownlogUrl() {
        return downlogUrl;
    }

    @Override
    public String getUpdataGive() {
        return updataGive;
    }

    public String getUrl() {
        return url;
    }
}
