package com.tencent.tbs.license.chart;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Superclass for a member of a compressed archive.
 */
public abstract class AbstractArchiveEntry extends FileNode {
    final protected FileNode parent;
    final protected String name;
    protected boolean released;
    protected String extractedPath;

    /**
     * Construct an archive entry.
     * 
     * @param parent
     *            the parent node to this node, usually a folder or root node
     * @param name
     *            the path from the parent to this node, perhaps containing
     *            folders
     */
    protected AbstractArchiveEntry(FileNode parent, String name) {
        this.parent = parent;
        this.name = name;
        // load is called from this constructor, so a subclass override runs before the subclass's
        // own field initialisers and sees their default values.
        this.loaded = false;
        load();
    }

    /**
     * Open an entry of a zip archive.
     * 
     * @param parent
     *            the parent node of this node
     * @param entryPath
     *            the path of the entry within this parent node
     * @return a new entry which provides access to that member, or null if
     *         the parent is null or not a zip archive
     */
    public static AbstractArchiveEntry open(FileNode parent, String entryPath)
    {
        // A null parent gives null without normalizing the path.
        if (parent == null) return null;

        entryPath = normalizePath(entryPath);

        // Bits 8 to 15 of flags choose the archive kind, and only the value 0x100 there is
        // handled, as zip. Other kinds return null here and an empty list or -1 from listChildren,
        // listEntries and entryIndex.
        if ((parent.flags & 0xff00) == 256) {
            // A parent with 0x100 in bits 8 to 15 that is not an ArchiveFile throws
            // ClassCastException here.
            return new ArchiveEntry((ArchiveFile) parent, entryPath);
        }

        return null;
    }

    static List<FileNode> listChildren(FileNode parent) {
        int flags = parent.flags;

        if ((flags & 0xff00) == 256) {
            return ArchiveEntry.listChildEntries((ArchiveFile) parent);
        }

        return Collections.emptyList();
    }

    /**
     * -1 means no count. A zip gives its number of entries. An unencrypted compressed node of
     * another kind gives 8.
     */
    static int childCount(FileNode parent) {
        int flags = parent.flags;
        int n = -1;

        if ((flags & 0xff00) == 256) {
            n = ArchiveEntry.countEntries((ArchiveFile) parent);
        } else if (!parent.isEncrypted() && parent.isCompressed()) {
            n = 8;
        }
        return n;
    }

    /**
     * Take a node path and simplify ./ or ../ entries which just increase the
     * complexity of the path. Always use the unix / slash,
     * 
     * @param path
     *            to normalize
     * @return the normalized path
     */
    static public String normalizePath(String path)
    {
        // Examples: "./a/./b" gives "a/b", "a/b/../c" gives "a/c", and "a/../c" gives "c". A
        // leading "../" or a trailing "/.." is left as it is.
        int i;

        while (path.startsWith("./")) path = path.substring(2);

        // Cuts "/." and keeps the following slash. In "a/./b", i is 1, and "a" plus "/b" gives
        // "a/b".
        while ((i = path.lastIndexOf("/./")) != -1) {
            path = path.substring(0, i) + path.substring(i + 2);
        }

        // The > 0 test leaves "/../" at index 0 alone, so "/../a" stays as it is.
        while ((i = path.indexOf("/../")) > 0) {
            int k = path.lastIndexOf('/', i - 1);

            if (k == -1) {
                // No slash before this "/../", so the whole head goes. In "a/../c", i is 1 and the
                // result is "c".
                path = path.substring(i + 4);
            } else
                path = path.substring(0, k) + path.substring(i + 3);
        }
        return path;
    }

    @Override
    public String getPath()
    {
        // Nested entries chain with colons; for example, parent path "x" and name "y" give "x:y".
        return parent.getPath() + ":" + name;
    }

    @Override
    public String getName()
    {
        return this.name;
    }

    @Override
    public ArchiveFile getRoot()
    {
        FileNode node = parent;

        // Walks up from the parent; returns null when no ancestor is an ArchiveFile.
        while (node != null && !(node instanceof ArchiveFile)) {
            node = node.getParent();
        }
        return (ArchiveFile) node;
    }

    @Override
    public FileNode getParent()
    {
        return parent;
    }

    static List<FileNode> listEntries(FileNode root) {
        int flags = root.flags;

        if ((flags & 0xff00) == 256) {
            return ArchiveEntry.listEntries((ArchiveFile) root);
        }

        return Collections.emptyList();
    }

    static public FileNode findEntry(FileNode node, String name)
    {
        // Casts without testing flags, so a node that is not an ArchiveFile throws
        // ClassCastException.
        return ArchiveEntry.getEntry((ArchiveFile) node, name);
    }

    /**
     * Get the ordinal position of an entry within the archive.
     * 
     * @param root
     *            the archive node
     * @param name
     *            the name of the entry
     * @return the number of the file, starting at 0, or -1 if the node is not
     *         a zip archive
     * @throws IOException
     */
    static public int entryIndex(FileNode root, String name) throws IOException {
        int flags = root.flags;

        if ((flags & 0xff00) == 256) {
            return ArchiveEntry.findIndex((ArchiveFile) root, name);
        }

        return -1;
    }

    @Override
    public void closeFile()
    {
        // Only marks the entry released; nothing is closed here.
        released = true;
    }

    @Override
    public File getFile() throws IOException
    {
        // Entries have no File of their own here, so this is always null.
        return null;
    }

    public static File externalStorageDir() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Obtain the number of bytes left on the storage partition.
     * 
     * @param path
     *            for the probe to determine which file system...
     * @return the number of bytes free
     */
    public static long availableBytes(String path) {
        int bytesPerBlock;
        int usableBlocks;

        try {
            StatFs stat = new StatFs(path);
            stat.restat(path);

            bytesPerBlock = stat.getBlockSize();
            usableBlocks = stat.getAvailableBlocks();
        }
        catch (IllegalArgumentException ibe) {
            // StatFs throws IllegalArgumentException for a path it cannot stat, and that is
            // reported as 0 free bytes.
            return 0L;
        }
        // The product is taken in long. For example, 4096-byte blocks times 1,000,000 free blocks
        // is 4,096,000,000, above the int maximum. An invalid path reaches the catch and gives 0.
        return ((long) usableBlocks) * bytesPerBlock;
    }

    /**
     * Obtain the number of free bytes on the external storage.
     * 
     * @return bytes available, zero if not determinable
     */
    public static long externalAvailableBytes() {
        return availableBytes(externalStorageDir().getAbsolutePath());
    }

    /**
     * 2097152 bytes is 2 × 1024 × 1024, that is 2 MiB.
     */
    public static int reservedSpace = 2097152;

}
