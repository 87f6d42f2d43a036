/*
 * Tests XlsxReaderImpl inside a Robolectric activity. Each test first writes a workbook file to a
 * temporary folder: a hand-built OOXML zip, CSV bytes in a chosen charset, or an HSSF or encrypted
 * file made with Apache POI. It then opens the file through open(), which records every listener
 * event and waits for the open thread and the main looper until exactly one event 19 has delivered
 * a WorkbookResult. Checks then read the parsed sheets through getWorkbook(), send numbered
 * actions with Bundles through doAction, and look at the views by drawing root into a 480x400
 * bitmap and counting dark or red pixels. The reader and root fields are replaced on every open,
 * so a test that opens a second file clears results first.
 */
package com.IxraNia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tbs.license.chart.Sheet;
import com.tencent.tbs.license.chart.WorkbookResult;
import com.tencent.tbs.license.chart.WorkbookController;

import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class XlsxReaderImplTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Holds only the results of event 19. open asserts that it holds exactly one, so it must be
     * cleared before any later open in the same test.
     */
    private final List<Object> results = new ArrayList<>();
    /**
     * Every listener call as {action, arg, result}. open never clears it, so event() searches from
     * the end to find the newest entry.
     */
    private final List<Object[]> events = new ArrayList<>();
    private XlsxReaderImpl reader;
    private FrameLayout root;

    /**
     * Namespace attributes for the spreadsheet root elements; the r prefix is the one that the
     * r:id attributes in the workbook and hyperlinks use.
     */
    private static final String NS = " xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\""
            + " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"";
    /**
     * Prefix of every relationship Type; rels() appends the short type name, so "worksheet"
     * becomes REL + "worksheet".
     */
    private static final String REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";

    /**
     * Builds a .rels part from triples of id, short type and target. For example, rels("rId1",
     * "officeDocument", "xl/workbook.xml") gives one Relationship. An argument count that is not a
     * multiple of three throws ArrayIndexOutOfBoundsException.
     */
    private static String rels(String... idTypeTarget) {
        StringBuilder s = new StringBuilder("<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">");
        for (int i = 0; i < idTypeTarget.length; i += 3) {
            s.append("<Relationship Id=\"").append(idTypeTarget[i]).append("\" Type=\"").append(REL).append(idTypeTarget[i + 1])
                    .append("\" Target=\"").append(idTypeTarget[i + 2]).append("\"/>");
        }
        return s + "</Relationships>";
    }

    /**
     * Writes a zip into the temporary folder from path and text pairs, in the order given, each
     * text encoded as UTF-8; an odd argument count throws.
     */
    private File zip(String name, String... pathAndText) throws Exception {
        File file = folder.newFile(name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < pathAndText.length; i += 2) {
                out.putNextEntry(new ZipEntry(pathAndText[i]));
                out.write(pathAndText[i + 1].getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        return file;
    }

    /**
     * An inline-string cell with the given style index, so it needs no shared-strings part.
     */
    private static String inline(String ref, int style, String text) {
        return "<c r=\"" + ref + "\" s=\"" + style + "\" t=\"inlineStr\"><is><t>" + text + "</t></is></c>";
    }

    /**
     * The common case: the root view is attached before the book opens.
     */
    private WorkbookResult open(File file, String ext) throws Exception {
        return open(file, ext, true);
    }

    /** Opens the file as the example host does, and waits for event 19; the root view is set before or after. */
    private WorkbookResult open(File file, String ext, boolean viewsFirst) throws Exception {
        // A new activity and root on every call, so views from an earlier open are never reused.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        reader = new XlsxReaderImpl();
        reader.setActivity(activity);
        reader.setListener((action, arg, result) -> {
            events.add(new Object[]{action, arg, result});
            // Only action 19 carries the WorkbookResult; every other action is kept in events
            // alone.
            if (action == 19) {
                results.add(result);
            }
        });
        if (viewsFirst) {
            reader.setRootView(root);
        }
        reader.openBook(file.getPath(), ext);
        // Joining the open thread makes the background parse finish before the views are attached
        // in the viewsFirst = false case.
        reader.openThread.join();
        // Attaching the root after the thread has finished covers the path where the views are
        // built for a book that is already loaded.
        if (!viewsFirst) {
            reader.setRootView(root);
        }
        // Idling the main looper delivers the callbacks the open posted, including event 19;
        // without it results could still be empty at the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        return (WorkbookResult) results.get(0);
    }

    private Bitmap draw() {
        // Measures exactly 480x400 and lays out root before drawing, so the grid and tabs have a
        // size even in tests that never laid them out.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 400);
        Bitmap bitmap = Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Counts from the top row, so count(b, 30, false) covers pixel rows 0 to 29.
     */
    private static int count(Bitmap bitmap, int height, boolean red) {
        return count(bitmap, 0, height, red);
    }

    /** Pixels in the rows from top to bottom that pass the test: dark (text) or red. */
    private static int count(Bitmap bitmap, int top, int bottom, boolean red) {
        int n = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // A pixel is red when its red channel is above 200 and its green channel is below
                // 90; it is dark when both channels are below 90. Color.RED (255, 0, 0) therefore
                // counts as red but not as dark, because its red channel of 255 is not below 90.
                // Blue is never tested.
                n += red ? (Color.red(p) > 200 && Color.green(p) < 90 ? 1 : 0) : (Color.red(p) < 90 && Color.green(p) < 90 ? 1 : 0);
            }
        }
        return n;
    }

    private Sheet sheet() {
        // The sheet that is shown now, which tab taps and find steps change.
        return reader.getWorkbook().current();
    }

    @Test
    public void xlsxOpensWithItsSheetsCellsAndStylesAndShowsThem() throws Exception {
        // sheet2's target is absolute and sheet1's is relative, so both forms must resolve. Shared
        // string 1 is made of two rich-text runs. Style 1 uses the bold font, style 2 the red font
        // and style 3 the yyyy-mm-dd format 164. Row 2 has a custom height, and A4:C4 is merged.
        File file = zip("book.xlsx",
                "[Content_Types].xml", "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\"/>",
                "_rels/.rels", rels("rId1", "officeDocument", "xl/workbook.xml"),
                "xl/workbook.xml", "<workbook" + NS + "><sheets><sheet name=\"Sales\" sheetId=\"1\" r:id=\"rId1\"/>"
                        + "<sheet name=\"Notes\" sheetId=\"2\" r:id=\"rId2\"/></sheets></workbook>",
                "xl/_rels/workbook.xml.rels", rels("rId1", "worksheet", "worksheets/sheet1.xml", "rId2", "worksheet", "/xl/worksheets/sheet2.xml",
                        "rId3", "sharedStrings", "sharedStrings.xml", "rId4", "styles", "styles.xml"),
                "xl/sharedStrings.xml", "<sst" + NS + "><si><t>Region</t></si><si><r><t>North</t></r><r><t> East</t></r></si></sst>",
                "xl/styles.xml", "<styleSheet" + NS + "><numFmts><numFmt numFmtId=\"164\" formatCode=\"yyyy-mm-dd\"/></numFmts>"
                        + "<fonts><font><sz val=\"11\"/></font><font><b/><sz val=\"14\"/></font><font><color rgb=\"FFFF0000\"/><sz val=\"16\"/></font></fonts>"
                        + "<cellXfs><xf/><xf fontId=\"1\"/><xf fontId=\"2\"/><xf numFmtId=\"164\"/></cellXfs></styleSheet>",
                "xl/worksheets/sheet1.xml", "<worksheet" + NS + "><cols><col min=\"1\" max=\"3\" width=\"12\"/></cols><sheetData>"
                        + "<row r=\"1\"><c r=\"A1\" s=\"1\" t=\"s\"><v>0</v></c>" + inline("B1", 2, "WWWW") + "</row>"
                        + "<row r=\"2\" ht=\"30\" customHeight=\"1\"><c r=\"A2\" t=\"s\"><v>1</v></c><c r=\"B2\"><v>1234.5</v></c>"
                        + "<c r=\"C2\" s=\"3\"><v>45000</v></c><c r=\"D2\"><f>B2*2</f><v>2469</v></c></row>"
                        + "<row r=\"4\">" + inline("A4", 0, "Merged title") + "</row></sheetData>"
                        + "<mergeCells><mergeCell ref=\"A4:C4\"/></mergeCells></worksheet>",
                "xl/worksheets/sheet2.xml", "<worksheet" + NS + "><sheetData><row r=\"1\">" + inline("A1", 0, "Second") + "</row></sheetData></worksheet>");
        assertEquals(WorkbookResult.OK, open(file, "xlsx"));
        WorkbookController workbook = reader.getWorkbook();
        assertEquals(Arrays.asList("Sales", "Notes"), workbook.getSheetNames());
        Sheet sheet = sheet();
        // cell(row, col) is zero-based, so A1 is (0, 0) and B2 is (1, 1).
        assertEquals("Region", sheet.cell(0, 0).text);
        assertEquals("WWWW", sheet.cell(0, 1).text);
        // The two runs "North" and " East" are joined into one text.
        assertEquals("North East", sheet.cell(1, 0).text);
        assertEquals("1234.5", sheet.cell(1, 1).text);
        // The serial 45000 in C2 is shown through the yyyy-mm-dd code of style 3, so its text is a
        // date and not the number.
        assertEquals("2023-03-15", sheet.cell(1, 2).text);
        assertEquals("2469", sheet.cell(1, 3).text);
        // D2 keeps both its cached value and its formula text.
        assertEquals("B2*2", sheet.cell(1, 3).formula);
        assertTrue(workbook.fontOf(sheet.cell(0, 0).xf).bold);
        assertEquals(0xFFFF0000, workbook.fontOf(sheet.cell(0, 1).xf).color);
        // A4:C4 is stored as first row 3, first column 0, last row 3, last column 2.
        assertArrayEquals(new int[]{3, 0, 3, 2}, sheet.merges.get(0));

        Bitmap shown = draw();
        // Counting stops 48 dp, scaled by the reader's density, above the bottom of the 400 px
        // bitmap; at density 1 it covers pixel rows 0 to 351.
        int tabTop = 400 - Math.round(48 * reader.getDensity());
        assertTrue(count(shown, tabTop, false) > 100);
        // The red pixels come from B1, whose style 2 uses the red font.
        assertTrue(count(shown, tabTop, true) > 20);
        // a drag up scrolls the first row out of the grid
        View grid = ((FrameLayout) root.getChildAt(0)).getChildAt(1);
        // A DOWN at y 300 is followed by MOVEs at 250, 200, 150 and 100, 20 ms apart, so the drag
        // is 200 px upward in all.
        for (int y = 300, step = 0; y >= 100; y -= 50, step++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(0, step * 20, y == 300 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 200, 100, 0));
        // After the drag, B1's red text is out of view, so no red pixel is left above the tabs.
        assertEquals(0, count(draw(), tabTop, true));
        // a tap on the second tab shows the second sheet
        View tabs = ((FrameLayout) root.getChildAt(0)).getChildAt(0);
        // A tap at x 100, y 10 on the tab view selects the second sheet.
        tabs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        tabs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 10, 0));
        assertEquals("Second", sheet().cell(0, 0).text);
        assertTrue(count(draw(), 30, false) > 20);
    }

    @Test
    public void csvTextIsReadInItsCharset() throws Exception {
        File gbk = folder.newFile("gbk.csv");
        // GBK bytes with CRLF line ends and a quoted field that holds a comma and doubled quotes.
        Files.write(gbk.toPath(), "姓名,城市\r\n张三,\"北京, \"\"中国\"\"\"\r\n".getBytes(Charset.forName("GBK")));
        assertEquals(WorkbookResult.OK, open(gbk, "csv"));
        // A CSV book has one sheet, named after the file without its extension.
        assertEquals(Arrays.asList("gbk"), reader.getWorkbook().getSheetNames());
        assertEquals("张三", sheet().cell(1, 0).text);
        // The quotes around the field are removed and each doubled quote becomes one.
        assertEquals("北京, \"中国\"", sheet().cell(1, 1).text);
        results.clear();
        File utf8 = folder.newFile("utf8.csv");
        // UTF-8 text with an LF-only line end and no quoting.
        Files.write(utf8.toPath(), "Straße,東京\n".getBytes("UTF-8"));
        assertEquals(WorkbookResult.OK, open(utf8, "csv"));
        assertEquals("東京", sheet().cell(0, 1).text);
        // windows-1252 is not taken for Chinese at a low confidence, while Big5 is still found
        results.clear();
        File latin = folder.newFile("latin.csv");
        Files.write(latin.toPath(), "Straße,Größe,Übung\r\n".getBytes("windows-1252"));
        assertEquals(WorkbookResult.OK, open(latin, "csv"));
        assertEquals("Größe", sheet().cell(0, 1).text);
        results.clear();
        File big5 = folder.newFile("big5.csv");
        Files.write(big5.toPath(), "姓名,城市\r\n張三,臺北\r\n".getBytes("Big5"));
        assertEquals(WorkbookResult.OK, open(big5, "csv"));
        assertEquals("臺北", sheet().cell(1, 1).text);
    }

    /**
     * An HSSF book written by POI opens through the same path as the zip books.
     */
    @Test
    public void xlsOpensThroughPoi() throws Exception {
        File file = folder.newFile("old.xls");
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            // A text cell at row 2, column 1 (B3); the next line adds the number 0.25 beside it.
            book.createSheet("First").createRow(2).createCell(1).setCellValue("from POI");
            book.getSheet("First").getRow(2).createCell(2).setCellValue(0.25);
            book.createSheet("Second");
            book.write(out);
        }
        // opened before the views exist; then a second layout adds no views twice
        assertEquals(WorkbookResult.OK, open(file, "xls", false));
        // A second setRootView with the same root must not add the tab and grid views again.
        reader.setRootView(root);
        // The container still holds exactly two children: tabs and grid.
        assertEquals(2, ((FrameLayout) root.getChildAt(0)).getChildCount());
        // Counts only the rows from tabTop to the bottom, where the tab names are drawn as dark
        // text.
        assertTrue(count(draw(), 400 - Math.round(48 * reader.getDensity()), 400, false) > 20);
        assertEquals(Arrays.asList("First", "Second"), reader.getWorkbook().getSheetNames());
        assertEquals("from POI", sheet().cell(2, 1).text);
        assertEquals("0.25", sheet().cell(2, 2).text);
    }

    @Test
    public void aMissingFileOrAZipThatIsNoWorkbookIsRefused() throws Exception {
        // A path that was never created gives FILE_NOT_FOUND.
        assertEquals(WorkbookResult.FILE_NOT_FOUND, open(new File(folder.getRoot(), "missing.xlsx"), "xlsx"));
        results.clear();
        // A zip whose only part is a word document has no workbook, so it gives REFUSED.
        assertEquals(WorkbookResult.REFUSED, open(zip("letter.xlsx", "word/document.xml", "<document/>"), "xlsx"));
    }

    /** A two-sheet package of inline strings and numbers, with shared strings and styles that a save must keep. */
    private File book(String name, String rows1, String rows2) throws Exception {
        // A content-types part, package rels, two sheets, one shared string at index 0 and a
        // single font and xf.
        return zip(name, "[Content_Types].xml", "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\"/>",
                "_rels/.rels", rels("rId1", "officeDocument", "xl/workbook.xml"),
                "xl/workbook.xml", "<workbook" + NS + "><sheets><sheet name=\"One\" r:id=\"rId1\"/><sheet name=\"Two\" r:id=\"rId2\"/></sheets></workbook>",
                "xl/_rels/workbook.xml.rels", rels("rId1", "worksheet", "s1.xml", "rId2", "worksheet", "s2.xml", "rId3", "sharedStrings", "ss.xml", "rId4", "styles", "st.xml"),
                "xl/ss.xml", "<sst" + NS + "><si><t>shared</t></si></sst>",
                "xl/st.xml", "<styleSheet" + NS + "><fonts count=\"1\"><font><sz val=\"11\"/><name val=\"Arial\"/></font></fonts>"
                        + "<cellXfs count=\"1\"><xf fontId=\"0\" xfId=\"0\"/></cellXfs></styleSheet>",
                "xl/s1.xml", "<worksheet" + NS + "><sheetData>" + rows1 + "</sheetData></worksheet>",
                "xl/s2.xml", "<worksheet" + NS + "><sheetData>" + rows2 + "</sheetData></worksheet>");
    }

    /** The last event of this number: {number, arg, result}. */
    private Object[] event(int number) {
        // Idles first so that events posted to the main looper are recorded. Returns null when no
        // such event exists, and the callers that index the result then throw.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = events.size() - 1; i >= 0; i--) {
            if ((int) events.get(i)[0] == number) {
                return events.get(i);
            }
        }
        return null;
    }

    /**
     * Puts each value by its runtime type. Anything that is not a String, Boolean or Float is cast
     * to Integer, so Color.RED goes through putInt, and a Long would throw ClassCastException.
     */
    private static Bundle bundle(Object... keyValue) {
        Bundle b = new Bundle();
        for (int i = 0; i < keyValue.length; i += 2) {
            Object v = keyValue[i + 1];
            if (v instanceof String) {
                b.putString((String) keyValue[i], (String) v);
            } else if (v instanceof Boolean) {
                b.putBoolean((String) keyValue[i], (Boolean) v);
            } else if (v instanceof Float) {
                b.putFloat((String) keyValue[i], (Float) v);
            } else {
                b.putInt((String) keyValue[i], (Integer) v);
            }
        }
        return b;
    }

    /**
     * Reads the bundle of the latest event 101 as "current/total", such as "1/2".
     */
    private String found() {
        Bundle b = (Bundle) event(101)[1];
        return b.getInt("find_curIdx") + "/" + b.getInt("find_total");
    }

    @Test
    public void findStepsThroughTheMatchesOfEverySheet() throws Exception {
        // Sheet One has "Apple pie" in B3 and sheet Two has "pear" in A1 and "green apple" in C1,
        // so two cells match.
        assertEquals(WorkbookResult.OK, open(book("f.xlsx", "<row r=\"3\">" + inline("B3", 0, "Apple pie") + "</row>",
                "<row r=\"1\">" + inline("A1", 0, "pear") + inline("C1", 0, "green apple") + "</row>"), "xlsx"));
        // Action 321 starts a search; "APPLE" finds lower-case text too, so the match ignores
        // case, and the first match is on sheet 0.
        reader.doAction(321, bundle("find_text", "APPLE"), null);
        assertEquals("1/2", found());
        assertEquals(0, reader.getWorkbook().sheet);
        // Action 323 goes to the next match, which switches the shown sheet to 1.
        reader.doAction(323, null, null);
        assertEquals("2/2", found());
        assertEquals(1, reader.getWorkbook().sheet);
        // From the last match, 323 wraps around to the first.
        reader.doAction(323, null, null);
        assertEquals("1/2", found());
        // Action 322 steps back, wrapping from the first match to the last.
        reader.doAction(322, null, null);
        assertEquals("2/2", found());
        // An empty search text and a text with no match both report 0/0.
        reader.doAction(321, bundle("find_text", ""), null);
        assertEquals("0/0", found());
        reader.doAction(321, bundle("find_text", "plum"), null);
        assertEquals("0/0", found());
    }

    @Test
    public void anEncryptedFileOpensOnlyWithItsPassword() throws Exception {
        File plain = book("plain.xlsx", "<row r=\"1\">" + inline("A1", 0, "secret data") + "</row>", "");
        File locked = folder.newFile("locked.xlsx");
        try (POIFSFileSystem fs = new POIFSFileSystem()) {
            // Writes the plain package through a standard-mode encryptor into a POIFS container,
            // which gives an encrypted .xlsx file.
            Encryptor encryptor = new EncryptionInfo(EncryptionMode.standard).getEncryptor();
            encryptor.confirmPassword("pass");
            try (OutputStream out = encryptor.getDataStream(fs)) {
                Files.copy(plain.toPath(), out);
            }
            try (OutputStream out = new FileOutputStream(locked)) {
                fs.writeFilesystem(out);
            }
        }
        // Without a password, the open reports PASSWORD_REQUIRED.
        assertEquals(WorkbookResult.PASSWORD_REQUIRED, open(locked, "xlsx"));
        // Action 309 retries the open with the given password on the open thread, which must be
        // joined again.
        reader.doAction(309, bundle("pwd", "wrong"), null);
        reader.openThread.join();
        // results now holds more than one entry, so the latest event 19 is read instead.
        assertEquals(WorkbookResult.PASSWORD_REQUIRED, event(19)[2]);
        reader.doAction(309, bundle("pwd", "pass"), null);
        reader.openThread.join();
        assertEquals(WorkbookResult.OK, event(19)[2]);
        assertEquals("secret data", sheet().cell(0, 0).text);

        File xls = folder.newFile("locked.xls");
        // The password is set for the writing thread, so the HSSF write is encrypted. The finally
        // block resets it so that later POI calls on this thread are not affected.
        Biff8EncryptionKey.setCurrentUserPassword("pass");
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(xls)) {
            book.createSheet("S").createRow(0).createCell(0).setCellValue("old secret");
            book.write(out);
        } finally {
            Biff8EncryptionKey.setCurrentUserPassword(null);
        }
        results.clear();
        assertEquals(WorkbookResult.PASSWORD_REQUIRED, open(xls, "xls"));
        // without a password pending (310 false), a password is not taken
        reader.doAction(310, false, null);
        reader.doAction(309, bundle("pwd", "pass"), null);
        // Still one result: the password after 310 false started no new open.
        assertEquals(1, results.size());
        // Opening again makes a password pending, so the next 309 is taken.
        reader.openBook(xls.getPath(), "xls");
        reader.openThread.join();
        reader.doAction(309, bundle("pwd", "pass"), null);
        reader.openThread.join();
        assertEquals(WorkbookResult.OK, event(19)[2]);
        assertEquals("old secret", sheet().cell(0, 0).text);
    }

    @Test
    public void aSheetIsDrawnIntoAPageBitmapOfTheAskedSize() throws Exception {
        assertEquals(WorkbookResult.OK, open(book("p.xlsx", "<row r=\"2\">" + inline("C2", 0, "WWWWWW") + "</row>", ""), "xlsx"));
        Bundle sizes = new Bundle();
        // Action 333 asks for the sizes of pages 0 to 9 and writes the reply into sizes. The reply
        // gives endpage 1 and a positive size for the first page, while the second slot of the
        // width array is 0.
        reader.doAction(333, bundle("startpage", 0, "endpage", 9), sizes);
        assertEquals(1, sizes.getInt("endpage"));
        int[] widths = sizes.getIntArray("page_width_arr");
        assertTrue(widths[0] > 0 && sizes.getIntArray("page_height_arr")[0] > 0 && widths[1] == 0);
        // Action 331 draws page 0 at 300x120 px; the bitmap arrives as the argument of event 31.
        reader.doAction(331, bundle("startpage", 0, "width", 300, "height", 120), null);
        Bitmap page = (Bitmap) event(31)[1];
        assertEquals(300, page.getWidth());
        assertEquals(120, page.getHeight());
        assertTrue(count(page, 120, false) > 20);
    }

    /** Double-taps the first cell; the edit panel's bundle (event 222). */
    private Bundle tapFirstCell() {
        // The grid must be laid out before the touches, or they would land on no cell.
        draw();
        View grid = ((FrameLayout) root.getChildAt(0)).getChildAt(1);
        // Two taps at (10, 10), at times 0 and 100, each lifted 10 ms after it went down.
        for (int t = 0; t <= 100; t += 100) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        return (Bundle) event(222)[1];
    }

    @Test
    public void aCellIsEditedRevertedEditedAgainAndSaved() throws Exception {
        // A1 is shared string 0 and B1 the number 7; sheet Two holds "two" in A1.
        File file = book("e.xlsx", "<row r=\"1\"><c r=\"A1\" t=\"s\"><v>0</v></c><c r=\"B1\"><v>7</v></c></row>", "<row r=\"1\">" + inline("A1", 0, "two") + "</row>");
        assertEquals(WorkbookResult.OK, open(file, "xlsx"));
        WorkbookController workbook = reader.getWorkbook();
        // Action 344 sets the text of the given cell; the test calls flush(false) before each read
        // of an edited cell.
        reader.doAction(344, bundle("sheet", 0, "row", 0, "col", 0, "text", "first"), null);
        workbook.flush(false);
        assertEquals("first", sheet().cell(0, 0).text);
        // After action 343, the bundle of event 313 reports that the edit can be reverted.
        reader.doAction(343, null, null);
        assertTrue(((Bundle) event(313)[1]).getBoolean("canRevert"));
        // Action 10008 undoes the edit, so A1 shows its shared string again.
        reader.doAction(10008, null, null);
        workbook.flush(false);
        assertEquals("shared", sheet().cell(0, 0).text);
        reader.doAction(318, bundle("sheet", 0, "row", 0, "col", 0, "text", "new"), null);
        // Row 4, column 27 lies past all existing data, so the save must add both the row and the
        // column.
        reader.doAction(318, bundle("sheet", 0, "row", 4, "col", 27, "text", "12.5"), null);
        // the panel's font keys: the cell is drawn in red, and saved bold, red and 10.5 points
        reader.doAction(344, bundle("row", 0, "col", 0, "text", "new", "bold", true, "color", Color.RED, "size", 10.5f), null);
        workbook.flush(false);
        // The red font set through the panel keys gives red pixels in the top 300 rows.
        assertTrue(count(draw(), 300, true) > 20);
        File saved = new File(folder.getRoot(), "saved.xlsx");
        // Action 317 saves to destfile; event 313 reports OK, and modified is then false.
        reader.doAction(317, bundle("destfile", saved.getPath()), null);
        workbook.flush(false);
        assertEquals(WorkbookResult.OK, event(313)[2]);
        assertEquals(false, ((Bundle) event(313)[1]).getBoolean("modified"));
        File csv = new File(folder.getRoot(), "e.csv");
        // The same action with a .csv path writes CSV, whose first line is the two cells of row 0
        // joined by a comma and ended with CRLF.
        reader.doAction(317, bundle("destfile", csv.getPath()), null);
        workbook.flush(false);
        assertTrue(new String(Files.readAllBytes(csv.toPath()), "UTF-8").startsWith("new,7\r\n"));

        results.clear();
        // Reopening the saved file shows the edits, the untouched B1 and the other sheet as they
        // were.
        assertEquals(WorkbookResult.OK, open(saved, "xlsx"));
        assertEquals("new", sheet().cell(0, 0).text);
        assertEquals("7", sheet().cell(0, 1).text);
        assertEquals("12.5", sheet().cell(4, 27).text);
        assertEquals("two", reader.getWorkbook().getBook().sheets.get(1).cell(0, 0).text);
        // The panel reads back the bold, red, 10.5-point font that was saved.
        Bundle panel = tapFirstCell();
        assertTrue(panel.getBoolean("bold"));
        assertEquals(Color.RED, panel.getInt("color"));
        assertEquals(10.5f, panel.getFloat("size"), 0f);
        // A 344 that carries only a size changes the font size of A1 to 10 points.
        reader.doAction(344, bundle("row", 0, "col", 0, "text", "new", "size", 10f), null);
        reader.getWorkbook().flush(false);
        assertEquals(10f, reader.getWorkbook().fontOf(sheet().cell(0, 0).xf).size, 0f);
        // 341 reverts every edit
        reader.doAction(344, bundle("row", 0, "col", 0, "text", "a"), null);
        reader.doAction(344, bundle("row", 0, "col", 1, "text", "b"), null);
        reader.doAction(341, null, null);
        reader.getWorkbook().flush(false);
        // After 341, A1 and B1 are back to the values they had before the two edits.
        assertEquals("new", sheet().cell(0, 0).text);
        assertEquals("7", sheet().cell(0, 1).text);

        File xls = folder.newFile("x.xls");
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(xls)) {
            book.createSheet("S");
            book.write(out);
        }
        results.clear();
        assertEquals(WorkbookResult.OK, open(xls, "xls"));
        reader.doAction(317, bundle("destfile", new File(folder.getRoot(), "y.xls").getPath()), null);
        reader.getWorkbook().flush(false);
        // Saving this .xls book to an .xls path reports REFUSED in event 313.
        assertEquals(WorkbookResult.REFUSED, event(313)[2]);
    }

    @Test
    public void aDoubleTapOpensTheEditPanelAndTheBackKeyClosesIt() throws Exception {
        // A1 holds the formula 1+1 with the cached value 2; the panel gives the cached value as
        // text and the formula separately.
        assertEquals(WorkbookResult.OK, open(book("d.xlsx", "<row r=\"1\"><c r=\"A1\"><f>1+1</f><v>2</v></c></row>", ""), "xlsx"));
        Bundle panel = tapFirstCell();
        View grid = ((FrameLayout) root.getChildAt(0)).getChildAt(1);
        assertEquals("2", panel.getString("text"));
        assertEquals("1+1", panel.getString("formula"));
        // The first back key is consumed and closes the panel, which sends event 223.
        assertTrue(grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(event(223) != null);
        // With the panel already closed, the second back key is not consumed.
        assertFalse(grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void twoDoubleTapsOnOneCellKeepTheGridStill() throws Exception {
        assertEquals(WorkbookResult.OK, open(book("s.xlsx", "<row r=\"1\">" + inline("A1", 0, "one") + "</row>", ""), "xlsx"));
        View grid = ((FrameLayout) root.getChildAt(0)).getChildAt(1);
        draw();
        // Two double taps at the same point, 900 ms apart; t % 1000 == 100 holds at 100 and 1100,
        // the second tap of each pair.
        for (int t : new int[]{0, 100, 1000, 1100}) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 30, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 100, 30, 0));
            if (t % 1000 == 100) {
                Bundle panel = (Bundle) event(222)[1];
                // At (100, 30) each double tap reports row 1, column 1. Clearing events makes the
                // second check read a new event 222.
                assertEquals("1,1", panel.getInt("row") + "," + panel.getInt("col"));
                events.clear();
            }
        }
        // The repeated taps did not scroll the grid, so its top 20 rows still show dark text.
        assertTrue(count(draw(), 20, false) > 20);
    }

    @Test
    public void textWiderThanItsCellRunsOnOverEmptyCellsOnOneLine() throws Exception {
        // Row 1 has the same text as row 2 but an empty B1 element, while B2 holds "x".
        assertEquals(WorkbookResult.OK, open(book("o.xlsx", "<row r=\"1\">" + inline("A1", 0, "Kiwi apple mix") + "<c r=\"B1\"/></row>"
                + "<row r=\"2\">" + inline("A2", 0, "Kiwi apple mix") + inline("B2", 0, "x") + "</row>", ""), "xlsx"));
        Bitmap shown = draw();
        // "mix" shows past the first column, over the empty B1; before the filled B2 the same line is clipped
        assertTrue(count(Bitmap.createBitmap(shown, 80, 0, 40, 20), 20, false) > 10);
        // The first 60 px of both rows are identical, so the text is drawn the same up to there
        // whether or not it is clipped later.
        assertTrue(Bitmap.createBitmap(shown, 0, 0, 60, 20).sameAs(Bitmap.createBitmap(shown, 0, 20, 60, 20)));
    }

    @Test
    public void textRunsOverEmptyCellsOnEitherSideAndOverTheirFillsButItsOwnFillStaysInItsCell() throws Exception {
        // This package has no content-types part. Style 1 has a red solid fill and a thin red top
        // border, style 2 aligns right and style 3 centres.
        assertEquals(WorkbookResult.OK, open(zip("run.xlsx", "_rels/.rels", rels("rId1", "officeDocument", "xl/workbook.xml"),
                "xl/workbook.xml", "<workbook" + NS + "><sheets><sheet name=\"S\" r:id=\"rId1\"/></sheets></workbook>",
                "xl/_rels/workbook.xml.rels", rels("rId1", "worksheet", "s1.xml", "rId2", "styles", "st.xml"),
                "xl/st.xml", "<styleSheet" + NS + "><fills><fill/><fill><patternFill patternType=\"solid\"><fgColor rgb=\"FFFF0000\"/></patternFill></fill></fills>"
                        + "<borders><border/><border><top style=\"thin\"><color rgb=\"FFFF0000\"/></top></border></borders><cellXfs><xf/>"
                        + "<xf fillId=\"1\" borderId=\"1\"/><xf><alignment horizontal=\"right\"/></xf><xf><alignment horizontal=\"center\"/></xf></cellXfs></styleSheet>",
                "xl/s1.xml", "<worksheet" + NS + "><sheetData><row r=\"1\">" + inline("A1", 1, "Runs on past its red cell") + "</row>"
                        + "<row r=\"2\">" + inline("A2", 0, "Runs on over a red cell") + "<c r=\"B2\" s=\"1\"/></row>"
                        + "<row r=\"3\">" + inline("C3", 2, "Right aligned runs left") + inline("D3", 0, "x") + "</row>"
                        + "<row r=\"4\">" + inline("C4", 3, "Centred runs both ways") + "</row></sheetData></worksheet>"), "xlsx"));
        Bitmap shown = draw();
        // A1's fill and border stay in A1 (73 px wide), A2's text shows over B2's fill; C3 and C4 run over B
        assertEquals(0, count(Bitmap.createBitmap(shown, 76, 0, 140, 20), 20, true));
        // For rows 2 to 4 (y 20, 40, 60), dark text shows over column B: A2's text runs over B2's
        // fill, C3's runs left, and C4's runs both ways.
        for (int y = 20; y <= 60; y += 20) {
            assertTrue(count(Bitmap.createBitmap(shown, 76, y, 68, 20), 20, false) > 10);
        }
        // dragged 85 px on, past column A, its text still shows
        View grid = ((FrameLayout) root.getChildAt(0)).getChildAt(1);
        // A drag from x 300 to 215 moves the grid 85 px, which puts column A out of view.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 250, 300, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 215, 300, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 215, 300, 0));
        assertTrue(count(draw(), 20, false) > 10);
    }

    @Test
    public void aLinksLocationFollowsItsTargetOrStandsAloneAndUnreadableLinksAreLeftOut() throws Exception {
        // A1's link has both a relationship and a location, A2's has only a location, and A3's
        // relationship has an empty target. sheet T's rels part is malformed, yet the sheet must
        // still load.
        File xlsx = zip("l.xlsx", "_rels/.rels", rels("rId1", "officeDocument", "xl/workbook.xml"),
                "xl/workbook.xml", "<workbook" + NS + "><sheets><sheet name=\"S\" r:id=\"rId1\"/><sheet name=\"T\" r:id=\"rId2\"/></sheets></workbook>",
                "xl/_rels/workbook.xml.rels", rels("rId1", "worksheet", "s1.xml", "rId2", "worksheet", "s2.xml"),
                "xl/s1.xml", "<worksheet" + NS + "><sheetData/><hyperlinks><hyperlink ref=\"A1\" r:id=\"rId5\" location=\"part2\"/>"
                        + "<hyperlink ref=\"A2\" location=\"Grid!H30\"/><hyperlink ref=\"A3\" r:id=\"rId6\"/></hyperlinks></worksheet>",
                "xl/_rels/s1.xml.rels", rels("rId5", "hyperlink", "https://example.org/doc", "rId6", "hyperlink", ""),
                "xl/s2.xml", "<worksheet" + NS + "><sheetData>" + "<row r=\"1\">" + inline("A1", 0, "kept") + "</row></sheetData></worksheet>",
                "xl/_rels/s2.xml.rels", "<Relationships");
        assertEquals(WorkbookResult.OK, open(xlsx, "xlsx"));
        // The relationship target and the location are joined with "#".
        assertEquals("https://example.org/doc#part2", sheet().cell(0, 0).hyperlink);
        // A location with no relationship is used alone.
        assertEquals("Grid!H30", sheet().cell(1, 0).hyperlink);
        assertEquals("kept", reader.getWorkbook().getBook().sheets.get(1).cell(0, 0).text);
    }

    @Test
    public void aCellsHyperlinkGoesToTheEditPanel() throws Exception {
        File xlsx = zip("h.xlsx", "_rels/.rels", rels("rId1", "officeDocument", "xl/workbook.xml"),
                "xl/workbook.xml", "<workbook" + NS + "><sheets><sheet name=\"S\" r:id=\"rId1\"/></sheets></workbook>",
                "xl/_rels/workbook.xml.rels", rels("rId1", "worksheet", "s1.xml"),
                "xl/s1.xml", "<worksheet" + NS + "><sheetData><row r=\"1\">" + inline("A1", 0, "site") + "</row></sheetData>"
                        + "<hyperlinks><hyperlink ref=\"A1\" r:id=\"rId5\"/></hyperlinks></worksheet>",
                "xl/_rels/s1.xml.rels", rels("rId5", "hyperlink", "https://example.com/kiwi"));
        assertEquals(WorkbookResult.OK, open(xlsx, "xlsx"));
        // The tapped cell's link reaches the edit panel in the bundle of event 222.
        assertEquals("https://example.com/kiwi", tapFirstCell().getString("hyperlink"));
        File xls = folder.newFile("h.xls");
        // The same check for an .xls cell, whose URL hyperlink is set through POI.
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(xls)) {
            Cell cell = book.createSheet("S").createRow(0).createCell(0);
            cell.setCellValue("site");
            Hyperlink link = book.getCreationHelper().createHyperlink(HyperlinkType.URL);
            link.setAddress("https://example.com/pear");
            cell.setHyperlink(link);
            book.write(out);
        }
        results.clear();
        assertEquals(WorkbookResult.OK, open(xls, "xls"));
        assertEquals("https://example.com/pear", tapFirstCell().getString("hyperlink"));
    }

    @Test
    public void theWatermarkIsDrawnOverTheGrid() throws Exception {
        assertEquals(WorkbookResult.OK, open(book("w.xlsx", "<row r=\"1\">" + inline("A1", 0, "cell") + "</row>", ""), "xlsx"));
        // No red pixels in the first 300 rows before a watermark is set.
        assertEquals(0, count(draw(), 300, true));
        // Action 11041 shows a red watermark text at size 40, which puts more than 100 red pixels
        // over the grid.
        reader.doAction(11041, bundle("waterMarkShow", true, "waterMarkText", "DRAFT", "waterMarkColor", Color.RED, "waterMarkSize", 40), null);
        assertTrue(count(draw(), 300, true) > 100);
    }
}
