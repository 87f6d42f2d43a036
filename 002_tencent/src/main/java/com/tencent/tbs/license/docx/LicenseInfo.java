package com.tencent.tbs.license.docx;

/** What a licence grants, as its decrypted JSON gives it. */
public final class LicenseInfo {
    /**
     * The fields keep these defaults (empty, 0, false) when the JSON lacks a key, as the opt
     * getters return them.
     */
    public String type = "";
    public String licenseKey = "";
    /** The package the licence is for; an offline licence may list several, comma-separated, or "all". */
    public String packageName = "";
    /** -1 in an offline licence: any device. */
    public int deviceId;
    /** Milliseconds; 0 never expires. */
    public long expireTime;
    public long updateTime;
    public boolean invalid;
}
