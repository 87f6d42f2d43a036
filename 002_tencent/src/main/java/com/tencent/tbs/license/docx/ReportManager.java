package com.tencent.tbs.license.docx;

import com.tencent.tbs.license.LicenseManagerConfig;

/** What a usage report needs: where it goes, the amount being sent, and the dispatcher that counts what failed. */
public final class ReportManager {
    public final ReportDispatcher dispatcher;
    public final LicenseManagerConfig.URLManager urlManager;
    /**
     * Each ReportResponseCallback copies this when it is built, so set it before creating the
     * callback.
     */
    public int amount;

    public ReportManager(ReportDispatcher dispatcher, LicenseManagerConfig.URLManager urlManager) {
        this.dispatcher = dispatcher;
        this.urlManager = urlManager;
    }
}
