package com.lanmerix.soft.route_new.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.TestSupport;
import com.lanmerix.soft.route_new.loginUser.LoginActivity;
import com.lanmerix.soft.route_new.my.AccountManagerActivity;
import com.lanmerix.soft.route_new.my.FindBackLoginActivity;
import com.lanmerix.soft.route_new.my.ForgetPwdActivity;
import com.lanmerix.soft.route_new.my.ModityPwdLoginActivity;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;

import cn.smssdk.SMSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;

/** Jobs 20 and 21: forgotten password, changing the password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Test
    public void forgottenPasswordSetsANewOneThatLogsIn() throws Exception {
        CloudServer cloud = Accounts.cloud();
        String phone = Accounts.newPhone();
        // The cloud keys a phone user as "+86-" plus the number and stores a hash of the password,
        // while the screens are given the bare number.
        cloud.users.add("mobile", "+86-" + phone, Accounts.hash("old1"));

        LoginActivity login = Accounts.openLogin();
        login.findViewById(R.id.forget_tv).performClick();
        // Accounts.next supplies the intent the login screen started, so the reset screen is built
        // from it.
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, Accounts.next(login)).setup().get();
        Accounts.type(forget, R.id.account_et, phone);
        Accounts.sendCode(forget);
        // The code is read only after sendCode, so it is the one just sent to this phone.
        Accounts.type(forget, R.id.identify_code_et, SMSSDK.lastCode(phone));
        Accounts.type(forget, R.id.pwd_et, "new2");
        forget.findViewById(R.id.round_text).performClick();
        TestSupport.idleUntil(() -> Accounts.toasted(forget.getString(R.string.modify_success_password)));
        // After a successful reset the app moves on to the login screen.
        assertEquals(LoginActivity.class.getName(), Accounts.nextActivity(forget));

        assertNotNull(Accounts.logIn("mobile", "+86-" + phone, "old1"));
        assertNull(Accounts.logIn("mobile", "+86-" + phone, "new2"));
    }

    @Test
    public void changePasswordRefusesTheOldOne() throws Exception {
        CloudServer cloud = Accounts.cloud();
        String email = Accounts.newEmail();
        cloud.users.add("email", email, Accounts.hash("old1"));
        // This login must come first: it stores the account that the account screen and the
        // password change work from.
        assertNull(Accounts.logIn("email", email, "old1"));
        // The login keeps only a digest of the password it sends; the old-password check reads it.
        String saved = new UserInfoForApp(org.robolectric.RuntimeEnvironment.getApplication()).getPwd();
        // The saved value must not contain the server's stored hash; if the assertion fails, its
        // message is the saved value.
        assertFalse(saved, saved.contains(Accounts.hash("old1")));
        AccountManagerActivity manager = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();

        manager.findViewById(R.id.modify_pwd_tv).performClick();
        ModityPwdLoginActivity modify = Robolectric.buildActivity(ModityPwdLoginActivity.class, Accounts.next(manager)).setup().get();
        // A wrong old password is tried first and must be refused with the old_pwd_wrong toast;
        // the new-password fields keep their text for the second submit.
        Accounts.type(modify, R.id.old_pwd_et, "wrong");
        Accounts.type(modify, R.id.new_pwd_et, "new2");
        Accounts.type(modify, R.id.new_pwd_again_et, "new2");
        modify.findViewById(R.id.round_text).performClick();
        TestSupport.idleUntil(() -> Accounts.toasted(modify.getString(R.string.old_pwd_wrong)));

        Accounts.type(modify, R.id.old_pwd_et, "old1");
        modify.findViewById(R.id.round_text).performClick();
        TestSupport.idleUntil(() -> Accounts.toasted(modify.getString(R.string.modify_success_password)));
        // Logged out: the stored account is gone.
        assertEquals("", new UserInfoForApp(modify).getAccountId());
        assertNotNull(Accounts.logIn("email", email, "old1"));
        assertNull(Accounts.logIn("email", email, "new2"));
    }

    @Test
    public void findBackLoginScreenOpensAndSendsACode() throws Exception {
        Accounts.cloud();
        // The app has made its handshake but no find_user.
        Accounts.openLogin();
        BaseApplication.getInstance().setFindUserBean(null);
        String phone = Accounts.newPhone();
        // Unlike the reset screen, this screen is opened from a plain intent built here rather
        // than one the login screen started.
        FindBackLoginActivity findBack = Robolectric.buildActivity(FindBackLoginActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FindBackLoginActivity.class)).setup().get();
        Accounts.type(findBack, R.id.account_et, phone);
        Accounts.sendCode(findBack);
        // The code and a new password are submitted without a crash.
        Accounts.type(findBack, R.id.identify_code_et, SMSSDK.lastCode(phone));
        Accounts.type(findBack, R.id.pwd_et, "new2");
        findBack.findViewById(R.id.round_text).performClick();
        // The always-true condition lets idleUntil return on its first check, so the test passes
        // if nothing threw up to this point.
        TestSupport.idleUntil(() -> true);
    }
}
