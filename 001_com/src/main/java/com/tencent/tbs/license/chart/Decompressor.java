/*
 * Base for streams that yield a ZIP entry's uncompressed bytes. create picks the subclass from the
 * header's compression method: 0 gives UncompressedStream, 8 gives DeflatingDecompressor, and any
 * other value throws ZipException. isSupported accepts exactly those two values, so a caller can
 * check an entry before create would throw.
 */
package com.tencent.tbs.license.chart;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Queue;

public abstract class Decompressor {
    private static Queue<DeflatingDecompressor> pool =
            new LinkedList<DeflatingDecompressor>();

    public Decompressor(InputStream stream, ZipEntryHeader header) {
    }

    /**
     * A close failure is printed and not rethrown, so the caller carries on.
     */
    static void closeQuietly(Decompressor decompressor) {
        try {
            decompressor.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    protected Decompressor() {
    }

    static Decompressor create(InputStream stream, ZipEntryHeader header)
            throws IOException {
        switch (header.compressionMethod) {
            case 0:
                return new UncompressedStream(stream, header);
            case 8:
                return new DeflatingDecompressor(stream, header);
            default:
                throw new ZipException("Unsupported method of compression");
        }
    }

    static boolean isSupported(ZipEntryHeader header) {
        int method = header.compressionMethod;
        return method == 0 || method == 8;
    }

    /**
     * Subclasses that don't override this report -1 rather than a byte count.
     */
    public int available() throws IOException {
        return -1;
    }

    public abstract int read(byte[] buffer, int offset, int length) throws IOException;

    public abstract long skip(long count) throws IOException;

    public abstract void close() throws IOException;

    public abstract int read() throws IOException;

}
