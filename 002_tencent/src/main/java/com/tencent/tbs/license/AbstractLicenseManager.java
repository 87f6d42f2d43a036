package com.tencent.tbs.license;

import android.content.Context;

import com.tencent.tbs.license.docx.LicenseParser;

/** Base of the offline licence manager: the host hands in the callback, then calls init and authenticate. */
public abstract class AbstractLicenseManager {
    public final Context context;
    /**
     * Every manager built on this base reads the licence file named offline.lic.
     */
    public final LicenseParser licenseParser = new LicenseParser("offline.lic");
    public LicenseCallBack callback;

    /**
     * Only the context is kept; no code here reads the config.
     */
    protected AbstractLicenseManager(Context context, LicenseManagerConfig config) {
        this.context = context;
    }

    public abstract void init(String license);

    public abstract void authenticate();
}
