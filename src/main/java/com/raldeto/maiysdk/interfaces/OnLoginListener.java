/*
 * Receives showLogin's outcome on the main thread: loginError once per failed tap.
 */
package com.raldeto.maiysdk.interfaces;

public interface OnLoginListener {
    void loginSuccess(LogincallBack callBack);

    void loginError(LoginErrorMsg errorMsg);
}
