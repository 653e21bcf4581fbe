package com.lanmerix.soft.route_new.loginUser;

public interface Login {
    void login(LoginState loginState);
    void loginOut();

    /**
     * Result callback for a login: on success the time the login took in ms (0 where it is not
     * measured), on failure an error text.
     */
    public interface LoginState{
        public void loginSuccess(long timeMs);
        public void loginFail(String error);
    }
}
