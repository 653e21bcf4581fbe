package com.lanmerix.soft.route_new.bean;

/**
 * Reply of send_verification_code. verification_key goes back with the code in
 * check_verification_code.
 */
public class SendVerificationCodeBean {

    private String key;
    private String verification_key;

    public String getKey() {
        return key;
    }

    public String getVerification_key() {
        return verification_key;
    }
}
