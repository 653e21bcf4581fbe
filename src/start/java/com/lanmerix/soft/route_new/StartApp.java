/*
 * Runs as one Robolectric test. It prepares the cloud and router, stores two device rows, and then
 * drives SplashActivity, MainActivity and their dialogs in order, tapping the same controls a user
 * would. Simulated time on the main looper stands in for the waits: 6 s for the splash, about 24 s
 * for the device list. Every show() call numbers its screenshot from the shared counter, so file
 * names follow the order of the screens.
 */
package com.lanmerix.soft.route_new;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.lanmerix.soft.common.utils.db.MyDatabaseHelper;
import com.lanmerix.soft.common.utils.db.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.cloud.CloudServer;

/**
 * The start command: launches SplashActivity by its launcher intent with the stand-ins of stubs/
 * running, goes on as a user would, and for each screen reached writes target/screens/NN-name.png
 * and prints its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {
    /**
     * A relative path, resolved against the directory the run starts in.
     */
    private final File dir = new File("target/screens");
    /**
     * Incremented before each use, so the first screen is 01.
     */
    private int count;

    @Test
    public void start() throws Exception {
        // mkdirs also creates target if it is missing. Files from an earlier run with the same
        // names are overwritten.
        dir.mkdirs();
        // Both are set up before any activity is built.
        CloudServer cloud = TestSupport.cloud();
        TestSupport.router();
        // Two devices of the user, one online and one offline, stored in the app's device list.
        MyDatabaseHelper db = MyDatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), User.class);
        // A null selection deletes every row, so the list holds only the two devices stored next.
        db.deleteValues("deviceList", null, null);
        store(cloud, db, "WLINK-ONLINE-0001", "Living room", "80:3F:5D:00:00:01", true);
        store(cloud, db, "WLINK-OFFLINE-0002", "Garage", "80:3F:5D:00:00:02", false);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.lanmerix.soft.route_new", SplashActivity.class.getName());
        // setup() takes the activity through create, start and resume, and the permission dialog
        // is already up when it returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Dialog permissions = ShadowDialog.getLatestDialog();
        show("splash", splash, permissions);
        // Declining the permission prompt lets the splash continue without a system permission
        // request.
        permissions.findViewById(R.id.btn_neg).performClick();
        // Six seconds of looper time let the splash's delayed start of the next activity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        // Robolectric only records the started intent, so MainActivity is built from it here.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        show("agreement", main, agreement);
        agreement.findViewById(R.id.bt_agreement_Agreed).performClick();
        // The system reports the network, which makes the Device tab load its list; the list
        // refreshes itself every 10 s.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // 120 rounds of 200 ms give 24 s of looper time, covering at least two of the 10 s
        // refreshes. The 100 ms real sleeps add 12 s of wall time so work on other threads can
        // post back.
        for (int i = 0; i < 120; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
        show("device", main, null);

        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        show("my", main, null);
    }

    /**
     * Writes one deviceList row. An online device is also registered as a router with the same
     * key, seed and password stored in the row. An offline one is only listed as a device with the
     * flag false.
     */
    private static void store(CloudServer cloud, MyDatabaseHelper db, String uuid, String name, String mac,
                              boolean online) throws Exception {
        if (online) {
            // A router behind the cloud proxy, so opening the device reaches its pages.
            cloud.routers.add(uuid, "key-" + uuid, "seed-" + uuid, "admin");
        } else {
            cloud.devices.addDevice(uuid, false);
        }
        ContentValues values = new ContentValues();
        values.put("uuid", uuid);
        values.put("mac_lan", mac);
        values.put("deviceName", name);
        values.put("mkey", "key-" + uuid);
        values.put("seed", "seed-" + uuid);
        values.put("password", "admin");
        values.put("state", online ? "online" : "offline");
        values.put("iconId", 0);
        values.put("showIcon", true);
        db.insertValues("deviceList", values);
    }

    /**
     * When a dialog is given, it writes two images under one number, for example
     * 01-splash-under.png for the activity and 01-splash.png for the dialog. Only the dialog's
     * texts are printed.
     */
    private void show(String name, Activity activity, Dialog dialog) throws Exception {
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        String file = String.format("%02d-%s.png", ++count, name);
        System.out.println("=== " + activity.getClass().getSimpleName() + (dialog != null ? " + dialog" : "")
                + " -> target/screens/" + file);
        if (dialog != null) {
            write(activity.getWindow().getDecorView(), new File(dir, String.format("%02d-%s-under.png", count, name)));
        }
        write(root, new File(dir, file));
        printTexts(root);
    }

    /**
     * A view that was never laid out, such as a dialog window, is measured 1080 pixels wide and at
     * most 1920 high before drawing. A view that was laid out keeps its current size.
     */
    private static void write(View view, File file) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree depth first. isShown also checks the ancestors, so a hidden branch prints
     * nothing. Buttons are TextViews, so their labels are printed too.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
