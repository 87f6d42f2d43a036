/*
 * Deletes a file by path; a missing file is not an error.
 */
package com.tencent.tbs.license.docx;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    public static void deleteFile(String path) throws IOException {
        FileUtils2.delete(new File(path));
    }
}
