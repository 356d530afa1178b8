/*
 * Receives setRoleDates' outcome; both sides carry only the server's msg text.
 */
package com.raldeto.maiysdk.interfaces;

public interface OnReportedDataListener {
    void reporteSuccess(ReportedDataCallback reportedDataCallback);

    void reporteError(ReporteErrorMsg reporteErrorMsg);
}
