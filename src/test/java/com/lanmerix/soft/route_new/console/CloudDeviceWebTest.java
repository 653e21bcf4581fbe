/*
 * Robolectric tests that open the main screen, wait until a stored device's row is in the device
 * list, tap it, and check what the app starts: a WebActivity for the cloud router page, or a local
 * page for a device stored with the key value used in the second test. The tap helper builds
 * MainActivity, sends the connectivity broadcast that loads the list, waits for the row (and
 * optionally for its offline label to go), then waits out the list's private reload flag before
 * clicking. The call, reply and replies helpers drive the JavaScript bridge registered as
 * "messageHandlers" and decode the Base64 JSON it hands to the named callback in the last
 * evaluated script. The database helper, the application's session and its device list are
 * process-wide, so setUp empties the table first.
 */
package com.lanmerix.soft.route_new.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.db.MyDatabaseHelper;
import com.lanmerix.soft.common.utils.db.User;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.MainActivity;
import com.lanmerix.soft.route_new.MainFragmentUtils;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.TestSupport;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.GetDeviceToken;
import com.lanmerix.soft.route_new.web.WebActivity;
import com.lanmerix.soft.route_new.web.WebJs;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import standin.cloud.RouterService.Router;

/** Job 6: tapping a cloud device opens its router page, whose bridge reaches the router. */
@RunWith(RobolectricTestRunner.class)
public class CloudDeviceWebTest {

    @Before
    public void setUp() throws Exception {
        // The returned server is not kept here; ConsoleSupport.storeDevice asks TestSupport.cloud
        // for it again when it adds a router.
        TestSupport.cloud();
        // The database helper outlives a test in the same sandbox: start from an empty list.
        MyDatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), User.class).deleteValues("deviceList", null, null);
    }

    /** Opens the app on the Device tab and taps the device's row once the list shows it. */
    private static MainActivity tap(String uuid, boolean online) throws Exception {
        // setup() runs create, start and resume, so the fragment tagged "mainFragment" exists
        // before the broadcast below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The broadcast is sent by hand so that the list loads as it would when the system reports
        // the network.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // With online false the wait ends as soon as the row appears; with online true it also
        // needs the row's isOffLine label to be GONE, which can take a later refresh.
        TestSupport.idleUntil(() -> row(main, uuid) != null
                && (!online || row(main, uuid).findViewById(R.id.isOffLine).getVisibility() == View.GONE));
        // Checked after the row appears, since a reload may still be running and a tap during it
        // is dropped.
        idleWhileReloading(main);
        // The click goes to the row's lay_container child rather than to the slidingview row found
        // by row().
        row(main, uuid).findViewById(R.id.lay_container).performClick();
        return main;
    }

    /** The list ignores a tap while it reloads (MainFragmentUtils.doing), as a user would wait. */
    private static void idleWhileReloading(MainActivity main) throws Exception {
        // getBoolean below needs this fragment to be an instance of MainFragmentUtils, the class
        // that declares the private field.
        Object list = main.getSupportFragmentManager().findFragmentByTag("mainFragment");
        Field doing = MainFragmentUtils.class.getDeclaredField("doing");
        doing.setAccessible(true);
        TestSupport.idleUntil(() -> {
            try {
                // The lambda cannot throw a checked exception, so a reflection failure becomes an
                // AssertionError and fails the test.
                return !doing.getBoolean(list);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    private static View row(MainActivity main, String uuid) {
        // Finds the shown text equal to the uuid anywhere under the recycler, then walks up to the
        // ancestor with id slidingview; the result is null while the uuid is not shown.
        View label = TestSupport.find(main.findViewById(R.id.recycler_view), uuid);
        while (label != null && label.getId() != R.id.slidingview) {
            label = (View) label.getParent();
        }
        return label;
    }

    private static Intent started(MainActivity main) {
        // Peeks first so waiting does not consume the intent; getNextStartedActivity then takes
        // it, so a later call sees only activities started afterwards.
        TestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Calls the bridge as the page does and returns the reply its callback gets. */
    private static JSONObject call(WebView page, String method, String callback, JSONObject req) throws Exception {
        WebJs bridge = (WebJs) shadowOf(page).getJavascriptInterface("messageHandlers");
        // A null req becomes an empty string, giving for example {"callback":"showWlan","req":""}.
        String message = new JSONObject().put("callback", callback).put("req", req == null ? "" : req).toString();
        // The bridge method is looked up by name so one helper serves every getter and setter.
        WebJs.class.getMethod(method, String.class).invoke(bridge, message);
        // Only the last evaluated script is visible, which is why each call in the tests uses its
        // own callback name (showWlan, then showWlanAgain): a repeated name would match the
        // earlier reply at once.
        TestSupport.idleUntil(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith(callback + "('"));
        return reply(shadowOf(page).getLastEvaluatedJavascript(), callback);
    }

    private static JSONObject reply(String script, String callback) throws Exception {
        // Cuts the callback name plus its two opening characters "('" from the front and the two
        // closing characters from the end; for callback "showWlan" (8 characters) the payload
        // starts at index 10.
        String encoded = script.substring(callback.length() + 2, script.length() - 2);
        return new JSONObject(new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    /** Runs the main looper a task at a time until each callback has had a reply; the replies by callback. */
    private static Map<String, JSONObject> replies(WebView page, String... callbacks) throws Exception {
        // Used when two requests are outstanding: a later reply overwrites the last evaluated
        // script, so the script is checked after every single task rather than after a full idle.
        Map<String, JSONObject> replies = new HashMap<>();
        // The deadline is ten seconds of wall time; the assert below fails the test once it
        // passes.
        long end = System.currentTimeMillis() + 10000;
        while (replies.size() < callbacks.length) {
            assertTrue("replies not reached", System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                // When the looper has nothing to run, the short sleep lets background threads post
                // their results.
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            String script = String.valueOf(shadowOf(page).getLastEvaluatedJavascript());
            for (String callback : callbacks) {
                if (script.startsWith(callback + "('")) {
                    // A callback seen again simply puts the same decoded reply once more; the loop
                    // ends when every name has one.
                    replies.put(callback, reply(script, callback));
                }
            }
        }
        return replies;
    }

    @Test
    public void onlineDeviceOpensItsRouterPageWhoseBridgeReadsAndSavesTheWlanSetting() throws Exception {
        Router router = ConsoleSupport.storeDevice("Living room", "admin1");
        MainActivity main = tap(router.uuid, true);
        Intent page = started(main);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Living room", page.getStringExtra("title"));
        assertEquals("http://ui.router-cloud.example:9088/status?locale=en-us", page.getStringExtra("url"));
        // The page activity is built from the captured intent so it gets the same title and url
        // extras.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals("Living room", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        WebView webview = web.findViewById(R.id.webview);

        JSONObject wlan = call(webview, "getWlanSetting", "showWlan", null).getJSONObject("result").getJSONObject("wlanSetting");
        // Only the SSID of the wlan24gSetting block changes; wlan5gSetting is sent back as read,
        // so the saved request holds both blocks.
        JSONObject band = wlan.getJSONObject("wlan24gSetting").put("SSID", "Garden");
        JSONObject req = new JSONObject().put("wlan24gSetting", band).put("wlan5gSetting", wlan.getJSONObject("wlan5gSetting"));
        // A resCode of 0 is what the test takes as a saved setting; the next read must then return
        // the new SSID.
        assertEquals(0, call(webview, "setWlanSetting", "savedWlan", req).getInt("resCode"));
        JSONObject again = call(webview, "getWlanSetting", "showWlanAgain", null);
        assertEquals("Garden", again.getJSONObject("result").getJSONObject("wlanSetting").getJSONObject("wlan24gSetting").getString("SSID"));

        // Two requests before either reply: each reply reaches the callback it was asked with.
        WebJs bridge = (WebJs) shadowOf(webview).getJavascriptInterface("messageHandlers");
        // The two requests are made back to back without waiting, so both replies are pending
        // together and the replies helper must tell them apart.
        bridge.getLedSetting(new JSONObject().put("callback", "showLed").put("req", "").toString());
        bridge.getRouterConfig(new JSONObject().put("callback", "showConfig").put("req", "").toString());
        Map<String, JSONObject> replies = replies(webview, "showLed", "showConfig");
        assertTrue(replies.get("showLed").getJSONObject("result").has("ledSetting"));
        assertTrue(replies.get("showConfig").getJSONObject("result").has("routerConfig"));

        // A link within the router's pages loads in the page; one to another site opens in the
        // browser, away from the bridge.
        WebViewClient client = shadowOf(webview).getWebViewClient();
        // false means the WebView loads the link itself; true means the app handled it, here by
        // starting a browser intent checked below.
        assertFalse(client.shouldOverrideUrlLoading(webview, "http://ui.router-cloud.example:9088/wifi?locale=en-us"));
        assertTrue(client.shouldOverrideUrlLoading(webview, "https://www.example.com/"));
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/", browser.getDataString());
        // A device the loaded list does not hold gets an error.
        String[] token = new String[1];
        // An empty device list means the uuid cannot be found when the token is asked for.
        BaseApplication.getInstance().setDeviceInfoList(new ArrayList<>());
        new GetDeviceToken(web, router.uuid, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                token[0] = "ok";
            }

            @Override
            public void onError(String errMsg) {
                token[0] = errMsg;
            }
        }).check();
        // No idling happens after check(), so this holds only if the error callback runs within
        // check() itself.
        assertEquals("no device", token[0]);

        // Without the app's session (as after a restart) the bridge closes the page.
        BaseApplication.getInstance().setSessionKeyBean(null);
        // The message carries no req key; with the session cleared the bridge is expected to
        // finish the activity, and isFinishing is read without idling.
        WebJs.class.getMethod("getWlanSetting", String.class).invoke(
                shadowOf(webview).getJavascriptInterface("messageHandlers"), new JSONObject().put("callback", "gone").toString());
        assertTrue(web.isFinishing());
    }

    @Test
    public void wrongDevicePasswordAsksAgainAndMeshgoDeviceOnlyOpensItsLocalPage() throws Exception {
        Router router = ConsoleSupport.storeDevice("Office", "admin1");
        // The table still holds admin1 while the router now expects changed9, so the stored
        // password fails.
        router.password = "changed9";
        MainActivity main = tap(router.uuid, true);
        // The proxy refuses the stored password: the app asks for the device password.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_password) != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_password)).setText("changed9");
        // Confirming while the list reloads would be dropped, so the reload is waited out before
        // pressing the positive button.
        idleWhileReloading(main);
        ask.findViewById(R.id.btn_pos).performClick();
        assertEquals("Office", started(main).getStringExtra("title"));
        // The password typed in the prompt must have replaced the stored one in the device's row.
        Cursor row = MyDatabaseHelper.getInstance(main, User.class)
                .getCursor("select password from deviceList where uuid=?", new String[]{router.uuid});
        row.moveToFirst();
        assertEquals("changed9", row.getString(0));
        row.close();

        // A meshgo device opens its page on the local address and goes no further.
        ContentValues values = new ContentValues();
        values.put("uuid", "meshgo-one");
        values.put("mac_lan", "80:3F:5D:00:00:99");
        values.put("deviceName", "Meshgo hall");
        values.put("mkey", "meshgo");
        values.put("seed", "192.168.10.1");
        values.put("password", "admin");
        MyDatabaseHelper.getInstance(main, User.class).insertValues("deviceList", values);
        // online is false because this uuid was never added to the cloud, so its offline label may
        // stay shown.
        MainActivity second = tap("meshgo-one", false);
        Intent local = started(second);
        assertEquals("http://192.168.10.1?locale=en", local.getStringExtra("url"));
        // The title here is the system_set string rather than the stored device name.
        assertEquals(second.getString(R.string.system_set), local.getStringExtra("title"));
        assertNull(Prefs.with(second).read("devicePassword_meshgo-one", null));
        // Only the local page was started: nothing follows it and no device password was saved.
        assertNull(shadowOf(second).getNextStartedActivity());
    }
}
