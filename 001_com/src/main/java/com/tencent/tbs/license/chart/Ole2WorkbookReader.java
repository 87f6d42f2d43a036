/*
 * Checks a workbook file before it opens, then reads an OLE2 .xls into the workbook model that the
 * shared WorkbookController's loader holds. accepts() must succeed first, because readContainer()
 * reads the path that accepts() stores. An OLE2 file that the detector finds to be an encrypted
 * package is decrypted with the host's password and read as .xlsx. Any other OLE2 file goes
 * through POI's HSSF reader, and read() copies its fonts, cell formats, sheets, cells, column
 * widths, merges and hyperlinks. Failures are turned into WorkbookException values that carry a
 * WorkbookResult code.
 */
package com.tencent.tbs.license.chart;

import com.quaviza.xlsxreader.XlsxReader;
import com.tencent.tbs.license.docx.FileTypeDetector;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFHyperlink;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;

import java.io.File;
import java.io.IOException;

/**
 * The file check before a workbook opens (accepts(): the file is there and is a zip package, an
 * OLE2 container or a .csv), and the .xls reader (readContainer(): an OLE2 container is read
 * through POI into a Workbook that the next WorkbookController.open() takes; an encrypted .xls or
 * .xlsx opens with the host's password).
 */
public class Ole2WorkbookReader {
    /**
     * The shared controller supplies the loader, which receives the result, and the host's
     * password.
     */
    private final WorkbookController workbook;
    /**
     * Set only when accepts() returns true; readContainer() depends on it.
     */
    private String path;

    public Ole2WorkbookReader(WorkbookController workbook) {
        this.workbook = workbook;
    }

    public boolean accepts(String path, String fileType) {
        File file = new File(path);
        // A missing path, a directory or an empty file is rejected before any bytes are read.
        if (!file.isFile() || file.length() <= 0) {
            return false;
        }
        WorkbookLoader loader = workbook.getLoader();
        // The loader is given the path and type even when the header check below goes on to reject
        // the file.
        loader.setPath(path, fileType);
        try {
            byte[] head = WorkbookLoader.head(path);
            // Zip and OLE2 files are recognised by their first bytes. A .csv has no such
            // signature, so it is accepted by its extension alone.
            if (!WorkbookLoader.isZip(head) && !WorkbookLoader.isOle2(head) && !loader.extension().equals("csv")) {
                return false;
            }
        } catch (IOException e) {
            // A header that cannot be read counts as not acceptable rather than as an error.
            return false;
        }
        // The path is kept only after every check has passed.
        this.path = path;
        return true;
    }

    public void readContainer() {
        try {
            // Only OLE2 containers are read here; for zip or csv files this method returns without
            // setting loaded.
            if (WorkbookLoader.isOle2(WorkbookLoader.head(path))) {
                FileTypeDetector detector = new FileTypeDetector();
                if (detector.detect(new File(path), null) == 2) {
                    // an encrypted .xlsx: the password unlocks a decrypted copy, which is read and saved from
                    String copy = getPassword() == null ? "" : detector.decrypt(getPassword());
                    detector.close();
                    // Both a missing password and an empty result from decrypt end here as
                    // PASSWORD_REQUIRED.
                    if (copy.isEmpty()) {
                        throw new WorkbookException(WorkbookResult.PASSWORD_REQUIRED, "a password is needed for " + path);
                    }
                    Workbook book = new XlsxReader().read(new File(copy));
                    // source points at the decrypted copy, not at the encrypted file the user
                    // opened.
                    book.source = new File(copy);
                    workbook.getLoader().loaded = book;
                    return;
                }
                // POI reads the password from Biff8EncryptionKey while the workbook is being
                // built. The finally block clears it, so a later file does not pick up this
                // password.
                Biff8EncryptionKey.setCurrentUserPassword(getPassword());
                // The file system is opened read-only. Try-with-resources closes the workbook and
                // then the file system, even when read() throws.
                try (POIFSFileSystem fs = new POIFSFileSystem(new File(path), true);
                     HSSFWorkbook book = new HSSFWorkbook(fs)) {
                    workbook.getLoader().loaded = read(book);
                } finally {
                    Biff8EncryptionKey.setCurrentUserPassword(null);
                }
            }
        } catch (EncryptedDocumentException e) {
            // POI raises this when an encrypted .xls has no password or the wrong one.
            throw new WorkbookException(WorkbookResult.PASSWORD_REQUIRED, "a password is needed for " + path + ": " + e.getMessage());
        } catch (IllegalArgumentException e) {
            // POI reports a container that holds no readable BIFF8 workbook stream as an invalid
            // argument, and that is mapped to REFUSED.
            throw new WorkbookException(WorkbookResult.REFUSED, "no BIFF8 workbook in " + path + ": " + e.getMessage());
        } catch (IOException e) {
            // Any other I/O failure keeps its text. Runtime errors other than the two caught above
            // pass up unchanged.
            throw new WorkbookException(WorkbookResult.FAILED, e.toString());
        }
    }

    /** The password to open the file with: the one the host gave (309), else none. */
    public String getPassword() {
        return workbook.password;
    }

    /**
     * A null colour becomes opaque black. Otherwise the three 0-255 components are packed under a
     * full alpha; for example a triplet of 255, 128, 0 gives 0xFFFF8000.
     */
    private static int argb(HSSFColor color) {
        if (color == null) {
            return 0xFF000000;
        }
        short[] rgb = color.getTriplet();
        return 0xFF000000 | rgb[0] << 16 | rgb[1] << 8 | rgb[2];
    }

    private static Workbook read(HSSFWorkbook book) {
        Workbook result = new Workbook();
        WorkbookStyles styles = result.styles;
        // Indices run through getNumberOfFonts() inclusive, and a font is added even when the
        // lookup throws. This keeps each position in styles.fonts equal to the HSSF font index
        // that format.font refers to.
        for (int i = 0; i <= book.getNumberOfFonts(); i++) {
            WorkbookStyles.Font font = new WorkbookStyles.Font();
            try {
                HSSFFont f = book.getFontAt(i);
                font.size = f.getFontHeightInPoints();
                font.color = argb(book.getCustomPalette().getColor(f.getColor()));
                font.bold = f.getBold();
                font.italic = f.getItalic();
                font.underline = f.getUnderline() != 0;
                font.strike = f.getStrikeout();
            } catch (RuntimeException e) {
                // index 4 is never written in BIFF; it keeps the default font
            }
            styles.fonts.add(font);
        }
        // Formats are added in style-index order, so cell.xf, which is the style index, can be
        // used directly as a position in styles.formats.
        for (int i = 0; i < book.getNumCellStyles(); i++) {
            HSSFCellStyle style = book.getCellStyleAt(i);
            WorkbookStyles.CellFormat format = new WorkbookStyles.CellFormat();
            format.font = style.getFontIndex();
            format.numberFormat = style.getDataFormat();
            // The format string is stored under its number-format id, so styles.text() can format
            // numeric cells from it.
            styles.numberFormats.put(format.numberFormat, style.getDataFormatString());
            // Only solid fills keep a colour; patterned or empty fills leave format.fill unset.
            if (style.getFillPattern() == FillPatternType.SOLID_FOREGROUND) {
                format.fill = argb(style.getFillForegroundColorColor());
            }
            // Edges are kept in the order left, top, right, bottom, matching the format.borders
            // slots. An edge with no border keeps its default value.
            BorderStyle[] borders = {style.getBorderLeft(), style.getBorderTop(), style.getBorderRight(), style.getBorderBottom()};
            short[] colors = {style.getLeftBorderColor(), style.getTopBorderColor(), style.getRightBorderColor(), style.getBottomBorderColor()};
            for (int b = 0; b < 4; b++) {
                if (borders[b] != BorderStyle.NONE) {
                    format.borders[b] = argb(book.getCustomPalette().getColor(colors[b]));
                }
            }
            HorizontalAlignment align = style.getAlignment();
            // Only left, center and right are stored, as lowercase names; other alignments leave
            // format.align unset.
            if (align == HorizontalAlignment.LEFT || align == HorizontalAlignment.CENTER || align == HorizontalAlignment.RIGHT) {
                format.align = align.name().toLowerCase();
            }
            format.wrap = style.getWrapText();
            styles.formats.add(format);
        }
        // The 1904 date system flag goes to styles.text() so that date serials turn into the right
        // dates.
        boolean date1904 = book.getInternalWorkbook().isUsing1904DateWindowing();
        for (int s = 0; s < book.getNumberOfSheets(); s++) {
            HSSFSheet source = book.getSheetAt(s);
            Sheet sheet = new Sheet(book.getSheetName(s), s);
            result.sheets.add(sheet);
            int lastCol = 0;
            for (Row row : source) {
                // Only rows whose height differs from the sheet default are recorded, in points.
                if (row.getHeight() != source.getDefaultRowHeight()) {
                    sheet.rowHeights.put(row.getRowNum(), row.getHeightInPoints());
                }
                // POI's getLastCellNum() is one past the last cell index, and -1 for a row with no
                // cells, so lastCol ends up as the count of columns used.
                lastCol = Math.max(lastCol, row.getLastCellNum());
                for (Cell c : row) {
                    SheetCell cell = sheet.put(c.getRowIndex(), c.getColumnIndex());
                    cell.xf = c.getCellStyle().getIndex();
                    CellType type = c.getCellType();
                    // A formula cell keeps its formula text, and its shown value comes from the
                    // cached result type. A blank type leaves text unset.
                    if (type == CellType.FORMULA) {
                        cell.hasFormula = true;
                        cell.formula = c.getCellFormula();
                        type = c.getCachedFormulaResultType();
                    }
                    if (type == CellType.NUMERIC) {
                        cell.numeric = true;
                        cell.value = c.getNumericCellValue();
                        cell.text = styles.text(cell.xf, cell.value, date1904);
                    } else if (type == CellType.STRING) {
                        cell.text = c.getStringCellValue();
                    } else if (type == CellType.BOOLEAN) {
                        cell.text = c.getBooleanCellValue() ? "TRUE" : "FALSE";
                    } else if (type == CellType.ERROR) {
                        cell.text = FormulaError.forInt(c.getErrorCellValue()).getString();
                    }
                }
            }
            for (int col = 0; col < lastCol; col++) {
                // POI column widths are in 1/256 of a character width, so 2048 becomes 8
                // characters.
                sheet.columnWidths.put(col, source.getColumnWidth(col) / 256f);
            }
            for (CellRangeAddress m : source.getMergedRegions()) {
                // Each merge is stored as first row, first column, last row, last column.
                sheet.merges.add(new int[]{m.getFirstRow(), m.getFirstColumn(), m.getLastRow(), m.getLastColumn()});
            }
            for (HSSFHyperlink link : source.getHyperlinkList()) {
                // Each hyperlink is put on the cell at its first row and column, reached through
                // sheet.put().
                sheet.put(link.getFirstRow(), link.getFirstColumn()).hyperlink = link.getAddress();
            }
        }
        return result;
    }
}
