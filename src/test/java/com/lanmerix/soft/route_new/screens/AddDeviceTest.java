/*
 * Checks the two-pane add-device screen: a list fragment of sub-device kinds and a content
 * fragment of the devices of the picked kind, both filled from the list named by the intent's data
 * key. A tap in the first pane refills the second, and a tap in the second starts
 * BindDeviceActivity with that device's code as data. Titles are read through one helper, and each
 * start is checked through the recorded next activity.
 */
package com.lanmerix.soft.route_new.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.adddevice.AddDeviceActivity;
import com.lanmerix.soft.route_new.loginDevice.BindDeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 13: AddDeviceActivity lists the asset's sub-devices; a picked device opens BindDeviceActivity. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {

    @Test
    public void pickedDeviceOpensBindingWithItsCode() {
        // Nothing in the app opens this screen: it is started by intent, with the asset's list key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDeviceActivity.class)
                .putExtra(JumpUtils.DATA, "newDevice");
        // setup runs create through resume, so both fragments already have views when the next
        // lines look them up.
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class, intent).setup().get();
        View list = add.getSupportFragmentManager().findFragmentById(R.id.fragmentSubDeviceList).getView();
        View content = add.getSupportFragmentManager().findFragmentById(R.id.fragmentSubDeviceContent).getView();
        // Both panes use the id recycler_view, so each list is found inside its own fragment's
        // view; a lookup from the activity would find only one of them.
        RecyclerView subDevices = list.findViewById(R.id.recycler_view);
        RecyclerView devices = content.findViewById(R.id.recycler_view);

        // The first sub-device is shown at once; child 0 of each list is its pull-to-refresh row.
        assertEquals("Router", text(subDevices.getChildAt(1)));
        assertEquals("Socket", text(subDevices.getChildAt(2)));
        assertEquals("Router", ((TextView) content.findViewById(R.id.subDevice_tv)).getText().toString());
        assertEquals("Router", text(devices.getChildAt(1)));
        // Two children: the refresh row at 0 and a single Router device at 1.
        assertEquals(2, devices.getChildCount());

        subDevices.getChildAt(2).findViewById(R.id.item_rl).performClick();
        // Idling the main looper lets the content pane refill after the pick before its title and
        // rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Socket", ((TextView) content.findViewById(R.id.subDevice_tv)).getText().toString());
        // Index 2 is the second Socket device, after the refresh row and the first Socket.
        assertEquals("Socket 2", text(devices.getChildAt(2)));

        devices.getChildAt(2).findViewById(R.id.item_rl).performClick();
        // getNextStartedActivity also takes the intent off Robolectric's queue, so this sees only
        // the start caused by the tap above.
        Intent bind = shadowOf(add).getNextStartedActivity();
        assertEquals(BindDeviceActivity.class.getName(), bind.getComponent().getClassName());
        // The picked device's code is passed on under the same DATA key this screen was itself
        // started with.
        assertEquals("WLINKGW_803f5d000003", bind.getStringExtra(JumpUtils.DATA));
    }

    /**
     * Rows of both panes keep their title in title_tv, so this one helper reads either list.
     */
    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.title_tv)).getText().toString();
    }
}
