/*
 * Reads and updates rows of the deviceList table through the MyDatabaseHelper instance for the
 * User class.
 */
package com.lanmerix.soft.route_new.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.lanmerix.soft.common.utils.db.MyDatabaseHelper;
import com.lanmerix.soft.common.utils.db.User;
import com.lanmerix.soft.route_new.adddevice.model.DeviceItem;

public class DbUtil {
    /**
     * 从数据库里根据设备id 获取设备item 的数据
     */
    public static DeviceItem getDeviceItem(Context pContext, String pDeviceUID) {
        // Returns null when the cursor is null or no row matches. Otherwise it returns an item
        // filled from the columns deviceUID, loginId, loginPassword, SSID and networkId.
        DeviceItem deviceItem = null;
        MyDatabaseHelper helper = MyDatabaseHelper.getInstance(pContext, User.class);
        // Only the row of this very UID. When several rows match, the last row read is returned.
        String sql = "select * from " + "deviceList" + " where " + "deviceUID = ? ";
        Cursor cursor = helper.getCursor(sql, new String[]{pDeviceUID});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                deviceItem = new DeviceItem();
                // 遍历Cursor对象，取出数据
                deviceItem.setDeviceUID(cursor.getString(cursor.getColumnIndex("deviceUID")));
                deviceItem.setLoginId(cursor.getString(cursor.getColumnIndex("loginId")));
                deviceItem.setLoginPassword(cursor.getString(cursor.getColumnIndex("loginPassword")));
                deviceItem.setSSID(cursor.getString(cursor.getColumnIndex("SSID")));
                deviceItem.setNetworkId(cursor.getInt(cursor.getColumnIndex("networkId")));
            }
            // The cursor is closed only when it is non-null, after every row has been read.
            cursor.close();
        }
        return deviceItem;
    }

    /**
     * 修改设备数据库里的密码
     */
    public static boolean updateDevicePws(Context pContext, String pDeviceUID, String pPwds) {
        boolean isNormal = false;
        MyDatabaseHelper helper = MyDatabaseHelper.getInstance(pContext, User.class);
        // values are escaped as SQL literals
        String sql = "update deviceList set loginPassword=" + DatabaseUtils.sqlEscapeString(String.valueOf(pPwds))
                + " where deviceUID=" + DatabaseUtils.sqlEscapeString(String.valueOf(pDeviceUID));
        try {
            // The result is true whenever execSQL does not throw, even if no row had that
            // deviceUID.
            helper.execSQL(sql);
            isNormal = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNormal;
    }

}
