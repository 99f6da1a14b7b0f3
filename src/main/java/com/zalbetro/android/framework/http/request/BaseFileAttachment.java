package com.zalbetro.android.framework.http.request;

import java.io.File;

/**
 * An upload: the file and the form fields sent beside it.
 */
public class BaseFileAttachment {

    private String token;
    private String imgType;
    private String imageId;
    private File file;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
