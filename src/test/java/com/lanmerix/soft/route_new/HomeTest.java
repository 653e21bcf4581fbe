/*
 * Three Robolectric tests. The first follows SplashActivity through each permission answer: grant,
 * cancel and denial. The second checks the agreement preference and the two-tab switch in
 * MainActivity. The third confirms that a Wi-Fi loss closes an open WebActivity and sends the
 * device fragment back to its empty state. Activities are built directly, and started intents are
 * read from the shadows. Fixed spans of looper time or TestSupport.idleUntil take the place of
 * real waiting.
 */
package com.lanmerix.soft.route_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.db.MyDatabaseHelper;
import com.lanmerix.soft.common.utils.db.User;
import com.lanmerix.soft.route_new.my.MyFragment;
import com.lanmerix.soft.route_new.utils.Uuid;
import com.lanmerix.soft.route_new.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/** Jobs 1-3 and the empty device list: start, home, network changes. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The order matters: the test checks index 1 of the request, and the result arrays below line
     * up with these entries.
     */
    private static final String[] PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Test
    public void splashAsksForPermissionsThenOpensMain() throws Exception {
        TestSupport.cloud();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        String message = ((TextView) prompt.findViewById(R.id.txt_msg)).getText().toString();
        String[] prompts = splash.getResources().getStringArray(R.array.sp_permissionPrompt);
        // The prompt joins the first two entries of sp_permissionPrompt with a newline.
        assertEquals(prompts[0] + "\n" + prompts[1], message);

        // Confirm asks the system for both permissions; granting them goes on to the check.
        prompt.findViewById(R.id.btn_pos).performClick();
        assertEquals(PERMISSIONS[1], shadowOf(splash).getLastRequestedPermission().requestedPermissions[1]);
        // Request code 100 with both results 0 (PERMISSION_GRANTED) is the all-granted branch.
        splash.onRequestPermissionsResult(100, PERMISSIONS, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once MainActivity is started.
        assertTrue(splash.isFinishing());

        // Cancel goes on without asking.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(MainActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        // A denial offers this app's settings page, then goes on.
        SplashActivity third = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // The second result, -1, is PERMISSION_DENIED. This denial brings up a second dialog, and
        // its btn_pos leads to the settings page.
        third.onRequestPermissionsResult(100, PERMISSIONS, new int[]{0, -1});
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        Intent settings = shadowOf(third).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI is "package:" followed by the app's own package name, which opens this
        // app's details page.
        assertEquals("package:" + third.getPackageName(), settings.getDataString());
        // Even after the settings detour, the delayed move to MainActivity still happens and
        // becomes the next started intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(MainActivity.class.getName(),
                shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeTabsSwitchFragmentAndTitleAndAgreementIsStored() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.bt_agreement_Agreed).performClick();
        // The flag is stored under "agreement" plus the device UUID, so it belongs to this
        // install's id.
        assertTrue(Prefs.with(main).readBoolean("agreement" + Uuid.getUUid(main)));
        assertFalse(agreement.isShowing());

        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation_bar);
        TextView title = main.findViewById(R.id.tv_title);
        // Tabs are counted in the library's item container. If the bar has no children, the count
        // is 0 and the assertion fails.
        assertEquals(2, bar.getChildCount() > 0 ? countTabs(bar) : 0);
        bar.selectTab(1);
        // Fragment show and hide are posted, so the looper has to run before the tag lookups.
        shadowOf(Looper.getMainLooper()).idle();
        MyFragment my = (MyFragment) main.getSupportFragmentManager().findFragmentByTag("myFragment");
        MainFragment device = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("mainFragment");
        assertFalse(my.isHidden());
        assertTrue(device.isHidden());
        assertEquals(main.getString(R.string.menu_my), title.getText().toString());
        bar.selectTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(my.isHidden());
        assertEquals(main.getString(R.string.menu_device), title.getText().toString());

        // A second start after agreeing shows no agreement.
        Robolectric.buildActivity(MainActivity.class).setup();
        // After the flag is stored, the second MainActivity opens no dialog, so the latest one is
        // still the first agreement dialog.
        assertTrue(ShadowDialog.getLatestDialog() == agreement);
    }

    @Test
    public void lostLinkReachesFragmentsAndClosesWebPage() throws Exception {
        TestSupport.cloud();
        // With deviceList empty and no TestSupport.router() call, there is no device to show.
        MyDatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), User.class).deleteValues("deviceList", null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Dismissed without agreeing. Only the dialog has to be gone for the later steps.
        ShadowDialog.getLatestDialog().dismiss();
        MainFragment device = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("mainFragment");
        // No device stored and no router: after its 5 s wait the list shows the empty state with "link".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TestSupport.idleUntil(() -> device.nodeviceNote_rl.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.link), device.link_tv.getText().toString());

        Intent page = new Intent(main, WebActivity.class).putExtra("url", "http://127.0.0.1/").putExtra("title", "t");
        // A WebActivity is open so the disconnect broadcast has a page to close.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        // The receiver listens once the user has touched the home screen.
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (1, 1) counts as the touch that starts the receiver.
        main.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Hiding the empty state first means the final wait proves the check ran again.
        device.nodeviceNote_rl.setVisibility(View.GONE);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Reports Wi-Fi as DISCONNECTED: subtype 0, isAvailable true. The broadcast then makes the
        // app read this state.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
        // The device fragment's unLinkNet re-ran the check, which shows the empty state again.
        TestSupport.idleUntil(() -> device.nodeviceNote_rl.getVisibility() == View.VISIBLE);
    }

    /**
     * Each tab is one child of bottom_navigation_bar_item_container inside the bar.
     */
    private static int countTabs(BottomNavigationBar bar) {
        android.view.ViewGroup container = bar.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        return container.getChildCount();
    }
}
