/*
 * Checks the Wi-Fi guide screen. It verifies the row count and texts of its step list, and that
 * the SSID row's icon switches between the error and linked images as link events are posted on
 * the EventBus. It also checks that the finish button opens the system Wi-Fi settings.
 */
package com.lanmerix.soft.route_new.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.TestSupport;
import com.lanmerix.soft.route_new.wifiSetting.view.WifiSettingActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 14: the Wi-Fi guide shows its steps and the current SSID, whose icon follows link events. */
@RunWith(RobolectricTestRunner.class)
public class WifiSettingTest {

    @Test
    public void guideShowsSsidFollowsLinkEventsAndOpensWifiSettings() throws Exception {
        // Sets the network the guide shows as the current SSID in the second step row.
        TestSupport.wifi("GuideNet", "192.168.7.1");
        WifiSettingActivity guide = Robolectric.buildActivity(WifiSettingActivity.class).setup().get();
        RecyclerView steps = guide.findViewById(R.id.recycler_view);
        // Rows: the refresh row, the header, then the three steps.
        assertEquals(5, steps.getAdapter().getItemCount());
        // Child 2 is the first step, after the refresh row and the header.
        assertEquals(guide.getString(R.string.finish_title1), text(steps.getChildAt(2), R.id.title_tv));
        View second = steps.getChildAt(3);
        assertEquals(guide.getString(R.string.finish_step2), text(second, R.id.step_tv));
        assertEquals("GuideNet", text(second, R.id.net_name_tv));
        assertEquals(R.mipmap.wifi_icon_error, icon(second));

        EventBus.getDefault().post(new MessageEvent(MessageEvent.LINKED_NEW_SUCCESS));
        // Runs the queued main-thread work, which includes the event delivery and the list rebind,
        // before the icon is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The row is fetched again rather than reusing the second row, because a rebind can give
        // the position a different view.
        assertEquals(R.mipmap.wifi_linked, icon(steps.getChildAt(3)));
        EventBus.getDefault().post(new MessageEvent(MessageEvent.UNLINKED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.wifi_icon_error, icon(steps.getChildAt(3)));

        TextView button = guide.findViewById(R.id.login_tv);
        assertEquals(guide.getString(R.string.finish_setting), button.getText().toString());
        button.performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        // Robolectric's drawable shadow reports the resource id the drawable was loaded from, so
        // the icon is compared against R.mipmap ids.
        return shadowOf(((ImageView) row.findViewById(R.id.net_iv)).getDrawable()).getCreatedFromResId();
    }
}
