package com.lanmerix.soft.route_new.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lanmerix.soft.common.utils.Prefs;

import java.util.UUID;

/**
 * Ids the app sends to the cloud.
 */
public class Uuid {
    private static final String KEY_UUID = "param_uuid";

    /**
     * The id of this app installation: made once (a random UUID) and kept in the preferences.
     */
    public static String getUUid(Context context) {
        String uuid = Prefs.with(context).read(KEY_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            Prefs.with(context).write(KEY_UUID, uuid);
        }
        return uuid;
    }

    /**
     * The installation id as the v1/user requests send it: the same id as getUUid, read through
     * the application context.
     */
    public static String getUUid2(Context context) {
        return getUUid(context.getApplicationContext());
    }

    /**
     * The id of the logged-in user (the account id), which names the user's picture; "" when
     * nobody is logged in.
     */
    public static String getUUid3(Context context) {
        return new UserInfoForApp(context).getAccountId();
    }
}
