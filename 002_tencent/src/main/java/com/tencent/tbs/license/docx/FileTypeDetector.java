package com.tencent.tbs.license.docx;

import com.tencent.tbs.license.chart.ArchiveReader;

import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

/**
 * Looks inside a document container. detect answers 1 for a Word 97 document, 2 for an encrypted
 * one, 4 for a container with no Word content, and 0 for a plain package to open. An encrypted
 * package (ECMA-376 standard or agile encryption in an OLE2 container) stays open to be decrypted.
 */
public class FileTypeDetector {
    private File file;
    private POIFSFileSystem container;

    public int detect(File file, String password) {
        ArchiveReader archive;
        try {
            archive = new ArchiveReader(file);
        } catch (IOException e) {
            return detectContainer(file);
        }
        try {
            return archive.containsItem("word/document.xml") ? 0 : 4;
        } finally {
            archive.release();
        }
    }

    /** An OLE2 container: 1 with a WordDocument stream, 2 with an encrypted package, else 4; 0 when it is none. */
    private int detectContainer(File file) {
        this.file = file;
        try {
            container = new POIFSFileSystem(file, true);
        } catch (IOException | RuntimeException e) {
            return 0;
        }
        DirectoryNode root = container.getRoot();
        int result = root.hasEntry("WordDocument") ? 1 : root.hasEntry("EncryptedPackage") ? 2 : 4;
        if (result != 2) {
            close();
        }
        return result;
    }

    public boolean checkPassword(String password) {
        return unlock(password) != null;
    }

    /** Writes the package that the password unlocks to the cache as name.d2xtmp; "" when it can't. */
    public String decrypt(String password) {
        Decryptor decryptor = unlock(password);
        if (decryptor == null) {
            return "";
        }
        File copy = new File(System.getProperty("java.io.tmpdir"), file.getName() + ".d2xtmp");
        try (InputStream in = decryptor.getDataStream(container); OutputStream out = new FileOutputStream(copy)) {
            IOUtils.copy(in, out);
            return copy.getPath();
        } catch (IOException | GeneralSecurityException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The package's decryptor once the password passes its verifier, else null. */
    private Decryptor unlock(String password) {
        try {
            Decryptor decryptor = new EncryptionInfo(container).getDecryptor();
            return decryptor.verifyPassword(password) ? decryptor : null;
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    public void close() {
        IOUtils.closeQuietly(container);
    }
}
