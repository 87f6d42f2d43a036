package com.tencent.tbs.license;

/** The licence managers' settings: one base URL, this machine by default, that the licence and report URLs hang off. */
public class LicenseManagerConfig {
    /**
     * The default points at this machine, so a config built without a URL reaches no remote
     * server.
     */
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1";

    private final URLManager urlManager;

    public LicenseManagerConfig() {
        this(DEFAULT_BASE_URL);
    }

    public LicenseManagerConfig(String baseUrl) {
        urlManager = new URLManager(baseUrl);
    }

    public URLManager getURLManager() {
        return urlManager;
    }

    public static final class URLManager {
        private final String baseUrl;

        URLManager(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public String getLicenseURL() {
            return baseUrl + "/license";
        }

        public String getReportURL() {
            return baseUrl + "/report";
        }
    }
}
