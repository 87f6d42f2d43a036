package com.tencent.tbs.license.docx;

/**
 * Page indexes count from 0, so -1 never names a real page.
 */
public class Constants {
    /** The page index a host bitmap gets when no page is given. */
    public static final int DEFAULT_VALUE = -1;
}
