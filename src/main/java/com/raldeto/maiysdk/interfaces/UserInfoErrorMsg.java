/*
 * Carries getUserinfo's error code and message, for example -1 when the request failed.
 */
package com.raldeto.maiysdk.interfaces;

public class UserInfoErrorMsg {
    public int code;
    public String msg;

    public UserInfoErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
