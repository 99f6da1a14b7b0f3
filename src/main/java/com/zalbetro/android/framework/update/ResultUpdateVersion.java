package com.zalbetro.android.framework.update;

/**
 * Read-only result of a version check. Only the update and force flags are booleans; every other
 * value is a String.
 */
public interface ResultUpdateVersion {

    public boolean isUpdate();
    public String getVersionCode();
    public String getVersionBrSymbol();
    public String getContent();
    public boolean isForceUpdate();
    public String getDownlogUrl();
    public String getUpdataGive();
}
