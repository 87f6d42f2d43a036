package com.tencent.tbs.license.docx;

/** The licence content cipher's names, kept as characters; the "ca" cache uses the same cipher. */
public final class CipherAlgorithms {
    public static final char[] keyAlgorithm = {'A', 'E', 'S'};
    /**
     * ECB mode takes no IV, so a Cipher built from this needs only the key.
     */
    public static final char[] transformation = {'A', 'E', 'S', '/', 'E', 'C', 'B', '/', 'P', 'K', 'C', 'S', '5', 'P', 'a', 'd', 'd', 'i', 'n', 'g'};
}
