/*
 * Robolectric tests of logging in against the cloud server: password login by phone, QQ login that
 * registers on first use, the country picker, the login screen's renewal of a stored login, and
 * account requests made without the state they need. Accounts.openLogin waits for the handshake
 * that the login screen triggers. Tests that need a handshake open that screen before making
 * requests. The into helper turns a DataCallBack into one slot of a String array, holding "ok" on
 * success or the error text. That way several requests can be checked in one assertion.
 */
package com.lanmerix.soft.route_new.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.MainActivity;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.TestSupport;
import com.lanmerix.soft.route_new.bean.FindArea;
import com.lanmerix.soft.route_new.check.CheckVerificationCode;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.GetUserDevices;
import com.lanmerix.soft.route_new.check.GetUserInfo;
import com.lanmerix.soft.route_new.check.LoginToken;
import com.lanmerix.soft.route_new.check.UpdateToken;
import com.lanmerix.soft.route_new.check.UpdateUserPassword;
import com.lanmerix.soft.route_new.loginUser.LoginActivity;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.cloud.CloudServer;
import standin.cloud.UserService;

/** Jobs 17, 18, 25, 26: logging in, the country picker and the session check the login screen makes. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void logInByPhoneOpensMainAndWrongPasswordSaysSo() throws Exception {
        CloudServer cloud = Accounts.cloud();
        String phone = Accounts.newPhone();
        cloud.users.add("mobile", "+86-" + phone, Accounts.hash("secret1"));

        LoginActivity login = Accounts.openLogin();
        // Only the national number is typed; the stored ids checked below show that the app adds
        // "+86-".
        Accounts.type(login, R.id.account_et, phone);
        Accounts.type(login, R.id.pwd_et, "wrong");
        login.findViewById(R.id.round_text).performClick();
        // A wrong password surfaces as the toast "id or password error". The correct password is
        // then retried on the same screen.
        TestSupport.idleUntil(() -> Accounts.toasted("id or password error"));

        Accounts.type(login, R.id.pwd_et, "secret1");
        login.findViewById(R.id.round_text).performClick();
        TestSupport.idleUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), Accounts.nextActivity(login));
        UserInfoForApp userInfo = new UserInfoForApp(login);
        assertEquals("+86-" + phone, userInfo.getAccountId());
        assertEquals("+86-" + phone, userInfo.getPhone());
        // The token kept on the phone must equal the one the server last issued for this user.
        assertEquals(cloud.users.user("+86-" + phone).loginToken, userInfo.getLoginToken());
    }

    @Test
    public void qqLoginRegistersThenLogsIn() throws Exception {
        CloudServer cloud = Accounts.cloud();
        // The login screen opened first makes its own handshake.
        LoginActivity login = Accounts.openLogin();
        String qqUser = "qq_user_1";
        assertNull(cloud.users.user(qqUser));

        // With the cloud out of reach the registration fails and the spinner closes.
        RecyclerView platforms = login.findViewById(R.id.recycler_view);
        Prefs.with(login).write("wApiUrl2", cloud.url().replaceFirst(":[0-9]+/", ":1/"));
        TestSupport.find(platforms, login.getString(R.string.loginPlat_QQ)).performClick();
        // The failure toast's text is checked by its start. String.valueOf keeps the loop going
        // while no toast exists yet.
        TestSupport.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("注册失败"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The working URL is restored before the second QQ click.
        Prefs.with(login).write("wApiUrl2", cloud.url());

        TestSupport.find(platforms, login.getString(R.string.loginPlat_QQ)).performClick();
        TestSupport.idleUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), Accounts.nextActivity(login));
        UserService.User user = cloud.users.user(qqUser);
        assertEquals("QQ", user.accountType);
        // The account is created with type QQ and the access token held in ShareSDK's QQ platform
        // database.
        assertEquals(ShareSDK.getPlatform(QQ.NAME).getDb().getToken(), user.accessToken);
        UserInfoForApp userInfo = new UserInfoForApp(login);
        assertEquals(qqUser, userInfo.getAccountId());
        assertEquals(user.loginToken, userInfo.getLoginToken());

        // The user signs out, then signs in with QQ again: the same account logs in.
        ActivityUtil.getInstance(login).logout();
        LoginActivity again = Accounts.openLogin();
        TestSupport.find(again.findViewById(R.id.recycler_view), login.getString(R.string.loginPlat_QQ)).performClick();
        TestSupport.idleUntil(again::isFinishing);
        // After logout and a new login screen, the token on the phone equals the server's latest
        // token for the same QQ user, so no second account is made.
        assertEquals(cloud.users.user(qqUser).loginToken, userInfo.getLoginToken());
    }

    @Test
    public void countryPickerListsTheCloudCodes() throws Exception {
        Accounts.cloud();
        LoginActivity login = Accounts.openLogin();
        login.findViewById(R.id.county_tv).performClick();
        TestSupport.idleUntil(() -> Accounts.latestDialog() != null);
        // "+852" in the picker shows that the list holds the codes the cloud server supplies.
        assertNotNull(TestSupport.find(Accounts.latestDialog(), "+852"));
        Accounts.clickInDialog("Germany");
        // The field shows the picked country's code, not its name.
        assertEquals("+49", Accounts.text(login, R.id.county_tv));

        // A longer list (the real one has some 200) whose areas 116 and 120 share a code: they
        // keep their name order.
        StringBuilder areas = new StringBuilder("[");
        for (int i = 100; i < 133; i++) {
            // The loop builds 33 areas, "Area 100" to "Area 132", each with code "+" plus its
            // number, except Area 116, which gets "+120" like Area 120.
            areas.append(i == 100 ? "" : ",").append("{state:'Area ").append(i).append("',code:'+").append(i == 116 ? 120 : i).append("'}");
        }
        BaseApplication.getInstance().setFindAreas(new Gson().fromJson(areas + "]", new TypeToken<ArrayList<FindArea>>() { }.getType()));
        login.findViewById(R.id.county_tv).performClick();
        TestSupport.idleUntil(() -> TestSupport.find(Accounts.latestDialog(), "Area 120") != null);
        // The parent of each matched text is its row. Both rows share one parent, so their child
        // indexes give their order on screen.
        View first = (View) TestSupport.find(Accounts.latestDialog(), "Area 116").getParent();
        View second = (View) TestSupport.find(Accounts.latestDialog(), "Area 120").getParent();
        ViewGroup rows = (ViewGroup) first.getParent();
        assertTrue(rows.indexOfChild(first) < rows.indexOfChild(second));
    }

    @Test
    public void loginScreenRenewsAStoredLoginAndStaysWhenItExpired() throws Exception {
        CloudServer cloud = Accounts.cloud();
        String email = Accounts.newEmail();
        cloud.users.add("email", email, Accounts.hash("secret1"));
        assertNull(Accounts.logIn("email", email, "secret1"));
        UserInfoForApp userInfo = new UserInfoForApp(RuntimeEnvironment.getApplication());
        // The token saved by the login above is kept so the renewal can be seen to replace it.
        String firstToken = userInfo.getLoginToken();

        LoginActivity login = Accounts.openLogin();
        // With a stored, unexpired login, the login screen renews the token and moves on to
        // MainActivity by itself.
        TestSupport.idleUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), Accounts.nextActivity(login));
        assertNotEquals(firstToken, userInfo.getLoginToken());
        assertEquals(cloud.users.user(email).loginToken, userInfo.getLoginToken());

        // An expiry in the past makes the stored login count as expired.
        userInfo.saveLoginTokenExpired("20000101000000+0000");
        // The user bean is cleared so that its return shows the screen's check ran. After that the
        // screen must still be open.
        BaseApplication.getInstance().setFindUserBean(null);
        LoginActivity expired = Accounts.openLogin();
        TestSupport.idleUntil(() -> BaseApplication.getInstance().getFindUserBean() != null);
        assertFalse(expired.isFinishing());
    }

    @Test
    public void accountRequestsWithoutHandshakeUserLookupOrSentCodeReportAnError() throws Exception {
        CloudServer cloud = Accounts.cloud();
        Context app = RuntimeEnvironment.getApplication();
        String email = Accounts.newEmail();
        cloud.users.add("email", email, Accounts.hash("secret1"));
        // There is one slot per request, filled by the into callback with "ok" or the error text.
        String[] got = new String[7];
        // cloud() cleared the handshake flag, so these three run without a handshake and must
        // report 401.
        new CheckVerificationCode(app, into(got, 0), email, "email", "123456").check();
        new GetUserInfo(app, into(got, 1), email, "email").check();
        new GetUserDevices(app, into(got, 2)).check();

        // After the handshake: no code was sent and no user looked up.
        Accounts.openLogin();
        // Clearing the user bean after the handshake leaves the following requests without a
        // looked-up user.
        BaseApplication.getInstance().setFindUserBean(null);
        new CheckVerificationCode(app, into(got, 3), email, "email", "123456").check();
        new LoginToken(app, into(got, 4), email, "email").check();
        new UpdateUserPassword(app, into(got, 5), email, "email", Accounts.hash("new2")).check();
        // No QQ account "qq_nobody" exists, so the server answers "account is not found.".
        new UpdateToken(app, "QQ", "qq_nobody", "token", "20991231000000+0000").loadData(into(got, 6));
        // Only the last two slots are waited on. The assertion needs the first five filled by then
        // too.
        TestSupport.idleUntil(() -> got[5] != null && got[6] != null);
        assertEquals("401 401 401 401 401", String.join(" ", got[0], got[1], got[2], got[3], got[4]));
        // Only part of this error text is fixed, so just the 401 in it is checked.
        assertTrue(got[5], got[5].contains("401"));
        assertEquals("account is not found.", got[6]);
    }

    private static DataCallBack into(String[] got, int i) {
        return new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                got[i] = "ok";
            }

            @Override
            public void onError(String errMsg) {
                got[i] = errMsg;
            }
        };
    }
}
