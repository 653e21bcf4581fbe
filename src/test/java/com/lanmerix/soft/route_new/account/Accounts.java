package com.lanmerix.soft.route_new.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.TestSupport;
import com.lanmerix.soft.route_new.loginUser.Login;
import com.lanmerix.soft.route_new.loginUser.LoginActivity;
import com.lanmerix.soft.route_new.loginUser.LoginByEmail;
import com.lanmerix.soft.route_new.loginUser.LoginByPhone;

import cn.smssdk.SMSSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import standin.cloud.CloudServer;

/** Shared steps of the account tests. */
final class Accounts {
    private Accounts() {
    }

    /**
     * The cloud stand-in. The app's handshake flag and the SMS handlers are statics that outlive a
     * test (an app process would have made its handshake again), so they start cleared.
     */
    static CloudServer cloud() throws Exception {
        CloudServer cloud = TestSupport.cloud();
        DeviceManager.getInstance(RuntimeEnvironment.getApplication()).setbHandshake(false);
        SMSSDK.unregisterAllEventHandler();
        return cloud;
    }

    /** Opens the login screen and waits for the handshake of its session check. */
    static LoginActivity openLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.idleUntil(() -> BaseApplication.getInstance().getSessionKeyBean() != null);
        return login;
    }

    /** A phone number no test has used yet. */
    static String newPhone() {
        return "13" + String.format("%09d", Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000L));
    }

    /** An email address no test has used yet (letters before the @, as the app's check wants). */
    static String newEmail() {
        StringBuilder name = new StringBuilder();
        for (char c : UUID.randomUUID().toString().replaceAll("[^0-9]", "").toCharArray()) {
            name.append((char) ('a' + (c - '0')));
        }
        return name + "@example.com";
    }

    /** The password hash the app sends for a typed password. */
    static String hash(String password) {
        return AuthUtils.HMAC_MD5(password, "service_tag");
    }

    /** Logs in through the app's LoginByPhone / LoginByEmail; returns null or the failure text. */
    static String logIn(String type, String id, String password) {
        Context context = RuntimeEnvironment.getApplication();
        final String[] result = new String[2];
        Login.LoginState state = new Login.LoginState() {
            @Override
            public void loginSuccess(long userId) {
                result[0] = "ok";
            }

            @Override
            public void loginFail(String error) {
                result[0] = "fail";
                result[1] = error;
            }
        };
        if (type.equals("mobile")) {
            new LoginByPhone(context, type, id, hash(password)).login(state);
        } else {
            new LoginByEmail(context, type, id, hash(password)).login(state);
        }
        TestSupport.idleUntil(() -> result[0] != null);
        return result[1];
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether a toast with this text was shown. */
    static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }

    /**
     * Asks for a code and waits, as a user does, for the screen to say it was sent: only then has
     * the app the reply that its check of the code needs.
     */
    static void sendCode(Activity activity) {
        ShadowToast.reset();
        activity.findViewById(R.id.code_tv).performClick();
        TestSupport.idleUntil(() -> toasted(activity.getString(R.string.prompt_veriCode_sent_success)));
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String nextActivity(Activity activity) {
        Intent next = next(activity);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Waits for a dialog showing this text and clicks the view that holds it. */
    static void clickInDialog(String text) {
        TestSupport.idleUntil(() -> TestSupport.find(latestDialog(), text) != null);
        click(TestSupport.find(latestDialog(), text));
    }

    /** Clicks the view, or the row holding it when the listener is on the row. */
    static void click(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        TestSupport.idleUntil(() -> true);
    }

    static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
    }
}
