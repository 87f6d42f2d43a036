package com.tencent.tbs.license.docx;

import org.apache.poi.hwpf.model.FibBase;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.IOUtils;
import org.apache.poi.util.LittleEndianByteArrayInputStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

/**
 * A Word 97 binary document: whether it is one (its WordDocument stream starts with a FIB),
 * whether it is encrypted (the FIB's fEncrypted bit), and whether a password passes the verifier
 * (RC4, CryptoAPI RC4 or XOR) at the head of its table stream.
 */
public class EncryptedDocument {
    public boolean valid;
    private POIFSFileSystem container;
    private FibBase fib;

    public EncryptedDocument(File file) {
        try {
            container = new POIFSFileSystem(file, true);
            byte[] head = new byte[FibBase.getSize()];
            try (InputStream in = container.createDocumentInputStream("WordDocument")) {
                IOUtils.readFully(in, head);
            }
            fib = new FibBase(head, 0);
            valid = fib.getWIdent() == (short) 0xA5EC;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    public boolean needsPassword() {
        return fib.isFEncrypted();
    }

    public boolean verifyPassword(String password) {
        byte[] header = new byte[fib.getLKey()];
        try (InputStream in = container.createDocumentInputStream(fib.isFWhichTblStm() ? "1Table" : "0Table")) {
            IOUtils.readFully(in, header);
            EncryptionInfo info = new EncryptionInfo(new LittleEndianByteArrayInputStream(header), fib.isFObfuscated() ? EncryptionMode.xor : null);
            return info.getDecryptor().verifyPassword(password);
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void close() {
        IOUtils.closeQuietly(container);
    }
}
