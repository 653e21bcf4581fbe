/*
 * Runs the login screen: it prefills the account field and country code from the saved account id,
 * tries an automatic login, and otherwise lets the user sign in with a phone number or email plus
 * password, or through one of three third-party platforms shown in a two-column grid. Password
 * logins pass through checkUser and checkNamePwd, which set the shared fields account_id,
 * accountType and mPwd that submitLogin and the Login subclasses then read. Third-party sign-in
 * runs from showShare into the platform callbacks, then optionally through a token update, before
 * loginByAuth. Every successful path opens MainActivity and finishes this screen.
 */
package com.lanmerix.soft.route_new.loginUser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.MainActivity;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.LoginPlatBean;
import com.lanmerix.soft.route_new.bean.RegisterBean;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.UpdateToken;
import com.lanmerix.soft.route_new.my.AccountManager;
import com.lanmerix.soft.route_new.my.ForgetPwdActivity;
import com.lanmerix.soft.route_new.my.RegisterActivity;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.FieldCheckUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;
import com.lanmerix.soft.route_new.utils.adpater.OnItemClickListener;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerCommonAdapter;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity implements PlatformActionListener {

    Activity mContext;
    @BindView(R.id.county_tv)
    TextView countyTv;
    @BindView(R.id.account_et)
    EditText account_et;
    @BindView(R.id.pwd_et)
    EditText pwdEt;
    @BindView(R.id.forget_tv)
    TextView forgetTv;
    @BindView(R.id.user_regist_tv)
    TextView userRegistTv;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.disPwd_iv)
    ImageView disPwd_iv;
    @BindView(R.id.round_text)
    RoundTextView roundText;
    AccountManager accountManager;
    String mPhone;
    String mPwd;
    private List<LoginPlatBean> datas = new ArrayList<LoginPlatBean>();
    /**
     * Holds "mobile", "email" or a platform code taken from datas; checkUser and the grid click
     * overwrite it, and submitLogin and the Login subclasses read it.
     */
    String accountType = "mobile";
    /**
     * For phone logins this is the country code prefix followed by the number, for email the
     * address itself, and after third-party sign-in the platform's user id.
     */
    String account_id = "";
    String country_id = "+86";
    MCountryPager countryPage;
    /**
     * Created with no looper argument during construction, so it is bound to the main thread, and
     * onComplete uses it to run UI work there.
     */
    Handler handler = new Handler();
    UserInfoForApp userInfo;
    RecyclerCommonAdapter<LoginPlatBean> adapter;
    /**
     * 密码是否隐藏
     */
    boolean isHide = true;
    /**
     * 是不是 第三方授权进行登录
     */
    boolean isLoginByAuth = false;
    JumpUtils jumpUtils;
    GridLayoutManager gridLayoutManager;
    /**
     * Sent with the RegisterActivity launch; onActivityResult only reads results that carry this
     * code.
     */
    public static final int REQUEST_CODE = 10000;

    /**
     * Reads userInfo, gridLayoutManager and adapter, which initData creates, so initData must
     * already have run.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);

        account_id = userInfo.getAccountId();
        // The saved id has the form code-number. For "+86-12345", indexOf gives 3, so the field
        // shows "12345" and the country code is "+86". With no dash, indexOf is -1: the whole id
        // goes to the field and Math.max clamps the end to 0, so the country code is empty and
        // falls back to "+86".
        String mSplit = account_id.substring(account_id.indexOf("-") + 1);
        account_et.setText(mSplit);
        country_id = account_id.substring(0, Math.max(account_id.indexOf("-"), 0));
        if (TextUtils.isEmpty(country_id)) {
            country_id = "+86";
        }
        countyTv.setText(country_id);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        // Starts the automatic attempt only once the views are bound; if it fails, the prefilled
        // form stays in place.
        loginByAuto();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Fills the fields from a "phone" extra in the same code-number form as initView. Unlike
        // initView, an id with no dash leaves the country label empty here.
        if (intent == null) {
            return;
        }
        String phone = intent.getStringExtra("phone");
        if (phone == null || phone.length() == 0) {
            return;
        }
        mPhone = phone.substring(phone.indexOf("-") + 1);
        account_et.setText(mPhone);
        country_id = phone.substring(0, Math.max(phone.indexOf("-"), 0));
        countyTv.setText(country_id);
        super.onNewIntent(intent);
    }

    @Override
    public void initData() {
        mContext = this;
        accountManager = new AccountManager(this);
        countryPage = new MCountryPager(new MCountryPager.CountryCodeListener() {
            @Override
            public void itemCode(String code) {
                LogUtil.e("国家编号", code);
                countyTv.setText("+" + code);
            }
        });
        jumpUtils = new JumpUtils(this);
        userInfo = new UserInfoForApp(this);
        // These three entries fill a grid with two columns, so the third platform sits alone on a
        // second row.
        datas.add(new LoginPlatBean("sinaweibo", SinaWeibo.NAME, getResources().getString(R.string.loginPlat_SinaWeibo)));
        datas.add(new LoginPlatBean("wechat", Wechat.NAME, getResources().getString(R.string.loginPlat_WECHAT)));
        datas.add(new LoginPlatBean("QQ", QQ.NAME, getResources().getString(R.string.loginPlat_QQ)));
        adapter = new RecyclerCommonAdapter<LoginPlatBean>(this, android.R.layout.simple_list_item_1, datas) {
            @Override
            public void convert(RecyclerViewHolder holder, LoginPlatBean s) {
                holder.setText(android.R.id.text1, s.getPlatTile());
            }
        };
        gridLayoutManager = new GridLayoutManager(this, 2);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
                // accountType is set before the platform prompt so that onComplete can save it
                // together with the platform's user id.
                accountType = datas.get(position).getPlatCode();
                String ShareName = datas.get(position).getPlatName();
                showShare(ShareName);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, int position) {
                return false;
            }
        });

    }

    @OnClick({R.id.county_tv,
            R.id.disPwd_iv,
            R.id.forget_tv,
            R.id.round_text,
            R.id.user_regist_tv,
            R.id.more_iv,
            R.id.phone_iv})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.county_tv:
            case R.id.more_iv:
            case R.id.phone_iv:
                // The country label and both icons open the same picker, and the picked string is
                // shown exactly as it is returned.
                new CountryPager(this)
                        .show(new DataCallBack() {
                            @Override
                            public void onError(String data) {
                                ToastUtil.showLong(LoginActivity.this, data, false);
                            }

                            @Override
                            public void onSuccess(Object data) {
                                String mData = (String) data;
                                countyTv.setText(mData);
                            }
                        });

                break;
            case R.id.user_regist_tv:
                jumpUtils.startActivityForResult(this,RegisterActivity.class,REQUEST_CODE);
                break;

            case R.id.disPwd_iv:
                // isHide starts true. Each tap flips it and swaps both the icon and the input
                // type, so the password shows in plain text only while isHide is false.
                isHide = !isHide;
                if (isHide) {
                    disPwd_iv.setImageResource(R.mipmap.unselecty);
                    pwdEt.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    disPwd_iv.setImageResource(R.mipmap.selecty);
                    pwdEt.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                ActivityUtil.getInstance(this).setCursorPosition(pwdEt, 0);  //设置光标位置
                break;
            /**
             * 跳转到 忘记密码 界面
             */
            case R.id.forget_tv:
                jumpUtils.startActivity(ForgetPwdActivity.class);
                break;
            case R.id.round_text:
                boolean checkNamePwd = checkNamePwd();
                if (!checkNamePwd) {
                    return;
                }
                // The stored user info is cleared first so that the account type saved next is not
                // wiped along with the old data.
                userInfo.clear();
                userInfo.saveAccountType(accountType);
                //用户登录
                submitLogin(accountType);
                break;
        }
    }

    /**
     * The failure callback is empty, so a failed automatic login just leaves the user on the form.
     */
    private void loginByAuto() {
        Login login = new LoginByAuto(this);
        login.login(new Login.LoginState() {
            @Override
            public void loginSuccess(long timeMs) {
                gotoMainActivity();
            }

            @Override
            public void loginFail(String error) {

            }
        });

        String accessToken = AuthUtils.HMAC_MD5("20180807163715+0800APP_ID_PLACEHOLDERAPP_SALT_PLACEHOLDERDEVICE_ID_PLACEHOLDERAPP_SECRET_PLACEHOLDER", "APP_SECRET_PLACEHOLDER");
        LogUtil.e("加密后", accessToken);
    }

    /**
     * Only prefixes set by checkUser are handled; any other account type, such as a platform code,
     * sends no request.
     */
    private void submitLogin(String accountTypePath) {
        if (accountTypePath.startsWith("mobile")) {
            loginByMobile();
        } else if (accountTypePath.startsWith("email")) {
            loginByEmail();
        }
    }

    /**
     * The phone check runs before the email check, so input that passes both is treated as a phone
     * number. Either match rewrites account_id and accountType.
     */
    private boolean checkUser() {
        boolean checked;
        mPhone = account_et.getText().toString();
        if (FieldCheckUtils.getInstance().checkPhone(mPhone)) {
            checked = true;
            //获取国家编号
            account_id = ActivityUtil.getInstance(this).getCountryId(countyTv.getText().toString()) + mPhone;
            accountType = "mobile";
        } else if (FieldCheckUtils.getInstance().checkEmail(mPhone)) {
            checked = true;
            //邮箱
            account_id = mPhone;
            accountType = "email";
        } else {
            checked = false;
        }
        if (!checked) {
            // Right after a third-party sign-in, one failed check stays silent and clears the
            // flag; the next failure shows the toast.
            if (isLoginByAuth) {
                isLoginByAuth = false;
            } else {
                ToastUtil.showShort(this, R.string.input_account_number, false);
            }
        }
        return checked;
    }

    private boolean checkNamePwd() {
        boolean checkUser = checkUser();
        if (!checkUser) {
            return false;
        }
        mPwd = pwdEt.getText().toString();
        if (TextUtils.isEmpty(mPwd)) {
            ToastUtil.showShort(this, R.string.input_pwd, false);
            return false;
        }
        // mPwd is replaced by its HMAC-MD5 digest keyed with "service_tag", so both login requests
        // receive the digest rather than the typed text.
        mPwd = AuthUtils.HMAC_MD5(mPwd, "service_tag");

        return true;
    }


    /**
     * 注册页面返回的 数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any returned "phone" extra refills the fields using the same
        // split and "+86" fallback as initView.
        if (requestCode == REQUEST_CODE) {
            if (data == null) {
                return;
            }
            account_id = data.getStringExtra("phone");
            if (account_id==null ||account_id.length() == 0) {
                return;
            }
            String mSplit = account_id.substring(account_id.indexOf("-") + 1);
            account_et.setText(mSplit);
            country_id = account_id.substring(0, Math.max(account_id.indexOf("-"), 0));
            if (TextUtils.isEmpty(country_id)) {
                country_id = "+86";
            }
            countyTv.setText(country_id);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 登录
     */

    private void loginByMobile() {
        // showLoading is paired with dismissLoading in both callbacks, so the spinner ends whether
        // the login succeeds or fails.
        showLoading();
        Login login = new LoginByPhone(this, accountType, account_id, mPwd);
        login.login(new Login.LoginState() {

            @Override
            public void loginSuccess(long timeMs) {
                dismissLoading();
                // Both account_id and accountType were set by checkUser just before this login was
                // started.
                accountManager.findUserInfo(account_id, accountType);
                gotoMainActivity();
            }

            @Override
            public void loginFail(String error) {
                dismissLoading();
                ToastUtil.showLong(LoginActivity.this, error, false);
            }
        });

    }

    private void loginByEmail() {

        showLoading();
        Login login = new LoginByEmail(this, accountType, account_id, mPwd);
        login.login(new Login.LoginState() {

            @Override
            public void loginSuccess(long timeMs) {
                dismissLoading();
                accountManager.findUserInfo(account_id, accountType);
                gotoMainActivity();
            }

            @Override
            public void loginFail(String error) {
                dismissLoading();
                ToastUtil.showLong(mContext, error, false);
            }
        });


    }

    /**
     * 第三方授权 进行 登录
     */

    private void loginByAuth(final String accessToken, final String platTime) {
        // On success this opens MainActivity directly, without the bundle or the RELOAD event that
        // gotoMainActivity sends. On failure it only hides the spinner.
        Login login = new LoginByAuth(this, accountType, account_id, accessToken, platTime);
        login.login(new Login.LoginState() {

            @Override
            public void loginSuccess(long timeMs) {
                dismissLoading();
                accountManager.findUserInfo(account_id, accountType);
                JumpUtils jumpUtils1 = new JumpUtils(LoginActivity.this);
                jumpUtils1.startActivity(MainActivity.class);
                finish();
            }

            @Override
            public void loginFail(String error) {
                dismissLoading();
            }
        });
    }

    /**
     * 更新 appToken
     */
    private void updateAccessToken(final String accessToken, final String platTime) {
        // Chains into loginByAuth with the same token and time only after the update succeeds; on
        // error it just stops the spinner shown by onComplete.
        UpdateToken updateToken = new UpdateToken(this, accountType, account_id, accessToken, platTime);
        updateToken.loadData(new DataCallBack<RegisterBean>() {
            @Override
            public void onError(String data) {
                dismissLoading();
            }

            @Override
            public void onSuccess(RegisterBean data) {
                loginByAuth(accessToken, platTime);
            }
        });
    }


    private void showShare(String name) {
        // Registers this activity as the listener before the request, so that onComplete, onError
        // or onCancel receive the result.
        Platform plat = ShareSDK.getPlatform(name);
        plat.removeAccount(false);
        plat.SSOSetting(false);
        //设置事件回调
        plat.setPlatformActionListener(this);

        plat.isClientValid();
        boolean authValid = plat.isAuthValid();

        // A platform that already has valid authorization shows a toast and stops here, so no
        // login request is sent for it.
        if (authValid) {
            Toast.makeText(this, "已经授权过了", Toast.LENGTH_LONG).show();
            return;
        }
        // Asks the platform for the user's profile; success arrives in onComplete with the
        // platform's stored user id, token and expiry time.
        plat.showUser(null);
    }


    @Override
    public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
        // The work is posted to the main-thread handler because it touches views and the loading
        // dialog.
        handler.post(new Runnable() {
            @Override
            public void run() {
                isLoginByAuth = true;
                account_id = platform.getDb().getUserId();
                userInfo.saveAccountId(account_id);
                userInfo.saveAccountType(accountType);
                String appToken = platform.getDb().getToken();
                // Formats the token's expiry time as fourteen digits of year through second
                // followed by a zone offset such as +0800.
                SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyyMMddHHmmssZ");
                String timestamp = TIME_FORMAT.format(new Date(platform.getDb().getExpiresTime()));
                LogUtil.e("第三方返回的数据", timestamp);
                showLoading();
                // An application-wide flag decides whether the token is refreshed first; both
                // branches end in loginByAuth.
                if (BaseApplication.getInstance().isNeedUpdateAccessToken()) {
                    updateAccessToken(appToken, timestamp);
                } else {
                    loginByAuth(appToken, timestamp);
                }
            }
        });
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // String.valueOf turns a null message into the text "null", so logging does not fail on
        // it.
        LogUtil.e("onError", String.valueOf(throwable.getMessage()));
        ToastUtil.showLong(this, throwable.toString(), false);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        LogUtil.e("onCancel", "---->");
        ToastUtil.showLong(this, "onCancel", false);
    }

    private void gotoMainActivity() {
        JumpUtils jumpUtils1 = new JumpUtils(this);
        Bundle mBundle = new Bundle();
        // Posts RELOAD before starting MainActivity, so listeners refresh while this screen
        // finishes.
        mBundle.putBoolean("isloginUser", false);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.RELOAD));
        jumpUtils1.startActivity(MainActivity.class, mBundle);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Writes true under "param_loginUser" each time this screen returns to the foreground.
        Prefs.with(mContext).writeBoolean("param_loginUser", true);
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_login;
    }
}
