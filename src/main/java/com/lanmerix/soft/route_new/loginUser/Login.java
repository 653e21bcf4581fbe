package com.lanmerix.soft.route_new.loginUser;

public interface Login {
    void login(LoginState loginState);
    void loginOut();

    /**
     * Result callback for a login: the user id on success, an error text on failure.
     */
    public interface LoginState{
        public void loginSuccess(long userId);
        public void loginFail(String error);
    }
}
