package com.lanmerix.soft.route_new.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.thridSwitchSeekBar.ThridSwitchSeekBar;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.TestSupport;
import com.lanmerix.soft.route_new.bean.ItemDto;
import com.lanmerix.soft.route_new.cloud.activity.CloudMainActivity;
import com.lanmerix.soft.route_new.cloud.activity.TerminalMeshActivity;
import com.lanmerix.soft.route_new.cloud.activity.TerminalOnlineActivity;
import com.lanmerix.soft.route_new.cloud.fragment.AdvancedFragment;
import com.lanmerix.soft.route_new.cloud.fragment.TerminalFragment;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;

import java.net.SocketTimeoutException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.cloud.RouterService.Router;

/** Jobs 27-31: the native cloud console, started by intent on a device the stand-ins know. */
@RunWith(RobolectricTestRunner.class)
public class CloudConsoleTest {

    /**
     * The lookup starts from root, so it also works on a fragment's view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The search covers the window's decor view, which also holds the views of the activity's
     * fragments.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Lays a list out, so its rows exist as child views. */
    private static RecyclerView laidOut(View list) {
        // measure(0, 0) passes unspecified specs, and the 1000 by 4000 layout gives the list room
        // to create a child view for each row that fits in that height.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return (RecyclerView) list;
    }

    /** The row of a list whose view with id textId shows text. */
    private static View row(RecyclerView list, int textId, String text) {
        // Only rows that exist as children are searched, so a row beyond the laid-out height is
        // not found and the method throws.
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            if (view != null && view.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static <T extends Activity> T open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps a tile of the console's feature grid and opens the screen it starts. */
    private static Activity tile(CloudMainActivity console, int nameId) throws Exception {
        // The grid belongs to the fragment tagged setupFragment; clicking main_ll of the tile
        // whose name matches starts that feature screen.
        RecyclerView grid = console.getSupportFragmentManager().findFragmentByTag("setupFragment").getView().findViewById(R.id.recycler_view);
        row(grid, R.id.tv_name, console.getString(nameId)).findViewById(R.id.main_ll).performClick();
        return open(shadowOf(console).getNextStartedActivity());
    }

    /** Idles until the latest dialog, a screen's loading dialog, has closed. */
    private static void loaded() {
        // The dialog is captured at the moment of the call, so the screen must already have shown
        // its loading dialog; otherwise this waits on whichever dialog was latest.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.idleUntil(() -> !loading.isShowing());
    }

    /** Clicks a view, then lets ButterKnife's click debouncing settle. */
    private static void click(View view) {
        view.performClick();
        // Idling the main looper runs everything the click queued before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(Activity screen) {
        // round_text is the screen's save button; the save shows a loading dialog, and this waits
        // for it to close.
        click(screen.findViewById(R.id.round_text));
        loaded();
    }

    /**
     * Presses the positive button of the newest AlertDialog, which is the confirmation a screen
     * shows before it acts.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static JSONObject attr(Router router, String name) {
        // optJSONObject returns null for a missing setting, so a chained call on the result fails
        // the test with an exception.
        return router.attrs.optJSONObject(name);
    }

    @Test
    public void statusTabShowsRouterStatusAndTerminalsListClientsAndMeshNodes() throws Exception {
        Router router = ConsoleSupport.openDevice();
        CloudMainActivity console = Robolectric.buildActivity(CloudMainActivity.class).setup().get();
        View state = console.getSupportFragmentManager().findFragmentByTag("stateFragment").getView();
        // The CPU text signals that the status has loaded; the other fields are read only after
        // it.
        TestSupport.idleUntil(() -> text(state, R.id.tv_cpu).equals("12%"));
        assertEquals("↓12.345KB/s", text(state, R.id.speed_download_bt));
        assertEquals("↑2.345KB/s", text(state, R.id.speed_upload_bt));
        assertEquals("1", text(state, R.id.wifi24gClient_tv));
        assertEquals("1", text(state, R.id.wifi5gClient_tv));
        // The 2.4G client goes offline: pulling to refresh hides its count.
        router.device("A4:5E:60:00:00:01").put("status", 0);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(state.findViewById(R.id.swipe_list), "mListener")).onRefresh();
        // The refresh listener is fetched by reflection and called directly, as a pull would; the
        // 2.4G count must then hide while the 5G count stays visible.
        TestSupport.idleUntil(() -> state.findViewById(R.id.wifi24gClient_tv).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, state.findViewById(R.id.wifi5gClient_tv).getVisibility());

        ((BottomNavigationBar) console.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        TerminalFragment terminals = (TerminalFragment) console.getSupportFragmentManager().findFragmentByTag("terminalFragment");
        // The terminal tab counts as ready once entityList holds 3 entries.
        TestSupport.idleUntil(() -> terminals.entityList.size() == 3);
        assertFalse(terminals.isHidden());
        assertEquals(console.getString(R.string.title_terminalManage), text(console, R.id.tv_title));
        RecyclerView list = laidOut(terminals.getView().findViewById(R.id.recycler_view));
        StringBuilder shown = new StringBuilder();
        // Each row adds its section title in brackets or its device name followed by a space, so
        // the string records both the order and the grouping.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            shown.append(title != null ? "[" + title.getText() + "]" : name != null ? name.getText() + " " : "");
        }
        assertEquals("[Online devices]Laptop Phone [Offline devices]Printer [Mesh devices]MeshGo_Node MeshGo_Node ",
                shown.toString());

        // An online terminal opens its details.
        row(list, R.id.tv_name, "Phone").findViewById(R.id.lay_container).performClick();
        // Tapping the Phone row's container must start TerminalOnlineActivity, whose details then
        // show the phone's IP and a 5G interface.
        Intent details = shadowOf(console).getNextStartedActivity();
        assertEquals(TerminalOnlineActivity.class.getName(), details.getComponent().getClassName());
        Activity phone = open(details);
        TestSupport.idleUntil(() -> text(phone, R.id.ipAddress_tv).contains("192.168.10.101"));
        assertTrue(text(phone, R.id.interface_tv).contains("5G"));
    }

    @Test
    public void wirelessTabReadsSsidsAndSavesThemPerBandOrMerged() throws Exception {
        Router router = ConsoleSupport.openDevice();
        String ssid = attr(router, "wlanSetting").getJSONObject("wlan24gSetting").getString("SSID");
        CloudMainActivity console = Robolectric.buildActivity(CloudMainActivity.class).setup().get();
        ((BottomNavigationBar) console.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        TestSupport.idleUntil(() -> text(console, R.id.SSID_24g_et).equals(ssid));
        // The 5G SSID starts as the 2.4G name plus _5G, and the per-band layout is shown.
        assertEquals(ssid + "_5G", text(console, R.id.SSID_5g_et));
        assertEquals(View.VISIBLE, console.findViewById(R.id.separate_ll).getVisibility());

        setText(console, R.id.SSID_5g_et, "Attic_5G");
        setText(console, R.id.keyPassphrase_5g_et, "attic-pass");
        // Saving in per-band mode changes only the 5G band; the 2.4G SSID must stay unchanged.
        click(console.findViewById(R.id.round_text));
        TestSupport.idleUntil(() -> attr(router, "wlanSetting").optJSONObject("wlan5gSetting").optString("SSID").equals("Attic_5G"));
        assertEquals("attic-pass", attr(router, "wlanSetting").getJSONObject("wlan5gSetting").getString("keyPassphrase"));
        assertEquals(ssid, attr(router, "wlanSetting").getJSONObject("wlan24gSetting").getString("SSID"));

        // Merged: one name and passphrase for both bands, read back by a new console.
        click(console.findViewById(R.id.smartSSID_st));
        // With the switch turned on, the merged fields take one name and passphrase; saving sets
        // smartSSID to 1 and writes Home to the 5G band too.
        setText(console, R.id.SSID_et, "Home");
        setText(console, R.id.keyPassphrase_et, "home-pass");
        click(console.findViewById(R.id.round_text));
        TestSupport.idleUntil(() -> attr(router, "wlanSetting").optInt("smartSSID") == 1);
        assertEquals("Home", attr(router, "wlanSetting").getJSONObject("wlan5gSetting").getString("SSID"));
        // A new console must read back the merged setting, showing the merged layout with the
        // switch on.
        CloudMainActivity again = Robolectric.buildActivity(CloudMainActivity.class).setup().get();
        TestSupport.idleUntil(() -> text(again, R.id.SSID_et).equals("Home"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.merge_ll).getVisibility());
        assertTrue(((Switch) again.findViewById(R.id.smartSSID_st)).isChecked());
    }

    @Test
    public void featureScreensReadTheirSettingAndSaveIt() throws Exception {
        Router router = ConsoleSupport.openDevice();
        CloudMainActivity console = Robolectric.buildActivity(CloudMainActivity.class).setup().get();
        ((BottomNavigationBar) console.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        AdvancedFragment advanced = (AdvancedFragment) console.getSupportFragmentManager().findFragmentByTag("setupFragment");
        // routerConfig of a mesh model with touch-link on adds its tile: 8 features and a filler.
        TestSupport.idleUntil(() -> advanced.datas.size() == 9);
        // The touch-link tile comes first in the grid.
        assertEquals(R.string.featureSet_TouchLink, advanced.datas.get(0).getNameID());
        // The LAN and LED tiles must use different icons.
        assertNotEquals(image(advanced, R.string.featureSet_lanSet), image(advanced, R.string.featureSet_ledTip));

        // Each setting is changed and saved, and then its tile is reopened to check the saved
        // value; loaded() waits for each screen's first read.
        Activity screen = tile(console, R.string.featureSet_TouchLink);
        loaded();
        assertEquals("60", text(screen, R.id.timer_et));
        assertTrue(((Switch) screen.findViewById(R.id.enable_st)).isChecked());
        setText(screen, R.id.timer_et, "90");
        // Clicking the switch turns touch-link off, so the reopened screen must show the switch
        // unchecked and a timer of 90.
        click(screen.findViewById(R.id.enable_st));
        save(screen);
        screen = tile(console, R.string.featureSet_TouchLink);
        loaded();
        assertEquals("90", text(screen, R.id.timer_et));
        assertFalse(((Switch) screen.findViewById(R.id.enable_st)).isChecked());

        screen = tile(console, R.string.featureSet_ledTip);
        loaded();
        assertTrue(((Switch) screen.findViewById(R.id.status_st)).isChecked());
        click(screen.findViewById(R.id.status_st));
        save(screen);
        // Turning the LED switch off stores a status of 0.
        assertEquals(0, attr(router, "ledSetting").getInt("status"));
        screen = tile(console, R.string.featureSet_ledTip);
        loaded();
        assertFalse(((Switch) screen.findViewById(R.id.status_st)).isChecked());

        // The router's "GMT-08" is the list's "(GMT+08)": the app swaps the signs both ways.
        screen = tile(console, R.string.featureSet_regionTimeZone);
        loaded();
        assertEquals("Beijing, Hong Kong, Singapore", text(screen, R.id.localTimeZoneName_tv));
        click(screen.findViewById(R.id.localTimeZoneName_tv));
        // The time zone sheet's rows are text views, and the row reading "Tokyo, Seoul" is
        // clicked.
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
        for (int i = 0; i < sheet.getChildCount(); i++) {
            if (((TextView) sheet.getChildAt(i)).getText().toString().equals("Tokyo, Seoul")) {
                sheet.getChildAt(i).performClick();
            }
        }
        save(screen);
        // With the signs swapped, the Tokyo choice is stored as GMT-09 and read back as "Tokyo,
        // Seoul".
        assertEquals("GMT-09", attr(router, "timeSetting").getString("localTimeZone"));
        screen = tile(console, R.string.featureSet_regionTimeZone);
        loaded();
        assertEquals("Tokyo, Seoul", text(screen, R.id.localTimeZoneName_tv));

        screen = tile(console, R.string.featureSet_signalCondition);
        loaded();
        ThridSwitchSeekBar seekBar = screen.findViewById(R.id.third_switch_seekBar);
        assertEquals(100, seekBar.getProgress());
        seekBar.setProgress(40);
        // Calling onStopTrackingTouch by hand makes the bar turn a progress of 40 into 50.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(50, seekBar.getProgress());
        click(screen.findViewById(R.id.round_text));
        // Saving the signal strength asks for confirmation first; a progress of 50 is stored as
        // wlan5g_strength 70, and the reopened screen shows 50 again.
        confirm();
        loaded();
        assertEquals(70, attr(router, "wifiSignal").getInt("wlan5g_strength"));
        screen = tile(console, R.string.featureSet_signalCondition);
        loaded();
        assertEquals(50, ((ThridSwitchSeekBar) screen.findViewById(R.id.third_switch_seekBar)).getProgress());

        screen = tile(console, R.string.featureSet_lanSet);
        loaded();
        assertEquals("192.168.10.1", text(screen, R.id.ipAddress_et));
        // An invalid address is refused with the input_ip_check toast, and the router keeps
        // 192.168.10.1.
        setText(screen, R.id.ipAddress_et, "10.0.999");
        click(screen.findViewById(R.id.round_text));
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.input_ip_check)));
        assertEquals("192.168.10.1", attr(router, "lanSetting").getString("ipAddress"));
        setText(screen, R.id.ipAddress_et, "192.168.20.1");
        save(screen);
        screen = tile(console, R.string.featureSet_lanSet);
        loaded();
        assertEquals("192.168.20.1", text(screen, R.id.ipAddress_et));
        assertEquals("255.255.255.0", text(screen, R.id.subnetMask_et));
    }

    @Test
    public void featureScreensChangePasswordUpgradeAndReboot() throws Exception {
        Router router = ConsoleSupport.openDevice();
        CloudMainActivity console = Robolectric.buildActivity(CloudMainActivity.class).setup().get();
        AdvancedFragment advanced = (AdvancedFragment) console.getSupportFragmentManager().findFragmentByTag("setupFragment");
        TestSupport.idleUntil(() -> advanced.datas.size() == 9);

        // The admin password screen's save closes it with the modify_success toast, and the
        // router's password becomes the new one.
        Activity screen = tile(console, R.string.featureSet_adminPwd);
        setText(screen, R.id.oldPwd_et, "admin1");
        setText(screen, R.id.newPwd_et, "secret2");
        setText(screen, R.id.newPwdAgain_et, "secret2");
        save(screen);
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        assertEquals("secret2", router.password);

        // Upgrade: the check offers the newer firmware, the upgrade reports success, and a
        // second check finds the router up to date.
        screen = tile(console, R.string.featureSet_sysUpgrade);
        loaded();
        // The current version is shown as the label, a colon, and then 1.0.8.
        assertEquals(screen.getString(R.string.label_curVer) + ":1.0.8", text(screen, R.id.SoftwareVersion_current_tv));
        Activity upgrade = screen;
        click(upgrade.findViewById(R.id.checkUpgrade_rl));
        TestSupport.idleUntil(() -> text(upgrade, R.id.status_tv).equals(upgrade.getString(R.string.prompt_hasNewSw)));
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.dataUpgrade_ll).getVisibility());
        // Here round_text starts the upgrade, and success shows as the prompt_dosuccess toast.
        save(upgrade);
        TestSupport.idleUntil(() -> upgrade.getString(R.string.prompt_dosuccess).equals(ShadowToast.getTextOfLatestToast()));
        // A fresh upgrade screen that checks again must report that the firmware is the newest.
        Activity again = tile(console, R.string.featureSet_sysUpgrade);
        loaded();
        click(again.findViewById(R.id.checkUpgrade_rl));
        TestSupport.idleUntil(() -> text(again, R.id.status_tv).equals(again.getString(R.string.prompt_swIsNewest)));

        screen = tile(console, R.string.featureSet_rebootRouter);
        click(screen.findViewById(R.id.round_text));
        confirm();
        Activity reboot = screen;
        TestSupport.idleUntil(reboot::isFinishing);
        assertEquals(1, router.reboots);
    }

    /**
     * Returns the icon id of the first tile with the given name id, and fails the test if there is
     * none.
     */
    private static int image(AdvancedFragment advanced, int nameId) {
        for (ItemDto item : advanced.datas) {
            if (item.getNameID() == nameId) {
                return item.getImagID();
            }
        }
        throw new AssertionError("no tile");
    }

    @Test
    public void meshNodesAreListedAnOfflineOneDeletedAndOneAddedByMac() throws Exception {
        Router router = ConsoleSupport.openDevice();
        CloudMainActivity console = Robolectric.buildActivity(CloudMainActivity.class).setup().get();
        ((BottomNavigationBar) console.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        TerminalFragment terminals = (TerminalFragment) console.getSupportFragmentManager().findFragmentByTag("terminalFragment");
        TestSupport.idleUntil(() -> terminals.entityList.size() == 3);
        RecyclerView list = terminals.getView().findViewById(R.id.recycler_view);
        // Tapping the mesh section's title opens TerminalMeshActivity.
        row(list, R.id.tv_title, console.getString(R.string.label_equipment_mesh)).findViewById(R.id.tv_title).performClick();
        Intent intent = shadowOf(console).getNextStartedActivity();
        assertEquals(TerminalMeshActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is kept so the screen can later be paused and resumed to reload its list.
        ActivityController<TerminalMeshActivity> controller = Robolectric.buildActivity(TerminalMeshActivity.class, intent).setup();
        TerminalMeshActivity mesh = controller.get();
        TestSupport.idleUntil(() -> mesh.datas.size() == 2);

        // Only the offline node offers delete.
        RecyclerView nodes = mesh.findViewById(R.id.recycler_view);
        // The offline node at .3 shows a delete button, while the online node at .2 hides it.
        View offline = row(nodes, R.id.tv_ip, "192.168.10.3").findViewById(R.id.tv_del_device);
        assertEquals(View.GONE, row(nodes, R.id.tv_ip, "192.168.10.2").findViewById(R.id.tv_del_device).getVisibility());
        click(offline);
        confirm();
        TestSupport.idleUntil(() -> router.device("80:3F:5D:00:00:03") == null);
        // The fake clock is moved on by one second before the test waits for the list to drop to
        // one node.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        TestSupport.idleUntil(() -> mesh.datas.size() == 1);

        click(mesh.findViewById(R.id.add_iv));
        Activity add = open(shadowOf(mesh).getNextStartedActivity());
        setText(add, R.id.macAddress_et, "80:3F:5D:AA:BB:CC");
        click(add.findViewById(R.id.round_text));
        TestSupport.idleUntil(add::isFinishing);
        // A node added by MAC is stored with the interface "mesh".
        assertEquals("mesh", router.device("80:3F:5D:AA:BB:CC").getString("interface"));
        // Pausing and resuming reloads the list, which must now end with the new MAC.
        controller.pause().resume();
        TestSupport.idleUntil(() -> mesh.datas.size() == 2);
        assertEquals("80:3F:5D:AA:BB:CC", mesh.datas.get(1).macAddress);
    }

    @Test
    public void expiredSessionClosesTheConsoleWithThePrompt() throws Exception {
        Router router = ConsoleSupport.openDevice();
        ActivityController<CloudMainActivity> controller = Robolectric.buildActivity(CloudMainActivity.class).setup();
        CloudMainActivity console = controller.get();
        AdvancedFragment advanced = (AdvancedFragment) console.getSupportFragmentManager().findFragmentByTag("setupFragment");
        // The grid must finish loading before any tile is tapped.
        TestSupport.idleUntil(() -> advanced.datas.size() == 9);

        // A request failing without a message (some timeouts) still ends the screen's loading.
        RxJavaPlugins.setOnObservableAssembly(o -> o.getClass().getName().startsWith("retrofit2")
                ? Observable.error(new SocketTimeoutException()) : o);
        try {
            tile(console, R.string.featureSet_ledTip);
            loaded();
        } finally {
            RxJavaPlugins.setOnObservableAssembly(null);
        }

        // Once the session has expired, opening a screen closes it with the session prompt and
        // sets param_relogin.
        router.expire();
        Activity led = tile(console, R.string.featureSet_ledTip);
        TestSupport.idleUntil(led::isFinishing);
        assertEquals(console.getString(R.string.prompt_session_expires), ShadowToast.getTextOfLatestToast());
        assertTrue(Prefs.with(console).readBoolean("param_relogin"));
        // When it resumes, the console itself finishes.
        controller.pause().resume();
        assertTrue(console.isFinishing());
    }
}
