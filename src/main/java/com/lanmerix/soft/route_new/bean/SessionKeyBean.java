package com.lanmerix.soft.route_new.bean;

/**
 * Reply of v1/session. key is sent as api_key; session_key signs the proxy requests.
 */
public class SessionKeyBean {

    private String key;
    private String session_key;

    public String getKey() {
        return key;
    }

    public String getSession_key() {
        return session_key;
    }
}
