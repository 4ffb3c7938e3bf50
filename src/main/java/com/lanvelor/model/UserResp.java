package com.lanvelor.model;

/**
 * Reply of login, relogin and keepalive: data stays null and ret_code reads 0 when unset.
 */
public class UserResp {
    private UserInfo data;
    private int ret_code;

    public UserInfo getData() {
        return data;
    }

    public int getRet_code() {
        return ret_code;
    }
}
