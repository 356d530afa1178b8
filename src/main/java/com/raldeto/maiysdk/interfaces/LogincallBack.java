/*
 * Holds a successful login's altUsername, logintime and sign, copied by showLogin from the
 * server's answer.
 */
package com.raldeto.maiysdk.interfaces;

public class LogincallBack {
    public String altUsername;
    public String logintime;
    public String sign;

    public LogincallBack(String altUsername, String logintime, String sign) {
        this.altUsername = altUsername;
        this.logintime = logintime;
        this.sign = sign;
    }
}
