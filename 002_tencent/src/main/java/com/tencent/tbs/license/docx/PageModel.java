package com.tencent.tbs.license.docx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.tencent.mttreader.Chapter;
import com.tencent.mttreader.PageConfig;
import com.tencent.mttreader.PageLayout;
import com.tencent.mttreader.Paragraph;
import com.tencent.mttreader.ReaderContext;
import com.tencent.mttreader.ReaderPage;
import com.tencent.mttreader.RenderItem;
import com.tencent.mttreader.TextItem;
import com.tencent.mttreader.TextPosition;
import com.tencent.mttreader.ParagraphLine;
import com.tencent.tbs.license.chart.ArchiveReader;
import com.tencent.tbs.license.chart.BlockGroup;
import com.tencent.tbs.license.chart.BodyElementStore;
import com.tencent.tbs.license.chart.ColumnBlock;
import com.tencent.tbs.license.chart.DefaultElementHandler;
import com.tencent.tbs.license.chart.DocumentBodyHandler;
import com.tencent.tbs.license.chart.ElementSaxAdapter;
import com.tencent.tbs.license.chart.ImageBlock;
import com.tencent.tbs.license.chart.ParseContext;
import com.tencent.tbs.license.chart.ParseException;
import com.tencent.tbs.license.chart.RelationshipHandler;
import com.tencent.tbs.license.chart.RenderStyle;
import com.tencent.tbs.license.chart.TableElement;
import com.tencent.tbs.license.chart.XmlElement;
import com.tencent.tbs.license.chart.ZipEntry;
import com.tencent.tbs.license.chart.ZipEntryWriter;

import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.SAXParserFactory;

/**
 * The open document: read from its package, laid out into pages by ReaderLayoutEngine (a section
 * is a Chapter, a paragraph a Paragraph of words and pictures, a table row a ColumnBlock), and
 * drawn page by page. Sizes are in points.
 */
public class PageModel {
    private static final String DOCUMENT = "word/document.xml";
    private final DocumentHost host;
    private final ViewCallback callback;
    /**
     * Copy-on-write because the renderer's thread reads pages while load appends them.
     */
    private final List<Page> pages = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> styleIds = new HashMap<>();
    private final List<RenderStyle> runStyles = new ArrayList<>();
    /**
     * The parser calls this at each element and whenever it hands over body elements. Throwing
     * ParseException ends a load the host cancelled.
     */
    private final ParseContext parseContext = new ParseContext() {
        @Override
        public void onElementStart() {
            if (host.isCancelled()) {
                throw new ParseException("closed while loading");
            }
        }

        @Override
        public void flushBody(BodyElementStore store) {
            takeBlocks(store);
        }
    };
    private ArchiveReader archive;
    private String title;
    private XmlElement relations;
    private List<XmlElement> sectionProperties;
    private Section section;
    private int sectionCount;
    private int blocksTaken;
    /**
     * Set only for type 1; load then reads this file instead of the package.
     */
    private File word97;
    private String path;
    /** The parts that edits changed or added, by name; what is not here is read from the package. */
    private Map<String, byte[]> editedParts = new HashMap<>();
    /**
     * The map editedParts was at the last open or save. While both fields are one map, isModified
     * is false.
     */
    private Map<String, byte[]> savedParts = new HashMap<>();
    /** The content each edited part had at the open, null for a part that edits added. */
    private final Map<String, byte[]> originalParts = new HashMap<>();
    private XmlElement body;
    /** The document's text: the runs' text, a tab as \t, a break and a paragraph's end as \n. */
    private final StringBuilder text = new StringBuilder();
    /** Where each w:t and each paragraph's end (the w:p) starts in the text, in document order. */
    private final List<XmlElement> textElements = new ArrayList<>();
    private final List<Integer> textStarts = new ArrayList<>();
    /**
     * Keyed by identity, because items with equal text are still distinct places in the text.
     */
    private final Map<RenderItem, Integer> itemStarts = new IdentityHashMap<>();

    public PageModel(DocumentHost host, ViewCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    /** A laid-out page, the section's context that lays it out and draws it, and its size with the fraction the context drops. */
    private static class Page {
        final ReaderContext reader;
        final PageLayout layout;
        final float width;
        final float height;

        Page(Section section, PageLayout layout) {
            this.reader = section.reader;
            this.layout = layout;
            // The exact size; the context's config holds the truncated whole points.
            this.width = section.width;
            this.height = section.height;
        }
    }

    /** A section being read: its chapter, and where its next page starts. */
    private static class Section {
        final ReaderContext reader;
        final Chapter chapter;
        final int firstPage;
        /**
         * Starts at the chapter's beginning and moves past each page that is added.
         */
        TextPosition next = new TextPosition();
        float width;
        float height;

        Section(ReaderContext reader, Chapter chapter, int firstPage) {
            this.reader = reader;
            this.chapter = chapter;
            this.firstPage = firstPage;
        }
    }

    /** Opens a Word 97 document (type 1) or a package (types 2 and 5); false when the package holds no Word document. */
    public boolean open(String path, int type) throws Exception {
        // Closes the previous package before this one is opened.
        release();
        pages.clear();
        section = null;
        sectionCount = 0;
        blocksTaken = 0;
        this.path = path;
        editedParts = new HashMap<>();
        // The same map, so a document just opened is not modified.
        savedParts = editedParts;
        originalParts.clear();
        word97 = type == 1 ? new File(path) : null;
        if (word97 != null) {
            // a Word 97 document is read in load, which knows its password
            return true;
        }
        archive = new ArchiveReader(new File(path));
        // A package without word/document.xml marks the host as failed.
        if (!archive.containsItem(DOCUMENT)) {
            host.setFailed(true);
            return false;
        }
        return true;
    }

    /** Reads the document and lays out its pages, reporting each page as it is ready. */
    public void load(String password) throws Exception {
        // load runs again after every edit, so the text index is rebuilt from empty.
        text.setLength(0);
        textElements.clear();
        textStarts.clear();
        itemStarts.clear();
        if (word97 != null) {
            loadWord97(password);
            return;
        }
        title = readTitle();
        relations = readRelations();
        try (InputStream in = openPart(DOCUMENT)) {
            // A first full pass whose body children currentSection reads, in order, as the
            // sections' properties. That way a section's page size is known before its paragraphs
            // arrive in the second pass.
            sectionProperties = ElementSaxAdapter.parse(in, new DocumentBodyHandler(parseContext, true, true), "body").children;
        }
        try (InputStream in = openPart(DOCUMENT)) {
            // false: the handler hands the body over every 30 elements and after each table
            takeBlocks(body = ElementSaxAdapter.parse(in, new DocumentBodyHandler(parseContext, false, false), "body"));
        }
        // Finishes a trailing section that no sectPr paragraph closed. An empty body still gets
        // one section, and so one blank page.
        if (section != null || pages.isEmpty()) {
            finishSection();
        }
        callback.onPageProgress(true, pages.size(), true);
        callback.onLayoutFinished();
    }

    /** Reads a Word 97 document, decrypted with the password, and lays out its paragraphs as one section. */
    private void loadWord97(String password) throws Exception {
        HWPFDocument document;
        // The decryption password is set globally and cleared in finally, so it does not apply to
        // later opens.
        Biff8EncryptionKey.setCurrentUserPassword(password);
        // Opened read-only.
        try (POIFSFileSystem container = new POIFSFileSystem(word97, true)) {
            document = new HWPFDocument(container);
            title = document.getSummaryInformation() != null ? document.getSummaryInformation().getTitle() : null;
        } finally {
            Biff8EncryptionKey.setCurrentUserPassword(null);
        }
        relations = null;
        sectionProperties = null;
        // Laid out as one section: sectionProperties is null, so the default size and margins
        // apply.
        takeBlocks(word97Body(document.getRange()));
        finishSection();
        callback.onPageProgress(true, pages.size(), true);
        callback.onLayoutFinished();
    }

    /**
     * The paragraphs as the WordprocessingML elements addParagraph reads: runs with their bold,
     * italic and size, tabs, line and page breaks. Field codes and deleted runs are left out.
     */
    private static XmlElement word97Body(Range range) {
        XmlElement body = new XmlElement();
        // Kept across runs and paragraphs, because a field code may span several runs.
        boolean fieldCode = false;
        for (int i = 0; i < range.numParagraphs(); i++) {
            XmlElement p = element(body, "p");
            for (int j = 0; j < range.getParagraph(i).numCharacterRuns(); j++) {
                CharacterRun run = range.getParagraph(i).getCharacterRun(j);
                XmlElement r = element(p, "r");
                XmlElement rPr = element(r, "rPr");
                element(rPr, "b").setAttribute("val", String.valueOf(run.isBold()));
                element(rPr, "i").setAttribute("val", String.valueOf(run.isItalic()));
                // getFontSize is in half-points, like w:sz, so runStyle halves both alike.
                element(rPr, "sz").setAttribute("val", String.valueOf(run.getFontSize()));
                StringBuilder text = new StringBuilder();
                for (char c : run.text().toCharArray()) {
                    if (c == 0x13 || c == 0x14 || c == 0x15) {
                        // a field's code runs from its start mark to its separator or end mark
                        fieldCode = c == 0x13;
                    } else if (c == '\t' || c == 0x0B || c == 0x0C) {
                        // The text before the tab or break goes into its own w:t, so text and
                        // breaks keep their order.
                        element(r, "t").text = text.toString();
                        text.setLength(0);
                        // 0x0C gives a page break; 0x0B gives a br with no type, a line break.
                        element(r, c == '\t' ? "tab" : "br").setAttribute("type", c == 0x0C ? "page" : null);
                    } else if (c >= ' ' && !fieldCode && !run.isMarkedDeleted()) {
                        text.append(c);
                    }
                }
                // Every run ends with a w:t, which is empty when nothing followed the last break.
                element(r, "t").text = text.toString();
            }
        }
        return body;
    }

    private static XmlElement element(XmlElement parent, String tagName) {
        XmlElement e = new XmlElement();
        e.tagName = tagName;
        parent.addChild(e);
        return e;
    }

    private String readTitle() throws Exception {
        if (!archive.containsItem("docProps/core.xml")) {
            return null;
        }
        try (InputStream in = archive.openItemStream("docProps/core.xml")) {
            XmlElement title = ElementSaxAdapter.parse(in, new DefaultElementHandler(parseContext), null).findChild("title");
            return title != null ? title.text : null;
        }
    }

    private XmlElement readRelations() throws Exception {
        String part = "word/_rels/document.xml.rels";
        if (!hasPart(part)) {
            return null;
        }
        RelationshipHandler handler = new RelationshipHandler(parseContext);
        handler.setBasePath("word");
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        try (InputStream in = openPart(part)) {
            factory.newSAXParser().parse(in, handler);
        }
        return handler.getRoot();
    }

    /** Takes the body elements not taken yet; a paragraph holding a sectPr ends its section. */
    private void takeBlocks(XmlElement body) {
        List<XmlElement> blocks = body.children;
        // blocksTaken carries over between calls. The parser hands over the growing body several
        // times, and only the children not yet taken are added.
        while (blocks != null && blocksTaken < blocks.size()) {
            XmlElement block = blocks.get(blocksTaken++);
            if ("sectPr".equals(block.tagName)) {
                // The body's closing sectPr is read through sectionProperties; it is not laid out.
                continue;
            }
            addBlock(block, currentSection().chapter.getParagraphs());
            // A sectPr in the pPr closes the section after this paragraph has been added to it.
            if ("p".equals(block.tagName) && find(block.findChild("pPr"), "sectPr") != null) {
                finishSection();
            }
        }
        if (section != null) {
            // Lays out the pages that are full so far; the last page waits for more content.
            layoutPages(false);
        }
    }

    private Section currentSection() {
        if (section == null) {
            XmlElement sectPr = null;
            if (sectionProperties != null && !sectionProperties.isEmpty()) {
                // The nth section takes the nth properties; sections past the end reuse the last.
                XmlElement e = sectionProperties.get(Math.min(sectionCount, sectionProperties.size() - 1));
                sectPr = "sectPr".equals(e.tagName) ? e : find(e.findChild("pPr"), "sectPr");
            }
            XmlElement size = find(sectPr, "pgSz");
            XmlElement margin = find(sectPr, "pgMar");
            // Twips to whole points: 11906 becomes 595, 16838 becomes 841, and a 1440 margin
            // becomes 72.
            int width = points(size, "w", 11906);
            int height = points(size, "h", 16838);
            // Math.abs: a negative top or bottom margin counts by its size.
            Rect content = new Rect(points(margin, "left", 1440), Math.abs(points(margin, "top", 1440)),
                    width - points(margin, "right", 1440), height - Math.abs(points(margin, "bottom", 1440)));
            PageConfig config = new PageConfig(width, height, content, 1.2f, new RenderStyle("default", null, paint(11, false, false, false, Color.BLACK)));
            // Styles made in earlier sections are registered again under the same ids, since ids
            // are shared across sections.
            for (int i = 0; i < runStyles.size(); i++) {
                config.addStyle(i + 1, runStyles.get(i));
            }
            ReaderContext reader = new ReaderContext(host.getActivity(), config);
            Chapter chapter = new Chapter("section" + sectionCount, null, false);
            reader.addChapter(chapter);
            section = new Section(reader, chapter, pages.size());
            // Exact sizes, such as 595.3 x 841.9, against the config's truncated ints.
            section.width = exactPoints(size, "w", 11906);
            section.height = exactPoints(size, "h", 16838);
        }
        return section;
    }

    private void finishSection() {
        Section ending = currentSection();
        layoutPages(true);
        if (pages.size() == ending.firstPage) {
            // an empty section still shows one blank page
            addPage(new PageLayout(ending.next, true));
        }
        section = null;
        // The next section takes the next entry of sectionProperties.
        sectionCount++;
    }

    /** Lays out the section's pages; while the section goes on, a page its paragraphs may still fill waits. */
    private void layoutPages(boolean complete) {
        Chapter chapter = section.chapter;
        while (!chapter.isParagraphEnd(section.next.paragraph)) {
            if (host.isCancelled()) {
                throw new ParseException("closed while loading");
            }
            PageLayout layout = new PageLayout(section.next, true);
            section.reader.getEngine().layoutPage(layout);
            // The engine reached the end of the paragraphs read so far. This page may still take
            // more, so it is not kept and is laid out again from section.next on the next call.
            if (!complete && chapter.isParagraphEnd(layout.getEndPos().paragraph)) {
                return;
            }
            section.next = new TextPosition(layout.getEndPos());
            addPage(layout);
        }
    }

    private void addPage(PageLayout layout) {
        // Uses the current section, so call this only while one is open.
        pages.add(new Page(section, layout));
        callback.onPageLoaded(pages.size());
        callback.onPageProgress(false, pages.size(), true);
    }

    /** A paragraph, a table, or something holding them (sdt, customXml). */
    private void addBlock(XmlElement block, List<Paragraph> out) {
        if ("p".equals(block.tagName)) {
            addParagraph(block, out);
        } else if ("tbl".equals(block.tagName)) {
            for (XmlElement row : children(block, "tr")) {
                List<BlockGroup> cells = new ArrayList<>();
                int column = 0;
                for (XmlElement cell : children(row, "tc")) {
                    List<Paragraph> content = new ArrayList<>();
                    for (XmlElement e : children(cell, null)) {
                        addBlock(e, content);
                    }
                    // Every cell shares the one cell style.
                    BlockGroup group = new BlockGroup(cellStyle(), content);
                    // its width until the layout: its grid columns' widths, in whose proportions the layout shares out the row
                    XmlElement span = find(cell.findChild("tcPr"), "gridSpan");
                    // A gridSpan of n takes the next n grid columns: a span of 2 over columns of
                    // 2000 and 3000 gives 5000. column moves on for the following cells.
                    for (int n = span != null && span.getAttribute("val") != null ? Integer.parseInt(span.getAttribute("val")) : 1; n > 0; n--) {
                        // Requires the parser to have built the tbl as a TableElement.
                        String width = ((TableElement) block).getGridColumn(column++);
                        // A grid column that is missing adds 0.
                        group.setWidth(group.getWidth() + (width != null ? Float.parseFloat(width) : 0));
                    }
                    cells.add(group);
                }
                Paragraph line = new Paragraph(new RenderStyle("p", null, paint(11, false, false, false, Color.BLACK)),
                        new RenderItem[]{new ColumnBlock(0, cells.toArray(new BlockGroup[0]))}, new byte[1]);
                line.setLayoutMode(1);
                out.add(line);
            }
        } else if (!"sectPr".equals(block.tagName)) {
            for (XmlElement e : children(block, null)) {
                addBlock(e, out);
            }
        }
    }

    /** The words, tabs, line breaks and pictures of the paragraph's runs; a page break starts a new paragraph. */
    private void addParagraph(XmlElement p, List<Paragraph> out) {
        XmlElement pPr = p.findChild("pPr");
        List<RenderItem> items = new ArrayList<>();
        float fontSize = 11;
        boolean breakBefore = isOn(find(pPr, "pageBreakBefore"));
        for (XmlElement run : runs(p, new ArrayList<>())) {
            XmlElement rPr = run.findChild("rPr");
            int styleId = runStyle(rPr);
            // The paragraph's font size is the largest of its runs' sizes, and at least 11.
            fontSize = Math.max(fontSize, runStyles.get(styleId - 1).getFontSize());
            for (XmlElement e : children(run, null)) {
                if ("t".equals(e.tagName) && e.text != null) {
                    int first = items.size();
                    addWords(e.text, styleId, items);
                    // The words made here are mapped to their text offsets in itemStarts.
                    addText(e, e.text, items.subList(first, items.size()));
                } else if ("tab".equals(e.tagName)) {
                    // A tab is one \t in the text but is drawn as four spaces. Its item is not in
                    // itemStarts, so it gets no text rects and no offset.
                    addText(null, "\t", new ArrayList<>());
                    items.add(new TextItem("    ", styleId));
                } else if (("br".equals(e.tagName) || "cr".equals(e.tagName)) && !"page".equals(e.getAttribute("type"))) {
                    addText(null, "\n", new ArrayList<>());
                    // the layout ends the line at a line-break item (type 5), left-aligned
                    items.add(new TextItem("", styleId) {
                        @Override
                        public int getType() {
                            return 5;
                        }
                    });
                } else if ("br".equals(e.tagName)) {
                    // A page break closes the items so far as one paragraph; the rest start a new
                    // paragraph with a break before it.
                    out.add(paragraph(pPr, items, fontSize, breakBefore));
                    addText(null, "\n", new ArrayList<>());
                    items = new ArrayList<>();
                    breakBefore = true;
                } else if ("drawing".equals(e.tagName)) {
                    addPicture(e, items);
                }
            }
        }
        // The paragraph's end is recorded against the w:p, so getParagraphs can find it.
        out.add(paragraph(pPr, items, fontSize, breakBefore));
        addText(p, "\n", new ArrayList<>());
    }

    /** The runs of a paragraph in order, also those inside hyperlinks and insertions; deletions are left out. */
    private List<XmlElement> runs(XmlElement e, List<XmlElement> out) {
        for (XmlElement c : children(e, null)) {
            if ("r".equals(c.tagName)) {
                out.add(c);
            } else if (!"pPr".equals(c.tagName) && !"del".equals(c.tagName)) {
                // Hyperlinks, insertions and other wrappers are walked into; pPr and deletions are
                // not.
                runs(c, out);
            }
        }
        return out;
    }

    private Paragraph paragraph(XmlElement pPr, List<RenderItem> items, float fontSize, boolean breakBefore) {
        if (items.isEmpty()) {
            // An empty paragraph still gets one space item, so it takes a line.
            items.add(new TextItem(" ", 0));
        }
        RenderStyle style = new RenderStyle("p", null, paint(fontSize, false, false, false, Color.BLACK));
        XmlElement jc = find(pPr, "jc");
        String align = jc != null ? jc.getAttribute("val") : "left";
        // both or distribute gives 0, center gives 2, right or end gives 3, and anything else
        // (left, start, a missing val) gives 1.
        style.setAlign("both".equals(align) || "distribute".equals(align) ? 0
                : "center".equals(align) ? 2 : "right".equals(align) || "end".equals(align) ? 3 : 1);
        XmlElement ind = find(pPr, "ind");
        XmlElement spacing = find(pPr, "spacing");
        // Indents and spacings are twips turned into whole points, 0 when absent.
        style.setIndent(points(ind, "firstLine", 0)).setInt(2, points(ind, "left", 0)).setInt(3, points(ind, "right", 0))
                .setInt(5, points(spacing, "before", 0)).setInt(6, points(spacing, "after", 0))
                .setPageBreaks(breakBefore, false);
        return new Paragraph(style, items.toArray(new RenderItem[0]), new byte[items.size()]);
    }

    /** A text item per word with the spaces after it, and one per CJK character. */
    private static void addWords(String text, int styleId, List<RenderItem> items) {
        for (int start = 0; start < text.length(); ) {
            int end = start + 1;
            // A CJK character is an item on its own.
            if (!Character.isIdeographic(text.charAt(start))) {
                // A word runs to just after a whitespace character or to just before a CJK
                // character; the trailing spaces are then added to it. "ab  c" gives "ab  " and
                // "c".
                while (end < text.length() && !Character.isWhitespace(text.charAt(end - 1)) && !Character.isIdeographic(text.charAt(end))) {
                    end++;
                }
                while (end < text.length() && Character.isWhitespace(text.charAt(end))) {
                    end++;
                }
            }
            items.add(new TextItem(text.substring(start, end), styleId));
            start = end;
        }
    }

    /** An inline picture: the blip's media part, or a chart part drawn, at the drawing's extent (EMU, 12700 a point). */
    private void addPicture(XmlElement drawing, List<RenderItem> items) {
        XmlElement blip = find(drawing, "blip");
        XmlElement chart = find(drawing, "chart");
        XmlElement extent = find(drawing, "extent");
        XmlElement relation = blip != null && relations != null ? relations.findChild(blip.getAttribute("embed")) : null;
        // Only a drawing without a blip falls back to its chart's relationship.
        if (blip == null && chart != null && relations != null) {
            relation = relations.findChild(chart.getAttribute("id"));
        }
        // Nothing is added when the target part is missing.
        if (relation == null || extent == null || !hasPart(relation.getAttribute("path"))) {
            return;
        }
        try (InputStream in = openPart(relation.getAttribute("path"))) {
            Bitmap bitmap = blip == null ? DocxChart.draw(archive, in, extent) : BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                // EMU to whole points: cx 914400 gives 72.
                items.add(new ImageBlock(bitmap, (int) (Long.parseLong(extent.getAttribute("cx")) / 12700),
                        (int) (Long.parseLong(extent.getAttribute("cy")) / 12700), 0));
            }
        } catch (Exception e) {
            // A picture that fails to read is left out, and the paragraph is laid out without it.
            e.printStackTrace();
        }
    }

    /** The style id of a run's bold, italic, underline, size and colour; styles are shared by every section. */
    private int runStyle(XmlElement rPr) {
        XmlElement size = find(rPr, "sz");
        XmlElement color = find(rPr, "color");
        XmlElement underline = find(rPr, "u");
        // w:sz is in half-points: 24 gives 12.
        float points = size != null ? Float.parseFloat(size.getAttribute("val")) / 2 : 11;
        boolean bold = isOn(find(rPr, "b"));
        boolean italic = isOn(find(rPr, "i"));
        boolean underlined = underline != null && !"none".equals(underline.getAttribute("val"));
        String hex = color != null ? color.getAttribute("val") : null;
        // Only a six-digit hex colour counts; "auto" and anything else fall back to black.
        int argb = hex != null && hex.matches("[0-9A-Fa-f]{6}") ? 0xFF000000 | Integer.parseInt(hex, 16) : Color.BLACK;
        // Runs that look alike share one style id.
        String key = points + "/" + bold + "/" + italic + "/" + underlined + "/" + argb;
        Integer id = styleIds.get(key);
        if (id == null) {
            runStyles.add(new RenderStyle("run", null, paint(points, bold, italic, underlined, argb)));
            // Ids start at 1, so a style sits at index id - 1 of runStyles.
            id = runStyles.size();
            styleIds.put(key, id);
            // Registered with the current section now; later sections get it from runStyles in
            // currentSection.
            currentSection().reader.config.addStyle(id, runStyles.get(id - 1));
        }
        return id;
    }

    private int cellStyle() {
        // Kept in the same map as the run keys, which always contain "/", so the two never clash.
        Integer id = styleIds.get("cell");
        if (id == null) {
            RenderStyle style = new RenderStyle("cell", null, paint(11, false, false, false, Color.BLACK));
            for (int side = 0; side < 4; side++) {
                style.setBorder(side, new RenderStyle.Border(Color.GRAY, 1));
            }
            runStyles.add(style);
            id = runStyles.size();
            styleIds.put("cell", id);
            currentSection().reader.config.addStyle(id, style);
        }
        return id;
    }

    private static Paint paint(float size, boolean bold, boolean italic, boolean underlined, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size);
        paint.setTypeface(Typeface.create(Typeface.SERIF, (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0)));
        paint.setUnderlineText(underlined);
        paint.setColor(color);
        return paint;
    }

    /** A toggle property such as w:b: on unless its val says 0 or false. */
    private static boolean isOn(XmlElement e) {
        // An element with no val is on.
        return e != null && !"0".equals(e.getAttribute("val")) && !"false".equals(e.getAttribute("val"));
    }

    /** A twips attribute in whole points. */
    private static int points(XmlElement e, String name, int twipsDefault) {
        return (int) exactPoints(e, name, twipsDefault);
    }

    /** A twips attribute in points. */
    private static float exactPoints(XmlElement e, String name, int twipsDefault) {
        String value = e != null ? e.getAttribute(name) : null;
        // Twips divided by 20: 1440 gives 72.0.
        return (value != null ? Integer.parseInt(value) : twipsDefault) / 20f;
    }

    static List<XmlElement> children(XmlElement e, String tagName) {
        List<XmlElement> list = new ArrayList<>();
        if (e != null && e.children != null) {
            for (XmlElement c : e.children) {
                if (tagName == null || tagName.equals(c.tagName)) {
                    list.add(c);
                }
            }
        }
        return list;
    }

    /** The element itself or its first descendant with the tag. */
    private static XmlElement find(XmlElement e, String tagName) {
        // Depth first, the element itself before its children; null in gives null out.
        if (e == null || tagName.equals(e.tagName)) {
            return e;
        }
        for (XmlElement c : children(e, null)) {
            XmlElement found = find(c, tagName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The number of pages laid out. */
    public int getPageCount() {
        return pages.size();
    }

    public float getPageWidth(int page) {
        return pages.get(page).width;
    }

    public float getPageHeight(int page) {
        return pages.get(page).height;
    }

    /** The text area inside the page's margins, in points. */
    public Rect getContentRect(int page) {
        // In whole points.
        return pages.get(page).reader.contentRect;
    }

    /** The page's top in the document, the pages standing one under another. */
    public float getPageTop(int page) {
        float top = 0;
        // The sum of the earlier pages' heights, recomputed on every call.
        for (int i = 0; i < page; i++) {
            top += getPageHeight(i);
        }
        return top;
    }

    public String getTitle() {
        // The host's title wins over the document's.
        return host.getTitle() != null ? host.getTitle() : title;
    }

    /** Draws the page's lines with its top left at the canvas origin, scale pixels a point. */
    public void drawPage(Canvas canvas, int index, float scale) {
        Page page = pages.get(index);
        // save and restore keep the scale from staying on the caller's canvas; PageBitmapRenderer
        // scales again afterwards.
        canvas.save();
        canvas.scale(scale, scale);
        page.reader.getEngine().renderPage(new ReaderPage(index, page.layout, canvas));
        canvas.restore();
    }

    /** Whether the document was changed since it was opened or saved. */
    public boolean isModified() {
        // Right after an open, or a save with clearRevert, both fields are one map, so this is
        // false.
        return !editedParts.equals(savedParts);
    }

    /** Whether the document has no content: no text, picture or table. */
    public boolean isEmpty() {
        // body is null for a Word 97 document, so there only the text counts.
        return text.toString().trim().isEmpty() && find(body, "drawing") == null && find(body, "tbl") == null;
    }

    /** Saves the document as dest, copying the original to backup when given; with no dest nothing is written. */
    public void saveAs(String dest, String backup, boolean clearRevert) {
        if (dest == null || dest.isEmpty()) {
            return;
        }
        try {
            if (backup != null && !backup.isEmpty()) {
                // The backup copies the file at path as it is on disk, without the edits.
                Files.copy(new File(path).toPath(), new File(backup).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            save(dest);
            if (clearRevert) {
                // After this, isModified is false until the next edit.
                savedParts = editedParts;
            }
        } catch (Exception e) {
            // Removes the temporary file that save writes to.
            new File(dest + ".saving").delete();
            e.printStackTrace();
        }
    }

    /** Writes the package with its edits to dest; the parts not edited are copied as they were. */
    public void save(String dest) throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        for (ZipEntry item : archive.getItems()) {
            // Each part is read as the edits left it; directory entries (ending in "/") are
            // skipped.
            byte[] data = item.getPath().endsWith("/") ? null : readPart(item.getPath());
            if (data != null) {
                entries.put(item.getPath(), data);
            }
        }
        // Edited and added parts win over the package's.
        entries.putAll(editedParts);
        File file = new File(dest);
        // Written to a side file first and then moved over dest, so a failed write leaves dest as
        // it was.
        File written = new File(dest + ".saving");
        try (OutputStream out = new FileOutputStream(written)) {
            ZipEntryWriter.writeArchive(out, entries);
        }
        // Saving over the open file: the archive is released before the move and reopened on the
        // new file.
        if (file.getCanonicalPath().equals(new File(path).getCanonicalPath())) {
            archive.release();
            Files.move(written.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            archive = new ArchiveReader(file);
        } else {
            Files.move(written.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** A part as the edits left it, null when there is none. */
    public byte[] readPart(String name) throws IOException {
        // Edits come first, then the content kept from before the first edit, then the package.
        if (editedParts.containsKey(name)) {
            return editedParts.get(name);
        }
        if (originalParts.containsKey(name)) {
            return originalParts.get(name);
        }
        if (!archive.containsItem(name)) {
            return null;
        }
        try (InputStream in = archive.openItemStream(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private boolean hasPart(String name) {
        // A part kept as null (added by an edit and absent from the package) counts as missing
        // unless the edits hold it.
        return editedParts.containsKey(name) || (originalParts.containsKey(name) ? originalParts.get(name) != null : archive.containsItem(name));
    }

    private InputStream openPart(String name) throws IOException {
        return editedParts.containsKey(name) || originalParts.containsKey(name) ? new ByteArrayInputStream(readPart(name)) : archive.openItemStream(name);
    }

    public Map<String, byte[]> getEditedParts() {
        return editedParts;
    }

    /** Takes the parts an edit (or an undo) leaves, and reads and lays out the document again. */
    public void setEditedParts(Map<String, byte[]> parts) throws Exception {
        for (String name : parts.keySet()) {
            // A part's current content is kept before its first replacement, null if the package
            // lacks it. Later edits do not replace what was kept.
            if (!originalParts.containsKey(name) && !editedParts.containsKey(name)) {
                originalParts.put(name, readPart(name));
            }
        }
        // The caller's map is kept as given.
        editedParts = parts;
        pages.clear();
        section = null;
        sectionCount = 0;
        blocksTaken = 0;
        // Re-reads everything and rebuilds the layout from the first page.
        load(null);
    }

    /** The body as read: the paragraphs, tables and sectPr in document order. */
    public XmlElement getBody() {
        return body;
    }

    public String getText() {
        return text.toString();
    }

    /** Records a piece of the text; source is its w:t, or the w:p whose end it is. */
    private void addText(XmlElement source, String piece, List<RenderItem> made) {
        if (source != null) {
            textElements.add(source);
            textStarts.add(text.length());
        }
        int start = text.length();
        for (RenderItem item : made) {
            // Each item maps to the offset where its text starts. For the offsets to line up, the
            // items' texts must run on in the same order as the piece.
            itemStarts.put(item, start);
            start += item.getText().length();
        }
        text.append(piece);
    }

    /** The index of the w:t holding the offset (or ending at it), else of the first w:t or paragraph end after it. */
    public int getTextElementAt(int offset) {
        for (int i = 0; i < textElements.size(); i++) {
            XmlElement e = textElements.get(i);
            int start = textStarts.get(i);
            // A w:t covers start through start+length inclusive, so an offset at its end belongs
            // to it; a paragraph end matches only its own start.
            if (start <= offset && offset <= start + ("t".equals(e.tagName) ? e.text.length() : 0)) {
                return i;
            }
        }
        for (int i = 0; i < textElements.size(); i++) {
            if (textStarts.get(i) >= offset) {
                return i;
            }
        }
        return -1;
    }

    /** The w:p elements whose text the range from start to end touches, in order. */
    public List<XmlElement> getParagraphs(int start, int end) {
        List<XmlElement> list = new ArrayList<>();
        for (int i = 0; i < textElements.size(); i++) {
            // A paragraph whose end lies in the range is touched. The first end at or past end
            // closes the list, since that paragraph holds end.
            if (!"t".equals(textElements.get(i).tagName) && textStarts.get(i) >= start) {
                list.add(textElements.get(i));
                if (textStarts.get(i) >= end) {
                    break;
                }
            }
        }
        return list;
    }

    public XmlElement getTextElement(int index) {
        return textElements.get(index);
    }

    public int getTextStart(int index) {
        return textStarts.get(index);
    }

    /** The rectangles, in the page's points, that the text from start to end takes on the page. */
    public List<RectF> getTextRects(int index, int start, int end) {
        List<RectF> rects = new ArrayList<>();
        Page page = pages.get(index);
        List<ParagraphLine> lines = new ArrayList<>();
        List<Float> baselines = new ArrayList<>();
        addLines(page, lines, baselines);
        for (int j = 0; j < lines.size(); j++) {
            ParagraphLine line = lines.get(j);
            float y = baselines.get(j);
            RenderItem[] items = line.paragraph.getItems();
            for (int i = line.startIndex; i < line.endIndex && i < items.length; i++) {
                Integer from = itemStarts.get(items[i]);
                // The range clipped to the item. An item "word " at 10, with start 12 and end 20,
                // gives a=2 and b=5.
                int a = from == null ? 0 : Math.max(start, from) - from;
                int b = from == null ? 0 : Math.min(end, from + items[i].getText().length()) - from;
                if (a < b) {
                    Paint paint = page.reader.config.getStyle(items[i].getStyleId()).getPaint();
                    // xPositions is indexed from the line's first item and truncated to whole
                    // points.
                    float x = line.xPositions.get(i - line.startIndex).intValue();
                    String s = items[i].getText();
                    rects.add(new RectF(x + paint.measureText(s, 0, a), y - line.ascent, x + paint.measureText(s, 0, b), y + line.descent));
                }
            }
        }
        return rects;
    }

    /** The page's lines in text order with their baselines. */
    private void addLines(Page page, List<ParagraphLine> lines, List<Float> baselines) {
        ParagraphLine[] own = page.layout.getLines();
        for (int j = 0; own != null && j < own.length; j++) {
            addLines(own[j], own[j].baseline, lines, baselines);
        }
    }

    /** Adds the line drawn with its baseline at y, then a table row's cells' lines stacked from its top, as ColumnBlock draws them. */
    private void addLines(ParagraphLine line, float y, List<ParagraphLine> lines, List<Float> baselines) {
        lines.add(line);
        baselines.add(y);
        RenderItem[] items = line.paragraph.getItems();
        for (int i = line.startIndex; i < line.endIndex && i < items.length; i++) {
            for (int c = 0; items[i] instanceof ColumnBlock && c < ((ColumnBlock) items[i]).getColumnCount(); c++) {
                BlockGroup cell = ((ColumnBlock) items[i]).getColumn(c);
                // The cell lines stack down from the row's top, which is its baseline less its
                // height.
                float top = y - items[i].getHeight();
                for (int p = 0; p < cell.getParagraphCount(); p++) {
                    for (int k = 0; k < cell.getParagraph(p).getLineCount(); k++) {
                        ParagraphLine cellLine = cell.getParagraph(p).getLine(k);
                        addLines(cellLine, top + cellLine.ascent, lines, baselines);
                        top += cellLine.ascent + cellLine.descent + cellLine.spacing;
                    }
                }
            }
        }
    }

    /** The text offset nearest to a point of the page (in points), -1 when the page shows no text. */
    public int getOffsetAt(int index, float x, float y) {
        Page page = pages.get(index);
        List<ParagraphLine> lines = new ArrayList<>();
        List<Float> baselines = new ArrayList<>();
        addLines(page, lines, baselines);
        int offset = -1;
        float distance = Float.MAX_VALUE;
        for (int j = 0; j < lines.size(); j++) {
            ParagraphLine line = lines.get(j);
            float baseline = baselines.get(j);
            RenderItem[] items = line.paragraph.getItems();
            for (int i = line.startIndex; i < line.endIndex && i < items.length; i++) {
                Integer from = itemStarts.get(items[i]);
                if (from != null) {
                    Paint paint = page.reader.config.getStyle(items[i].getStyleId()).getPaint();
                    String s = items[i].getText();
                    float left = line.xPositions.get(i - line.startIndex).intValue();
                    float right = left + paint.measureText(s);
                    float dy = Math.max(0, Math.max(baseline - line.ascent - y, y - baseline - line.descent));
                    // Vertical distance weighs 10000 times the horizontal, so the nearest line
                    // wins first and then the nearest item on it.
                    float d = dy * 10000 + Math.max(0, Math.max(left - x, x - right));
                    if (d < distance) {
                        distance = d;
                        // A point left of the item gives its start; otherwise breakText counts the
                        // characters that fit up to x.
                        offset = from + (x <= left ? 0 : paint.breakText(s, true, x - left, null));
                    }
                }
            }
        }
        return offset;
    }

    /** The page showing the offset: the last page whose first text, its table cells' included, starts at or before it. */
    public int getPageOf(int offset) {
        int found = 0;
        // Scans every page without laying out. The last qualifying page wins, and 0 when none
        // does.
        for (int p = 0; p < pages.size(); p++) {
            List<ParagraphLine> lines = new ArrayList<>();
            addLines(pages.get(p), lines, new ArrayList<>());
            Integer first = null;
            for (int j = 0; first == null && j < lines.size(); j++) {
                // Items not in itemStarts (tabs, line breaks, pictures) are passed over to the
                // first item that has an offset.
                for (int i = lines.get(j).startIndex; first == null && i < lines.get(j).endIndex; i++) {
                    first = itemStarts.get(lines.get(j).paragraph.getItems()[i]);
                }
            }
            if (first != null && first <= offset) {
                found = p;
            }
        }
        return found;
    }

    /**
     * Closes the package; the pages and edits are kept.
     */
    public void release() {
        if (archive != null) {
            archive.release();
        }
    }
}
