/*
 * Reads a spreadsheet package with an archive reader and element parsers. It follows relationship
 * parts from the package root to the workbook part, and from there to the shared strings, styles
 * and sheet parts. Shared strings and styles are loaded before any sheet is read, because cell
 * text looks up both. Each sheet part then fills its sheet's cells, sizes, merged ranges and
 * links. The archive stays open only for the length of read, and the collected state lives in
 * instance fields, so one instance serves one read.
 */
package com.quaviza.xlsxreader;

import com.tencent.tbs.license.chart.ArchiveReader;
import com.tencent.tbs.license.chart.BaseElementHandler;
import com.tencent.tbs.license.chart.DefaultElementHandler;
import com.tencent.tbs.license.chart.ElementSaxAdapter;
import com.tencent.tbs.license.chart.FontsHandler;
import com.tencent.tbs.license.chart.ParseContext;
import com.tencent.tbs.license.chart.RelationshipHandler;
import com.tencent.tbs.license.chart.Sheet;
import com.tencent.tbs.license.chart.Workbook;
import com.tencent.tbs.license.chart.XmlElement;
import com.tencent.tbs.license.chart.WorkbookResult;
import com.tencent.tbs.license.chart.WorkbookException;
import com.tencent.tbs.license.chart.WorkbookStyles;
import com.tencent.tbs.license.chart.SheetCell;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads an .xlsx/.xlsm package through the zip stack and the parsing framework: the workbook part
 * named by the package relationships, its sheets, shared strings and styles (fonts, number
 * formats, fills, borders, alignment), and in each sheet the cells with their values and the
 * cached values of formulas, column widths, row heights, merged ranges and hyperlinks.
 */
public class XlsxReader {
    private final ParseContext context = new ParseContext();
    private final Workbook book = new Workbook();
    /**
     * Shared strings in document order. A cell of type "s" holds an index into this list.
     */
    private final List<String> strings = new ArrayList<>();
    private ArchiveReader archive;
    /**
     * Taken from workbookPr and passed to number formatting, so date serials are read from the
     * 1904 epoch when the flag is set.
     */
    private boolean date1904;

    public Workbook read(File file) throws IOException {
        archive = new ArchiveReader(file);
        try {
            // The package's root relationships resolve against the empty folder. The workbook is
            // the first relationship whose type ends in "/officeDocument".
            String workbookPath = target(relationships("_rels/.rels", ""), "/officeDocument");
            if (workbookPath == null || !archive.containsItem(workbookPath)) {
                throw new WorkbookException(WorkbookResult.REFUSED, "no workbook part in " + file);
            }
            // The workbook's own relationships sit beside it. For example, "xl/workbook.xml" gives
            // folder "xl" and the part "xl/_rels/workbook.xml.rels".
            int slash = workbookPath.lastIndexOf('/');
            String folder = slash < 0 ? "" : workbookPath.substring(0, slash);
            List<XmlElement> rels = relationships(folder + "/_rels/" + workbookPath.substring(slash + 1) + ".rels", folder);
            XmlElement workbook = parse(workbookPath, "workbook", new DefaultElementHandler(context));
            XmlElement properties = workbook.findChild("workbookPr");
            // When workbookPr or its date1904 attribute is absent, the 1900 date system is used.
            date1904 = properties != null && isOn(properties.getAttribute("date1904"), false);
            String path = target(rels, "/sharedStrings");
            if (path != null) {
                for (XmlElement si : children(parse(path, "sst", new DefaultElementHandler(context)), "si")) {
                    // Items are added in order, so the position in the list matches the index that
                    // cells use.
                    strings.add(text(si));
                }
            }
            path = target(rels, "/styles");
            if (path != null) {
                // Styles must be loaded before the sheets, because readSheet formats numeric cells
                // through book.styles.
                readStyles(path);
            }
            for (XmlElement entry : children(workbook.findChild("sheets"), "sheet")) {
                // A sheet's index is its position among the sheet entries, and every entry gets a
                // sheet.
                Sheet sheet = new Sheet(entry.getAttribute("name"), book.sheets.size());
                book.sheets.add(sheet);
                for (XmlElement rel : rels) {
                    // A sheet entry is matched to a workbook relationship by id. Only a target
                    // that exists in the archive is read; otherwise the sheet stays empty.
                    if (rel.getAttribute("Id").equals(entry.getAttribute("id")) && archive.containsItem(rel.getAttribute("path"))) {
                        sheet.part = rel.getAttribute("path");
                        readSheet(sheet, sheet.part);
                    }
                }
            }
            return book;
        } finally {
            // The archive is released whether the read succeeds or throws.
            archive.release();
        }
    }

    private List<XmlElement> relationships(String path, String folder) throws IOException {
        // A missing relationships part gives an empty list, not an error, so callers simply find
        // no targets.
        if (!archive.containsItem(path)) {
            return Collections.emptyList();
        }
        RelationshipHandler handler = new RelationshipHandler(context);
        // The handler is given the folder that this part's targets are relative to.
        handler.setBasePath(folder);
        try (InputStream in = archive.openItemStream(path)) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(in, handler);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(path + ": " + e, e);
        }
        // All children of the root are returned, one for each relationship.
        return children(handler.getRoot(), null);
    }

    /** The package path of the first relationship whose type ends so. */
    private static String target(List<XmlElement> rels, String typeEnd) {
        for (XmlElement rel : rels) {
            String type = rel.getAttribute("Type");
            if (type != null && type.endsWith(typeEnd)) {
                return rel.getAttribute("path");
            }
        }
        return null;
    }

    private XmlElement parse(String path, String rootTag, BaseElementHandler root) throws IOException {
        try (InputStream in = archive.openItemStream(path)) {
            XmlElement element = ElementSaxAdapter.parse(in, root, rootTag);
            // A part whose expected root element is missing is refused with a WorkbookException.
            // That exception is rethrown as it is below, not wrapped.
            if (element == null) {
                throw new WorkbookException(WorkbookResult.REFUSED, "no " + rootTag + " in " + path);
            }
            return element;
        } catch (IOException | WorkbookException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(path + ": " + e, e);
        }
    }

    /** The children with this tag (all when null), in order. */
    private static List<XmlElement> children(XmlElement parent, String tag) {
        List<XmlElement> result = new ArrayList<>();
        // A null parent, as from a missing optional element, gives an empty list, so loops over it
        // simply do nothing.
        if (parent != null && parent.children != null) {
            for (XmlElement child : parent.children) {
                if (tag == null || tag.equals(child.tagName)) {
                    result.add(child);
                }
            }
        }
        return result;
    }

    /** The text of a string item: its t, or its runs' t, without phonetic runs. */
    private static String text(XmlElement e) {
        // For example, <si><r><t>Ab</t></r><r><t>c</t></r></si> gives "Abc". An empty t gives "".
        if ("t".equals(e.tagName)) {
            return e.text == null ? "" : e.text;
        }
        StringBuilder text = new StringBuilder();
        for (XmlElement child : children(e, null)) {
            if (!"rPh".equals(child.tagName)) {
                text.append(text(child));
            }
        }
        return text.toString();
    }

    private static boolean isOn(String value, boolean unset) {
        // Only "0" and "false" count as off; any other value, such as "1" or "true", is on. An
        // absent value gives the caller's default.
        return value == null ? unset : !value.equals("0") && !value.equals("false");
    }

    private static int integer(XmlElement e, String name, int unset) {
        String value = e == null ? null : e.getAttribute(name);
        // The value is parsed as a double and then truncated, so "2.0" gives 2.
        return value == null ? unset : (int) Double.parseDouble(value);
    }

    /** An rgb colour ("FFRRGGBB" or "RRGGBB") as ARGB; unset for none or a theme colour. */
    private static int color(XmlElement e, int unset) {
        String rgb = e == null ? null : e.getAttribute("rgb");
        if (rgb == null) {
            return unset;
        }
        // The value is parsed through a long so that eight hex digits with a high alpha fit;
        // "FF00FF00" gives 0xFF00FF00. Six digits get an opaque alpha: "FF0000" gives 0xFFFF0000.
        int value = (int) Long.parseLong(rgb, 16);
        return rgb.length() == 6 ? 0xFF000000 | value : value;
    }

    private void readStyles(String path) throws IOException {
        // The fonts element is parsed by its own FontsHandler inside the style sheet.
        XmlElement styles = parse(path, "styleSheet", new DefaultElementHandler(context, "fonts", new FontsHandler(context)) {
            @Override
            public XmlElement getElement() {
                return element;
            }
        });
        WorkbookStyles table = book.styles;
        table.part = path;
        for (XmlElement format : children(styles.findChild("numFmts"), "numFmt")) {
            // Custom number format codes are keyed by format id, and cell formats refer to them
            // through numFmtId.
            table.numberFormats.put(integer(format, "numFmtId", 0), format.getAttribute("formatCode"));
        }
        for (XmlElement font : children(styles.findChild("fonts"), "font")) {
            WorkbookStyles.Font f = new WorkbookStyles.Font();
            XmlElement size = font.findChild("sz");
            // A font without sz gets size 11.
            f.size = size == null ? 11 : Float.parseFloat(size.getAttribute("val"));
            f.color = color(font.findChild("color"), 0xFF000000);
            // A flag element with no val attribute counts as on, so a bare <b/> means bold.
            f.bold = font.findChild("b") != null && isOn(font.findChild("b").getAttribute("val"), true);
            f.italic = font.findChild("i") != null && isOn(font.findChild("i").getAttribute("val"), true);
            f.strike = font.findChild("strike") != null && isOn(font.findChild("strike").getAttribute("val"), true);
            // A u element is an underline unless its val is "none".
            f.underline = font.findChild("u") != null && !"none".equals(font.findChild("u").getAttribute("val"));
            table.fonts.add(f);
        }
        List<XmlElement> fills = children(styles.findChild("fills"), "fill");
        List<XmlElement> borders = children(styles.findChild("borders"), "border");
        String[] sides = {"left", "top", "right", "bottom"};
        for (XmlElement xf : children(styles.findChild("cellXfs"), "xf")) {
            WorkbookStyles.CellFormat format = new WorkbookStyles.CellFormat();
            format.font = integer(xf, "fontId", 0);
            format.numberFormat = integer(xf, "numFmtId", 0);
            int fill = integer(xf, "fillId", 0);
            // A fill id past the end of the list gives no pattern, and the format keeps its
            // default fill.
            XmlElement pattern = fill < fills.size() ? fills.get(fill).findChild("patternFill") : null;
            // Only solid pattern fills set a colour, taken from fgColor. A theme colour or a
            // missing rgb gives 0.
            if (pattern != null && "solid".equals(pattern.getAttribute("patternType"))) {
                format.fill = color(pattern.findChild("fgColor"), 0);
            }
            int border = integer(xf, "borderId", 0);
            // The sides are read in the order left, top, right, bottom, which is the index order
            // of format.borders. An out-of-range border id skips all four sides.
            for (int side = 0; border < borders.size() && side < 4; side++) {
                XmlElement line = borders.get(border).findChild(sides[side]);
                // A side is drawn only when it has a style other than "none". Its colour defaults
                // to opaque black.
                if (line != null && line.getAttribute("style") != null && !"none".equals(line.getAttribute("style"))) {
                    format.borders[side] = color(line.findChild("color"), 0xFF000000);
                }
            }
            XmlElement alignment = xf.findChild("alignment");
            if (alignment != null) {
                String horizontal = alignment.getAttribute("horizontal");
                // Horizontal "general" is stored as null, as if no alignment had been given.
                format.align = "general".equals(horizontal) ? null : horizontal;
                format.wrap = isOn(alignment.getAttribute("wrapText"), false);
            }
            table.formats.add(format);
        }
    }

    /** Row and column, from 0, of a reference such as "B3". */
    private static int[] reference(String ref) {
        int col = 0;
        int i = 0;
        for (; i < ref.length() && Character.isLetter(ref.charAt(i)); i++) {
            // Letters are read as base-26 digits, with A as 1. For example, "B3" gives column
            // 2-1=1 and row 3-1=2. "AA10" gives column 1*26+1-1=26 and row 9.
            col = col * 26 + Character.toUpperCase(ref.charAt(i)) - 'A' + 1;
        }
        return new int[]{Integer.parseInt(ref.substring(i)) - 1, col - 1};
    }

    private void readSheet(Sheet sheet, String path) throws IOException {
        XmlElement worksheet = parse(path, "worksheet", new DefaultElementHandler(context));
        for (XmlElement col : children(worksheet.findChild("cols"), "col")) {
            String width = col.getAttribute("width");
            // min and max count from 1 and are inclusive, and max is clamped to 16384. A col
            // without a width is skipped. For example, min=2 and max=4 set widths for columns 1, 2
            // and 3.
            for (int i = integer(col, "min", 1); width != null && i <= Math.min(integer(col, "max", 1), 16384); i++) {
                sheet.columnWidths.put(i - 1, Float.parseFloat(width));
            }
        }
        int rowIndex = 0;
        for (XmlElement row : children(worksheet.findChild("sheetData"), "row")) {
            // Rows count from 1 in the file. A row without r follows the previous one, and the
            // first row defaults to row 0.
            rowIndex = integer(row, "r", rowIndex + 1) - 1;
            if (row.getAttribute("ht") != null) {
                sheet.rowHeights.put(rowIndex, Float.parseFloat(row.getAttribute("ht")));
            }
            int colIndex = -1;
            for (XmlElement c : children(row, "c")) {
                // A cell without r takes the column after the previous cell in the row. Because
                // colIndex starts at -1, the first such cell goes to column 0.
                colIndex = c.getAttribute("r") == null ? colIndex + 1 : reference(c.getAttribute("r"))[1];
                SheetCell cell = sheet.put(rowIndex, colIndex);
                // A cell without s uses cell format 0.
                cell.xf = integer(c, "s", 0);
                XmlElement formula = c.findChild("f");
                if (formula != null) {
                    cell.hasFormula = true;
                    // Only the formula text is kept. The value below is the result cached in the
                    // file, not a computed one.
                    cell.formula = formula.text;
                }
                String type = c.getAttribute("t");
                XmlElement v = c.findChild("v");
                String value = v == null ? null : v.text;
                if ("inlineStr".equals(type)) {
                    cell.text = c.findChild("is") == null ? "" : text(c.findChild("is"));
                } else if (value == null) {
                    // A cell with no value stays in the sheet with its style and formula, but has
                    // no text.
                    continue;
                } else if ("s".equals(type)) {
                    // Surrounding whitespace is trimmed before the value is used as a
                    // shared-string index.
                    cell.text = strings.get(Integer.parseInt(value.trim()));
                } else if ("b".equals(type)) {
                    cell.text = isOn(value, false) ? "TRUE" : "FALSE";
                } else if ("str".equals(type) || "e".equals(type)) {
                    cell.text = value;
                } else {
                    // Every other type, including "n" or no type at all, is read as a number, and
                    // its text is formatted through the cell's number format.
                    cell.numeric = true;
                    cell.value = Double.parseDouble(value);
                    cell.text = book.styles.text(cell.xf, cell.value, date1904);
                }
            }
        }
        for (XmlElement merge : children(worksheet.findChild("mergeCells"), "mergeCell")) {
            // For example, "A1:C2" gives {0, 0, 1, 2}. A single reference such as "A1" gives the
            // same first and last cell.
            String[] ends = merge.getAttribute("ref").split(":");
            int[] first = reference(ends[0]);
            int[] last = reference(ends[ends.length - 1]);
            sheet.merges.add(new int[]{first[0], first[1], last[0], last[1]});
        }
        // a link's target is in the sheet's relationships, followed after '#' by its location in
        // the workbook, or the location alone; it goes to the first cell of its range. A sheet
        // whose relationships cannot be read opens without links.
        int slash = path.lastIndexOf('/');
        String folder = slash < 0 ? "" : path.substring(0, slash);
        List<XmlElement> rels;
        try {
            // For a sheet at "xl/worksheets/sheet1.xml", the part read is
            // "xl/worksheets/_rels/sheet1.xml.rels". When that part is missing the list is empty,
            // and links with only a location still work.
            rels = relationships(folder + "/_rels/" + path.substring(slash + 1) + ".rels", folder);
        } catch (IOException e) {
            return;
        }
        for (XmlElement link : children(worksheet.findChild("hyperlinks"), "hyperlink")) {
            String target = null;
            for (XmlElement rel : rels) {
                // The raw Target is used, not a resolved path. If several relationships share an
                // id, the last one wins.
                if (rel.getAttribute("Id").equals(link.getAttribute("id"))) {
                    target = rel.getAttribute("Target");
                }
            }
            String location = link.getAttribute("location");
            if (location != null) {
                // For example, Target "other.xlsx" and location "Sheet2!A1" give
                // "other.xlsx#Sheet2!A1".
                target = target == null ? location : target + "#" + location;
            }
            if (target != null) {
                // Only the first cell of the ref gets the link, and the cell is created if the
                // sheet had none there.
                int[] at = reference(link.getAttribute("ref").split(":")[0]);
                sheet.put(at[0], at[1]).hyperlink = target;
            }
        }
    }
}
