/*
 * Passes bytes from source through unchanged but stops after header.uncompressedSize bytes.
 * position tracks how many bytes have been consumed, so every read, skip and available stays
 * within that limit.
 */
package com.tencent.tbs.license.chart;

import java.io.IOException;
import java.io.InputStream;

public class UncompressedStream extends Decompressor {
    private final ZipEntryHeader header;
    private int position;
    private final InputStream source;

    public UncompressedStream(final InputStream source, final ZipEntryHeader header) {
        this.header = header;
        this.source = source;
    }

    @Override
    public int read(final byte[] array, final int off, int len) throws IOException {
        final int remaining = this.header.uncompressedSize - this.position;
        // A request larger than what is left is cut to the remaining count; for example, with size
        // 10, position 8 and len 5, at most 2 bytes are read.
        if (len <= remaining) {
            // position grows by the bytes source actually returned, which may be fewer than asked.
            final int count = this.source.read(array, off, len);
            this.position += Math.max(count, 0);
            return count;
        }
        if (remaining == 0) {
            return -1;
        }
        final int count = this.source.read(array, off, remaining);
        this.position += Math.max(count, 0);
        return count;
    }

    @Override
    public void close() throws IOException {
        this.source.close();
    }

    @Override
    public int read() throws IOException {
        // position is advanced before source.read, so it counts the byte even if source returns
        // -1.
        if (this.position >= this.header.uncompressedSize) {
            return -1;
        }
        ++this.position;
        return this.source.read();
    }

    @Override
    public int available() throws IOException {
        // Reports the bytes left in the entry, not what source can deliver without blocking.
        return this.header.uncompressedSize - this.position;
    }

    @Override
    public long skip(final long count) throws IOException {
        if (count < 0L) {
            throw new IOException("NoCompressionDecompressor:skip err");
        }
        // Skipping is capped at the bytes left in the entry, the same way reads are.
        long limit = this.header.uncompressedSize - this.position;
        if (count <= limit) {
            limit = count;
        }
        final long skipped = this.source.skip(limit);
        this.position += (int) skipped;
        return skipped;
    }
}
