/*
 * Called with no arguments after the personal center's logout has cleared the session.
 */
package com.raldeto.maiysdk.interfaces;

public interface PersonalCenterCallBack {
    void getCallBack();
}
