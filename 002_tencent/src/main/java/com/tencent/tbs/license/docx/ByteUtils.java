package com.tencent.tbs.license.docx;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class ByteUtils {
    public static String bytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** A big-endian 4-byte int. */
    public static int toInt(byte[] bytes) {
        // Only the first four bytes are read, and a shorter array throws BufferUnderflowException;
        // {0, 0, 1, 0} gives 256.
        return ByteBuffer.wrap(bytes).getInt();
    }

    /** {@code length} bytes from {@code offset}; a range outside the array throws. */
    public static byte[] copyRange(byte[] source, int offset, int length) {
        // Length is compared with source.length - offset so that a huge offset + length cannot
        // overflow past the check; length 0 at offset source.length passes.
        if (offset < 0 || length < 0 || length > source.length - offset) {
            throw new IndexOutOfBoundsException("range " + offset + "+" + length + " of " + source.length);
        }
        return Arrays.copyOfRange(source, offset, offset + length);
    }
}
