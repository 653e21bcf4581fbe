/*
 * Keeps a user name, password and remember flag in the "user_info" preference file, with name and
 * password passed through AES3 with ENCODE_KEY and every key suffixed by the id from getSingleId.
 * Each public method recomputes that id first, so values follow whichever identity is current at
 * the call.
 */
package com.lanmerix.soft.route_new.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.db.User;
import com.lanmerix.soft.common.utils.encode.AES3;
import com.lanmerix.soft.common.utils.wifi.WifiAdmin;

public class UserInfoForWifi {
    private Context context;
    private WifiAdmin wifiAdmin;
    public static final String USER_INFO = "user_info";
    public static final String NAME = "name"; //用户名
    public static final String PWD = "pwd"; //密码
    public static final String REMEMBER = "rember"; //是否记住
    private String singleId;
    public static final String ENCODE_KEY = "PLACEHOLDER_KEY_24_CHARS";

    public UserInfoForWifi(Context context) {
        this.context = context;
    }

    public User readUser() {
        singleId = getSingleId();
        String name = AES3.decryptHex(Prefs.with(context,USER_INFO).read(NAME + singleId, ""), ENCODE_KEY);
        String pwd = AES3.decryptHex(Prefs.with(context,USER_INFO).read(PWD + singleId, ""), ENCODE_KEY);
        boolean isrember = Prefs.with(context,USER_INFO).readBoolean(REMEMBER + singleId, false);
        User user = new User();
        user.setName(name);
        user.setRember(isrember);
        user.setPwd(pwd);
        return user;
    }

    /**
     * Writes only the password and remember flag; it stores no name, so the name readUser returns
     * is whatever already sits under NAME plus the id.
     */
    public void saveUser(String pwd, boolean isRember) {
        singleId = getSingleId();
        String pwdEncode = AES3.encryptHex(pwd, ENCODE_KEY);
        Prefs.with(context,USER_INFO).write(PWD + singleId, pwdEncode);
        Prefs.with(context,USER_INFO).writeBoolean(UserInfoForWifi.REMEMBER + singleId, isRember);
    }

    public void clearUser() {
        singleId = getSingleId();
        Prefs.with(context,USER_INFO).write(NAME + singleId, "");
        Prefs.with(context,USER_INFO).write(PWD + singleId, "");
        Prefs.with(context,USER_INFO).writeBoolean(UserInfoForWifi.REMEMBER + singleId, false);
    }

    /**
     * Prefers the id from Uuid.getUUid and falls back to the name getWifiName returns only when
     * that id is null or empty.
     */
    private String getSingleId() {
        wifiAdmin = new WifiAdmin(context);
        String uid = Uuid.getUUid(context);
        if (TextUtils.isEmpty(uid)) {
            return wifiAdmin.getWifiName();
        } else {
            return uid;
        }

    }
}
