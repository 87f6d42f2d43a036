package com.tencent.tbs.license.manager;

import android.content.Context;

import com.tencent.tbs.license.LicenseCallBack;
import com.tencent.tbs.license.LicenseManagerConfig;
import com.tencent.tbs.license.docx.LicenseParser;

import java.util.HashMap;

/** Base of the online licence manager: the host hands in the callback and, optionally, a statistics uploader. */
public abstract class AbstractOnlineManager {
    public interface Uploader {
        void upload(HashMap<String, Object> data);
    }

    public final LicenseParser licenseParser = new LicenseParser("online.lic");
    public final LicenseManagerConfig.URLManager urlManager;
    public LicenseCallBack callBack;
    public Uploader uploader;

    protected AbstractOnlineManager(Context context, LicenseManagerConfig config) {
        urlManager = config.getURLManager();
    }

    public abstract void init(String licenseKey);

    public abstract void authenticate();

    public abstract void reportAmount(int amount);
}
