package com.zalbetro.android.framework.image;

/**
 * @desc 图片状态
 *
 */
public enum ImageStatus {
    /**等待下载*/
    WAIT,
    /**下载中*/
    PROGRESS,
    /**成功*/
    SUCCESS,
    /**出错*/
    ERROR,
}
