/*
 * Receives getPayStatus's outcome; the status is the answer's status field, or 0 when that field
 * is absent.
 */
package com.raldeto.maiysdk.interfaces;

public interface PayStatusListener {
    void getPayStatusSuccess(int payStstus);

    void getPayStatusError(PayStatusErrorMsg payStatusErrorMsg);
}
