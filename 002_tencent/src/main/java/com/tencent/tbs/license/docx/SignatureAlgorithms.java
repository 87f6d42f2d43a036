package com.tencent.tbs.license.docx;

/** The licence signature's algorithm names, kept as characters. */
public final class SignatureAlgorithms {
    /**
     * Char arrays, not Strings; new String(...) turns them into the algorithm names.
     */
    public static final char[] keyAlgorithm = {'R', 'S', 'A'};
    public static final char[] signatureAlgorithm = {'S', 'H', 'A', '2', '5', '6', 'w', 'i', 't', 'h', 'R', 'S', 'A'};
}
