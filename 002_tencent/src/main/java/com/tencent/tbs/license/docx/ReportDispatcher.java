/*
 * Runs report-count updates on a shared handler thread. Message 0 clears the owning manager's
 * pending count, and message 1 adds arg1 to it and reports action 2001. Every message handled with
 * a listener set then saves the count under a key derived from the current device id. The listener
 * must be the manager's ReportListenerImpl, since it is cast to that type.
 */
package com.tencent.tbs.license.docx;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public final class ReportDispatcher {
    public final Handler handler;
    /**
     * Set by createDispatcher; messages are ignored while it is null.
     */
    public ReportListener reportListener = null;

    public interface ReportListener {
    }

    public ReportDispatcher() {
        handler = new Handler(HandlerThreadHolder.getHandlerThread().getLooper()) {
            @Override
            public final void handleMessage(Message message) {
                ReportListener listener = reportListener;
                if (listener != null) {
                    OnlineLicenseManager.ReportListenerImpl listenerImpl = (OnlineLicenseManager.ReportListenerImpl) listener;
                    int what = message.what;
                    if (what == 0) {
                        listenerImpl.owner.pendingAmount = 0;
                    } else if (what == 1) {
                        OnlineLicenseManager reportingManager = listenerImpl.owner;
                        reportingManager.pendingAmount += message.arg1;
                        reportingManager.reportAction(2001);
                    }
                    OnlineLicenseManager manager = listenerImpl.owner;
                    LicenseParser parser = manager.licenseParser;
                    Context context = manager.context;
                    String deviceId = String.valueOf(DeviceIdentifier.getId(context));
                    parser.saveReportCount(context, LicenseParser.deriveKey(deviceId), listenerImpl.owner.pendingAmount);
                }
            }
        };
    }
}
