/*
 * Drives each of the three setup-wizard paths by tapping buttons and building each next screen
 * from the intent the previous screen started. Along the way it checks step titles, and it checks
 * that every path ends at LoginMeshgoActivity. pick starts a path from a new product-selection
 * screen, and next moves one step on. Both rely on open, which fails the test when the started
 * screen is not the expected class.
 */
package com.lanmerix.soft.route_new.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.loginDevice.LoginMeshgoActivity;
import com.lanmerix.soft.route_new.wizard.FirstExtenderController;
import com.lanmerix.soft.route_new.wizard.FirstRouterController;
import com.lanmerix.soft.route_new.wizard.MeshOneController;
import com.lanmerix.soft.route_new.wizard.MeshThreeController;
import com.lanmerix.soft.route_new.wizard.SecondRouterController;
import com.lanmerix.soft.route_new.wizard.SelectProductController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the setup wizard, Router / Extender / Mesh, each leading on to local management. */
@RunWith(RobolectricTestRunner.class)
public class WizardTest {

    @Test
    public void eachPathLeadsThroughItsStepsToLocalManagement() {
        // Router: first step, second step, local management.
        Activity step = pick(R.id.btnRouter, FirstRouterController.class);
        assertEquals(step.getString(R.string.Router_title1), title(step));
        step = next(step, SecondRouterController.class);
        assertEquals(step.getString(R.string.Router_title2), title(step));
        next(step, LoginMeshgoActivity.class);

        // Extender: one step, then local management.
        step = pick(R.id.btnExtender, FirstExtenderController.class);
        assertEquals(step.getString(R.string.Extender_title1), title(step));
        next(step, LoginMeshgoActivity.class);

        // Mesh: first step, third step, local management.
        step = pick(R.id.btnMeshNet, MeshOneController.class);
        assertEquals(step.getString(R.string.Mesh_title1), title(step));
        // The Mesh path goes from step one straight to step three; that step is identified by its
        // content text rather than its title.
        step = next(step, MeshThreeController.class);
        assertEquals(step.getString(R.string.Mesh_content3),
                ((TextView) step.findViewById(R.id.textContent)).getText().toString());
        // Only the last local-management screen is checked for its title; the earlier two are
        // checked by class alone.
        Activity local = next(step, LoginMeshgoActivity.class);
        assertEquals(local.getString(R.string.localManage),
                ((TextView) local.findViewById(R.id.tv_title)).getText().toString());
    }

    /** Opens product selection, taps a product and opens the screen it starts. */
    private static Activity pick(int button, Class<? extends Activity> expected) {
        // A new selection screen for each path means started intents from a previous path cannot
        // be read here.
        SelectProductController select = Robolectric.buildActivity(SelectProductController.class).setup().get();
        select.findViewById(button).performClick();
        return open(select, expected);
    }

    /** Taps Next; the step closes and the next screen opens. */
    private static Activity next(Activity step, Class<? extends Activity> expected) {
        step.findViewById(R.id.buttonNext).performClick();
        // The step must finish itself after starting the next screen.
        assertTrue(step.isFinishing());
        return open(step, expected);
    }

    private static Activity open(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity consumes the intent; if no screen was started it returns null,
        // and the next line then fails the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The expected screen is built with the started intent, so it receives that intent's
        // extras.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static String title(Activity step) {
        // Each wizard step is assumed to show its title in a TextView with the same id.
        return ((TextView) step.findViewById(R.id.TitleText)).getText().toString();
    }
}
