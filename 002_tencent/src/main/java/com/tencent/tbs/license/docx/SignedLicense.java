package com.tencent.tbs.license.docx;

/** A licence as signed: the encrypted content, its signature, the key that checks it and the content key, each as text. */
public final class SignedLicense {
    /**
     * All four start null until filled.
     */
    public byte[] content;
    public byte[] signature;
    public byte[] publicKey;
    public byte[] secretKey;
}
