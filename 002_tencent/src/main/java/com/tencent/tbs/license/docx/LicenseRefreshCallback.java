package com.tencent.tbs.license.docx;

/** Hands the licence server's answer to a refresh to the online manager, which keeps it for the next check. */
public final class LicenseRefreshCallback extends LicenseFetchCallback {
    /**
     * Always passes isRefresh as true.
     */
    public LicenseRefreshCallback(OnlineLicenseManager manager) {
        super(manager, true);
    }
}
