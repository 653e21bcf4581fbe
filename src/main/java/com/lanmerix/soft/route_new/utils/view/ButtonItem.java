package com.lanmerix.soft.route_new.utils.view;

/**
 * One row of a button list: a string resource for the title and a drawable resource for the
 * icon.
 */
public class ButtonItem {
    private int titleId;
    private int imgId;

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }
}
