package com.tencent.tbs.license.docx;

public class FormatUtil {
    /**
     * The file types doOpenBook has a branch for: 0 unknown, 1 OLE2 container, 2 .docx package,
     * 5 decrypted copy, 6 RTF, 7 a container without Word content.
     */
    public static boolean isSupportedType(int type) {
        // Types 3, 4 and any value above 7 or below 0 are unsupported.
        return type == 0 || type == 1 || type == 2 || type == 5 || type == 6 || type == 7;
    }
}
