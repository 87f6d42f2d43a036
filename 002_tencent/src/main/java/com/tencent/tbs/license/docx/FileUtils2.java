/*
 * Reads whole files into byte arrays, writes byte arrays out and deletes files; try-with-resources
 * closes each stream even when reading or writing fails.
 */
package com.tencent.tbs.license.docx;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils2 {
    public static byte[] readBytes(String path) throws IOException {
        return readBytes(new File(path));
    }

    public static byte[] readBytes(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // The array is sized from the length the file has when the read starts, and readFully
            // fills it completely or throws.
            byte[] bytes = new byte[(int) file.length()];
            in.readFully(bytes);
            return bytes;
        }
    }

    public static void writeBytes(File file, byte[] bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // FileOutputStream truncates an existing file, so the bytes replace its content.
            out.write(bytes);
        }
    }

    /** Deletes the file; a file that is not there is no error. */
    public static void delete(File file) throws IOException {
        // exists is asked only after a failed delete, which is what lets a missing file pass.
        if (!file.delete() && file.exists()) {
            throw new IOException("cannot delete " + file);
        }
    }
}
