// Stand-in for the ShareSDK sign-in service's Platform (no sign-in service here): showUser signs in at
// once as this platform's one user (id "<name>_user_1") with the token the platform granted, valid for
// 30 days and granted anew only once expired, then calls the listener's onComplete on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {
    private static final int ACTION_USER_INFOR = 8;
    private static final long TOKEN_LIFETIME = 30L * 24 * 60 * 60 * 1000;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    /** The token the platform granted this user and its expiry; signing out on the phone keeps them. */
    private String token;
    private long expiresTime;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    /** Signs out: the stored user and token are dropped. */
    public void removeAccount(boolean removeCookie) {
        db.set(null, null, 0);
    }

    /** No platform client app runs here, so sign-in never goes through one either way. */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** No platform client app is installed here. */
    public boolean isClientValid() {
        return false;
    }

    public boolean isAuthValid() {
        return db.getToken() != null && db.getExpiresTime() > System.currentTimeMillis();
    }

    public void showUser(String account) {
        if (token == null || expiresTime <= System.currentTimeMillis()) {
            token = UUID.randomUUID().toString().replace("-", "");
            expiresTime = System.currentTimeMillis() + TOKEN_LIFETIME;
        }
        db.set(name.toLowerCase() + "_user_1", token, expiresTime);
        final PlatformActionListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onComplete(Platform.this, ACTION_USER_INFOR, new HashMap<String, Object>());
                }
            }
        });
    }

    public PlatformDb getDb() {
        return db;
    }
}
