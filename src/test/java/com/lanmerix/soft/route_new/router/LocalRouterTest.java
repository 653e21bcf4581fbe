package com.lanmerix.soft.route_new.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmerix.soft.common.utils.db.MyDatabaseHelper;
import com.lanmerix.soft.common.utils.db.User;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.route_new.MainActivity;
import com.lanmerix.soft.route_new.MainFragment;
import com.lanmerix.soft.route_new.MainFragmentUtils;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.SplashActivity;
import com.lanmerix.soft.route_new.TestSupport;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.loginDevice.BindDeviceActivity;
import com.lanmerix.soft.route_new.loginDevice.LoginMeshgo;
import com.lanmerix.soft.route_new.loginDevice.LoginMeshgoActivity;
import com.lanmerix.soft.route_new.loginDevice.LoginWavlinkActivity;
import com.lanmerix.soft.route_new.web.WebActivity;

import java.lang.reflect.Field;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.router.RouterServer;

/** The local router: the Wi-Fi check, the local section, binding it and its pages (jobs 1, 4, 5, 10). */
@RunWith(RobolectricTestRunner.class)
public class LocalRouterTest {

    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Leaves nothing behind for other tests of this sandbox: no screen still subscribed to the
     * shared EventBus, no stored router, no probe results.
     */
    @After
    public void forgetRouter() throws Exception {
        for (ActivityController<?> controller : started) {
            controller.close();
        }
        MyDatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), User.class)
                .deleteValues("deviceList", "uuid=?", new String[]{TestSupport.router().uuid});
        CheckWifi reset = new CheckWifi(RuntimeEnvironment.getApplication());
        reset.setCheckType(0);
        reset.intiData();
    }

    @Test
    public void splashCheckFindsRouterAndDeviceTabNamesIt() throws Exception {
        TestSupport.cloud();
        TestSupport.router();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE");
        SplashActivity splash = start(SplashActivity.class, null);
        TestSupport.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Both probes found it: the 803F5D files (RouteB) and api=info over https (RouteC).
        assertTrue(DeviceManager.getInstance(splash).isbSuccessfulMeshgo());
        assertTrue(DeviceManager.getInstance(splash).isbSuccessful());

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, next);
        MainFragment device = deviceTab(main);
        assertNotNull(shown(device.getView(), main.getString(R.string.localmanagement)));
        assertNotNull(shown(device.getView(), main.getString(R.string.cloud_unbind)));

        // A network change on the router's Wi-Fi (job 3): relinked, so the page stays and the tab checks again.
        Intent page = new Intent(main, WebActivity.class).putExtra("url", "http://" + TestSupport.router().ip() + "/");
        WebActivity web = start(WebActivity.class, page);
        long now = SystemClock.uptimeMillis();
        main.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(web.isFinishing());
    }

    @Test
    public void bindingFromLocalRowStoresRouterAndHomeListsIt() throws Exception {
        TestSupport.cloud();
        RouterServer router = TestSupport.router();
        check();
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = start(MainActivity.class, null);
        MainFragment device = deviceTab(main);
        // The row of the router not bound yet (api=info's userInit 12) opens binding.
        View row = shown(device.getView(), RouterServer.SSID);
        while (row.getId() != R.id.lay_container) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BindDeviceActivity.class.getName(), next.getComponent().getClassName());
        BindDeviceActivity bind = start(BindDeviceActivity.class, next);
        assertEquals(RouterServer.SSID, ((EditText) bind.findViewById(R.id.account_et)).getText().toString());
        int rows = rows(router.uuid);

        // A wrong password: the router says no, the screen says so, nothing is stored.
        ((EditText) bind.findViewById(R.id.pwd_et)).setText("wrong" + router.password);
        bind.findViewById(R.id.round_text).performClick();
        TestSupport.idleUntil(() -> app.getString(R.string.incorrect_pwd).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(rows, rows(router.uuid));
        assertTrue(shadowOf(bind).peekNextStartedActivity() == null);

        ((EditText) bind.findViewById(R.id.pwd_et)).setText(router.password);
        // A network error without a message (some timeouts) fails the login the same way.
        int toasts = ShadowToast.shownToastCount();
        RxJavaPlugins.setOnObservableAssembly(o -> o.getClass().getName().startsWith("retrofit2")
                ? Observable.error(new SocketTimeoutException()) : o);
        try {
            bind.findViewById(R.id.round_text).performClick();
            TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > toasts
                    && app.getString(R.string.incorrect_pwd).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            RxJavaPlugins.setOnObservableAssembly(null);
        }
        assertEquals(rows, rows(router.uuid));

        bind.findViewById(R.id.round_text).performClick();
        TestSupport.idleUntil(() -> shadowOf(bind).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, rows(router.uuid));
        // Home (single task, so the same screen) reloads and lists the stored router by its uuid.
        TestSupport.idleUntil(() -> shown(device.getView(), router.uuid) != null);

        // The router is online in its cloud: its row says so and opens its page through the proxy.
        Field doing = MainFragmentUtils.class.getDeclaredField("doing");
        doing.setAccessible(true);
        TestSupport.idleUntil(() -> {
            try {
                // The list ignores a tap while it reloads, as a user would wait.
                View bound = row(device, router.uuid);
                return !doing.getBoolean(device) && bound != null
                        && bound.findViewById(R.id.isOffLine).getVisibility() == View.GONE;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        row(device, router.uuid).findViewById(R.id.lay_container).performClick();
        TestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(WebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void localPagesOpenRouterUrlAndMeshgoLoginChecksPassword() throws Exception {
        TestSupport.cloud();
        RouterServer router = TestSupport.router();
        check();

        LoginMeshgoActivity meshgo = start(LoginMeshgoActivity.class, null);
        meshgo.findViewById(R.id.round_text).performClick();
        Intent web = shadowOf(meshgo).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://" + router.ip() + "/", web.getStringExtra("url"));

        // The router reports a new (ver=2), initialised device: its init page, over https.
        LoginWavlinkActivity wavlink = start(LoginWavlinkActivity.class, null);
        assertNotNull(shown(wavlink.getWindow().getDecorView(), RouterServer.SSID));
        wavlink.findViewById(R.id.round_text).performClick();
        web = shadowOf(wavlink).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://" + router.ip() + "/init.html", web.getStringExtra("url"));
        assertTrue(wavlink.isFinishing());

        List<String> answers = new ArrayList<>();
        LoginMeshgo.LoginConditionListener listener = new LoginMeshgo.LoginConditionListener() {
            @Override
            public void success() {
                answers.add("success");
            }

            @Override
            public void fail() {
                answers.add("fail");
            }

            @Override
            public void disposable() {
            }
        };
        new LoginMeshgo(meshgo).login(listener, "wrong" + router.password);
        TestSupport.idleUntil(() -> answers.size() == 1);
        new LoginMeshgo(meshgo).login(listener, router.password);
        TestSupport.idleUntil(() -> answers.size() == 2);
        assertEquals("[fail, success]", answers.toString());
    }

    @Test
    public void checkAnswersForNonCloudModelAndOddProbesAndMeshgoResetKeepsCloudModel() throws Exception {
        TestSupport.cloud();
        RouterServer router = TestSupport.router();
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("success", check());
        router.cloudSupport = 0;
        try {
            // The caller hears of a router that is no cloud model instead of waiting for ever, and
            // the cloud router found before it is forgotten.
            assertTrue(check().startsWith("error"));
            assertFalse(DeviceManager.getInstance(app).isbSuccessful());
            assertEquals("", DeviceManager.getInstance(app).getRouteCModel().getMac_lan());
        } finally {
            router.cloudSupport = 1;
        }
        assertEquals("success", check());

        // The probe's 13th line names plain http for its detail file; a probe of six lines fits
        // no format, so the router is no RouteB one, and the check still answers.
        List<String> probe = new ArrayList<>(router.probe);
        try {
            router.probe.addAll(Arrays.asList("", "scheme=http"));
            assertEquals("success", check());
            assertTrue(DeviceManager.getInstance(app).isbSuccessfulMeshgo());
            assertEquals("http", DeviceManager.getInstance(app).getRouteBModel().getHttpUrl());
            router.probe.subList(6, router.probe.size()).clear();
            assertEquals("success", check());
            assertFalse(DeviceManager.getInstance(app).isbSuccessfulMeshgo());
        } finally {
            router.probe.clear();
            router.probe.addAll(probe);
        }

        CheckWifi reset = new CheckWifi(app);
        reset.setCheckType(2);
        reset.intiData();
        assertFalse(DeviceManager.getInstance(app).isbSuccessfulMeshgo());
        assertEquals("", DeviceManager.getInstance(app).getRouteBModel().getMac());
        assertTrue(DeviceManager.getInstance(app).isbSuccessful());
        assertEquals(router.mac, DeviceManager.getInstance(app).getRouteCModel().getMac_lan());
    }

    /** The Device tab once its list is built (the home screen builds it 5 s after start at the latest). */
    private static MainFragment deviceTab(MainActivity main) {
        ShadowDialog.getLatestDialog().dismiss();
        MainFragment device = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("mainFragment");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestSupport.idleUntil(() -> shown(device.getView(), RouterServer.SSID) != null);
        return device;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        return controller.setup().get();
    }

    /** Runs the app's Wi-Fi check of all kinds and returns how it answered. */
    private static String check() {
        List<String> answer = new ArrayList<>();
        new CheckWifi(RuntimeEnvironment.getApplication(), new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                answer.add("success");
            }

            @Override
            public void onError(String errMsg) {
                answer.add("error " + errMsg);
            }
        }).check();
        TestSupport.idleUntil(() -> !answer.isEmpty());
        return answer.get(0);
    }

    private static int rows(String uuid) {
        MyDatabaseHelper db = MyDatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), User.class);
        try (Cursor cursor = db.getCursor("select uuid from deviceList where uuid=?", new String[]{uuid})) {
            return cursor.getCount();
        }
    }

    /** The row of the Device tab that shows this text, or null. */
    private static View row(MainFragment device, String text) {
        View row = shown(device.getView(), text);
        while (row != null && row.getId() != R.id.slidingview) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** A shown TextView with the given text, or null. */
    private static TextView shown(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
