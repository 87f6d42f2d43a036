/*
 * Picks a numeric document type for a path: 5 for a decrypted copy by name, then 2, 1 or 6 from
 * the file's first bytes, and finally the extension, with 0 when nothing matches.
 */
package com.tencent.tbs.license.docx;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/** Tells a document's type from its first bytes, then from its extension. */
public class FileMeta {
    public static int getFileType(String path, String password) {
        String name = path.toLowerCase(Locale.ROOT);
        // The name is checked first, so a decrypted copy is never sniffed, whatever its bytes.
        if (name.endsWith(".d2xtmp")) {
            return 5;
        }
        byte[] head = new byte[8];
        int n = 0;
        try (InputStream in = new FileInputStream(path)) {
            // n stays 0 when the file can't be opened, and is -1 for an empty file; either way no
            // signature test passes and the extension decides.
            n = in.read(head);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The ZIP local file header that starts a .docx package.
        if (n >= 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4) {
            return 2;
        }
        // The OLE2 compound file signature, as a Word 97 document has.
        if (n >= 4 && (head[0] & 0xFF) == 0xD0 && (head[1] & 0xFF) == 0xCF && head[2] == 0x11 && (head[3] & 0xFF) == 0xE0) {
            return 1;
        }
        if (n >= 5 && new String(head, 0, 5).equals("{\\rtf")) {
            return 6;
        }
        // With no dot, lastIndexOf gives -1, so the whole name is the extension; for example
        // "notes.docm" falls through to 2.
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "doc":
                return 1;
            case "docx":
            case "docm":
            case "dotx":
                return 2;
            case "rtf":
                return 6;
            default:
                return 0;
        }
    }
}
