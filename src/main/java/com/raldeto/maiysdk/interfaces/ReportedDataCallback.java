/*
 * Holds the msg text of a successful role report's answer.
 */
package com.raldeto.maiysdk.interfaces;

public class ReportedDataCallback {
    public String message;

    public ReportedDataCallback(String message) {
        this.message = message;
    }
}
