package com.tencent.tbs.license.chart;

import com.quaviza.xlsxreader.CsvReader;
import com.quaviza.xlsxreader.XlsxReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * What the workbook opens: the file, its type and a password; the read itself runs in
 * WorkbookController.open().
 * The format comes from the file's first bytes (a zip package is .xlsx/.xlsm, an OLE2 container
 * .xls), else from the type or extension (.csv).
 */
public class WorkbookLoader {
    String path;
    String type;
    String password;
    /** A workbook already read (by Ole2WorkbookReader for .xls), taken by the next load. */
    Workbook loaded;

    public void setPassword(String pwd) {
        password = pwd;
    }

    /** Mode 1: the format is found as in the default mode. */
    public void setModeOnePath(String path) {
        setPath(path);
    }

    /** Mode 2: the host's type is used where the file's first bytes don't tell. */
    public void setPath(String path, String fileType) {
        this.path = path;
        this.type = fileType;
    }

    public void setPath(String path) {
        setPath(path, null);
    }

    /**
     * head must hold at least four bytes. A shorter file leaves zeros from head(), which match
     * neither signature.
     */
    static boolean isOle2(byte[] head) {
        return (head[0] & 0xFF) == 0xD0 && (head[1] & 0xFF) == 0xCF && head[2] == 0x11 && (head[3] & 0xFF) == 0xE0;
    }

    static boolean isZip(byte[] head) {
        return head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4;
    }

    static byte[] head(String path) throws IOException {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            in.read(head);
        }
        return head;
    }

    /** The type as given, else the file's extension, in lower case. */
    String extension() {
        // A given type wins over the extension. A path without a dot gives "", which is refused.
        String ext = type;
        if (ext == null || ext.isEmpty()) {
            int dot = path.lastIndexOf('.');
            ext = dot < 0 ? "" : path.substring(dot + 1);
        }
        return ext.toLowerCase();
    }

    Workbook load(WorkbookController owner) throws IOException {
        // A workbook read earlier is handed out once, then cleared.
        Workbook book = loaded;
        loaded = null;
        if (book != null) {
            return book;
        }
        byte[] head = head(path);
        // The content signatures are checked before the type or extension, which only matter for
        // .csv.
        if (isZip(head)) {
            return new XlsxReader().read(new File(path));
        }
        if (isOle2(head)) {
            Ole2WorkbookReader check = new Ole2WorkbookReader(owner);
            if (!check.accepts(path, type)) {
                throw new WorkbookException(WorkbookResult.REFUSED, "not a workbook: " + path);
            }
            // The reader is expected to fill loaded. The recursive load then returns it through
            // the first branch, one level deep.
            check.readContainer();
            if (loaded == null) {
                throw new WorkbookException(WorkbookResult.REFUSED, "no workbook in " + path);
            }
            return load(owner);
        }
        // Reached only when the bytes match neither signature.
        if (extension().equals("csv")) {
            return new CsvReader().read(new File(path));
        }
        throw new WorkbookException(WorkbookResult.REFUSED, "not a workbook: " + path);
    }
}
