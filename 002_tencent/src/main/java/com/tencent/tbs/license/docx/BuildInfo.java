/*
 * Holds fixed build constants as public static finals for other code to read directly; ENABLED is
 * parsed from a string literal when the class initializes, so it is true.
 */
package com.tencent.tbs.license.docx;

public final class BuildInfo {
    public static final String BUILD_TIME = "20230418_125454";
    public static final String CHANNEL = "debug";
    public static final boolean ENABLED = Boolean.parseBoolean("true");
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.example.viewer";
    public static final String LIB_VERSION = "11.6.4";
    public static final String PACKAGE_NAME = "com.example.viewer";
    public static final String SUFFIX = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
