/*
 * Robolectric tests of the My tab and the parts it uses: the rows of MainActivity's list (version,
 * cache size and clearing, permission settings, the speed test page, language), MydoFragment
 * filling its list in any host and surviving a host closed early, SelectBlockDialog showing a
 * sheet again, and LangUtils mapping each language row to a code and back. A ListView has views
 * only for the rows on screen, so the private row helper moves the selection one position at a
 * time and runs the looper before searching. Without it, find alone could miss rows further down.
 */
package com.lanmerix.soft.route_new.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.lanmerix.soft.common.utils.LangUtils;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.route_new.MainActivity;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.TestSupport;
import com.lanmerix.soft.route_new.loginUser.SelectBlockDialog;
import com.lanmerix.soft.route_new.my.MyFragment;
import com.lanmerix.soft.route_new.my.MydoFragment;
import com.lanmerix.soft.route_new.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/** Job 15: the My tab's rows. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    @Test
    public void myTabRowsWork() throws Exception {
        // 2048 zero bytes are written to the cache dir so that the cache row has a size in KB to
        // show and then to clear.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.cache"))) {
            out.write(new byte[2048]);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog MainActivity shows at start is dismissed so that later dialog lookups reach
        // the tab's own dialogs.
        ShadowDialog.getLatestDialog().dismiss();
        MyFragment my = (MyFragment) main.getSupportFragmentManager().findFragmentByTag("myFragment");
        ListView list = my.getView().findViewById(R.id.list_view);
        // The user opens the tab at once, before the fragment has filled its rows (a second after
        // the start): they show when they come.
        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation_bar);
        // Tab index 1 is the My tab, as the check after the language change confirms.
        bar.selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.idleUntil(() -> TestSupport.find(list, main.getString(R.string.menu_language)) != null);
        assertNotNull(row(list, "Version 1.0.0"));

        // Clear cache shows the size, and after confirming the new one.
        View clearCache = row(list, main.getString(R.string.menu_clearCache));
        // The size is a hint_tv sibling in the same row as the label.
        TextView size = ((View) clearCache.getParent()).findViewById(R.id.hint_tv);
        assertTrue(size.getText().toString().matches("Cache: [0-9.]+KB"));
        Accounts.click(clearCache);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once confirmed, the row's text becomes "Cache: 0K".
        TestSupport.idleUntil(() -> row(list, "Cache: 0K") != null);

        // Permission settings and the speed tests open their pages.
        Accounts.click(row(list, main.getString(R.string.menu_permissionSetting)));
        // The permission row fires the system's app details settings action.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Accounts.next(main).getAction());
        Accounts.click(row(list, main.getString(R.string.menu_nettest_global)));
        Intent speedTest = Accounts.next(main);
        assertEquals(WebActivity.class.getName(), speedTest.getComponent().getClassName());
        // The speed test page gets the row's label as its "title" extra.
        assertEquals(main.getString(R.string.menu_nettest_global), speedTest.getStringExtra("title"));

        // Language: picking one and going back applies it and rebuilds the tabs.
        Accounts.click(row(list, main.getString(R.string.menu_language)));
        Accounts.clickInDialog("Deutsch");
        View dialog = Accounts.latestDialog();
        // The language is applied only when the dialog's back button closes it.
        dialog.findViewById(R.id.back_iv).performClick();
        TestSupport.idleUntil(() -> row(list, "Deutsch") != null);
        assertEquals("de", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(1, bar.getCurrentSelectedPosition());
        // The tabs are rebuilt in German, yet the selected tab stays at 1 and the title reads
        // "Ich".
        assertEquals("Ich", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());

        // 日本語 is stored and applied as Japanese, not as row 0's Chinese.
        Accounts.click(row(list, main.getString(R.string.menu_language)));
        Accounts.clickInDialog("日本語");
        Accounts.latestDialog().findViewById(R.id.back_iv).performClick();
        TestSupport.idleUntil(() -> row(list, "日本語") != null);
        // Japanese is stored as "jp" and applied as Locale.JAPAN.
        assertEquals("jp", Prefs.with(main).getString("param_appLang", ""));
        assertEquals(Locale.JAPAN, main.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void olderMyListFillsItsRowsWhereItIsHosted() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MydoFragment mydo = new MydoFragment();
        // commitNow attaches the fragment at once, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mydo).commitNow();
        ListView list = mydo.getView().findViewById(R.id.list_view);
        TestSupport.idleUntil(() -> TestSupport.find(list, host.getString(R.string.menu_language)) != null);

        // Screens closed before their rows come (within the second) fill none and don't crash.
        ActivityController<AppCompatActivity> closed = Robolectric.buildActivity(AppCompatActivity.class).setup();
        closed.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MydoFragment()).commitNow();
        // One plain host and one MainActivity are destroyed before their delayed row fill runs.
        // Running the looper past 1.5 seconds lets those fills fire; the test passes if nothing
        // throws.
        closed.pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        long end = System.currentTimeMillis() + 1500;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void aSheetOfViewsShowsAgainAfterItClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView item = new TextView(activity);
        // The sheet holds a single view item whose listener does nothing.
        SelectBlockDialog sheet = new SelectBlockDialog(activity).builder().addSheetItem_view(0, item, 0,
                new SelectBlockDialog.OnSheetViewClickListener() {
                    @Override
                    public void onClick(int which) {
                    }

                    @Override
                    public void onInit(View view) {
                    }
                });
        sheet.show();
        ShadowDialog.getLatestDialog().dismiss();
        // The static busy flag is cleared between the two shows.
        SelectBlockDialog.setBusy(false);
        sheet.show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The item's parent holds only it, so the second show did not add it twice.
        assertEquals(1, ((ViewGroup) item.getParent()).getChildCount());
    }

    @Test
    public void everyLanguageRowKeepsItsOwnCode() {
        Context app = RuntimeEnvironment.getApplication();
        LangUtils lang = LangUtils.getInstance(app);
        String[] names = app.getResources().getStringArray(R.array.sp_appLang);
        for (int i = 0; i < names.length; i++) {
            // For each row index i, getAppLang(i) gives a code, and getLangDes of that code must
            // give back the name at i.
            assertEquals(names[i], lang.getLangDes(lang.getAppLang(i)));
        }
    }

    /** The row view showing this text, scrolling the list to it. */
    private static View row(ListView list, String text) {
        // getCount covers every row, including those not on screen yet. Setting the selection and
        // idling scrolls row i into view so that find can see it.
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            View found = TestSupport.find(list, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
