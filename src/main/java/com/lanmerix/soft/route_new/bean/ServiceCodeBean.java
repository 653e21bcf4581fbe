package com.lanmerix.soft.route_new.bean;

/**
 * Reply of the v1/getKey handshake: the service code with its key and the secret that signs the
 * later requests.
 */
public class ServiceCodeBean {

    private String service_code;
    private String key;
    private String secret;

    public String getService_code() {
        return service_code;
    }

    public String getKey() {
        return key;
    }

    public String getSecret() {
        return secret;
    }
}
