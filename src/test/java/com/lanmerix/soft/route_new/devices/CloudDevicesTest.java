/*
 * Robolectric tests of the device list on the Device tab: order and status of rows, the refresh
 * thread ending with the screen, list loading before the handshake, swipe delete, sharing as a
 * copyable URL and QR code, importing a shared link from the clipboard on resume, unbind and
 * migration, and the hostname check on a generated certificate. Most tests add devices with
 * store(), which registers them on the cloud server and writes them into deviceList, start
 * MainActivity with startApp, and poll with await, which idles the main looper for up to 30
 * seconds. Views are found by their shown text through row() and find(). The database helper is
 * process-wide, so setUp empties the table.
 */
package com.lanmerix.soft.route_new.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.SSLSocketFactoryUtils;
import com.lanmerix.soft.common.utils.db.MyDatabaseHelper;
import com.lanmerix.soft.common.utils.db.User;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.route_new.MainActivity;
import com.lanmerix.soft.route_new.MainFragment;
import com.lanmerix.soft.route_new.MainFragmentUtils;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.TestSupport;
import com.lanmerix.soft.route_new.bean.DeviceEntity;
import com.lanmerix.soft.route_new.utils.sectionAdapter.BaseEntityHolder;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.socketCheck.GetDeviceList_db;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.time.Duration;
import java.util.HashSet;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import javax.net.ssl.SSLSession;

import standin.cloud.CloudServer;

/** Jobs 4, 7, 8 and 9: the cloud device list on the Device tab, delete, share and import. */
@RunWith(RobolectricTestRunner.class)
public class CloudDevicesTest {
    /**
     * The application context serves the database helper, Prefs and the clipboard throughout.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Reset before each test from TestSupport.cloud.
     */
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = TestSupport.cloud();
        // The app's database helper outlives a test in the same sandbox: start from an empty list.
        MyDatabaseHelper.getInstance(app, User.class).deleteValues("deviceList", null, null);
    }

    @Test
    public void listShowsOnlineDeviceFirstWithItsStatus() throws Exception {
        // The offline device is stored first, so the order asserted below does not simply follow
        // insertion order.
        String off = store("offline", false);
        String on = store("online", true);
        ActivityController<MainActivity> controller = startApp();
        MainActivity activity = controller.get();
        // A "Network error" from before goes once the internet check reaches the internet.
        View note = activity.findViewById(R.id.note_tv);
        // Forced visible so the test can see the internet check hide it.
        note.setVisibility(View.VISIBLE);
        // row() is null until the list loads; text() then returns "" and the wait goes on.
        await(() -> text(row(activity, off), R.id.isOffLine).equals("Offline") && note.getVisibility() == View.GONE);

        View onRow = row(activity, on);
        // A smaller screen y means the row is drawn higher, i.e. listed first.
        assertTrue(top(onRow) < top(row(activity, off)));
        assertEquals(View.GONE, onRow.findViewById(R.id.isOffLine).getVisibility());
        // isShown is true only if the view and all its ancestors are visible, so the share button
        // is really shown.
        assertTrue(onRow.findViewById(R.id.tv_share).isShown());
        assertEquals("Dev online", text(onRow, R.id.tv_deviceName));

        // Closing the screen ends the list's 10 s refresh thread.
        int refreshing = refreshThreads();
        controller.pause().stop().destroy();
        await(() -> refreshThreads() == refreshing - 1);
    }

    @Test
    public void emptyListBeforeTheHandshakeReportsToTheLatestScreenAndKeepsTheCloudRestore() throws Exception {
        // First start (the table was just made) before any handshake: the restore must wait.
        Prefs.with(app).writeBoolean("param_initDb", true);
        DeviceManager.getInstance(app).setbHandshake(false);
        String[] got = new String[2];
        // Two screens in turn each start a list check and are destroyed at once; only the second
        // one's report is asserted.
        for (int i = 0; i < 2; i++) {
            ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
            int n = i;
            GetDeviceList_db.getInstance(screen.get(), new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    got[n] = String.valueOf(data);
                }

                @Override
                public void onError(String errMsg) {
                    got[n] = errMsg;
                }
            }).check();
            screen.destroy();
        }
        assertNotNull(got[1]);
        // The flag stays set because the restore waits for a handshake that never happens here.
        assertTrue(Prefs.with(app).readBoolean("param_initDb", false));
    }

    @Test
    public void swipeDeleteRemovesTheDevice() throws Exception {
        String keep = store("keep", true);
        String gone = store("gone", false);
        MainActivity activity = startApp().get();
        // The offline label is the sign the list has loaded its statuses before swiping.
        await(() -> text(row(activity, gone), R.id.isOffLine).equals("Offline"));

        // The swipe reveals the row's hidden buttons; the delete button is clicked on the swiped
        // row.
        View row = swipe(row(activity, gone));
        row.findViewById(R.id.tv_delete).performClick();
        await(() -> row(activity, gone) == null);

        // The row is gone from the table as well as from the screen, and only that device's row.
        assertFalse(stored(gone));
        assertTrue(stored(keep));
        assertNotNull(row(activity, keep));
    }

    @Test
    public void shareGivesTheSharedUrlToCopyOrAsQrCode() throws Exception {
        // The share sheet is opened with the storage permission already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        String on = store("shared", true);
        MainActivity activity = startApp().get();
        await(() -> row(activity, on) != null && row(activity, on).findViewById(R.id.tv_share).isShown());

        swipe(row(activity, on)).findViewById(R.id.tv_share).performClick();
        await(() -> find(ShadowDialog.getLatestDialog(), "Copy address") != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The first ImageView holding a BitmapDrawable in the sheet is taken as the QR code, read
        // before copying.
        Bitmap qr = ((BitmapDrawable) findImage(sheet.getWindow().getDecorView()).getDrawable()).getBitmap();
        find(sheet, "Copy address").performClick();

        String url = clipboard();
        // The copied link is the server's URL followed by v1/shared/ and a share id.
        assertTrue(url, url.startsWith(cloud.url() + "v1/shared/"));
        // The last path segment is the key into the server's shared map, whose value field holds
        // the JSON array of shared devices.
        JSONObject value = cloud.devices.shared.get(url.substring(url.lastIndexOf('/') + 1));
        assertEquals(on, new JSONArray(value.getString("value")).getJSONObject(0).getString("device_uuid"));
        // The QR code must encode exactly the copied link.
        assertEquals(url, decode(qr));
    }

    @Test
    public void copiedLinkIsImportedOnResume() throws Exception {
        String own = store("own", true);
        ActivityController<MainActivity> controller = startApp();
        MainActivity activity = controller.get();
        await(() -> row(activity, own) != null);

        // This uuid is in neither the table nor the list, so the import has to add it.
        String other = "dev-" + UUID.randomUUID();
        // share() returns the text placed on the clipboard, here for a one-device array.
        copy(cloud.devices.share("friend&mac", new JSONArray().put(shared(other, "Friend router")).toString()));
        // Leaving and returning to the screen; the clipboard is checked after resume.
        controller.pause().stop().restart().start().resume();
        AlertDialog dialog = awaitNewDeviceDialog("Friend router");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> row(activity, other) != null);
        assertTrue(stored(other));
        // After the import the clipboard holds empty text, so the same link is not offered again.
        assertEquals("", clipboard());
    }

    @Test
    public void importOfSeveralDevicesReplacesOnlyTheOneAlreadyListed() throws Exception {
        String listed = store("listed", true);
        ActivityController<MainActivity> controller = startApp();
        MainActivity activity = controller.get();
        await(() -> row(activity, listed) != null);

        String added = "dev-" + UUID.randomUUID();
        // The link holds a device already listed and a new one; the dialog is expected to name the
        // new one.
        copy(cloud.devices.share("friend&mac", new JSONArray().put(shared(listed, "Dev listed"))
                .put(shared(added, "Second router")).toString()));
        controller.pause().stop().restart().start().resume();
        awaitNewDeviceDialog("Second router").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> row(activity, added) != null);
        // The listed device is still stored after the import replaces it.
        assertTrue(stored(listed));
    }

    @Test
    public void unbindAsksForAMissingPasswordAndMigrationDeletesOnlyBoundDevices() throws Exception {
        String old = store("old", true);
        MainActivity activity = startApp().get();
        await(() -> row(activity, old) != null);
        MainFragment list = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag("mainFragment");

        // A device bound without a stored password: its unbind waits for the password asked for.
        String bare = "dev-" + UUID.randomUUID();
        // Bound devices are held per key in a set of WLINKGW_ plus uuid; computeIfAbsent creates
        // the set for key "" if absent.
        cloud.devices.bound.computeIfAbsent("", k -> new HashSet<>()).add("WLINKGW_" + bare);
        DeviceEntity.DeviceInfo device = new DeviceEntity.DeviceInfo();
        device.uuid = bare;
        // The empty password is what makes the unbind ask for one.
        device.password = "";
        RecyclerView recycler = activity.findViewById(R.id.recycler_view);
        // The private unbind method is called by reflection, with the holder of the old row as its
        // second argument.
        Method unbind = MainFragmentUtils.class.getDeclaredMethod("deleteDevice_user", DeviceEntity.DeviceInfo.class, BaseEntityHolder.class);
        unbind.setAccessible(true);
        unbind.invoke(list, device, recycler.findContainingViewHolder(row(activity, old)));
        // Two seconds of looper time pass, and the device must still be bound: the unbind waits on
        // the prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(cloud.devices.bound.get("").contains("WLINKGW_" + bare));
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_password)).setText("admin1");
        ask.findViewById(R.id.btn_pos).performClick();
        // The unbind runs once the password is confirmed, removing the entry from the bound set.
        await(() -> !cloud.devices.bound.get("").contains("WLINKGW_" + bare));

        // Migrating the stored devices: one whose bind fails (the account service is unreachable) stays.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        Prefs.with(app).write("wApiUrl2", "http://localhost:" + closed.getLocalPort() + "/");
        // A new toast after this count marks the end of the failed migration attempt.
        int toasts = ShadowToast.shownToastCount();
        list.checkOldData();
        awaitDialog(activity.getString(R.string.prompt_getOldDeviceData)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
        // The device whose bind failed keeps its old row.
        assertTrue(stored(old));
        // Bound once the service answers, its old row goes.
        TestSupport.cloud();
        list.checkOldData();
        awaitDialog(activity.getString(R.string.prompt_getOldDeviceData)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !stored(old));
        // The migrated device is bound under the same WLINKGW_ plus uuid form.
        assertTrue(cloud.devices.bound.get("").contains("WLINKGW_" + old));
    }

    @Test
    public void proxyHostPassesTheHostnameCheck() throws Exception {
        // The cloud's certificate names its hosts, as the service's own would.
        File store = File.createTempFile("cloud", ".p12");
        // The temp file is deleted so keytool writes a new keystore there rather than reading an
        // empty file; deleteOnExit removes it later.
        store.delete();
        store.deleteOnExit();
        // Runs keytool from the running JDK to make an RSA key pair whose certificate lists both
        // host names in its subject alternative names.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "cloud", "-keyalg", "RSA", "-dname", "CN=api.router-cloud.example",
                "-ext", "SAN=dns:api.router-cloud.example,dns:proxy.router-cloud.example", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "cloud12", "-keypass", "cloud12").redirectErrorStream(true).start();
        // Reading all output (errors merged in) keeps keytool from blocking on a full pipe before
        // waitFor.
        keytool.getInputStream().readAllBytes();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "cloud12".toCharArray());
        }
        // A chain of the single self-signed certificate is enough for a hostname check.
        Certificate[] chain = {keys.getCertificate("cloud")};
        // Only getPeerCertificates answers; every other method returns null, so the verifier must
        // rely on that method alone (one returning a primitive would fail on the null).
        SSLSession session = (SSLSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SSLSession.class},
                (proxy, method, args) -> method.getName().equals("getPeerCertificates") ? chain : null);

        SSLSocketFactoryUtils.TrustAllHostnameVerifier verifier = new SSLSocketFactoryUtils.TrustAllHostnameVerifier();
        // Both host names appear in the certificate, so both must verify.
        assertTrue(verifier.verify("proxy.router-cloud.example", session));
        assertTrue(verifier.verify("api.router-cloud.example", session));
    }

    /**
     * Runs the main looper until the condition holds. The list's own busy guard may drop a reload
     * and leave it to the next 10 s refresh, so this waits longer than TestSupport.idleUntil.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 30 seconds of wall time, against the list's 10 s refresh.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not reached", System.currentTimeMillis() < end);
            // idle() runs every task ready now; the sleep then lets background threads post
            // theirs.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A device of the user: known to the cloud, online or not, and stored as the app stores devices. */
    private String store(String name, boolean online) {
        // The uuid is "dev-" plus a 36-character random UUID.
        String uuid = "dev-" + UUID.randomUUID();
        cloud.devices.addDevice(uuid, online);
        ContentValues values = new ContentValues();
        values.put("uuid", uuid);
        // Characters 4 to 15, the first 12 of the UUID part, e.g. dev-0a1b2c3d-4e5f-... gives
        // 0a1b2c3d-4e5; shared() derives its mac the same way.
        values.put("mac_lan", uuid.substring(4, 16));
        values.put("deviceName", "Dev " + name);
        values.put("mkey", "key-" + uuid);
        values.put("seed", "seed-" + uuid);
        values.put("password", "admin");
        // state is always "online" here; whether the row shows offline comes from the cloud's flag
        // above.
        values.put("state", "online");
        values.put("iconId", 0);
        values.put("showIcon", true);
        MyDatabaseHelper.getInstance(app, User.class).insertValues("deviceList", values);
        return uuid;
    }

    private boolean stored(String uuid) {
        Cursor cursor = MyDatabaseHelper.getInstance(app, User.class)
                .getCursor("select * from deviceList where uuid=?", new String[]{uuid});
        // Any matching row counts; the cursor is closed before returning.
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /** A device as another phone's share puts it in the shared value. */
    private static JSONObject shared(String uuid, String name) throws Exception {
        // pwd is empty, so imported devices carry no password.
        return new JSONObject().put("device_uuid", uuid).put("mac", uuid.substring(4, 16)).put("device_name", name)
                .put("provision_key", "key-" + uuid).put("provision_seed", "seed-" + uuid).put("pwd", "");
    }

    /** Opens the app on the Device tab; the system then reports the network, which loads the list. */
    private ActivityController<MainActivity> startApp() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The broadcast stands for the system reporting the network, which loads the list.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return controller;
    }

    private AlertDialog awaitNewDeviceDialog(String name) throws InterruptedException {
        // The clipboard is read a second after the resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog dialog = awaitDialog(name);
        // The dialog must show both the device name and the new-device heading.
        assertNotNull(find(dialog, "New device detected"));
        return dialog;
    }

    private static AlertDialog awaitDialog(String text) throws InterruptedException {
        // Only a showing AlertDialog that contains the text ends the wait; other dialogs are
        // ignored.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && find(ShadowDialog.getLatestDialog(), text) != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Live threads running MainFragment's own runnables: the list's refresh loop. */
    private static int refreshThreads() {
        // Counts threads with any frame in a nested or anonymous class of MainFragment, whose
        // names start with MainFragment$.
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(MainFragment.class.getName() + "$")) {
                    count++;
                    // The break counts a thread once even if several of its frames match.
                    break;
                }
            }
        }
        return count;
    }

    /** The row of the device list that shows this uuid, or null. */
    private static View row(MainActivity activity, String uuid) {
        // Walks up from the uuid's text to the ancestor with id slidingview; null while the uuid
        // is not shown.
        View label = find(activity.findViewById(R.id.recycler_view), uuid);
        while (label != null && label.getId() != R.id.slidingview) {
            label = (View) label.getParent();
        }
        return label;
    }

    private static int top(View row) {
        int[] location = new int[2];
        // Index 1 of the location is the y coordinate.
        row.getLocationOnScreen(location);
        return location[1];
    }

    /** Drags the row to the left, as a finger does, and returns it with its buttons revealed. */
    private static View swipe(View row) {
        // Down 10 px from the right edge, ten moves of 40 px each 10 ms apart, up 400 px left at
        // 120 ms; for a row 1080 px wide the finger goes from 1070 to 670.
        long t = SystemClock.uptimeMillis();
        float x = row.getWidth() - 10;
        float y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - 40 * i, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 400, y, 0));
        // A positive scroll is the sign the row slid open and revealed its buttons.
        assertTrue(row.getScrollX() > 0);
        return row;
    }

    private static String text(View row, int id) {
        // A missing row reads as "" so waits can keep polling.
        return row == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View find(Dialog dialog, String text) {
        // A missing or hidden dialog yields null rather than searching a window no one sees.
        return dialog == null || !dialog.isShowing() ? null : find(dialog.getWindow().getDecorView(), text);
    }

    /** The shown TextView with this text under view, or null. */
    private static View find(View view, String text) {
        // Depth-first; returns the first shown TextView, in child order, whose text equals exactly
        // the one given.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ImageView findImage(View view) {
        // Depth-first; returns the first ImageView whose drawable is a BitmapDrawable.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = findImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // ARGB pixels row by row feed ZXing's luminance source; decode throws if no QR code is
        // found.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Expects a primary clip with at least one item.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // A plain-text clip with no label replaces whatever the clipboard held.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText(null, text));
    }
}
