/*
 * Receives getUserinfo's outcome: the data object's keys and values, or the error code and
 * message.
 */
package com.raldeto.maiysdk.interfaces;

import com.raldeto.maiysdk.bean.ObjectBean;

import java.util.List;

public interface OnUserInfoListener {
    void getUserinfoSuccess(List<ObjectBean> list);

    void getUserInfoError(UserInfoErrorMsg userInfoErrorMsg);
}
