/*
 * Robolectric tests for the reader's layout engine. They build chapters of paragraphs with one
 * text item per word, paginate them, and check line geometry, alignment, column blocks, centred
 * images, rendering, hit testing by y, and the purchase panel. setUp builds a 400 x 600 page whose
 * content area is 20..380 across and 30..570 down, with body and heading styles and a
 * ReaderContext that supplies the engine. Chapters are registered with that context through
 * chapter(). paginate passes each page's end position in as the next page's start. render draws a
 * layout onto a white bitmap, and count inspects the pixels.
 */
package com.tencent.mttreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tencent.tbs.license.chart.BlockGroup;
import com.tencent.tbs.license.chart.ColumnBlock;
import com.tencent.tbs.license.chart.ImageBlock;
import com.tencent.tbs.license.chart.RenderStyle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReaderLayoutEngineTest {
    /**
     * The text is long enough to wrap in the 360-px content width at a 20-px size, which the
     * alignment and column tests rely on.
     */
    private static final String TEXT = "The quick brown fox jumps over the lazy dog while five wizards box quickly";
    private RenderStyle body;
    private RenderStyle heading;
    private ReaderContext reader;

    @Before
    public void setUp() {
        body = new RenderStyle("body", null, paint(20)).setIndent(40);
        // The blue border on the heading is what renderPageDrawsTextAndBordersOfItsLinesOnly
        // counts as blue pixels.
        heading = new RenderStyle("heading", null, paint(32)).setInt(5, 24).setInt(7, 6).setInt(8, 6)
                .setBorder(3, new RenderStyle.Border(Color.BLUE, 3));
        // The tests treat 20 and 380 as the line edges and 30..570 as the vertical limits that
        // every line must stay within.
        PageConfig config = new PageConfig(400, 600, new Rect(20, 30, 380, 570), 1.2f, body);
        // The heading style is registered under id 1, which matches the style id that
        // styledChapter passes with heading paragraphs.
        config.addStyle(1, heading);
        reader = new ReaderContext(RuntimeEnvironment.getApplication(), config);
    }

    private static Paint paint(float size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size);
        return paint;
    }

    private static Paragraph words(RenderStyle style, int styleId, String text) {
        String[] parts = text.split(" ");
        RenderItem[] items = new RenderItem[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // Each word keeps its trailing space, so item widths include the gap, and the style id
            // travels with every item.
            items[i] = new TextItem(parts[i] + " ", styleId);
        }
        return new Paragraph(style, items, new byte[items.length]);
    }

    private Chapter chapter(boolean purchase, Paragraph... paragraphs) {
        Chapter chapter = new Chapter("c1", "Chapter", purchase);
        chapter.getParagraphs().addAll(Arrays.asList(paragraphs));
        // Registering the chapter with the context is how the engine finds its paragraphs when
        // laying out from a TextPosition.
        reader.addChapter(chapter);
        return chapter;
    }

    private Chapter styledChapter() {
        List<Paragraph> list = new ArrayList<>();
        // Six heading and body pairs make 12 paragraphs (indices 0..11), which is why the last
        // page must end at paragraph 12.
        for (int i = 0; i < 6; i++) {
            list.add(words(heading, 1, "Part " + i));
            list.add(words(body, 0, TEXT + " " + TEXT));
        }
        return chapter(false, list.toArray(new Paragraph[0]));
    }

    private List<PageLayout> paginate(Chapter chapter) {
        List<PageLayout> pages = new ArrayList<>();
        TextPosition start = new TextPosition();
        // The loop stops at the chapter end, or after 50 pages so that a layout that never
        // advances cannot loop forever.
        while (!chapter.isParagraphEnd(start.paragraph) && pages.size() < 50) {
            PageLayout page = new PageLayout(start, false);
            reader.getEngine().layoutPage(page);
            pages.add(page);
            start = page.getEndPos();
        }
        return pages;
    }

    private static Bitmap render(ReaderLayoutEngine engine, PageLayout layout) {
        Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        assertTrue(engine.renderPage(new ReaderPage(1, layout, new Canvas(bitmap))));
        return bitmap;
    }

    /** Counts the pixels of rows top..bottom (exclusive) and columns left..right that pass the test. */
    private static int count(Bitmap bitmap, int left, int top, int right, int bottom, int rgb) {
        int n = 0;
        for (int y = Math.max(0, top); y < Math.min(bottom, bitmap.getHeight()); y++) {
            for (int x = left; x < right; x++) {
                int p = bitmap.getPixel(x, y);
                // For BLACK, any pixel with red and blue both below 100 counts, and green is
                // ignored. Any other colour must match the ARGB value exactly. Columns are not
                // clamped, so callers pass values within 0..400.
                n += rgb == Color.BLACK ? (Color.red(p) < 100 && Color.blue(p) < 100 ? 1 : 0) : (p == rgb ? 1 : 0);
            }
        }
        return n;
    }

    @Test
    public void styledChapterPaginatesWithoutOverlapAndChainsPages() {
        Chapter chapter = styledChapter();
        List<PageLayout> pages = paginate(chapter);
        assertTrue(pages.size() >= 2);
        int placed = 0;
        for (int i = 0; i < pages.size(); i++) {
            PageLayout page = pages.get(i);
            if (i + 1 < pages.size()) {
                assertEquals(page.getEndPos(), pages.get(i + 1).getStartPos());
            }
            // 30 is the content top, so the first line may not start above it.
            float previousBottom = 30;
            for (ParagraphLine line : page.getLines()) {
                assertTrue("line overlaps the one above", line.baseline - line.ascent >= previousBottom - 0.01f);
                previousBottom = line.baseline + line.descent;
                assertTrue(previousBottom <= 570);
            }
            placed += page.getLines().length;
        }
        int total = 0;
        for (Paragraph paragraph : chapter.getParagraphs()) {
            total += paragraph.getLineCount();
        }
        // Every line of every paragraph must be placed exactly once across all the pages.
        assertEquals(total, placed);
        assertEquals(12, pages.get(pages.size() - 1).getEndPos().paragraph);
    }

    @Test
    public void alignmentMovesItemsAsInterpolateSays() {
        float[][] lines = new float[4][];
        for (int align = 0; align < 4; align++) {
            // setUp runs again so that each alignment starts from fresh styles and a fresh
            // context, and no earlier setAlign or chapter carries over.
            setUp();
            body.setAlign(align);
            Paragraph paragraph = reader.getParagraph(chapter(false, words(body, 0, TEXT)), 0);
            assertTrue(paragraph.getLineCount() >= 2);
            ParagraphLine line = paragraph.getLine(0);
            lines[align] = new float[line.xPositions.size()];
            for (int i = 0; i < lines[align].length; i++) {
                lines[align][i] = line.xPositions.get(i);
            }
            if (align == 0) {
                ParagraphLine last = paragraph.getLine(paragraph.getLineCount() - 1);
                assertEquals("justify leaves the last line", 20, last.xPositions.get(0), 0.01f);
            }
        }
        // Alignment 1 is left, 2 is centre, 3 is right, and 0 is justify. The last entry of
        // xPositions is the line's end, so gap is the free space after left alignment.
        float[] left = lines[1];
        int count = left.length - 1;
        float gap = 380 - left[count];
        assertTrue(gap > 0);
        for (int i = 0; i < count; i++) {
            assertEquals(left[i] + gap / 2, lines[2][i], 0.01f);
            assertEquals(left[i] + gap, lines[3][i], 0.01f);
            // Justify spreads the gap over the spaces. With count 5 and gap 30, the shifts are 0,
            // 7.5, 15, 22.5 and 30, and the end lands on 380.
            assertEquals(left[i] + i * gap / (count - 1), lines[0][i], 0.01f);
        }
        assertEquals(380, lines[0][count], 0.01f);
    }

    @Test
    public void twoColumnBlockAndCentredImage() {
        List<Paragraph> leftCell = Arrays.asList(words(body, 0, TEXT));
        List<Paragraph> rightCell = Arrays.asList(words(body, 0, "Short cell"));
        // Each column is a group with one cell paragraph. The test expects the left cell's text
        // below x 200 and the right cell's text from x 200 on.
        ColumnBlock row = new ColumnBlock(0, new BlockGroup[]{new BlockGroup(0, leftCell), new BlockGroup(0, rightCell)});
        Paragraph table = new Paragraph(body, new RenderItem[]{row}, new byte[1]);
        table.setLayoutMode(1);
        Bitmap red = Bitmap.createBitmap(20, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Paragraph picture = new Paragraph(body, new RenderItem[]{new ImageBlock(red, 200, 1000, 0)}, new byte[1]);
        List<PageLayout> pages = paginate(chapter(false, table, picture));

        assertTrue(leftCell.get(0).getLineCount() > rightCell.get(0).getLineCount());
        assertTrue(leftCell.get(0).getLine(1).xPositions.get(0) < 200);
        assertTrue(rightCell.get(0).getLine(0).xPositions.get(0) >= 200);
        float leftHeight = row.getColumn(0).getHeight();
        // The row height is the ceiling of the taller (left) column's height.
        assertEquals((int) Math.ceil(leftHeight), row.getHeight());
        Bitmap first = render(reader.getEngine(), pages.get(0));
        // The table is the first paragraph, so its row starts at the content top.
        int rowTop = 30;
        assertTrue(count(first, 20, rowTop, 200, rowTop + (int) leftHeight, Color.BLACK) > 50);
        assertTrue(count(first, 200, rowTop, 380, rowTop + 40, Color.BLACK) > 50);

        assertEquals(2, pages.size());
        assertTrue(picture.getLine(0).centered);
        // A 120-px-wide image centred on the 400-px page starts at (400-120)/2 = 140.
        assertEquals(140, picture.getLine(0).xPositions.get(0), 0.01f);
        Bitmap second = render(reader.getEngine(), pages.get(1));
        // Exactly 120 x 600 red pixels means the image spans the full page height, outside the
        // 30..570 content rows.
        assertEquals(120 * 600, count(second, 0, 0, 400, 600, Color.RED));
        assertEquals(Color.RED, second.getPixel(141, 1));
        // Column 141 is inside the image and column 138 is just left of it.
        assertEquals(Color.WHITE, second.getPixel(138, 300));
    }

    @Test
    public void renderPageDrawsTextAndBordersOfItsLinesOnly() {
        PageLayout page = paginate(styledChapter()).get(0);
        Bitmap bitmap = render(reader.getEngine(), page);
        ParagraphLine[] lines = page.getLines();
        for (ParagraphLine line : lines) {
            // Each placed line's band must contain more than 20 dark pixels.
            assertTrue(count(bitmap, 20, (int) (line.baseline - line.ascent), 380, (int) (line.baseline + line.descent), Color.BLACK) > 20);
        }
        assertTrue("heading border", count(bitmap, 20, 30, 380, 570, Color.BLUE) > 300);
        ParagraphLine last = lines[lines.length - 1];
        // Below the last line, plus its spacing and a 4-px margin, nothing dark may appear, so
        // only this page's lines are drawn.
        assertEquals(0, count(bitmap, 0, (int) (last.baseline + last.descent + last.spacing) + 4, 400, 600, Color.BLACK));
    }

    @Test
    public void findPosByYMapsEachLineBack() {
        PageLayout layout = paginate(styledChapter()).get(1);
        ReaderPage page = new ReaderPage(2, layout, new Canvas());
        for (int i = 0; i < layout.getLines().length; i++) {
            ParagraphLine line = layout.getLines()[i];
            // Adding 1 to the line top keeps the probe inside the line, and the result must equal
            // that line's recorded start position.
            assertEquals(layout.getLinePositions()[i], reader.getEngine().findPosByY(page, (int) (line.baseline - line.ascent) + 1, true));
        }
        // y 599 lies below the content area, so no position is found.
        assertNull(reader.getEngine().findPosByY(page, 599, true));
    }

    private Chapter purchaseChapter() {
        List<Paragraph> list = new ArrayList<>();
        RenderStyle breaking = new RenderStyle("breaking", null, paint(20)).setPageBreaks(true, true);
        for (int i = 0; i < 10; i++) {
            // Paragraphs 6 and 8 (i > 5 and even) use the style with page breaks.
            list.add(words(i > 5 && i % 2 == 0 ? breaking : body, 0, TEXT));
        }
        // The empty paragraph is index 10, the last text paragraph is 11, and the placeholder of
        // type 2 is 12, for 13 paragraphs in all.
        list.add(new Paragraph(body, new RenderItem[0], new byte[0]));
        list.add(words(body, 0, TEXT));
        Paragraph placeholder = words(body, 0, "buy");
        placeholder.setType(2);
        list.add(placeholder);
        return chapter(true, list.toArray(new Paragraph[0]));
    }

    @Test
    public void purchaseChapterHidesLinesUnderThePanel() {
        Chapter chapter = purchaseChapter();
        assertTrue(chapter.isPurchase());
        PageLayout layout = new PageLayout(new TextPosition(), false);
        reader.getEngine().layoutPage(layout);
        // The whole purchase chapter fits into one layout, ending at 13, even with the page-break
        // paragraphs.
        assertEquals(13, layout.getEndPos().paragraph);
        ParagraphLine[] lines = layout.getLines();
        assertEquals(2, lines[lines.length - 1].paragraph.getType());
        float visibleBottom = 0;
        for (int i = 0; i < lines.length - 1; i++) {
            visibleBottom = lines[i].baseline + lines[i].descent + lines[i].spacing;
            // Every line before the placeholder ends, spacing included, by y 200.
            assertTrue(visibleBottom <= 200);
        }
        // The text paragraph just before the placeholder is laid out but marked invisible.
        assertFalse(chapter.getParagraphs().get(11).getLine(0).visible);

        Bitmap bitmap = render(reader.getEngine(), layout);
        ReaderPage page = new ReaderPage(1, layout, new Canvas(bitmap));
        // refreshPurchaseView is expected to return true and to set purchaseTop on the chapter.
        assertTrue(reader.getEngine().refreshPurchaseView(page.getCanvas(), page));
        int top = chapter.purchaseTop;
        assertEquals(284, top);
        assertEquals(0, count(bitmap, 0, (int) visibleBottom + 4, 400, top, Color.BLACK));
        assertEquals(0, count(bitmap, 0, top + 200, 400, 600, Color.BLACK));
        // The panel colour must fill more than 150 rows' worth of pixels within the 200 rows from
        // purchaseTop.
        assertTrue(count(bitmap, 0, top, 400, top + 200, 0xFFFFE0B2) > 400 * 150);

        // A tap inside the panel maps to the placeholder paragraph's first line.
        TextPosition tap = reader.getEngine().findPosByY(page, top + 5, true);
        assertEquals(12, tap.paragraph);
        assertEquals(0, tap.line);
        // A tap at y 40, on the first visible line, is expected to find nothing in this chapter.
        assertNull(reader.getEngine().findPosByY(page, 40, true));
    }

    @Test
    public void brokenModelsLayOutWithoutCrashing() {
        Chapter purchase = purchaseChapter();
        // A zero view width breaks the purchase model, yet layout must still finish and reach
        // paragraph 13.
        purchase.viewWidth = 0;
        PageLayout layout = new PageLayout(new TextPosition(), false);
        reader.getEngine().layoutPage(layout);
        assertEquals(13, layout.getEndPos().paragraph);
        assertNull(reader.getEngine().findPosByY(new ReaderPage(1, layout, new Canvas()), 300, true));
        TextPosition start = new TextPosition();
        // Laying out from a position inside the purchase chapter must still end at 13.
        start.set(0, 12, 0);
        layout = new PageLayout(start, false);
        reader.getEngine().layoutPage(layout);
        assertEquals(13, layout.getEndPos().paragraph);

        // A paragraph with a null style must lay out without error.
        Paragraph unstyled = words(null, 0, TEXT);
        Paragraph after = words(body, 0, "after");
        chapter(false, unstyled, new Paragraph(body, new RenderItem[0], new byte[0]), after);
        start.set(1, 0, 0);
        layout = new PageLayout(start, false);
        reader.getEngine().layoutPage(layout);
        // After layout, the unstyled paragraph holds the page's body style.
        assertEquals(body, unstyled.getStyle());
        // The empty paragraph adds no line, so the page holds every line of the unstyled paragraph
        // plus one line for "after".
        assertEquals(unstyled.getLineCount() + 1, layout.getLines().length);
        assertEquals(after, layout.getLines()[layout.getLines().length - 1].paragraph);
        assertEquals(3, layout.getEndPos().paragraph);
    }
}
