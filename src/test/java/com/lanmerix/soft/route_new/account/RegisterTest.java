package com.lanmerix.soft.route_new.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.lanmerix.soft.route_new.MainActivity;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.TestSupport;
import com.lanmerix.soft.route_new.loginUser.LoginActivity;
import com.lanmerix.soft.route_new.my.RegisterActivity;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;

import cn.smssdk.SMSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Supplier;

import standin.cloud.CloudServer;

/** Job 19: register by phone (SMS code) and by email (emailed code), a wrong code first, then log in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registerByPhoneAndByEmailThenLogIn() throws Exception {
        CloudServer cloud = Accounts.cloud();
        String phone = Accounts.newPhone();
        // The supplier is called only after the codes are sent, so it yields the latest code; a
        // phone account's cloud id carries the +86- prefix, while an email account's id is the
        // address itself.
        registerAndLogIn(cloud, phone, () -> SMSSDK.lastCode(phone), "+86-" + phone);
        String email = Accounts.newEmail();
        registerAndLogIn(cloud, email, () -> cloud.users.emailCode(email), email);
    }

    private void registerAndLogIn(CloudServer cloud, String account, Supplier<String> code, String accountId) {
        // Clearing the stored user info makes each round start logged out, so the email round does
        // not reuse the phone account.
        new UserInfoForApp(org.robolectric.RuntimeEnvironment.getApplication()).clear();
        LoginActivity login = Accounts.openLogin();
        login.findViewById(R.id.user_regist_tv).performClick();
        Intent toRegister = Accounts.next(login);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        Accounts.type(register, R.id.account_et, account);
        Accounts.sendCode(register);

        // A wrong code is refused, and asking for a new code after it registers nothing.
        Accounts.type(register, R.id.identify_code_et, "1");
        Accounts.type(register, R.id.pwd_et, "secret1");
        ((CheckBox) register.findViewById(R.id.reader_protocal_cb)).setChecked(true);
        ((CheckBox) register.findViewById(R.id.receive_notify_cb)).setChecked(true);
        register.findViewById(R.id.round_text).performClick();
        TestSupport.idleUntil(() -> Accounts.toasted(register.getString(R.string.prompt_veriCode_submit_error)));
        Accounts.sendCode(register);
        // One second of wall-clock time passes so that work from the wrong submit and the new code
        // request can finish before the test checks that no user exists.
        long settled = System.currentTimeMillis() + 1000;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > settled);
        assertNull(cloud.users.user(accountId));

        // The code is read here, after the second sendCode, so the code from the newer request is
        // used.
        Accounts.type(register, R.id.identify_code_et, code.get());
        register.findViewById(R.id.round_text).performClick();
        // A successful registration finishes the register screen.
        TestSupport.idleUntil(register::isFinishing);
        assertNotNull(cloud.users.user(accountId));

        // The login screen gets the new account back and logs in with it.
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        // The returned result fills the login screen's account field with the registered account.
        assertEquals(account, Accounts.text(login, R.id.account_et));
        Accounts.type(login, R.id.pwd_et, "secret1");
        login.findViewById(R.id.round_text).performClick();
        TestSupport.idleUntil(login::isFinishing);
        // Success means the login screen finished, started MainActivity and stored the expected
        // id, and the locked-user toast never appeared.
        assertEquals(MainActivity.class.getName(), Accounts.nextActivity(login));
        assertEquals(accountId, new UserInfoForApp(login).getAccountId());
        assertFalse(Accounts.toasted("User Locked ID"));
    }
}
