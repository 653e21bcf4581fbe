/*
 * Holds the reply's user_key and random_key strings; neither has a setter.
 */
package com.lanmerix.soft.route_new.bean;

/**
 * Reply of the find_user command.
 */
public class FindUserBean {

    private String user_key;
    private String random_key;

    public String getUser_key() {
        return user_key;
    }

    public String getRandom_key() {
        return random_key;
    }
}
