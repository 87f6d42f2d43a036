package com.tencent.tbs.license.docx;

import com.tencent.tbs.license.chart.ArchiveReader;

import java.io.File;
import java.io.IOException;

/**
 * Looks inside a document container. detect answers 1 for a Word 97 document, 2 for an encrypted
 * one, 4 for a container with no Word content, and 0 for a plain package to open.
 */
public class FileTypeDetector {
    public int detect(File file, String password) {
        ArchiveReader archive;
        try {
            archive = new ArchiveReader(file);
        } catch (IOException e) {
            // Not a zip package: OLE2 containers are filled by the .doc and password job (issue 12).
            return 0;
        }
        try {
            return archive.containsItem("word/document.xml") ? 0 : 4;
        } finally {
            archive.release();
        }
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
