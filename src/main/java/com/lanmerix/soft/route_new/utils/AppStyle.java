/*
 * Fixed variant flags: only isMeshGo returns true, so isMeshGoOrMaginon is true as well.
 */
package com.lanmerix.soft.route_new.utils;

/**
 * 获取APP当前的样式
 *
 */
public class AppStyle {

    public static boolean isWavlink() {
        return false;
    }

    public static boolean isMeshGo() {
        return true;
    }

    public static boolean isMaginon() {
        return false;
    }

    public static boolean isMeshGoOrMaginon() {
        return isMeshGo() || isMaginon();
    }
}
