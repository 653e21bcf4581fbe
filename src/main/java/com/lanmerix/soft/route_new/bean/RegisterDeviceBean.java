package com.lanmerix.soft.route_new.bean;

/**
 * Reply of the v1/pushevent PUT that binds a device. clientid is not in the reply: the app puts
 * the push token it sent onto the bean.
 */
public class RegisterDeviceBean {

    private String clientid;

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }
}
