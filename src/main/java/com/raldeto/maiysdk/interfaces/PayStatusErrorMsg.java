/*
 * Carries getPayStatus's failing code and message; -1 means the request itself failed.
 */
package com.raldeto.maiysdk.interfaces;

public class PayStatusErrorMsg {
    public int code;
    public String msg;

    public PayStatusErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
