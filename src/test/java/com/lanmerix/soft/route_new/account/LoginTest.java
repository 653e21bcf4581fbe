package com.lanmerix.soft.route_new.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmerix.soft.route_new.MainActivity;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.TestSupport;
import com.lanmerix.soft.route_new.loginUser.Login;
import com.lanmerix.soft.route_new.loginUser.LoginActivity;
import com.lanmerix.soft.route_new.loginUser.LoginByAuto;
import com.lanmerix.soft.route_new.loginUser.PreLoginNoUser;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;
import standin.cloud.UserService;

/** Jobs 17, 18, 25, 26: logging in, the country picker and the session check. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void logInByPhoneOpensMainAndWrongPasswordSaysSo() throws Exception {
        CloudServer cloud = Accounts.cloud();
        String phone = Accounts.newPhone();
        cloud.users.add("mobile", "+86-" + phone, Accounts.hash("secret1"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Accounts.type(login, R.id.account_et, phone);
        Accounts.type(login, R.id.pwd_et, "wrong");
        login.findViewById(R.id.round_text).performClick();
        TestSupport.idleUntil(() -> Accounts.toasted("id or password error"));

        Accounts.type(login, R.id.pwd_et, "secret1");
        login.findViewById(R.id.round_text).performClick();
        TestSupport.idleUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), Accounts.nextActivity(login));
        UserInfoForApp userInfo = new UserInfoForApp(login);
        assertEquals("+86-" + phone, userInfo.getAccountId());
        assertEquals("+86-" + phone, userInfo.getPhone());
        assertEquals(cloud.users.user("+86-" + phone).loginToken, userInfo.getLoginToken());
    }

    @Test
    public void qqLoginRegistersThenLogsIn() throws Exception {
        CloudServer cloud = Accounts.cloud();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The handshake the app makes when it starts (SplashActivity's check).
        new PreLoginNoUser(login).login(new Login.LoginState() {
            @Override
            public void loginSuccess(long userId) {
            }

            @Override
            public void loginFail(String error) {
            }
        });
        TestSupport.idleUntil(() -> com.lanmerix.soft.route_new.BaseApplication.getInstance().getSessionKeyBean() != null);
        String qqUser = "qq_user_1";
        assertNull(cloud.users.user(qqUser));

        RecyclerView platforms = login.findViewById(R.id.recycler_view);
        Accounts.find(platforms, login.getString(R.string.loginPlat_QQ)).performClick();
        TestSupport.idleUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), Accounts.nextActivity(login));
        UserService.User user = cloud.users.user(qqUser);
        assertEquals("QQ", user.accountType);
        assertEquals(ShareSDK.getPlatform(QQ.NAME).getDb().getToken(), user.accessToken);
        UserInfoForApp userInfo = new UserInfoForApp(login);
        assertEquals(qqUser, userInfo.getAccountId());
        assertEquals(user.loginToken, userInfo.getLoginToken());

        // The user signs out, then signs in with QQ again: the same account logs in.
        ActivityUtil.getInstance(login).logout();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Accounts.find(again.findViewById(R.id.recycler_view), login.getString(R.string.loginPlat_QQ)).performClick();
        TestSupport.idleUntil(again::isFinishing);
        assertEquals(cloud.users.user(qqUser).loginToken, userInfo.getLoginToken());
    }

    @Test
    public void countryPickerListsTheCloudCodes() throws Exception {
        Accounts.cloud();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.county_tv).performClick();
        TestSupport.idleUntil(() -> Accounts.latestDialog() != null);
        assertNotNull(Accounts.find(Accounts.latestDialog(), "+852"));
        Accounts.clickInDialog("Germany");
        assertEquals("+49", Accounts.text(login, R.id.county_tv));
    }

    @Test
    public void loginByAutoRenewsAStoredLogin() throws Exception {
        CloudServer cloud = Accounts.cloud();
        String email = Accounts.newEmail();
        cloud.users.add("email", email, Accounts.hash("secret1"));
        LoginActivity context = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(Accounts.logIn("email", email, "secret1"));
        UserInfoForApp userInfo = new UserInfoForApp(context);
        String firstToken = userInfo.getLoginToken();

        final boolean[] done = new boolean[2];
        new LoginByAuto(context).login(new Login.LoginState() {
            @Override
            public void loginSuccess(long userId) {
                done[0] = true;
                done[1] = true;
            }

            @Override
            public void loginFail(String error) {
                done[0] = true;
            }
        });
        TestSupport.idleUntil(() -> done[0]);
        assertTrue(done[1]);
        assertNotEquals(firstToken, userInfo.getLoginToken());
        assertEquals(cloud.users.user(email).loginToken, userInfo.getLoginToken());
    }
}
