package com.tencent.tbs.license.chart;

import org.apache.poi.ss.usermodel.BuiltinFormats;
import org.apache.poi.ss.usermodel.DataFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The workbook's styles: its fonts, and per cell format (xf) the font, number format, fill,
 * borders and alignment.
 */
public class WorkbookStyles {
    /** A font: size in points, colour ARGB, bold, strike, italic, underline. */
    public static class Font {
        /**
         * These defaults stand in for a cell whose format names no font.
         */
        public float size = 11;
        public int color = 0xFF000000;
        public boolean bold;
        public boolean strike;
        public boolean italic;
        public boolean underline;
    }

    /** A cell format. Colours are ARGB, 0 for none; borders are left, top, right, bottom. */
    public static class CellFormat {
        /**
         * An index into fonts.
         */
        public int font;
        public int numberFormat;
        public int fill;
        public final int[] borders = new int[4];
        /** "left", "center", "right", or null for the default (numbers right, text left). */
        public String align;
        public boolean wrap;
        /** For a format that an edit made: the xf it is a copy of, with another font (else -1). */
        public int copiedFrom = -1;
    }

    public final List<Font> fonts = new ArrayList<>();
    public final List<CellFormat> formats = new ArrayList<>();
    /** The workbook's own number formats by id. */
    public final Map<Integer, String> numberFormats = new HashMap<>();
    /** The styles part of an .xlsx package, which a save rewrites when an edit made formats. */
    public String part;

    public CellFormat format(int xf) {
        // An xf out of range gives a fresh default format, which is not stored.
        return xf >= 0 && xf < formats.size() ? formats.get(xf) : new CellFormat();
    }

    public Font font(int xf) {
        int font = format(xf).font;
        // null when the format's font index is outside the list.
        return font >= 0 && font < fonts.size() ? fonts.get(font) : null;
    }

    static boolean same(Font a, Font b) {
        // Sizes compare exactly, as floats.
        return a.size == b.size && a.color == b.color && a.bold == b.bold && a.strike == b.strike && a.italic == b.italic && a.underline == b.underline;
    }

    /** The xf with the format of xf and this font: xf itself when its font is the same, else a copy made once. */
    public synchronized int withFont(int xf, Font font) {
        Font old = font(xf);
        // A missing font counts as the defaults, so a default-looking font keeps the xf.
        if (same(old == null ? new Font() : old, font)) {
            return xf;
        }
        // An existing copy of this xf with this font is reused, so repeated edits don't grow the
        // lists.
        for (int n = 0; n < formats.size(); n++) {
            if (formats.get(n).copiedFrom == xf && same(fonts.get(formats.get(n).font), font)) {
                return n;
            }
        }
        CellFormat from = format(xf);
        CellFormat copy = new CellFormat();
        copy.numberFormat = from.numberFormat;
        copy.fill = from.fill;
        System.arraycopy(from.borders, 0, copy.borders, 0, 4);
        copy.align = from.align;
        copy.wrap = from.wrap;
        copy.copiedFrom = xf;
        // Copies are always appended after the workbook's own formats. The package save relies on
        // this, both in checking the last format and in restyle's loop start.
        copy.font = fonts.size();
        fonts.add(font);
        formats.add(copy);
        return formats.size() - 1;
    }

    /** A number as its format shows it: general, decimals, percent, date... (POI's formatter). */
    public String text(int xf, double value, boolean date1904) {
        int id = format(xf).numberFormat;
        // The workbook's own codes win over the built-in ones. An unknown id shows as General;
        // date1904 picks the 1904 date system.
        String code = numberFormats.get(id);
        if (code == null) {
            code = BuiltinFormats.getBuiltinFormat(id);
        }
        return new DataFormatter().formatRawCellContents(value, id, code == null ? "General" : code, date1904);
    }
}
