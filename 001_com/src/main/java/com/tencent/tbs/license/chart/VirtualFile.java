/*
 * Declares the operations on a file or directory in a virtual file tree: moving through getParent,
 * listFiles, listChildren and child; status checks such as exists, isDirectory and isWritable;
 * stream access through openStream; and changes such as create, delete, rename and copyTo. Its
 * integer constants fall into groups by prefix: CDR_ELEMENT codes, plus STATE_CLOSED and
 * STATE_OPEN.
 */
package com.tencent.tbs.license.chart;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface VirtualFile {
    /**
     * The CDR_ELEMENT codes are not all distinct: CDR_ELEMENT_FILE shares 1 with
     * CDR_ELEMENT_PREAMBLE, and CDR_ELEMENT_DIRECTORY shares 2 with CDR_ELEMENT_POSTAMBLE, so a
     * stored value alone cannot tell which of the two it came from. The element codes also skip 3
     * and 4.
     */
    public static final int CDR_ELEMENT_COMMENT = 0;
    public static final int CDR_ELEMENT_PREAMBLE = 1;
    public static final int CDR_ELEMENT_POSTAMBLE = 2;
    public static final int CDR_ELEMENT_NODE = 5;
    public static final int CDR_ELEMENT_ACCENT = 6;
    public static final int CDR_ELEMENT_BAR = 7;
    public static final int CDR_ELEMENT_BOX = 8;
    public static final int CDR_ELEMENT_BORDERBOX = 9;
    public static final int CDR_ELEMENT_DELIM = 10;
    public static final int CDR_ELEMENT_EQARR = 11;
    public static final int CDR_ELEMENT_FRAC = 12;
    public static final int CDR_ELEMENT_GROUPCHR = 13;
    public static final int CDR_ELEMENT_LOWLIM = 14;
    public static final int CDR_ELEMENT_UPPLIM = 15;
    public static final int CDR_ELEMENT_FILE = 1;
    public static final int CDR_ELEMENT_DIRECTORY = 2;
    public static final int STATE_CLOSED = 0;
    public static final int STATE_OPEN = 1;

    String getExtension();

    VirtualFile getParent();

    String getRelativePath();

    String getVersion();

    void refresh();

    void closeFile();

    String getMimeType();

    String getPath();

    Object getTag();

    List<VirtualFile> listFiles();

    int create(String path)
            throws IOException;

    int delete(String path)
            throws IOException;

    void setListener(FileListener listener);

    void rename(String name);

    void doAction(int action, Object param, Object extra);

    boolean isHidden();

    void setFlag(String name, boolean value);

    int open(String path)
            throws IOException;

    String getName();

    void mark(String name);

    void setProperty(String key, String value);

    int getAttributes();

    long size();

    long getLastModified();

    int resolve(int index);

    void setTag(Object tag);

    void setPath(String location);

    InputStream openStream() throws IOException;

    int copyTo(String dst)
            throws IOException;

    boolean isSymlink();

    int getState();

    boolean isWritable();

    boolean isDirectory();

    boolean exists();

    boolean isReadable();

    List<VirtualFile> listChildren();

    VirtualFile child(String path);
}
