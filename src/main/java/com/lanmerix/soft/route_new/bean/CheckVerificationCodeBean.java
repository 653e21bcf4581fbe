/*
 * Holds a single key string, with a getter but no setter.
 */
package com.lanmerix.soft.route_new.bean;

/**
 * Reply of check_verification_code.
 */
public class CheckVerificationCodeBean {

    private String key;

    public String getKey() {
        return key;
    }
}
