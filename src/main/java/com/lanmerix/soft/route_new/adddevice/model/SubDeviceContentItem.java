/*
 * A plain holder for one row's display data: a title, an image resource id, a flag for showing the
 * image, and the code that identifies the device.
 */
package com.lanmerix.soft.route_new.adddevice.model;

/**
 * One device of a sub-device in FragmentSubDeviceContent; code is what BindDeviceActivity gets.
 */
public class SubDeviceContentItem {
    private String title;
    private String code;
    /**
     * This holds 0 until setImgId runs.
     */
    private int imgId;
    private boolean showImg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getImgId() {
        return imgId;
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
