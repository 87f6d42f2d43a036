/*
 * Forwards the licence server's HTTP answer to OnlineLicenseManager.handleResponse, along with
 * whether it answers a first fetch or a refresh.
 */
package com.tencent.tbs.license.docx;

import java.io.InputStream;

/** Hands the licence server's answer to a first fetch to the online manager. */
public class LicenseFetchCallback implements HttpRequest.ResponseCallback {
    private final OnlineLicenseManager manager;
    /**
     * True only through the package-private constructor, which LicenseRefreshCallback uses.
     */
    private final boolean isRefresh;

    public LicenseFetchCallback(OnlineLicenseManager manager) {
        this(manager, false);
    }

    LicenseFetchCallback(OnlineLicenseManager manager, boolean isRefresh) {
        this.manager = manager;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onResponse(int statusCode, InputStream body) {
        // statusCode is -1 when no answer came, and body is non-null only with status 200.
        OnlineLicenseManager.handleResponse(manager, isRefresh, statusCode, body);
    }
}
