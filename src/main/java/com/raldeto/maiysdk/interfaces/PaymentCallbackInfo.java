/*
 * Holds the order id the game passed to showPay, not one from the server.
 */
package com.raldeto.maiysdk.interfaces;

public class PaymentCallbackInfo {
    public String orderId;

    public PaymentCallbackInfo(String orderId) {
        this.orderId = orderId;
    }
}
