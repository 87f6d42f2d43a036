package com.tencent.tbs.license.docx;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import example.ExampleHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Find, selection, editing and save as, through doAction as the example host calls it. */
@RunWith(RobolectricTestRunner.class)
public class EditorModelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ExampleHost host = new ExampleHost();
    private DocxReaderImpl reader;

    private static String para(String text) {
        return "<w:p><w:r><w:t xml:space=\"preserve\">" + text + "</w:t></w:r></w:p>";
    }

    /** Opens a .docx (with its content types) whose body is the given markup. */
    private File open(String name, String body) throws Exception {
        File file = new File(folder.getRoot(), name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "[Content_Types].xml", "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                    + "<Default Extension=\"xml\" ContentType=\"application/xml\"/><Override PartName=\"/word/document.xml\" "
                    + "ContentType=\"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/></Types>");
            put(zip, "word/document.xml", "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>"
                    + body + "</w:body></w:document>");
        }
        openFile(file);
        return file;
    }

    private void openFile(File file) throws Exception {
        reader = new DocxReaderImpl();
        host.events.clear();
        host.open(reader, file.getPath());
        host.waitForOpen(60000);
    }

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private Bundle act(int action, Object arg) {
        Bundle out = new Bundle();
        reader.doAction(action, arg, out);
        shadowOf(Looper.getMainLooper()).idle();
        return out;
    }

    private static Bundle bundle(String key, Object value) {
        Bundle b = new Bundle();
        if (value instanceof Boolean) {
            b.putBoolean(key, (Boolean) value);
        } else {
            b.putString(key, (String) value);
        }
        return b;
    }

    /** The last find result the host heard, as "current/total". */
    private String found() {
        for (int i = host.events.size() - 1; i >= 0; i--) {
            Object[] e = host.events.get(i);
            if ((Integer) e[0] == ReaderCallbacks.EVENT_FIND_RESULT) {
                Bundle b = (Bundle) e[1];
                return b.getInt("find_curIdx") + "/" + b.getInt("find_total");
            }
        }
        return null;
    }

    private String copy() {
        return act(10005, null).getString("copy");
    }

    private void paste(String text) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        act(10036, null);
    }

    private boolean modified() {
        return act(320, null).getBoolean("modified");
    }

    @Test
    public void findStepsThroughMatchesOnTwoPagesScrollsAndHighlights() throws Exception {
        open("find.docx", para("Apple pie and apple juice") + "<w:p><w:r><w:br w:type=\"page\"/></w:r></w:p>" + para("green")
                + "<w:tbl><w:tr><w:tc>" + para("APPLE") + "</w:tc></w:tr></w:tbl>");
        assertEquals(2, reader.engine.getPageCount());
        host.draw();
        act(321, bundle("find_text", "apple"));
        assertEquals("1/3", found());
        act(334, null);
        assertEquals("2/3", found());
        act(334, null);
        assertEquals("3/3", found());
        assertTrue(reader.pageView.getScrollY() > 200);
        // the current match, in a table cell, is marked
        assertTrue(orange(host.draw()) > 100);
        act(310, false);
        assertEquals("2/3", found());
        act(334, null);
        act(334, null);
        assertEquals("1/3", found());
        reader.doAction(10019, "juice", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/1", found());
        assertEquals("Apple pie and apple juice\n\n\ngreen\nAPPLE\n", reader.engine.getPageModel().getText());
        host.close();
        // a match on a page that holds only table rows shows that page
        StringBuilder rows = new StringBuilder();
        for (int r = 1; r <= 120; r++) {
            rows.append("<w:tr><w:tc>").append(para(r == 100 ? "Heron" : "Row " + r)).append("</w:tc><w:tc>").append(para("x")).append("</w:tc></w:tr>");
        }
        open("rows.docx", para("Rows") + "<w:tbl>" + rows + "</w:tbl>");
        host.draw();
        act(321, bundle("find_text", "Heron"));
        assertEquals("1/1", found());
        assertTrue(orange(host.draw()) > 100);
        host.close();
    }

    /** The pixels of a drawing in the current match's orange. */
    private static int orange(Bitmap shown) {
        int orange = 0;
        for (int y = 0; y < shown.getHeight(); y++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                int p = shown.getPixel(x, y);
                orange += Color.red(p) > 200 && Color.green(p) > 100 && Color.green(p) < 200 && Color.blue(p) < 100 ? 1 : 0;
            }
        }
        return orange;
    }

    @Test
    public void emptyOrAbsentKeywordFindsNothing() throws Exception {
        open("none.docx", para("Nothing to see"));
        act(321, bundle("find_text", ""));
        assertEquals("0/0", found());
        act(334, null);
        assertEquals("0/0", found());
        reader.doAction(10019, "absent", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0/0", found());
        host.close();
    }

    @Test
    public void selectAllCopiesTheTextAndClearingEmptiesTheSelection() throws Exception {
        open("copy.docx", para("First line") + para("Second line"));
        assertEquals("", copy());
        act(10038, null);
        assertEquals("First line\nSecond line", copy());
        act(10035, null);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("First line\nSecond line", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        act(10039, null);
        assertEquals("", copy());
        reader.engine.getEditorModel().selectWord(14);
        assertEquals("Second", copy());
        reader.doAction(10007, false, null);
        assertEquals("", copy());
        host.close();
    }

    @Test
    public void longPressSelectsTheWordAndItsHandleExtendsIt() throws Exception {
        open("press.docx", para("Pressed words here") + "<w:tbl><w:tr><w:tc>" + para("North") + "</w:tc><w:tc>" + para("South") + "</w:tc></w:tr></w:tbl>");
        host.draw();
        RectF word = reader.engine.getPageModel().getTextRects(0, 8, 13).get(0);
        float scale = (ExampleHost.WIDTH - 24) / reader.engine.getPageWidth(0);
        longPress(12 + word.centerX() * scale, 12 + word.centerY() * scale);
        assertEquals("words", copy());
        assertTrue(host.heard(ReaderCallbacks.EVENT_TOOLBAR, true));
        float handleX = 12 + word.right * scale;
        float handleY = 12 + word.bottom * scale + 12;
        // the end handle is dragged into the first table cell, behind "North"
        RectF north = reader.engine.getPageModel().getTextRects(0, 19, 24).get(0);
        float toX = 12 + north.right * scale + 2;
        float toY = 12 + north.centerY() * scale + 24;
        reader.pageView.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_DOWN, handleX, handleY, 0));
        reader.pageView.dispatchTouchEvent(MotionEvent.obtain(0, 2100, MotionEvent.ACTION_MOVE, toX, toY, 0));
        reader.pageView.dispatchTouchEvent(MotionEvent.obtain(0, 2200, MotionEvent.ACTION_UP, toX, toY, 0));
        assertEquals("words here\nNorth", copy());
        // a long press on a word in the second cell selects it
        RectF south = reader.engine.getPageModel().getTextRects(0, 25, 30).get(0);
        host.events.clear();
        longPress(12 + south.centerX() * scale, 12 + south.centerY() * scale);
        assertEquals("South", copy());
        assertTrue(host.events.stream().anyMatch(e -> (Integer) e[0] == ReaderCallbacks.EVENT_TOOLBAR && "South".equals(e[1])));
        host.close();
    }

    private void longPress(float x, float y) {
        long time = SystemClock.uptimeMillis();
        reader.pageView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        reader.pageView.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void insertUndoRedoAndTheModifiedFlag() throws Exception {
        open("edit.docx", para("world") + "<w:p/>");
        act(341, null);
        assertFalse(modified());
        paste("Hello & ");
        assertEquals("Hello & world\n\n", reader.engine.getPageModel().getText());
        assertTrue(modified());
        reader.engine.getEditorModel().setSelection(14, 14);
        paste("end");
        assertEquals("Hello & world\nend\n", reader.engine.getPageModel().getText());
        reader.engine.undo();
        reader.engine.undo();
        assertEquals("world\n\n", reader.engine.getPageModel().getText());
        assertFalse(modified());
        act(342, null);
        assertEquals("Hello & world\n\n", reader.engine.getPageModel().getText());
        act(10006, bundle("KeepEditResult", false));
        assertEquals("world\n\n", reader.engine.getPageModel().getText());
        host.close();
    }

    @Test
    public void droppedEditsPutTheCursorBack() throws Exception {
        open("drop.docx", para("An apple"));
        reader.engine.getEditorModel().setSelection(3, 3);
        act(341, null);
        paste("big ");
        act(10006, bundle("KeepEditResult", false));
        act(341, null);
        paste("red ");
        assertEquals("An red apple\n", reader.engine.getPageModel().getText());
        host.close();
    }

    @Test
    public void aPathThatIsNoPictureInsertsNothing() throws Exception {
        open("nopic.docx", para("Plain"));
        act(341, null);
        act(354, bundle("path", "/no/such/dir/pic.png"));
        assertEquals("Plain\n", reader.engine.getPageModel().getText());
        assertFalse(modified());
        host.close();
    }

    @Test
    public void paragraphAlignmentMovesTheText() throws Exception {
        open("align.docx", para("Centred") + "<w:p><w:pPr><w:rPr/></w:pPr><w:r><w:t>Right</w:t></w:r></w:p>");
        PageModel pages = reader.engine.getPageModel();
        float left = pages.getTextRects(0, 0, 7).get(0).left;
        act(341, null);
        act(353, bundle("para_align", "center"));
        float centred = pages.getTextRects(0, 0, 7).get(0).left;
        assertTrue(centred > left + 100);
        reader.engine.getEditorModel().setSelection(0, 13);
        act(353, bundle("para_align", "right"));
        assertTrue(pages.getTextRects(0, 0, 7).get(0).left > centred + 100);
        assertTrue(pages.getTextRects(0, 8, 13).get(0).left > left + 300);
        String xml = new String(pages.readPart("word/document.xml"), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("<w:p><w:pPr><w:jc w:val=\"right\"/></w:pPr>") && xml.contains("<w:jc w:val=\"right\"/><w:rPr/>"));
        host.close();
    }

    @Test
    public void editsAreRefusedWhileTheEditPanelShows() throws Exception {
        open("panel.docx", para("Panel"));
        act(341, null);
        act(343, bundle("enter", true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        act(353, bundle("para_align", "center"));
        assertFalse(modified());
        act(343, bundle("enter", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        act(353, bundle("para_align", "center"));
        assertTrue(modified());
        host.close();
    }

    @Test
    public void saveAsWritesTheEditsAndABackupThatReopen() throws Exception {
        File original = open("save.docx", para("Kept words"));
        File picture = folder.newFile("dot.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        act(341, null);
        paste("Inserted ");
        act(354, bundle("path", picture.getPath()));
        File jpeg = folder.newFile("dot.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        act(354, bundle("path", jpeg.getPath()));
        File saved = new File(folder.getRoot(), "saved.docx");
        File backup = new File(folder.getRoot(), "backup.docx");
        Bundle save = bundle("destfile", saved.getPath());
        save.putString("backupfile", backup.getPath());
        act(317, save);
        assertFalse(modified());
        assertArrayEquals(Files.readAllBytes(original.toPath()), Files.readAllBytes(backup.toPath()));
        try (ZipFile zip = new ZipFile(saved)) {
            assertNotNull(zip.getEntry("word/media/inserted1.png"));
            // the JPEG takes a number (so a relationship and docPr id) the PNG does not hold
            assertNotNull(zip.getEntry("word/media/inserted2.jpeg"));
            assertTrue(new String(zip.getInputStream(zip.getEntry("[Content_Types].xml")).readAllBytes(), StandardCharsets.UTF_8)
                    .contains("<Default Extension=\"png\" ContentType=\"image/png\"/>"));
        }
        host.close();
        openFile(saved);
        act(321, bundle("find_text", "inserted kept"));
        assertEquals("1/1", found());
        host.close();
    }

    @Test
    public void saveAsWithNoDestinationWritesNothingAndAFailedSaveLeavesNoTemporary() throws Exception {
        open("nodest.docx", para("Words"));
        File backup = new File(folder.getRoot(), "backup.docx");
        act(317, bundle("backupfile", backup.getPath()));
        assertFalse(backup.exists());
        assertFalse(new File(".saving").exists());
        File taken = folder.newFolder("taken");
        folder.newFile("taken/inside");
        act(317, bundle("destfile", taken.getPath()));
        assertFalse(new File(taken.getPath() + ".saving").exists());
        host.close();
    }

    @Test
    public void autosaveWritesEachEditOverTheFile() throws Exception {
        File file = open("auto.docx", para("Own file"));
        act(10003, bundle("mode", true));
        act(341, null);
        paste("Saved ");
        paste("twice ");
        assertEquals("Saved twice Own file\n", reader.engine.getPageModel().getText());
        host.close();
        openFile(file);
        act(321, bundle("find_text", "saved twice own"));
        assertEquals("1/1", found());
        host.close();
    }

    @Test
    public void editingIsRefusedWhenTheHostDisallowsIt() throws Exception {
        open("locked.docx", para("Fixed"));
        act(316, bundle("enableedit", false));
        act(341, null);
        paste("No ");
        assertEquals("Fixed\n", reader.engine.getPageModel().getText());
        assertFalse(modified());
        host.close();
    }
}
