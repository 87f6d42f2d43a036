package com.tencent.tbs.license.docx;

import java.io.File;

/** A Word 97 binary document: whether it is one, whether it is encrypted, and its password. */
public class EncryptedDocument {
    public boolean valid;
    private final File file;

    public EncryptedDocument(File file) {
        this.file = file;
        // Filled by the .doc job (issue 12).
    }

    public boolean needsPassword() {
        // Filled by the .doc job (issue 12).
        return false;
    }

    public boolean verifyPassword(String password) {
        // Filled by the .doc job (issue 12).
        return false;
    }

    public void close() {
        // Filled by the .doc job (issue 12).
    }
}
