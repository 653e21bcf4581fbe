/*
 * Holds the display data for one step row of the Wi-Fi setup list, which WifiSettingFragment fills
 * in and its adapter reads when it binds a row. The int fields that the adapter reads hold Android
 * resource ids, not counts. Two booleans decide whether the row's network panel and its line view
 * are visible.
 */
package com.lanmerix.soft.route_new.wifiSetting.model;

public class SetModel {

    /**
     * String resource id that is shown as the row's step label.
     */
    private int stepName;

    /**
     * Drawable resource id for the row's main image.
     */
    private int setImgId;

    private int title;

    private int subTitle;

    private int subTitle2;

    /**
     * Plain text rather than a resource id; the Wi-Fi row shows the current network's name here.
     */
    private String netName;

    /**
     * Drawable resource id for the network status icon; for the Wi-Fi row it switches between the
     * linked icon and the error icon.
     */
    private int netId;

    private boolean isShowNet;

    private boolean isShowLine;

    public boolean isShowNet() {
        return isShowNet;
    }

    public void setShowNet(boolean showNet) {
        isShowNet = showNet;
    }

    public int getStepName() {
        return stepName;
    }

    public void setStepName(int stepName) {
        this.stepName = stepName;
    }

    public int getSetImgId() {
        return setImgId;
    }

    public void setSetImgId(int setImgId) {
        this.setImgId = setImgId;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(int subTitle) {
        this.subTitle = subTitle;
    }

    public int getSubTitle2() {
        return subTitle2;
    }

    public void setSubTitle2(int subTitle2) {
        this.subTitle2 = subTitle2;
    }

    public String getNetName() {
        return netName;
    }

    public void setNetName(String netName) {
        this.netName = netName;
    }

    public int getNetId() {
        return netId;
    }

    public void setNetId(int netId) {
        this.netId = netId;
    }

    public boolean isShowLine() {
        return isShowLine;
    }

    public void setShowLine(boolean showLine) {
        isShowLine = showLine;
    }
}
