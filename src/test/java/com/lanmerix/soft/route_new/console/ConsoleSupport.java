/*
 * Test helpers that put a new router on the cloud server and store it in the app's deviceList
 * table, then optionally run the app's own checks to reach a device token. storeDevice derives the
 * row's uuid, key, seed and MAC from one random UUID; openDevice saves the device password in
 * Prefs and runs CheckWifi, DBRegisterDevice and GetDeviceToken in that order, failing with an
 * AssertionError that carries the error text.
 */
package com.lanmerix.soft.route_new.console;

import android.app.Application;
import android.content.ContentValues;

import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.db.MyDatabaseHelper;
import com.lanmerix.soft.common.utils.db.User;
import com.lanmerix.soft.route_new.TestSupport;
import com.lanmerix.soft.route_new.check.DBRegisterDevice;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.GetDeviceToken;
import com.lanmerix.soft.route_new.function.CheckWifi;

import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import standin.cloud.RouterService.Router;

/** A router behind the cloud stand-in, stored and opened the way the device list does it. */
final class ConsoleSupport {
    private ConsoleSupport() {
    }

    /** Puts a new router behind the proxy and stores it in the deviceList table as binding does. */
    static Router storeDevice(String name, String password) throws Exception {
        // 32 hex characters without dashes; every derived value below comes from this string.
        String uuid = UUID.randomUUID().toString().replace("-", "");
        // Key and seed are a letter plus the first 12 uuid characters, e.g. uuid 0a1b2c3d4e5f...
        // gives key k0a1b2c3d4e5f.
        Router router = TestSupport.cloud().routers.add(uuid, "k" + uuid.substring(0, 12), "s" + uuid.substring(0, 12), password);
        ContentValues values = new ContentValues();
        values.put("uuid", uuid);
        // Only the last three octets vary, taken from uuid pairs: uuid 0a1b2c... gives
        // 80:3F:5D:0a:1b:2c.
        values.put("mac_lan", "80:3F:5D:" + uuid.substring(0, 2) + ":" + uuid.substring(2, 4) + ":" + uuid.substring(4, 6));
        values.put("deviceName", name);
        // mkey and seed are read back from the returned router, so the row matches what the server
        // holds.
        values.put("mkey", router.provisionKey);
        values.put("seed", router.provisionSeed);
        values.put("password", password);
        values.put("state", "online");
        values.put("iconId", 0);
        values.put("showIcon", 1);
        MyDatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), User.class).insertValues("deviceList", values);
        return router;
    }

    /** A stored router with the cloud handshake and its device token done, as opening it does. */
    static Router openDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Router router = storeDevice("Console router", "admin1");
        // Saved under devicePassword_ plus the uuid.
        Prefs.with(app).write("devicePassword_" + router.uuid, router.password);
        String[] result = new String[1];
        DataCallBack done = new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                result[0] = "ok";
            }

            @Override
            public void onError(String errMsg) {
                result[0] = "error " + errMsg;
            }
        };
        CheckWifi checkWifi = new CheckWifi(app);
        checkWifi.setCheckType(-1);
        checkWifi.setDataCallBack(done);
        checkWifi.check();
        TestSupport.idleUntil(() -> result[0] != null);
        if (!result[0].equals("ok")) {
            throw new AssertionError(result[0]);
        }
        // No wait follows this check; result is reset next so the token wait cannot pass on the
        // earlier ok.
        new DBRegisterDevice(app, done, "").check();
        result[0] = null;
        new GetDeviceToken(app, router.uuid, done).check();
        TestSupport.idleUntil(() -> result[0] != null);
        // Any error text from the token step fails the caller.
        if (!result[0].equals("ok")) {
            throw new AssertionError(result[0]);
        }
        return router;
    }
}
