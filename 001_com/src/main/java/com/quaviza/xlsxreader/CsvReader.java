/*
 * Turns a delimited text file into a one-sheet workbook. First the raw bytes are decoded to text,
 * picking the charset from a byte-order mark, strict UTF-8, charset probers, or a byte-to-char
 * table. Then the text is scanned once, one character at a time, with a quoted flag. Each field is
 * stored in a cell at the current row and column only when it is non-empty.
 */
package com.quaviza.xlsxreader;

import com.tencent.tbs.license.chart.Big5Prober;
import com.tencent.tbs.license.chart.CharsetProber;
import com.tencent.tbs.license.chart.Sheet;
import com.tencent.tbs.license.chart.Gb18030Prober;
import com.tencent.tbs.license.chart.Windows1252Table;
import com.tencent.tbs.license.chart.Workbook;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads a .csv file into a one-sheet workbook named after the file: fields split at commas and
 * line ends, double quotes around a field that holds them (a quote in it doubled).
 */
public class CsvReader {
    public Workbook read(File file) throws IOException {
        // The whole file is read into memory before parsing starts.
        String text = decode(Files.readAllBytes(file.toPath()));
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        Workbook book = new Workbook();
        // The extension is dropped only when the dot is not the first character. So "data.csv"
        // gives the sheet name "data", while ".csv" keeps its full name.
        Sheet sheet = new Sheet(dot > 0 ? name.substring(0, dot) : name, 0);
        book.sheets.add(sheet);
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        int row = 0;
        int col = 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (quoted) {
                // Inside quotes, commas and line ends are kept as text. A doubled quote adds one
                // quote and skips the second. A lone quote ends the quoted part.
                if (ch != '"') {
                    field.append(ch);
                } else if (i + 1 < text.length() && text.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else {
                    quoted = false;
                }
            } else if (ch == '"') {
                // A quote starts quoting even in the middle of a field, and text after the closing
                // quote joins the same field. For example, a"b,c"d becomes the single field ab,cd.
                quoted = true;
            } else if (ch == ',' || ch == '\n') {
                put(sheet, row, col, field);
                // The column advances even for an empty field, so later fields keep their
                // positions. For example, "x,,y" puts y in column 2.
                col++;
                if (ch == '\n') {
                    row++;
                    col = 0;
                }
            } else if (ch != '\r') {
                field.append(ch);
            }
        }
        // This stores the last field when the text does not end with a line break. After a
        // trailing newline the field is empty and nothing is stored.
        put(sheet, row, col, field);
        return book;
    }

    private static void put(Sheet sheet, int row, int col, StringBuilder field) {
        // Empty fields create no cell. The builder needs clearing only after a non-empty field.
        if (field.length() > 0) {
            sheet.put(row, col).text = field.toString();
            field.setLength(0);
        }
    }

    /**
     * The text of the bytes: a BOM's charset, else UTF-8 when the bytes are valid UTF-8, else the
     * charset the probers (GB18030, Big5) are surest of when that confidence reaches 0.2, else
     * Windows-1252.
     */
    static String decode(byte[] bytes) throws IOException {
        // A UTF-8 byte-order mark is skipped, and the remaining bytes are decoded as UTF-8.
        if (bytes.length >= 3 && (bytes[0] & 0xFF) == 0xEF && (bytes[1] & 0xFF) == 0xBB && (bytes[2] & 0xFF) == 0xBF) {
            return new String(bytes, 3, bytes.length - 3, StandardCharsets.UTF_8);
        }
        if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xFE) {
            return new String(bytes, 2, bytes.length - 2, StandardCharsets.UTF_16LE);
        }
        if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFE && (bytes[1] & 0xFF) == 0xFF) {
            return new String(bytes, 2, bytes.length - 2, StandardCharsets.UTF_16BE);
        }
        try {
            // A decoder from newDecoder reports malformed input instead of replacing it, so any
            // invalid byte sequence throws and moves on to probing.
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException notUtf8) {
            CharsetProber best = null;
            for (CharsetProber prober : new CharsetProber[]{new Gb18030Prober(), new Big5Prober()}) {
                // A prober counts only when it does not rule itself out. The higher confidence
                // wins; on a tie the earlier prober, GB18030, is kept.
                if (bytes.length > 0 && prober.handleData(bytes, 0, bytes.length) != CharsetProber.ProbingState.NOT_ME
                        && (best == null || prober.getConfidence() > best.getConfidence())) {
                    best = prober;
                }
            }
            if (best != null && best.getConfidence() >= 0.2F) {
                return new String(bytes, Charset.forName(best.getCharsetName()));
            }
            char[] chars = new char[bytes.length];
            for (int i = 0; i < bytes.length; i++) {
                // Each byte maps to exactly one char through the table, so this last fallback
                // always produces text as long as the input.
                chars[i] = Windows1252Table.toChar(bytes[i]);
            }
            return new String(chars);
        }
    }
}
