/*
 * Does one piece of workbook work per instance, run on the controller's single-thread worker so
 * tasks finish in the order they were queued: applying an edit to a cell, undoing edits, or
 * saving. An edit records a copy of the old cell in the controller's history and its position in
 * touched; a revert pops history. A package save copies the source zip, rewriting through DOM only
 * the sheet parts that touched names and, when edits appended cell formats, the styles part, then
 * reports its result through sendState.
 */
package com.tencent.tbs.license.chart;

import android.os.Bundle;
import android.text.TextUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * One task for the workbook, run in order on its worker: save to the bundle's destfile, apply the
 * edit panel's bundle to a cell, or revert the last edit (all of them with revertAll).
 */
public class WorkbookTask implements Runnable {
    public enum Kind {
        SAVE_FILE, HANDLE_MODIFICATION, HANDLE_REVERT
    }

    /**
     * Namespace given to every element this class creates, so new elements are written in it
     * rather than with none.
     */
    private static final String MAIN = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";

    final WorkbookController workbook;
    final Bundle data;
    final Kind kind;

    public WorkbookTask(WorkbookController workbook, Bundle data, Kind kind) {
        this.workbook = workbook;
        this.data = data;
        this.kind = kind;
    }

    /** One edit: the cell as it was before (null when there was none). */
    static class Edit {
        final Sheet sheet;
        final int row;
        final int col;
        /**
         * A detached copy taken before the edit, or null when the position held no cell, in which
         * case a revert removes the cell again.
         */
        final SheetCell before;

        Edit(Sheet sheet, int row, int col, SheetCell before) {
            this.sheet = sheet;
            this.row = row;
            this.col = col;
            this.before = before;
        }
    }

    /**
     * Copies the content and style fields into the target and returns it; fields not listed here
     * keep the target's own values.
     */
    private static SheetCell copy(SheetCell from, SheetCell to) {
        to.xf = from.xf;
        to.text = from.text;
        to.hyperlink = from.hyperlink;
        to.formula = from.formula;
        to.hasFormula = from.hasFormula;
        to.numeric = from.numeric;
        to.value = from.value;
        return to;
    }

    @Override
    public void run() {
        Workbook book = workbook.getBook();
        // A save or edit without a bundle, or any task before a workbook is open, does nothing.
        if (book == null || (data == null && kind != Kind.HANDLE_REVERT)) {
            return;
        }
        if (kind == Kind.HANDLE_MODIFICATION) {
            modify(book);
        } else if (kind == Kind.HANDLE_REVERT) {
            // Reverts at least once; with revertAll it keeps popping until history is empty, so
            // three recorded edits are undone in three passes.
            do {
                revert();
            } while (data != null && data.getBoolean("revertAll") && !workbook.history.isEmpty());
        } else {
            WorkbookResult result = save(book);
            workbook.sendState(result);
            return;
        }
        workbook.redraw();
    }

    private void modify(Workbook book) {
        int index = data.getInt("sheet", workbook.sheet);
        if (index < 0 || index >= book.sheets.size()) {
            return;
        }
        Sheet sheet = book.sheets.get(index);
        int row = data.getInt("row");
        int col = data.getInt("col");
        SheetCell old = sheet.cell(row, col);
        // The old cell is stored as a copy so that changes made below to the cell from put cannot
        // reach what a revert restores.
        workbook.history.add(new Edit(sheet, row, col, old == null ? null : copy(old, new SheetCell(index, row, col))));
        // Neither revert nor save removes this position, so each later package save writes the
        // cell as it then stands, as a removal if it was reverted away.
        workbook.touched.add(new int[]{index, row, col});
        SheetCell cell = sheet.put(row, col);
        String text = data.getString("text", "");
        String formula = data.getString("formula");
        cell.hasFormula = !TextUtils.isEmpty(formula);
        cell.formula = cell.hasFormula ? formula : null;
        cell.text = text;
        // The text decides whether the cell is numeric: "12.5" stores 12.5, while "abc" or an
        // empty text leaves it as text and keeps the old value field.
        try {
            cell.value = Double.parseDouble(text);
            cell.numeric = true;
        } catch (NumberFormatException e) {
            cell.numeric = false;
        }
        // withFont returns the same xf when the merged font matches the current one, so a
        // text-only edit keeps the cell's format.
        cell.xf = book.styles.withFont(cell.xf, font(data, workbook.fontOf(cell.xf)));
        workbook.modified = true;
    }

    /** The cell's font with each font key that the panel's bundle carries. */
    private static WorkbookStyles.Font font(Bundle data, WorkbookStyles.Font old) {
        WorkbookStyles.Font font = new WorkbookStyles.Font();
        if (old != null) {
            font.size = old.size;
            font.color = old.color;
            font.bold = old.bold;
            font.strike = old.strike;
            font.italic = old.italic;
            font.underline = old.underline;
        }
        // containsKey is needed because getFloat returns 0 for a missing key, which would
        // otherwise set the size to 0.
        if (data.containsKey("size") && data.getFloat("size") != font.size) {
            font.size = data.getFloat("size");
        }
        // For the other keys the current value is the default, so a missing key leaves that
        // property as it was.
        font.color = data.getInt("color", font.color);
        font.bold = data.getBoolean("bold", font.bold);
        font.strike = data.getBoolean("strike", font.strike);
        font.italic = data.getBoolean("italic", font.italic);
        font.underline = data.getBoolean("underline", font.underline);
        return font;
    }

    private void revert() {
        if (workbook.history.isEmpty()) {
            return;
        }
        Edit edit = workbook.history.remove(workbook.history.size() - 1);
        if (edit.before == null) {
            // The edit created this cell, so it is taken out of its row; the row map stays,
            // possibly empty.
            TreeMap<Integer, SheetCell> cells = edit.sheet.rows.get(edit.row);
            if (cells != null) {
                cells.remove(edit.col);
            }
        } else {
            copy(edit.before, edit.sheet.put(edit.row, edit.col));
        }
        workbook.modified = !workbook.history.isEmpty();
    }

    /**
     * Writes the workbook to destfile: a .csv as the text of the sheet shown, else an .xlsx package
     * made from the source package; an .xls, or a package without a source package, is refused (REFUSED).
     */
    private WorkbookResult save(Workbook book) {
        String dest = data.getString("destfile", "");
        String name = dest.toLowerCase(Locale.ROOT);
        try {
            boolean csv = name.endsWith(".csv");
            // Refused: an empty destination, a non-.csv destination ending in .xls, or a non-.csv
            // save whose source does not start with the zip signature. A .csv destination is
            // allowed for any source.
            if (dest.isEmpty() || !csv && (name.endsWith(".xls") || !WorkbookLoader.isZip(WorkbookLoader.head(book.source.getPath())))) {
                return WorkbookResult.REFUSED;
            }
            String backup = data.getString("backupfile", "");
            if (!backup.isEmpty()) {
                Files.copy(book.source.toPath(), new File(backup).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // Writing to dest.tmp and then moving it over dest means a failure part-way leaves
            // dest as it was.
            File target = new File(dest + ".tmp");
            if (csv) {
                // CSV holds a single sheet: the one the controller shows at the time the task
                // runs.
                writeCsv(workbook.current(), target);
            } else {
                writePackage(book, target);
            }
            Files.move(target.toPath(), new File(dest).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            return WorkbookResult.FAILED;
        }
        // clearRevert defaults to true, so a save normally ends the revert history; with false,
        // edits made before the save can still be undone.
        if (data.getBoolean("clearRevert", true)) {
            workbook.history.clear();
        }
        workbook.modified = false;
        return WorkbookResult.OK;
    }

    private static void writeCsv(Sheet sheet, File target) throws IOException {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(target), StandardCharsets.UTF_8)) {
            // Rows run from 0 to the highest row key, so a missing row becomes an empty line; the
            // isEmpty check keeps lastKey off an empty map, and an empty sheet gives an empty
            // file.
            for (int row = 0; !sheet.rows.isEmpty() && row <= sheet.rows.lastKey(); row++) {
                TreeMap<Integer, SheetCell> cells = sheet.rows.get(row);
                for (int col = 0; cells != null && col <= cells.lastKey(); col++) {
                    SheetCell cell = cells.get(col);
                    String text = cell == null || cell.text == null ? "" : cell.text;
                    // A field with a comma, quote or newline is wrapped in quotes with inner
                    // quotes doubled: say "hi" becomes "say ""hi""".
                    if (text.contains(",") || text.contains("\"") || text.contains("\n")) {
                        text = "\"" + text.replace("\"", "\"\"") + "\"";
                    }
                    out.write(col > 0 ? "," + text : text);
                }
                out.write("\r\n");
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Copies every part of the source package, with the sheets that hold edited cells rewritten,
     * and the styles part when edits made cell formats.
     */
    private void writePackage(Workbook book, File target) throws Exception {
        // Keyed by part name, so repeated edits of one sheet lead to one rewrite; a sheet without
        // a part name is never rewritten.
        Map<String, Sheet> changed = new TreeMap<>();
        for (int[] cell : workbook.touched) {
            Sheet sheet = book.sheets.get(cell[0]);
            if (sheet.part != null) {
                changed.put(sheet.part, sheet);
            }
        }
        ArchiveReader archive = new ArchiveReader(book.source);
        Map<String, byte[]> entries = new LinkedHashMap<>();
        try {
            for (ZipEntry item : archive.getItems()) {
                String name = item.getPath();
                if (name.endsWith("/")) {
                    continue;
                }
                Sheet sheet = changed.get(name);
                List<WorkbookStyles.CellFormat> formats = book.styles.formats;
                // The styles part is rebuilt only when the last format has copiedFrom set, which
                // holds once withFont has appended a copy, since copies are only added at the end.
                if (name.equals(book.styles.part) && !formats.isEmpty() && formats.get(formats.size() - 1).copiedFrom >= 0) {
                    entries.put(name, restyle(book.styles, archive.openItemStream(name)));
                } else {
                    entries.put(name, sheet == null ? readAll(archive.openItemStream(name)) : rewrite(sheet, archive.openItemStream(name)));
                }
            }
        } finally {
            archive.release();
        }
        try (FileOutputStream out = new FileOutputStream(target)) {
            ZipEntryWriter.writeArchive(out, entries);
        }
    }

    /**
     * Turns zero-based indices into an A1-style reference: col 0 gives A, col 25 Z, col 26 AA (27
     * gives 'A', then 1 gives 'A'), col 27 AB; row 0 gives 1, so (0, 27) is AB1.
     */
    private static String reference(int row, int col) {
        String letters = "";
        for (int c = col + 1; c > 0; c = (c - 1) / 26) {
            letters = (char) ('A' + (c - 1) % 26) + letters;
        }
        return letters + (row + 1);
    }

    /**
     * Returns the first direct child with that local name, or creates one in MAIN and appends it
     * last; callers rely on it creating the element when none exists.
     */
    private static Element child(Element parent, String tag) {
        List<Element> found = children(parent, tag);
        if (!found.isEmpty()) {
            return found.get(0);
        }
        Element made = parent.getOwnerDocument().createElementNS(MAIN, tag);
        parent.appendChild(made);
        return made;
    }

    private static Document parse(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is required because children matches on getLocalName, which is null
        // for nodes parsed without it.
        factory.setNamespaceAware(true);
        try (InputStream stream = in) {
            return factory.newDocumentBuilder().parse(stream);
        }
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> found = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && tag.equals(n.getLocalName())) {
                found.add((Element) n);
            }
        }
        return found;
    }

    /**
     * The styles part with a font and a cellXfs entry appended for each format that edits made:
     * the xf and its font are copies of the ones it was made from, with the font's changed keys.
     */
    private static byte[] restyle(WorkbookStyles styles, InputStream in) throws Exception {
        Document document = parse(in);
        Element fonts = child(document.getDocumentElement(), "fonts");
        Element cellXfs = child(document.getDocumentElement(), "cellXfs");
        List<Element> fontList = children(fonts, "font");
        List<Element> xfList = children(cellXfs, "xf");
        // Formats at or past the part's xf count are the ones edits appended: a part with 5 xfs
        // and 2 fonts and a model with 7 formats gets xfs 5 and 6, fonts 2 and 3, and counts 4 and
        // 7.
        for (int n = xfList.size(); n < styles.formats.size(); n++) {
            int from = styles.formats.get(n).copiedFrom;
            Element xf = from >= 0 && from < xfList.size() ? (Element) xfList.get(from).cloneNode(true) : document.createElementNS(MAIN, "xf");
            int fontId = xf.hasAttribute("fontId") ? Integer.parseInt(xf.getAttribute("fontId")) : 0;
            // The new font starts as a clone of the source xf's font element, so properties the
            // model does not track carry over.
            Element font = fontId < fontList.size() ? (Element) fontList.get(fontId).cloneNode(true) : document.createElementNS(MAIN, "font");
            WorkbookStyles.Font was = styles.font(from);
            setFont(font, styles.font(n), was == null ? new WorkbookStyles.Font() : was);
            fonts.appendChild(font);
            fontList.add(font);
            // The copy's font index in the model differs from its position in this part, so fontId
            // is set to the index the clone just got.
            xf.setAttribute("fontId", String.valueOf(fontList.size() - 1));
            xf.setAttribute("applyFont", "1");
            cellXfs.appendChild(xf);
            xfList.add(xf);
        }
        fonts.setAttribute("count", String.valueOf(fontList.size()));
        cellXfs.setAttribute("count", String.valueOf(xfList.size()));
        return serialize(document);
    }

    /** Writes into a font element the keys in which the font differs from the one it was copied from. */
    private static void setFont(Element font, WorkbookStyles.Font now, WorkbookStyles.Font was) {
        String[] tags = {"b", "i", "strike", "u"};
        boolean[] on = {now.bold, now.italic, now.strike, now.underline};
        boolean[] before = {was.bold, was.italic, was.strike, was.underline};
        for (int n = 0; n < tags.length; n++) {
            if (on[n] != before[n]) {
                // child creates the element when absent, so removeChild always has one to remove;
                // it is re-added only when the flag is now on.
                font.removeChild(child(font, tags[n]));
                if (on[n]) {
                    child(font, tags[n]);
                }
            }
        }
        if (now.size != was.size) {
            child(font, "sz").setAttribute("val", String.valueOf(now.size));
        }
        if (now.color != was.color) {
            // The whole colour element is replaced, so its other attributes go and only rgb is
            // written; 0xFFFF0000 becomes FFFF0000, since %08X prints the int as unsigned hex.
            font.removeChild(child(font, "color"));
            child(font, "color").setAttribute("rgb", String.format("%08X", now.color));
        }
    }

    /** The sheet part with each edited cell of this sheet written as the model holds it now. */
    private byte[] rewrite(Sheet sheet, InputStream in) throws Exception {
        Document document = parse(in);
        Element sheetData = child(document.getDocumentElement(), "sheetData");
        for (int[] touched : workbook.touched) {
            // Only positions recorded for this sheet are written; this relies on sheet.index
            // equalling the list position modify stored in touched[0].
            if (touched[0] == sheet.index) {
                // A null cell is written as a removal; a position edited twice is written twice
                // with the same current content.
                write(sheetData, touched[1], touched[2], sheet.cell(touched[1], touched[2]));
            }
        }
        return serialize(document);
    }

    private static byte[] serialize(Document document) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
        return out.toByteArray();
    }

    /** Puts the cell into sheetData in row and column order (strings inline), or takes it out when null. */
    private static void write(Element sheetData, int row, int col, SheetCell cell) {
        Document document = sheetData.getOwnerDocument();
        Element rowElement = null;
        Node next = null;
        // Rows are scanned in document order, which assumes ascending r; the loop stops on the
        // matching row or at the first later one, the insertion point: with rows 1 and 3 and row
        // index 1 (r=2), the new row goes before row 3.
        for (Node n = sheetData.getFirstChild(); n != null && next == null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                int r = Integer.parseInt(((Element) n).getAttribute("r")) - 1;
                if (r == row) {
                    rowElement = (Element) n;
                    break;
                }
                next = r > row ? n : null;
            }
        }
        if (rowElement == null) {
            if (cell == null) {
                return;
            }
            rowElement = document.createElementNS(MAIN, "row");
            rowElement.setAttribute("r", String.valueOf(row + 1));
            sheetData.insertBefore(rowElement, next);
        }
        String ref = reference(row, col);
        Element old = null;
        next = null;
        for (Node n = rowElement.getFirstChild(); n != null && old == null && next == null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                int c = compare(((Element) n).getAttribute("r"), ref);
                old = c == 0 ? (Element) n : null;
                next = c > 0 ? n : null;
            }
        }
        if (cell == null) {
            if (old != null) {
                rowElement.removeChild(old);
            }
            return;
        }
        Element c = document.createElementNS(MAIN, "c");
        c.setAttribute("r", ref);
        if (cell.xf != 0) {
            c.setAttribute("s", String.valueOf(cell.xf));
        }
        if (cell.hasFormula) {
            child(c, "f").setTextContent(cell.formula);
        }
        if (cell.numeric) {
            // Numbers are written through String.valueOf, so text "5" is stored as 5.0.
            child(c, "v").setTextContent(String.valueOf(cell.value));
        } else if (cell.text != null && !cell.text.isEmpty()) {
            // A formula's text result uses t="str" with a v value; plain text goes inline under
            // is/t, needing no shared-strings entry; a non-numeric cell with empty text gets no
            // value element.
            c.setAttribute("t", cell.hasFormula ? "str" : "inlineStr");
            if (cell.hasFormula) {
                child(c, "v").setTextContent(cell.text);
            } else {
                child(child(c, "is"), "t").setTextContent(cell.text);
            }
        }
        if (old != null) {
            rowElement.replaceChild(c, old);
        } else {
            rowElement.insertBefore(c, next);
        }
    }

    /** Orders two cell references of one row by column: shorter letters first, then alphabetically. */
    private static int compare(String a, String b) {
        // Digits are stripped so only columns count: B1 against AA1 puts B first (one letter
        // before two), and AB against AC compares alphabetically.
        String x = a.replaceAll("[0-9]", "");
        String y = b.replaceAll("[0-9]", "");
        return x.length() != y.length() ? x.length() - y.length() : x.compareTo(y);
    }
}
