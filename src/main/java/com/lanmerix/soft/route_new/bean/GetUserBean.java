package com.lanmerix.soft.route_new.bean;

/**
 * Reply of the get_user command. It is only logged and kept, no field of it is read.
 */
public class GetUserBean {
}
