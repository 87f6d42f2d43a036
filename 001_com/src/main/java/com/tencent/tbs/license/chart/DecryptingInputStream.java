package com.tencent.tbs.license.chart;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an entry's bytes from source and decrypts them in place. totalLength is the compressed
 * size minus the bytes taken by the encryption header, and reads never go past it.
 */
public class DecryptingInputStream extends InputStream {
    private final RewindableInputStream source;
    private long totalLength;
    private long bytesRead;
    private EntryDecrypter decrypter = null;
    private byte[] singleByte = new byte[1];
    private byte[] blockBuffer = new byte[16];

    private int blockPos = 0;
    private int blockEnd = 0;

    private boolean isAes = false;

    public DecryptingInputStream(RewindableInputStream stream, ZipEntryHeader header) throws IOException {
        int saltLength = 0;
        this.bytesRead = 0L;
        this.totalLength = header.compressedSize;
        int encType = header.encryptionMode;

        if (encType == 1) {
            // standard encryption: a 12-byte header precedes the data
            byte[] header12 = new byte[12];
            stream.read(header12, 0, header12.length);
            this.decrypter = new StandardDecrypter(header, header12);
            this.totalLength -= 12L;
        } else if (encType == 2) {
            // AES: salt and a 2-byte password verifier come first, 10 more bytes are not data
            int strength = header.aesInfo.getKeyStrength();
            // Strengths 1 to 3 use a salt of 8, 12 and 16 bytes, so totalLength drops by 20, 24
            // or 28. Any other strength reads no salt and drops it by 12.
            if (strength == 1 || strength == 2 || strength == 3) {
                saltLength = 4 + 4 * strength;
            }
            this.totalLength -= saltLength + 2 + 10;
            byte[] salt = new byte[saltLength];
            stream.read(salt);
            byte[] passwordVerification = new byte[2];
            stream.read(passwordVerification);
            this.decrypter = new AesDecrypter(header, salt, passwordVerification);
            isAes = true;
        }
        this.source = stream;
    }

    @Override
    public int available() throws IOException {
        long available = this.totalLength - this.bytesRead;
        // Clamped so that lengths above Integer.MAX_VALUE don't wrap negative.
        return available > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) available;
    }

    @Override
    public void close() throws IOException {
        this.source.close();
        this.bytesRead = 0L;
        this.totalLength = 0L;
        this.decrypter = null;
    }

    @Override
    public int read() throws IOException {
        if (isAes) {
            // Single-byte AES reads are served from a 16-byte block buffer. blockEnd is the count
            // the last fill read, shorter than 16 for the final chunk; reaching it refills.
            if (this.blockPos == this.blockEnd) {
                this.blockPos = 0;
                if ((this.blockEnd = this.read(this.blockBuffer)) <= 0) {
                    this.blockEnd = 0;
                    return -1;
                }
            }
            return blockBuffer[this.blockPos++] & 0xFF;
        } else {
            return this.read(singleByte) == -1 ? -1 : singleByte[0] & 0xFF;
        }
    }

    @Override
    public int read(byte[] b) throws IOException {
        return this.read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        long availableBytes = this.totalLength - this.bytesRead;

        // Clamps to what remains. With totalLength 100 and bytesRead 96, a request for 16 reads 4.
        // -1 is returned only when nothing remains.
        if (len > availableBytes) {
            len = (int) availableBytes;
            if (len == 0)
                return -1;
        }

        // AES reads stay block-aligned except for the last chunk
        if (isAes) {
            if (this.bytesRead + len < this.totalLength) {
                // For example, len 50 with more data after it is cut to 48. A request under 16
                // bytes is read as it is, since the decrypter keeps its keystream position.
                int rem = len % 16;
                if (rem != 0 && len > rem)
                    len -= rem;
            }
        }

        int readResult = this.source.read(b, off, len);
        if (readResult > 0) {
            if (this.decrypter != null) {
                try {
                    // Decrypts the bytes in place. A ZipException is rethrown as an IOException to
                    // match the InputStream contract.
                    this.decrypter.decrypt(b, off, readResult);
                } catch (ZipException ze) {
                    throw new IOException(ze.getMessage());
                }

                this.bytesRead += readResult;
            }
        }

        return readResult;
    }
}
