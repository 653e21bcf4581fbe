package com.lanmerix.soft.route_new.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmerix.soft.route_new.MainActivity;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.TestActivity;
import com.lanmerix.soft.route_new.TestSupport;
import com.lanmerix.soft.route_new.bean.DeviceEntity;
import com.lanmerix.soft.route_new.mall.MallFragment;
import com.lanmerix.soft.route_new.support.SupportFragment;
import com.lanmerix.soft.route_new.utils.sectionAdapter.BaseEntityAdapter;
import com.lanmerix.soft.route_new.utils.sectionAdapter.entity.BaseEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Job 32: TestActivity's sectioned grid; the Mall and Support web pages. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void testActivityShowsFoldedSectionsAndUnfoldsOne() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        RecyclerView grid = test.findViewById(R.id.recyclerView);
        // Two headers; the online section shows 3 of its 5 rows while folded.
        assertEquals(7, grid.getAdapter().getItemCount());
        assertEquals("在线", text(grid.getChildAt(0), R.id.tv_deviceStatus));
        assertEquals("WLINKGW_803f5d400040", text(grid.getChildAt(1), R.id.tv_uuid));
        // The folded section's toggle shows its label, so it can be tapped.
        assertEquals("展开", text(grid.getChildAt(0), R.id.tv_open));
        assertTrue(grid.getChildAt(0).findViewById(R.id.tv_open).getWidth() > 0);
        grid.getChildAt(0).findViewById(R.id.tv_open).performClick();
        assertEquals(9, grid.getAdapter().getItemCount());
        grid.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("离线", text(grid.findViewHolderForAdapterPosition(6).itemView, R.id.tv_deviceStatus));

        // A section with no row list shows its header alone.
        BaseEntityAdapter adapter = (BaseEntityAdapter) grid.getAdapter();
        adapter.allSectionList.add(new BaseEntity.SectionEntity<>(new DeviceEntity.DeviceTile("空", "", 2), null));
        adapter.setData(adapter.allSectionList);
        assertEquals(10, adapter.getItemCount());
    }

    @Test
    public void mallAndSupportLoadTheirPageReloadOnPullAndGoBack() throws Exception {
        TestSupport.cloud();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().dismiss();
        // The Wavlink style adds the mall page like this; MeshGo adds only the support page.
        main.getSupportFragmentManager().beginTransaction()
                .add(R.id.main_container, new MallFragment(), "mallFragment").commitNow();
        checkPage(main, "mallFragment", "https://www.vendor.example/en_us/index.html");
        checkPage(main, "supportFragment", "https://www.vendor.example/en_us/faq.html");
    }

    private static void checkPage(MainActivity main, String tag, String start) {
        Fragment page = main.getSupportFragmentManager().findFragmentByTag(tag);
        main.getSupportFragmentManager().beginTransaction().show(page).commitNow();
        WebView web = page.getView().findViewById(R.id.webview);
        assertEquals(start, shadowOf(web).getLastLoadedUrl());

        // A page alert is confirmed, so the page's script goes on.
        boolean[] confirmed = {false};
        JsResult alert = new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                confirmed[0] = result.getResult();
            }
        });
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, start, "hi", alert));
        assertTrue(tag, confirmed[0]);

        // A link followed in the page is loaded by the WebView itself (its history then holds both
        // pages); pulling down reloads that page.
        String link = start.replace(".html", "2.html");
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        shadowOf(web).pushEntryToHistory(start);
        shadowOf(web).pushEntryToHistory(link);
        pull(page.getView());
        assertEquals(link, shadowOf(web).getLastLoadedUrl());

        // Back goes back in the page's history.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        boolean handled = page instanceof MallFragment ? ((MallFragment) page).onKeyDown(KeyEvent.KEYCODE_BACK, back)
                : ((SupportFragment) page).onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(handled);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    /** Drags down across the refresh layout and lets go. */
    private static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Robolectric runs the spinner's animation without drawing, so the end that a draw pass would
        // report to the spinner (and on to the refresh listener) is reported here.
        ViewGroup refresh = (ViewGroup) layout;
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                ReflectionHelpers.callInstanceMethod(refresh.getChildAt(i), "onAnimationEnd");
            }
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
