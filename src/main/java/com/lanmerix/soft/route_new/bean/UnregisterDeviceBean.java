package com.lanmerix.soft.route_new.bean;

/**
 * Reply of the v1/pushevent DELETE that unbinds a device. No field of it is read.
 */
public class UnregisterDeviceBean {
}
