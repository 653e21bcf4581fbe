/*
 * Walks the path a user takes to the About screen. A tap on the local login screen's right icon
 * must start AboutActivity, which is then built from that same recorded intent and checked row by
 * row. Each step reads the intent Robolectric recorded as the next started activity and asserts
 * its target class, so a screen that stops starting the next one fails at that exact step.
 */
package com.lanmerix.soft.route_new.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.about.AboutActivity;
import com.lanmerix.soft.route_new.loginDevice.LoginMeshgoActivity;
import com.lanmerix.soft.route_new.web.WebActivity;
import com.lanmerix.soft.route_new.wizard.SelectProductController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 16: About from local management's info icon: version, the wizard row, the speed test row. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutShowsVersionAndOpensWizardAndSpeedTest() {
        LoginMeshgoActivity local = Robolectric.buildActivity(LoginMeshgoActivity.class).setup().get();
        // Checked before the tap because performClick fires whatever the view's visibility, so
        // only this assert ties the test to what a user can see.
        assertEquals(android.view.View.VISIBLE, local.rightIv.getVisibility());
        local.rightIv.performClick();
        Intent intent = shadowOf(local).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the recorded intent so AboutActivity gets whatever the login screen put into
        // it.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("Version 1.0.0",
                ((TextView) about.findViewById(R.id.version_tv)).getText().toString());

        RecyclerView rows = about.findViewById(R.id.recycler_view);
        // Child 0 is the wizard row and child 1 the speed test row; the adapter's list order
        // decides which screen each tap starts.
        rows.getChildAt(0).performClick();
        assertEquals(SelectProductController.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        rows.getChildAt(1).performClick();
        Intent speed = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), speed.getComponent().getClassName());
        assertEquals(about.getString(R.string.menu_nettest_global), speed.getStringExtra("title"));
        // Built from the speed intent, so the loaded URL and the footnote are what the web screen
        // makes of About's request.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, speed).setup().get();
        assertEquals("http://speedtest.example/", shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(about.getString(R.string.nettest_note),
                ((TextView) web.findViewById(R.id.footNote_tv)).getText().toString());
    }
}
