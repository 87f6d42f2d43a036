package com.tencent.tbs.license;

/** The host's answer to a licence check. */
public interface LicenseCallBack {
    void onSuccess();

    /**
     * Each manager picks the codes it reports; none are defined here.
     */
    void onError(int code, String message);
}
