// Stand-in for the ShareSDK sign-in service's PlatformDb (no sign-in service here): the signed-in
// user's id, token and token expiry on a platform.
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String token;
    private long expiresTime;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    /** When the token expires, in milliseconds since the epoch. */
    public long getExpiresTime() {
        return expiresTime;
    }

    void set(String userId, String token, long expiresTime) {
        this.userId = userId;
        this.token = token;
        this.expiresTime = expiresTime;
    }
}
