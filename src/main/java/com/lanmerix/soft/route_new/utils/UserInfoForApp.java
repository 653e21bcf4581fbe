package com.lanmerix.soft.route_new.utils;

import android.content.Context;

import com.lanmerix.soft.common.utils.Prefs;

/**
 * Tokens, user key and expiry values are stored under keys ending in the current account id, so
 * they read back only while that same id is saved. Phone, email, password and account type use
 * fixed keys.
 */
public class UserInfoForApp {
    private Context context;
    public static final String ENCODE_KEY = "PLACEHOLDER_KEY_24_CHARS";

    public UserInfoForApp(Context context) {
        this.context = context;
    }

    /**
     * The key suffix comes from getAccountId(), so save the account id first. With no id saved,
     * the value goes under the bare "login_token" key.
     */
    public void saveLoginToken(String loginToken) {
        Prefs.with(context).write("login_token" + getAccountId(),loginToken);
    }

    public String getLoginToken(){
         return Prefs.with(context).read("login_token" + getAccountId(),"");
    }

    /**
     * 登录种类，手机号或邮箱
     * @param loginType
     */
    public void saveAccountType(String loginType){
        Prefs.with(context).write("account_type", loginType);
    }

    public String getAccountType(){

        return Prefs.with(context).read("account_type",""); //email 或 mobile
    }

    /**
     * Matches any type starting with "email". With nothing saved the type is "", so isEmail and
     * isMobile both return false.
     */
    public boolean isEmail() {
        if (getAccountType().startsWith("email")) {
            return true;
        }
        return false;
    }

    public boolean isMobile() {
        if (getAccountType().startsWith("mobile")) {
            return true;
        }
        return false;
    }

    public void saveAccountId(String account_id){
        account_id.startsWith("Mesh");

        Prefs.with(context).write("account_id", account_id);
    }

    public String getAccountId(){
        return Prefs.with(context).read("account_id","");
    }





    public void savePhone(String phone) {
        Prefs.with(context).write("phone", phone);
    }

    public String getPhone() {
        return Prefs.with(context).read("phone", "");
    }

    public void saveEmail(String email) {
    Prefs.with(context).write("email", email);
}
    public String getEmail() {
        return Prefs.with(context).read("email", "");
    }

    public void savePwd(String pwd) {
        Prefs.with(context).write("password",  pwd);
    }

    public String getPwd() {
        return Prefs.with(context).read("password", "");
    }

    public void saveUserKey(String userKey){
        Prefs.with(context).write("user_key" + getAccountId(),userKey);
    }

    public String getUserKey(){
        return   Prefs.with(context).read("user_key" + getAccountId(),"");
    }

    public void saveLoginTokenExpired(String loginTokenExpired){
        Prefs.with(context).write("login_token_expired" + getAccountId(),loginTokenExpired);
    }

    public String getLoginTokenExpired(){
        return   Prefs.with(context).read("login_token_expired" + getAccountId(),"");
    }

    public void saveAccessToken(String accessToken){
        Prefs.with(context).write("access_token" + getAccountId(),accessToken);
    }

    public String getAccessToken(){
        return Prefs.with(context).read("access_token" + getAccountId(),"");
    }

    public void saveAccessTokenExpried(String tokenExpried){
        Prefs.with(context).write("access_token_expired" + getAccountId(),tokenExpried);
    }

    public String getAccessTokenExpried(){
        return Prefs.with(context).read("access_token_expired" + getAccountId(),"");
    }


    /**
     * Clearing the account id empties the key suffix, so per-account tokens stay stored but the
     * getters stop reading them. Email is left as is.
     */
    public void clear(){
        savePwd("");
        savePhone("");
        saveAccountType("");
        saveAccountId("");
    }
    /**
     * Same as clear() except that the saved phone is kept.
     */
    public void clearExcPhone(){
        savePwd("");
        saveAccountType("");
        saveAccountId("");
    }



}
