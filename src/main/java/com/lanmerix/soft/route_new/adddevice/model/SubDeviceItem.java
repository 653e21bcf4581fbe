/*
 * A plain holder for a sub-device row; code and imgId can be set but have no getters here, so only
 * title and showImg are read back.
 */
package com.lanmerix.soft.route_new.adddevice.model;

/**
 * One sub-device row of FragmentSubDeviceList.
 */
public class SubDeviceItem {
    private String title;
    private String code;
    private int imgId;
    private boolean showImg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public boolean isShowImg() {
        return showImg;
    }

    public void setShowImg(boolean showImg) {
        this.showImg = showImg;
    }
}
