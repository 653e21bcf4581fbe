/*
 * A callback that shows a status flag with router data, overloaded for RouteCModel and
 * RouteBModel.
 */
package com.lanmerix.soft.route_new.check;

import com.lanmerix.soft.common.utils.wifi.RouteBModel;
import com.lanmerix.soft.common.utils.wifi.RouteCModel;

public interface CallCheckBack {

    void ShowStatus(boolean status, RouteCModel data);

    /**
     * 展示信息
     * @param status
     * @param data
     */
    void ShowStatus(boolean status, RouteBModel data);
}
