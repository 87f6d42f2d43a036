package com.tencent.tbs.license.docx;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;

import example.ExampleHost;

import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Word 97 documents (letter.doc was made once with LibreOffice) and password-protected files. */
@RunWith(RobolectricTestRunner.class)
public class DocxReaderImplPasswordTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ExampleHost host = new ExampleHost();

    private File letter() throws Exception {
        File file = new File(folder.getRoot(), "letter.doc");
        Files.copy(getClass().getResourceAsStream("letter.doc"), file.toPath());
        return file;
    }

    private static Bundle password(String password) {
        Bundle bundle = new Bundle();
        bundle.putString("pwd", password);
        return bundle;
    }

    private void waitFor(int action, Object result) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!host.heard(action, result) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(action + " " + result, host.heard(action, result));
    }

    /** Dark pixels in the first page's heading and in its body lines. */
    private void assertShowsLetter() {
        Bitmap shown = host.draw();
        int dark = 0;
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < ExampleHost.WIDTH; x++) {
                int pixel = shown.getPixel(x, y);
                dark += Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) < 300 ? 1 : 0;
            }
        }
        assertTrue("dark pixels " + dark, dark > 300);
    }

    @Test
    public void docOpensAndShowsItsText() throws Exception {
        DocxReaderImpl reader = new DocxReaderImpl();
        host.open(reader, letter().getPath());
        waitFor(ReaderCallbacks.EVENT_UI_SHOWN, null);
        assertEquals(1, reader.engine.getPageCount());
        assertShowsLetter();
        host.close();
    }

    @Test
    public void encryptedDocAsksForThePassword() throws Exception {
        HWPFDocument document = new HWPFDocument(Files.newInputStream(letter().toPath()));
        File locked = new File(folder.getRoot(), "locked.doc");
        Biff8EncryptionKey.setCurrentUserPassword("secret");
        try (OutputStream out = new FileOutputStream(locked)) {
            document.write(out);
        } finally {
            Biff8EncryptionKey.setCurrentUserPassword(null);
        }
        DocxReaderImpl reader = new DocxReaderImpl();
        host.open(reader, locked.getPath());
        waitFor(ReaderCallbacks.EVENT_REPORT, ErrorCode.PASSWORD_REQUIRED);

        Bundle answer = new Bundle();
        reader.doAction(309, password("guess"), answer);
        assertFalse(answer.getBoolean("validpass", true));
        reader.doAction(309, password("secret"), new Bundle());
        waitFor(ReaderCallbacks.EVENT_UI_SHOWN, null);
        assertShowsLetter();
        host.close();
    }

    @Test
    public void encryptedDocxOpensItsDecryptedCopyAndDeletesItOnClose() throws Exception {
        File locked = new File(folder.getRoot(), "locked.docx");
        Encryptor encryptor = new EncryptionInfo(EncryptionMode.agile).getEncryptor();
        encryptor.confirmPassword("secret");
        try (POIFSFileSystem container = new POIFSFileSystem()) {
            try (ZipOutputStream zip = new ZipOutputStream(encryptor.getDataStream(container))) {
                zip.putNextEntry(new ZipEntry("word/document.xml"));
                zip.write(("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>"
                        + "<w:p><w:r><w:rPr><w:b/><w:sz w:val=\"40\"/></w:rPr><w:t>Locked heading</w:t></w:r></w:p>"
                        + "<w:p><w:r><w:t>Words that only the password shows.</w:t></w:r></w:p></w:body></w:document>").getBytes(StandardCharsets.UTF_8));
            }
            try (OutputStream out = new FileOutputStream(locked)) {
                container.writeFilesystem(out);
            }
        }
        DocxReaderImpl reader = new DocxReaderImpl();
        host.open(reader, locked.getPath());
        waitFor(ReaderCallbacks.EVENT_REPORT, ErrorCode.PASSWORD_REQUIRED);

        reader.doAction(309, password("guess"), null);
        waitFor(ReaderCallbacks.EVENT_PASSWORD_ACCEPTED, false);
        reader.doAction(309, password("secret"), null);
        waitFor(ReaderCallbacks.EVENT_UI_SHOWN, null);
        assertTrue(host.heard(ReaderCallbacks.EVENT_PASSWORD_ACCEPTED, true));
        assertShowsLetter();
        File copy = new File(System.getProperty("java.io.tmpdir"), "locked.docx.d2xtmp");
        assertTrue(copy.exists());
        host.close();
        for (long end = System.currentTimeMillis() + 10000; copy.exists() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertFalse(copy.exists());
    }

    @Test
    public void containersWithoutAWordDocumentAreRefused() throws Exception {
        File sheet = new File(folder.getRoot(), "sheet.xls");
        try (HSSFWorkbook workbook = new HSSFWorkbook(); OutputStream out = new FileOutputStream(sheet)) {
            workbook.createSheet("one").createRow(0).createCell(0).setCellValue("not a letter");
            workbook.write(out);
        }
        host.open(new DocxReaderImpl(), sheet.getPath());
        waitFor(ReaderCallbacks.EVENT_STATUS, ErrorCode.UNSUPPORTED_FORMAT.getCode());
        assertTrue(host.heard(ReaderCallbacks.EVENT_OPENED, null));

        host.events.clear();
        File copy = new File(folder.getRoot(), "other.d2xtmp");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(copy))) {
            zip.putNextEntry(new ZipEntry("xl/workbook.xml"));
        }
        host.open(new DocxReaderImpl(), copy.getPath());
        waitFor(ReaderCallbacks.EVENT_REPORT, ErrorCode.UNLOCK_FAILED);
        assertFalse(host.heard(ReaderCallbacks.EVENT_UI_SHOWN, null));
    }
}
