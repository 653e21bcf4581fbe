/*
 * A single Robolectric test that walks the app from the splash screen to the home screen. It then
 * goes through the "+" camera request, the scanner screen and the new-device dialog, and ends once
 * the scanned device has a row in the local database. The cloud server from TestSupport makes a
 * share link for a one-device list, and the scanner is handed that link as if it had read it from
 * a code. The steps must run in this order: the splash handshake sets the session key the import
 * needs, and the home screen must have loaded its device list before the link arrives.
 */
package com.lanmerix.soft.route_new.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.db.MyDatabaseHelper;
import com.lanmerix.soft.common.utils.db.User;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.MainActivity;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.SplashActivity;
import com.lanmerix.soft.route_new.TestSupport;
import com.lanmerix.soft.route_new.utils.MyCaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

import standin.cloud.CloudServer;

/** Job 12: the "+" icon opens the scanner; a scanned shared link goes on to the import (job 9). */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Test
    public void scannedSharedLinkShowsNewDevice() throws Exception {
        CloudServer cloud = TestSupport.cloud();
        // A fresh id per run keeps the final database check from matching a row left by another
        // run; for example, a UUID beginning "123e4567-e89b-" gives "WLINKGW_123e4567e89b".
        String uuid = "WLINKGW_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        JSONObject device = new JSONObject().put("device_uuid", uuid).put("device_name", "Scanned router")
                .put("mac", "80:3F:5D:00:00:10").put("provision_key", "pk").put("provision_seed", "ps").put("pwd", "");
        // The returned link is what the scanner hands back below; the device name is the text the
        // dialog wait looks for.
        String link = cloud.devices.share("someone&80:3F:5D:00:00:10", new JSONArray().put(device).toString());

        // The app starts with its location and storage permissions granted; its start check makes
        // the cloud handshake the import needs, then opens the home screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // setup() runs the splash through create, start and resume; the wait polls until it has
        // started its next screen, which is when the handshake is done.
        TestSupport.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(BaseApplication.getInstance().getSessionKeyBean() != null);
        // The home screen is built from the intent the splash started, so it gets whatever extras
        // the splash put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // Dismisses the dialog the home screen showed on opening, so the later dialog wait only
        // matches a dialog shown after this point.
        ShadowDialog.getLatestDialog().dismiss();
        // A link event (as the network receiver posts it) loads the device list the import checks.
        View empty = main.findViewById(R.id.nodeviceNote_rl);
        // Hiding the note first makes the wait below pass only once the event has reloaded the
        // list and shown the note again; if the note were already visible, the wait would pass at
        // once.
        empty.setVisibility(View.GONE);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.RELINKED));
        TestSupport.idleUntil(() -> empty.getVisibility() == View.VISIBLE);

        // "+" asks for the camera; once granted the scanner opens without its bottom bar.
        main.rightIv.performClick();
        // Only the first permission of the last request is checked.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric answers no permission request by itself, so the grant is delivered straight
        // to the callback, here with request code 1.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The scanner is started for a result, so its reply has to be passed back by hand at the
        // receiveResult call below.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MyCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertFalse(((ZxingConfig) scan.intent.getSerializableExtra("zxingConfig")).isShowbottomLayout());

        // Built from the same intent, so the scanner reads the zxingConfig extra checked above.
        MyCaptureActivity capture = Robolectric.buildActivity(MyCaptureActivity.class, scan.intent).setup().get();
        assertEquals(View.GONE, capture.findViewById(R.id.bottomLayout).getVisibility());
        assertNotNull(TestSupport.find(capture.getWindow().getDecorView(), capture.getString(R.string.scanQrCode)));
        assertNotNull(TestSupport.find(capture.getWindow().getDecorView(), capture.getString(R.string.scanPrompt)));

        // The scanner hands back the link it read; the device list imports from it.
        capture.onScanned(link);
        assertTrue(capture.isFinishing());
        // Robolectric does not carry results between activities built separately, so the scanner's
        // result code and intent are fed into the home screen's result handling here.
        shadowOf(main).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // The wait also requires the device name in the dialog, so a dialog other than the
        // import's cannot satisfy it.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && TestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Scanned router") != null);
        Dialog found = ShadowDialog.getLatestDialog();
        assertNotNull(TestSupport.find(found.getWindow().getDecorView(), main.getString(R.string.New_device_detected)));
        assertNotNull(TestSupport.find(found.getWindow().getDecorView(), main.getString(R.string.add)));

        // Add stores the scanned device.
        ((AlertDialog) found).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MyDatabaseHelper db = MyDatabaseHelper.getInstance(main, User.class);
        // Each poll closes its cursor before returning; the test ends once any row carries the
        // scanned uuid.
        TestSupport.idleUntil(() -> {
            Cursor cursor = db.getCursor("select * from deviceList where uuid=?", new String[]{uuid});
            boolean stored = cursor.getCount() > 0;
            cursor.close();
            return stored;
        });
    }
}
