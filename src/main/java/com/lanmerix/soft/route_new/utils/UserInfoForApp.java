/*
 * Persists the signed-in account's details in the app preferences through Prefs, with each method
 * going straight to Prefs and every read defaulting to "". Token, user key and expiry methods
 * append getAccountId() to their key, so saveAccountId has to run before them or the values land
 * under the previous account. The password is kept as a salted PBKDF2 digest built by newSalt and
 * digest, and checkPwd recomputes that digest with the stored salt to compare.
 */
package com.lanmerix.soft.route_new.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.lanmerix.soft.common.utils.Prefs;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Tokens, user key and expiry values are stored under keys ending in the current account id, so
 * they read back only while that same id is saved. Phone, email, password digest and account type
 * use fixed keys.
 */
public class UserInfoForApp {
    private Context context;
    public static final String ENCODE_KEY = "PLACEHOLDER_KEY_24_CHARS";

    public UserInfoForApp(Context context) {
        this.context = context;
    }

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
     * isEmail and isMobile both test the prefix of the stored type, so with nothing saved ("")
     * each returns false.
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

    /**
     * With no id saved this returns "", so the account-scoped keys collapse to their bare prefixes
     * such as "login_token".
     */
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

    /**
     * Keeps only "salt:digest", a salted PBKDF2 digest of the password the login sends, never the
     * password itself; checkPwd compares with it. An empty password clears it.
     */
    public void savePwd(String pwd) {
        Prefs.with(context).write("password", TextUtils.isEmpty(pwd) ? "" : digest(pwd, newSalt()));
    }

    public String getPwd() {
        return Prefs.with(context).read("password", "");
    }

    /**
     * Whether pwd is the password saved at login. A value an earlier version saved has no salt:
     * it is the password itself.
     */
    public boolean checkPwd(String pwd) {
        String saved = getPwd();
        // Base64 never produces ':', so the first colon separates salt from digest; a salted value
        // holds 24 salt characters, the colon and 44 digest characters. A null pwd against a
        // salted value throws NullPointerException inside digest.
        int colon = saved.indexOf(':');
        return colon < 0 ? saved.equals(pwd) : saved.equals(digest(pwd, saved.substring(0, colon)));
    }

    private static String newSalt() {
        // 16 random bytes encode to a 24-character Base64 string with no line breaks.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return Base64.encodeToString(salt, Base64.NO_WRAP);
    }

    private static String digest(String pwd, String salt) {
        try {
            // 10000 iterations with a 256-bit output; the 32 key bytes become 44 Base64
            // characters. The salt string is decoded back to its raw bytes, so the same salt
            // string and password always give the same digest.
            PBEKeySpec spec = new PBEKeySpec(pwd.toCharArray(), Base64.decode(salt, Base64.NO_WRAP), 10000, 256);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return salt + ":" + Base64.encodeToString(key, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing PBKDF2 algorithm surfaces as an unchecked exception, so callers of savePwd
            // and checkPwd need no try block.
            throw new IllegalStateException(e);
        }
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
     * Resets the password, phone, type and id in that order; email and the account-scoped tokens
     * stay stored, and later token reads use the bare keys because the id is now empty.
     */
    public void clear(){
        savePwd("");
        savePhone("");
        saveAccountType("");
        saveAccountId("");
    }
    /**
     * Same as clear except the phone number stays saved.
     */
    public void clearExcPhone(){
        savePwd("");
        saveAccountType("");
        saveAccountId("");
    }



}
