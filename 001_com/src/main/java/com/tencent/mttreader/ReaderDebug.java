package com.tencent.mttreader;

/** Turns on the debug lines and style labels that ReaderLayoutEngine draws on pages. */
public class ReaderDebug {
    /**
     * One static flag for every reader in the process; false until set.
     */
    public static boolean enabled;
}
