package com.lanmerix.soft.route_new.adddevice;

/**
 * Tells AddDeviceActivity which sub-device was picked in FragmentSubDeviceList.
 */
public interface SelectSubDeviceListener {
    void SelectSubDevice(String subDeviceID);
}
