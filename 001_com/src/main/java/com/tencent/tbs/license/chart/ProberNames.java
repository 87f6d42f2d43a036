package com.tencent.tbs.license.chart;

import org.mozilla.universalchardet.Constants;

/**
 * The charset names the probers report.
 */
public class ProberNames {
    /**
     * Taken from juniversalchardet's constants so that the names match what it reports.
     */
    public static final String GB18030_CHARSET = Constants.CHARSET_GB18030;
    public static final String BIG5_CHARSET = Constants.CHARSET_BIG5;
}
