package com.IxraNia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tbs.license.chart.Sheet;
import com.tencent.tbs.license.chart.el;
import com.tencent.tbs.license.chart.ik1;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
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
    private final List<Object> results = new ArrayList<>();
    private XlsxReaderImpl reader;
    private FrameLayout root;

    private static final String NS = " xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\""
            + " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"";
    private static final String REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";

    private static String rels(String... idTypeTarget) {
        StringBuilder s = new StringBuilder("<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">");
        for (int i = 0; i < idTypeTarget.length; i += 3) {
            s.append("<Relationship Id=\"").append(idTypeTarget[i]).append("\" Type=\"").append(REL).append(idTypeTarget[i + 1])
                    .append("\" Target=\"").append(idTypeTarget[i + 2]).append("\"/>");
        }
        return s + "</Relationships>";
    }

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

    private static String inline(String ref, int style, String text) {
        return "<c r=\"" + ref + "\" s=\"" + style + "\" t=\"inlineStr\"><is><t>" + text + "</t></is></c>";
    }

    private el open(File file, String ext) throws Exception {
        return open(file, ext, true);
    }

    /** Opens the file as the example host does, and waits for event 19; the root view is set before or after. */
    private el open(File file, String ext, boolean viewsFirst) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        reader = new XlsxReaderImpl();
        reader.setActivity(activity);
        reader.setListener((action, arg, result) -> {
            if (action == 19) {
                results.add(result);
            }
        });
        if (viewsFirst) {
            reader.setRootView(root);
        }
        reader.openBook(file.getPath(), ext);
        reader.openThread.join();
        if (!viewsFirst) {
            reader.setRootView(root);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        return (el) results.get(0);
    }

    private Bitmap draw() {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 400);
        Bitmap bitmap = Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int count(Bitmap bitmap, int height, boolean red) {
        return count(bitmap, 0, height, red);
    }

    /** Pixels in the rows from top to bottom that pass the test: dark (text) or red. */
    private static int count(Bitmap bitmap, int top, int bottom, boolean red) {
        int n = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                n += red ? (Color.red(p) > 200 && Color.green(p) < 90 ? 1 : 0) : (Color.red(p) < 90 && Color.green(p) < 90 ? 1 : 0);
            }
        }
        return n;
    }

    private Sheet sheet() {
        return reader.getWorkbook().current();
    }

    @Test
    public void xlsxOpensWithItsSheetsCellsAndStylesAndShowsThem() throws Exception {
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
        assertEquals(el.OK, open(file, "xlsx"));
        ik1 workbook = reader.getWorkbook();
        assertEquals(Arrays.asList("Sales", "Notes"), workbook.x());
        Sheet sheet = sheet();
        assertEquals("Region", sheet.cell(0, 0).g);
        assertEquals("WWWW", sheet.cell(0, 1).g);
        assertEquals("North East", sheet.cell(1, 0).g);
        assertEquals("1234.5", sheet.cell(1, 1).g);
        assertEquals("2023-03-15", sheet.cell(1, 2).g);
        assertEquals("2469", sheet.cell(1, 3).g);
        assertEquals("B2*2", sheet.cell(1, 3).j);
        assertTrue(workbook.e(sheet.cell(0, 0).f).x);
        assertEquals(0xFFFF0000, workbook.e(sheet.cell(0, 1).f).D2);
        assertArrayEquals(new int[]{3, 0, 3, 2}, sheet.merges.get(0));

        Bitmap shown = draw();
        int tabTop = 400 - Math.round(48 * reader.getDensity());
        assertTrue(count(shown, tabTop, false) > 100);
        assertTrue(count(shown, tabTop, true) > 20);
        // a drag up scrolls the first row out of the grid
        View grid = ((FrameLayout) root.getChildAt(0)).getChildAt(1);
        for (int y = 300, step = 0; y >= 100; y -= 50, step++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(0, step * 20, y == 300 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 200, 100, 0));
        assertEquals(0, count(draw(), tabTop, true));
        // a tap on the second tab shows the second sheet
        View tabs = ((FrameLayout) root.getChildAt(0)).getChildAt(0);
        tabs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        tabs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 10, 0));
        assertEquals("Second", sheet().cell(0, 0).g);
        assertTrue(count(draw(), 30, false) > 20);
    }

    @Test
    public void csvTextIsReadInItsCharset() throws Exception {
        File gbk = folder.newFile("gbk.csv");
        Files.write(gbk.toPath(), "姓名,城市\r\n张三,\"北京, \"\"中国\"\"\"\r\n".getBytes(Charset.forName("GBK")));
        assertEquals(el.OK, open(gbk, "csv"));
        assertEquals(Arrays.asList("gbk"), reader.getWorkbook().x());
        assertEquals("张三", sheet().cell(1, 0).g);
        assertEquals("北京, \"中国\"", sheet().cell(1, 1).g);
        results.clear();
        File utf8 = folder.newFile("utf8.csv");
        Files.write(utf8.toPath(), "Straße,東京\n".getBytes("UTF-8"));
        assertEquals(el.OK, open(utf8, "csv"));
        assertEquals("東京", sheet().cell(0, 1).g);
    }

    @Test
    public void xlsOpensThroughPoi() throws Exception {
        File file = folder.newFile("old.xls");
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            book.createSheet("First").createRow(2).createCell(1).setCellValue("from POI");
            book.getSheet("First").getRow(2).createCell(2).setCellValue(0.25);
            book.createSheet("Second");
            book.write(out);
        }
        // opened before the views exist; then a second layout adds no views twice
        assertEquals(el.OK, open(file, "xls", false));
        reader.setRootView(root);
        assertEquals(2, ((FrameLayout) root.getChildAt(0)).getChildCount());
        assertTrue(count(draw(), 400 - Math.round(48 * reader.getDensity()), 400, false) > 20);
        assertEquals(Arrays.asList("First", "Second"), reader.getWorkbook().x());
        assertEquals("from POI", sheet().cell(2, 1).g);
        assertEquals("0.25", sheet().cell(2, 2).g);
    }

    @Test
    public void aMissingFileOrAZipThatIsNoWorkbookIsRefused() throws Exception {
        assertEquals(el.s, open(new File(folder.getRoot(), "missing.xlsx"), "xlsx"));
        results.clear();
        assertEquals(el.u, open(zip("letter.xlsx", "word/document.xml", "<document/>"), "xlsx"));
    }
}
