package com.lanmerix.soft.route_new.bean;

/**
 * Reply of reg_user and of the update commands (password, account id, access token). Only its
 * arrival is used.
 */
public class RegisterBean {
}
