/*
 * Receives the pay call's outcome on the main thread; success carries only the order id.
 */
package com.raldeto.maiysdk.interfaces;

public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo callbackInfo);

    void paymentError(PaymentErrorMsg paymentErrorMsg);
}
