/*
 * Robolectric tests that drive the account screens against the cloud server that Accounts.cloud()
 * points the app at. Each test adds a user with cloud.users.add and logs it in through the app's
 * own login classes. It then builds the screens, types into their fields, asks for a code and
 * presses submit. Codes come back from the server's emailCode or from SMSSDK.lastCode, so sendCode
 * must have returned before the code field is filled. After each submit the test waits for the
 * screen to finish and checks the server's user record. Where a parent list expects a result, the
 * test hands the result back by receiveResult and waits for the list to show the new value.
 */
package com.lanmerix.soft.route_new.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.MainActivity;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.TestSupport;
import com.lanmerix.soft.route_new.loginUser.LoginActivity;
import com.lanmerix.soft.route_new.my.AccountManagerActivity;
import com.lanmerix.soft.route_new.my.AccountSetActivity;
import com.lanmerix.soft.route_new.my.BindAccountActivity;
import com.lanmerix.soft.route_new.my.ModityEmailActivity;
import com.lanmerix.soft.route_new.my.ModityPhoneActivity;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;

import cn.smssdk.SMSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;

/**
 * Jobs 22 and 24: changing the account id, phone and email with a code (addresses with a "-", as
 * many have); closing the account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void changeEmailThenAccountIdWithACode() throws Exception {
        CloudServer cloud = Accounts.cloud();
        String phone = Accounts.newPhone();
        // Phone account ids are stored as country code, "-" and number. A null from logIn means
        // success, so every screen built after this acts on this user.
        cloud.users.add("mobile", "+86-" + phone, Accounts.hash("secret1"));
        assertNull(Accounts.logIn("mobile", "+86-" + phone, "secret1"));
        AccountManagerActivity manager = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();

        // The email, from the profile screen, with a code mailed to the new address.
        AccountSetActivity set = Robolectric.buildActivity(AccountSetActivity.class).setup().get();
        // Accounts.click climbs from the label to the row that holds the listener. The started
        // intent is kept because receiveResult below must get the same intent.
        Accounts.click(TestSupport.find(set.findViewById(R.id.list_view), set.getString(R.string.email)));
        Intent toEmail = Accounts.next(set);
        ModityEmailActivity modifyEmail = Robolectric.buildActivity(ModityEmailActivity.class, toEmail).setup().get();
        // newEmail gives a name at example.com; the replace turns it into e.g.
        // "abcd@mail-example.com", whose domain has a hyphen.
        String email = Accounts.newEmail().replace("@", "@mail-");
        Accounts.type(modifyEmail, R.id.account2_et, email);
        // sendCode returns only after the sent toast, so emailCode here reads the code the server
        // issued for this address.
        Accounts.sendCode(modifyEmail);
        Accounts.type(modifyEmail, R.id.identify_code_et, cloud.users.emailCode(email));
        modifyEmail.findViewById(R.id.round_text).performClick();
        TestSupport.idleUntil(modifyEmail::isFinishing);
        assertEquals(email, cloud.users.user("+86-" + phone).profile.get("email"));
        // Robolectric does not deliver the result on its own, so it is handed back with request
        // code 2. The wait that follows needs the list to show the new address.
        shadowOf(set).receiveResult(toEmail, 2, shadowOf(modifyEmail).getResultIntent());
        TestSupport.idleUntil(() -> TestSupport.find(set.findViewById(R.id.list_view), email) != null);

        // The account id, to a number of another country; the SMS goes to the new number's country.
        manager.findViewById(R.id.bind_phone_tv).performClick();
        // Accounts.next returns the intent that the bind click on the manager screen started.
        BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class, Accounts.next(manager)).setup().get();
        String newPhone = Accounts.newPhone();
        Accounts.type(bind, R.id.account2_et, newPhone);
        bind.findViewById(R.id.county2_tv).performClick();
        // Picking Germany makes the new id "+49-" plus the number. The SMS code is read back for
        // that number.
        Accounts.clickInDialog("Germany");
        Accounts.sendCode(bind);
        Accounts.type(bind, R.id.identify_code_et, SMSSDK.lastCode(newPhone));
        bind.findViewById(R.id.round_text).performClick();
        TestSupport.idleUntil(bind::isFinishing);
        // The old id is gone and the new one exists, so the user record was moved, not copied.
        assertNull(cloud.users.user("+86-" + phone));
        assertNotNull(cloud.users.user("+49-" + newPhone));
        Intent toLogin = Accounts.next(bind);
        // After the change the app opens login with the new id in the "phone" extra. The password
        // is unchanged, so logging in with it still returns null.
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("+49-" + newPhone, toLogin.getStringExtra("phone"));
        assertNull(Accounts.logIn("mobile", "+49-" + newPhone, "secret1"));
    }

    @Test
    public void changeAnEmailAccountIdWithACode() throws Exception {
        CloudServer cloud = Accounts.cloud();
        String email = Accounts.newEmail().replace("@", "@mail-");
        cloud.users.add("email", email, Accounts.hash("secret1"));
        assertNull(Accounts.logIn("email", email, "secret1"));
        AccountManagerActivity manager = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();

        manager.findViewById(R.id.bind_phone_tv).performClick();
        BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class, Accounts.next(manager)).setup().get();
        // The bind screen shows the current email id in its first field before anything is typed.
        assertEquals(email, Accounts.text(bind, R.id.account_et));
        String newEmail = Accounts.newEmail().replace("@", "@mail-");
        Accounts.type(bind, R.id.account2_et, newEmail);
        Accounts.sendCode(bind);
        Accounts.type(bind, R.id.identify_code_et, cloud.users.emailCode(newEmail));
        bind.findViewById(R.id.round_text).performClick();
        TestSupport.idleUntil(bind::isFinishing);
        assertNull(cloud.users.user(email));
        assertNotNull(cloud.users.user(newEmail));
    }

    @Test
    public void changePhoneWithACode() throws Exception {
        CloudServer cloud = Accounts.cloud();
        String email = Accounts.newEmail();
        cloud.users.add("email", email, Accounts.hash("secret1"));
        assertNull(Accounts.logIn("email", email, "secret1"));
        AccountSetActivity set = Robolectric.buildActivity(AccountSetActivity.class).setup().get();

        Accounts.click(TestSupport.find(set.findViewById(R.id.list_view), set.getString(R.string.phone)));
        Intent toPhone = Accounts.next(set);
        ModityPhoneActivity modifyPhone = Robolectric.buildActivity(ModityPhoneActivity.class, toPhone).setup().get();
        String phone = Accounts.newPhone();
        Accounts.type(modifyPhone, R.id.account2_et, phone);
        Accounts.sendCode(modifyPhone);
        // No country is picked here, so the stored mobile gets the default "+86-" prefix checked
        // below.
        Accounts.type(modifyPhone, R.id.identify_code_et, SMSSDK.lastCode(phone));
        modifyPhone.findViewById(R.id.round_text).performClick();
        TestSupport.idleUntil(modifyPhone::isFinishing);
        assertEquals("+86-" + phone, cloud.users.user(email).profile.get("mobile"));
        // The phone row is given its result back with request code 1, the value used for this
        // screen.
        shadowOf(set).receiveResult(toPhone, 1, shadowOf(modifyPhone).getResultIntent());
        TestSupport.idleUntil(() -> TestSupport.find(set.findViewById(R.id.list_view), "+86-" + phone) != null);
    }

    @Test
    public void closingTheAccountLogsOut() throws Exception {
        CloudServer cloud = Accounts.cloud();
        String phone = Accounts.newPhone();
        cloud.users.add("mobile", "+86-" + phone, Accounts.hash("secret1"));
        assertNull(Accounts.logIn("mobile", "+86-" + phone, "secret1"));
        AccountManagerActivity manager = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        // The screen shows the cur_id label followed by the full id.
        assertEquals(manager.getString(R.string.cur_id) + "+86-" + phone, Accounts.text(manager, R.id.cur_id_tv));

        manager.findViewById(R.id.unregist_tv).performClick();
        // Closing is confirmed in a dialog by the row showing the yes text.
        Accounts.clickInDialog(manager.getString(R.string.yes));
        TestSupport.idleUntil(() -> Accounts.toasted(manager.getString(R.string.unregist_success)));
        assertNull(cloud.users.user("+86-" + phone));
        // The app clears its stored account id to "" and drops its login bean. It then opens
        // MainActivity, and the server refuses a new login with "account is not found.".
        assertEquals("", new UserInfoForApp(manager).getAccountId());
        assertNull(BaseApplication.getInstance().getLoginBean());
        assertEquals(MainActivity.class.getName(), Accounts.nextActivity(manager));
        assertEquals("account is not found.", Accounts.logIn("mobile", "+86-" + phone, "secret1"));
    }
}
