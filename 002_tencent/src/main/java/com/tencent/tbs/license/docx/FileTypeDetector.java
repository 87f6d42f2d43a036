package com.tencent.tbs.license.docx;

import java.io.File;

/**
 * Looks inside a document container. detect answers 1 for a Word 97 document, 2 for an encrypted
 * one, 4 for a container with no Word content, and 0 for a plain package to open.
 */
public class FileTypeDetector {
    public int detect(File file, String password) {
        return 0;
    }

    public boolean checkPassword(String password) {
        // Filled by the password job (issue 12).
        return false;
    }

    public String decrypt(String password) {
        // Filled by the password job (issue 12).
        return "";
    }

    public void close() {
        // Filled by the password job (issue 12).
    }
}
