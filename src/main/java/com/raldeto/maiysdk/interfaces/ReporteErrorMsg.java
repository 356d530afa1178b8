/*
 * Carries a failed role report's message only; the server's error code is dropped.
 */
package com.raldeto.maiysdk.interfaces;

public class ReporteErrorMsg {
    public String message;

    public ReporteErrorMsg(String message) {
        this.message = message;
    }
}
