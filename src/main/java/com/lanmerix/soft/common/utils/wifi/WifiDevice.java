package com.lanmerix.soft.common.utils.wifi;

/**
 * A Wi-Fi device; only used as a field type (LoginByAuto), no member of it is read.
 */
public class WifiDevice {
}
