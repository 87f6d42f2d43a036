/*
 * Exercises the PDFium binding against PDFs built with PDFBox in a temporary folder. Before each
 * test, makePdf writes a fresh two-page file. Each test opens that file through PDFium and checks
 * page sizes, rendering, text and search, the outline, passwords or annotation editing. Annotation
 * tests wrap a loaded page handle in a PDFAnnotation subclass whose native handle is the page
 * itself. Values read back through PDFium are then compared with the raw PDFBox annotation
 * objects. A document handle from openDocument must come first, then a page handle from loadPage,
 * before any page, text or annotation call.
 */
package com.tencent.pdfium;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationHighlight;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationInk;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PDFiumTest {
    /**
     * Helvetica is one of the standard 14 fonts, so no font file is needed. The same object also
     * measures expected glyph widths in width().
     */
    private static final PDType1Font FONT = new PDType1Font(Standard14Fonts.FontName.HELVETICA);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * A single PDFium instance serves every call in a test; the document and page handles it
     * returns are plain longs.
     */
    private final PDFium pdfium = new PDFium();
    private File file;

    /** An annotation on one page, as an annotation layer makes it. */
    private static class PageAnnotation extends PDFAnnotation {
        /**
         * The loaded page handle, returned as this annotation's native handle so that annotation
         * calls act on that page.
         */
        private final long page;

        /**
         * Creates the annotation on the page with the given subtype, then stores the same name as
         * its object name.
         */
        PageAnnotation(long page, int subtype, String name) {
            this.page = page;
            create(subtype, name);
            setObjectName(name);
        }

        @Override
        public long getNativeHandle() {
            return page;
        }
    }

    /** Page 1 is 300x200 with "Hello PDF world" on the baseline 100 from the top; page 2 is 200x400 turned 90. */
    @Before
    public void makePdf() throws Exception {
        // TemporaryFolder deletes the file after each test, so tests that add annotations or save
        // never see one another's changes.
        file = folder.newFile("two.pdf");
        try (PDDocument pdf = new PDDocument()) {
            PDPage first = new PDPage(new PDRectangle(300, 200));
            PDPage second = new PDPage(new PDRectangle(200, 400));
            // The rotation makes PDFium report this page as 400 wide and 200 high, and it also
            // shifts the watermark angle tested at the end.
            second.setRotation(90);
            pdf.addPage(first);
            pdf.addPage(second);
            try (PDPageContentStream text = new PDPageContentStream(pdf, first)) {
                text.beginText();
                text.setFont(FONT, 24);
                // The PDF origin is bottom-left, so a baseline at y 100 on a 200-high page sits
                // 100 from the top.
                text.newLineAtOffset(20, 100);
                text.showText("Hello PDF world");
                text.endText();
            }
            // The outline is two levels deep: Chapter 1 points to page 0, and its child Section
            // 1.1 points to page 1.
            PDDocumentOutline outline = new PDDocumentOutline();
            PDOutlineItem chapter = new PDOutlineItem();
            chapter.setTitle("Chapter 1");
            chapter.setDestination(first);
            PDOutlineItem section = new PDOutlineItem();
            section.setTitle("Section 1.1");
            section.setDestination(second);
            chapter.addLast(section);
            outline.addLast(chapter);
            pdf.getDocumentCatalog().setDocumentOutline(outline);
            pdf.save(file);
        }
    }

    @Test
    public void opensCountsMeasuresAndRendersPages() {
        // A null password opens the unencrypted file just as the empty string does in the later
        // tests.
        long doc = pdfium.openDocument(file.getPath(), null);
        assertNotEquals(0, doc);
        assertEquals(2, pdfium.getPageCount(doc));
        // Sizes come back as width and height pairs for pages 0 through 1. The rotated 200x400
        // page therefore reads 400, 200.
        assertArrayEquals(new float[] {300, 200, 400, 200}, pdfium.getPagesSize(doc, 0, 1), 0.01f);
        long page = pdfium.loadPage(doc, 0);
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // Renders at the page's own 300x200 size, one pixel per point, with no offset.
        pdfium.renderPage(doc, page, 300, 200, 0, 0, bitmap, false);
        int dark = 0;
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 300; x++) {
                // Counts pixels whose red channel is below 100 as ink. More than 300 of them means
                // the 24-point line was drawn, and the corner pixel stays white background.
                dark += Color.red(bitmap.getPixel(x, y)) < 100 ? 1 : 0;
            }
        }
        assertTrue("text drawn: " + dark, dark > 300);
        assertEquals(Color.WHITE, bitmap.getPixel(5, 5));
        pdfium.closePage(page);
        pdfium.closeDocument(doc);
    }

    @Test
    public void progressiveRenderDrawsThePageAsRenderPageDoes() {
        long doc = pdfium.openDocument(file.getPath(), "");
        long page = pdfium.loadPage(doc, 0);
        Bitmap direct = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Bitmap progressive = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        pdfium.renderPage(doc, page, 300, 200, 0, 0, direct, false);
        pdfium.renderPageProgressive(doc, page, 300, 200, 0, 0, progressive, null, false);
        // Both render paths must give pixel-identical bitmaps.
        assertTrue(progressive.sameAs(direct));
    }

    @Test
    public void readsPageTextAndFindsAWord() {
        long doc = pdfium.openDocument(file.getPath(), "");
        long page = pdfium.loadPage(doc, 0);
        long textPage = pdfium.loadTextPage(page);
        String text = pdfium.getPageText(textPage, 0, pdfium.getCharCount(textPage));
        assertEquals("Hello PDF world", text.trim());
        // Start index 6 skips the six characters of "Hello ", and count 3 takes exactly "PDF".
        assertEquals("PDF", pdfium.getPageText(textPage, 6, 3));
        // The page shown twice its size: the word's rectangle in those pixels.
        ArrayList<ArrayList<Rect>> found = pdfium.search("WORLD".getBytes(StandardCharsets.UTF_16LE), 0, doc, 600, 400, page);
        assertEquals(1, found.size());
        assertEquals(1, found.get(0).size());
        Rect word = found.get(0).get(0);
        // The search ran on the page at 600x400, twice its point size. Expected pixel edges are
        // therefore double the point positions, with the 20-point text start added before scaling.
        float left = 2 * (20 + width("Hello PDF "));
        assertEquals(left, word.left, 2);
        assertEquals(left + 2 * width("world"), word.right, 3);
        // The baseline sits 100 points from the top, which is 200 pixels at double scale. "world"
        // has no descenders, so the box bottom lands there.
        assertEquals(200, word.bottom, 2);
        // The glyphs rise above the baseline, so the top must be well above pixel 200. Matching
        // the upper-case query also shows the search ignored case.
        assertTrue(word.top < 180);
        // A missing word gives an empty outer list rather than null.
        assertEquals(0, pdfium.search("absent".getBytes(StandardCharsets.UTF_16LE), 0, doc, 600, 400, page).size());
    }

    private static float width(String text) {
        try {
            // PDFBox widths are in thousandths of the font size, so the width is scaled by
            // 24/1000. For example, an advance of 500 gives 12 points.
            return FONT.getStringWidth(text) * 24 / 1000;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void readsTheOutlineWithLevelsAndPages() {
        // The outline comes back flattened in document order, with the depth stored in level and a
        // 0-based page index.
        PDFium.OutlineItem[] outline = pdfium.getOutline(pdfium.openDocument(file.getPath(), ""));
        assertEquals(2, outline.length);
        assertEquals("Chapter 1", outline[0].title);
        assertEquals(0, outline[0].level);
        assertEquals(0, outline[0].page);
        assertEquals("Section 1.1", outline[1].title);
        assertEquals(1, outline[1].level);
        assertEquals(1, outline[1].page);
    }

    @Test
    public void opensAProtectedFileOnlyWithItsPassword() throws Exception {
        File locked = folder.newFile("locked.pdf");
        try (PDDocument pdf = new PDDocument()) {
            pdf.addPage(new PDPage());
            StandardProtectionPolicy policy = new StandardProtectionPolicy("owner", "secret", new AccessPermission());
            policy.setEncryptionKeyLength(128);
            pdf.protect(policy);
            pdf.save(locked);
        }
        // A wrong password yields the 0 handle instead of throwing.
        assertEquals(0, pdfium.openDocument(locked.getPath(), "wrong"));
        assertEquals(1, pdfium.getPageCount(pdfium.openDocument(locked.getPath(), "secret")));
    }

    @Test
    public void appearanceReadsBackAfterAnEarlierAnnotationIsRemoved() {
        long page = pdfium.loadPage(pdfium.openDocument(file.getPath(), ""), 0);
        PageAnnotation first = new PageAnnotation(page, PDFAnnotation.SUBTYPE_FREE_TEXT, "first");
        PageAnnotation second = new PageAnnotation(page, PDFAnnotation.SUBTYPE_FREE_TEXT, "second");
        first.setAppearance(1.5f, new float[] {0.25f, 0.5f, 1});
        // These values include a fourth color component.
        second.setAppearance(3, new float[] {1, 0, 0.5f, 0.75f});
        first.remove();
        // The second annotation is read back after the first one is removed. Its parameters are
        // its width 3 followed by its first three color components, so its data did not shift onto
        // the removed one's.
        assertArrayEquals(new float[] {3, 1, 0, 0.5f}, second.getAppearanceParams(), 0);
        // Removing the first annotation moves the second one from index 1 to index 0.
        assertEquals(0, second.resolveIndex());
    }

    @Test
    public void pageCountsItsAnnotationsAndTheirRectAndInkReadBack() {
        long page = pdfium.loadPage(pdfium.openDocument(file.getPath(), ""), 0);
        new PageAnnotation(page, PDFAnnotation.SUBTYPE_SQUARE, "box");
        new PageAnnotation(page, PDFAnnotation.SUBTYPE_HIGHLIGHT, "mark");
        PageAnnotation ink = new PageAnnotation(page, PDFAnnotation.SUBTYPE_INK, "ink");
        assertEquals(3, pdfium.getPageAnnosCount(page));
        // The ink annotation gets the 300x200 size of page 1 as its position before its rectangle
        // and points are written and read back.
        ink.setPosition(new PointF(300, 200));
        ink.setRect(new RectF(10, 20, 110, 60));
        ink.setInkPoints(new float[] {10, 20, 60, 40, 110, 60});
        assertEquals(new RectF(10, 20, 110, 60), ink.getRect());
        assertArrayEquals(new float[] {10, 20, 60, 40, 110, 60}, ink.getInkPoints(), 0);
    }

    /** The annotation at an index of the page, as a file holds it. */
    private static PDFAnnotation at(long page, int index) {
        // An anonymous PDFAnnotation whose native handle is the page. It addresses an annotation
        // already in the file by index instead of creating one.
        PDFAnnotation annotation = new PDFAnnotation() {
            @Override
            public long getNativeHandle() {
                return page;
            }
        };
        annotation.setIndex(index);
        // 300, 200 matches page 1's width and height, as set on the ink annotation above.
        annotation.setPosition(new PointF(300, 200));
        return annotation;
    }

    @Test
    public void readsTheAnnotationsOfTheFileAndSavesACreatedOne() throws Exception {
        PDAnnotationMarkup[] made = {new PDAnnotationText(), new PDAnnotationInk(), new PDAnnotationHighlight()};
        String[] authors = {"Alice", "Bob", "Carol"};
        try (PDDocument pdf = Loader.loadPDF(file)) {
            for (int i = 0; i < 3; i++) {
                // PDRectangle takes x, y, width and height. For i = 1 this is 70, 20, 50, 40,
                // which reads back below as the RectF 70, 20, 120, 60.
                made[i].setRectangle(new PDRectangle(10 + 60 * i, 20, 50, 40));
                made[i].setTitlePopup(authors[i]);
            }
            made[2].setColor(new PDColor(new float[] {1, 1, 0}, PDDeviceRGB.INSTANCE));
            pdf.getPage(0).setAnnotations(new ArrayList<PDAnnotation>(Arrays.asList(made)));
            pdf.save(file);
        }
        long doc = pdfium.openDocument(file.getPath(), "");
        long page = pdfium.loadPage(doc, 0);
        assertEquals(3, pdfium.getPageAnnosCount(page));
        int[] types = {1 /* Text */, PDFAnnotation.SUBTYPE_INK, PDFAnnotation.SUBTYPE_HIGHLIGHT};
        for (int i = 0; i < 3; i++) {
            assertEquals(types[i], at(page, i).getType());
            assertEquals(new RectF(10 + 60 * i, 20, 60 + 60 * i, 60), at(page, i).getRect());
            assertEquals(authors[i], at(page, i).getAuthor(i));
        }
        // The PDFBox color 1, 1, 0 reads back scaled to 0 to 255 integer components.
        assertArrayEquals(new int[] {255, 255, 0}, at(page, 2).getAnnotColor());
        PageAnnotation added = new PageAnnotation(page, PDFAnnotation.SUBTYPE_SQUARE, "added");
        added.setContents("new");
        added.setAnnotColor(new int[] {255, 0, 0});
        // saveDoc writes back to the opened path: reopening the same file shows a fourth
        // annotation.
        pdfium.saveDoc(doc, 0);
        page = pdfium.loadPage(pdfium.openDocument(file.getPath(), ""), 0);
        assertEquals(4, pdfium.getPageAnnosCount(page));
        assertEquals("new", at(page, 3).getContents());
        // The integer color 255, 0, 0 is stored in the file's C array as 1, 0, 0.
        assertArrayEquals(new float[] {1, 0, 0}, ShadowPDFAnnotation.annotations(page).get(3).getCOSObject().getCOSArray(COSName.C).toFloatArray(), 0);
        assertArrayEquals(new int[] {255, 0, 0}, at(page, 3).getAnnotColor());
    }

    @Test
    public void hiddenAnnotationIsNotVisibleWhateverItsOtherFlags() {
        long page = pdfium.loadPage(pdfium.openDocument(file.getPath(), ""), 0);
        PageAnnotation note = new PageAnnotation(page, PDFAnnotation.SUBTYPE_SQUARE, "note");
        // Flag value 4 is the PDF Print bit, so the annotation carries a flag other than hidden
        // before visibility is toggled.
        ShadowPDFAnnotation.annotations(page).get(0).setAnnotationFlags(4);
        assertTrue(note.isVisible());
        note.setVisible(false);
        assertFalse(note.isVisible());
        note.setVisible(true);
        assertTrue(note.isVisible());
    }

    @Test
    public void watermarkBoxAddsThePageRotation() {
        long page = pdfium.loadPage(pdfium.openDocument(file.getPath(), ""), 1);
        PageAnnotation watermark = new PageAnnotation(page, PDFAnnotation.SUBTYPE_WATERMARK, "mark");
        // The angle passed here is 30. The stored WMBox third value is 120, which is 30 plus the
        // page's 90-degree rotation.
        watermark.setWatermarkBox(120, 40, 30);
        assertArrayEquals(new float[] {120, 40, 120},
                ShadowPDFAnnotation.annotations(page).get(0).getCOSObject().getCOSArray(COSName.getPDFName("WMBox")).toFloatArray(), 0);
    }
}
