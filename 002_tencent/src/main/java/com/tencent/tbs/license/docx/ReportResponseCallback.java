package com.tencent.tbs.license.docx;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Hears the report server's answer, which is accepted when it is HTTP 200 and starts with a 4-byte result
 * code 0. A fresh report that fails adds its amount to the pending count; a resent pending amount that
 * is accepted clears it. Both go through the report dispatcher.
 */
public final class ReportResponseCallback implements HttpRequest.ResponseCallback {
    private final ReportManager reportManager;
    private final boolean pending;
    private final int amount;

    public ReportResponseCallback(ReportManager reportManager, boolean pending) {
        this.reportManager = reportManager;
        this.pending = pending;
        // Captured now, so a later change to reportManager.amount does not change what a failed
        // report adds.
        this.amount = reportManager.amount;
    }

    @Override
    public void onResponse(int statusCode, InputStream body) {
        boolean accepted;
        try {
            // readInt is big-endian; a body shorter than 4 bytes throws EOFException and counts as
            // not accepted.
            accepted = statusCode == 200 && body != null && new DataInputStream(body).readInt() == 0;
        } catch (IOException e) {
            accepted = false;
        }
        // An accepted fresh report and a failed resend send nothing. Message 0 clears the pending
        // count; message 1 carries the amount in arg1.
        if (accepted && pending) {
            reportManager.dispatcher.handler.sendEmptyMessage(0);
        } else if (!accepted && !pending) {
            reportManager.dispatcher.handler.obtainMessage(1, amount, 0).sendToTarget();
        }
    }
}
