/*
 * Holds the login reply as twelve String fields. The account and token fields only have getters.
 * Every profile field except last_name also has a setter, so an edited profile can be written back
 * into the held object. No field is parsed or checked here.
 */
package com.lanmerix.soft.route_new.bean;

/**
 * Reply of the login and check_login commands: the account, its tokens and its profile. The
 * profile setters keep the cached copy in step after an update_user.
 */
public class LoginBean {

    private String account_id;
    private String account_type;
    private String user_key;
    private String login_token;
    /**
     * Kept as the raw string from the reply; nothing in this class turns it into a time or
     * compares it with the clock.
     */
    private String login_token_expired;
    private String first_name;
    private String last_name;
    private String gender;
    private String birthday;
    private String email;
    private String mobile;
    private String timezone;

    public String getAccount_id() {
        return account_id;
    }

    public String getAccount_type() {
        return account_type;
    }

    public String getUser_key() {
        return user_key;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getLogin_token_expired() {
        return login_token_expired;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    /**
     * last_name has only a getter, so its value stays as first received.
     */
    public String getLast_name() {
        return last_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
