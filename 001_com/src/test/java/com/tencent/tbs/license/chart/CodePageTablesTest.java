/*
 * Checks the single-byte code page tables against the JDK's own charsets. A sample is encoded with
 * the JDK and then decoded two ways: byte by byte with the table, and by the JDK from the same
 * bytes. The two results must match. ISO-8859-10 and ISO-8859-14, which the JDK lacks, are
 * compared with fixed expected letters instead.
 */
package com.tencent.tbs.license.chart;

import static org.junit.Assert.assertEquals;

import java.nio.charset.Charset;
import org.junit.Test;

public class CodePageTablesTest {
    /**
     * Lets tables whose lookup methods have different names, such as decode, toChar and
     * decodeByte, be passed as method references of one shape.
     */
    private interface Table {
        char decode(byte b);
    }

    /**
     * Maps each byte to exactly one char, which holds only for single-byte charsets.
     */
    private static String decode(Table table, byte[] bytes) {
        StringBuilder decoded = new StringBuilder();
        for (byte b : bytes) {
            decoded.append(table.decode(b));
        }
        return decoded.toString();
    }

    private static void assertDecodesAsJava(Table table, String charset, String sample) {
        // A character the charset lacks is encoded as the replacement byte, so both sides would
        // decode the same substitute and that character would test nothing; each sample must hold
        // only characters of its charset.
        byte[] bytes = sample.getBytes(Charset.forName(charset));
        // The charset name is the failure message, so a failing table is named in the report.
        assertEquals(charset, new String(bytes, Charset.forName(charset)), decode(table, bytes));
    }

    /** Each table against the charset it holds. */
    @Test
    public void eachTableDecodesItsCharsetAsJavaDoes() {
        assertDecodesAsJava(Cp1250Decoder::decode, "windows-1250", "Žluťoučký kůň „Łódź” – ďábel");
        assertDecodesAsJava(Iso88592Table::toChar, "ISO-8859-2", "Žluťoučký kůň Łódź ďábel őű");
        assertDecodesAsJava(Cp1251Decoder::decode, "windows-1251", "Съешь ещё — №1 Ђђ Її");
        assertDecodesAsJava(Windows1252Table::toChar, "windows-1252", "Voilà “naïve” café – €5 Œuvre ß");
        // The letter a is followed by a combining acute accent, so the table's combining marks are
        // covered too.
        assertDecodesAsJava(Windows1258Table::toChar, "windows-1258", "Đ đ Ơ ơ Ư ư ₫ a\u0301");
        assertDecodesAsJava(Iso88597Decoder::decode, "ISO-8859-7", "Καλημέρα ― Ελλάδα ΐΰ");
        assertDecodesAsJava(Windows1253Table::toChar, "windows-1253", "Καλημέρα “Ελλάδα” – €1 Ά");
        assertDecodesAsJava(Cp1254Decoder::decode, "windows-1254", "Günaydın İstanbul ŞşĞğ “€”");
        assertDecodesAsJava(Windows1254Table::decode, "windows-1254", "Günaydın İstanbul ŞşĞğ “€”");
        assertDecodesAsJava(Iso88599Table::decodeByte, "ISO-8859-9", "Günaydın İstanbul ŞşĞğ");
        assertDecodesAsJava(Windows1255Table::decode, "windows-1255", "שלום עולם ₪ “€”");
        assertDecodesAsJava(Iso88598Table::decodeByte, "ISO-8859-8", "שלום עולם ¢£¤¥¦§¨© ×÷\u00a0");
        assertDecodesAsJava(Cp1256Table::decode, "windows-1256", "مرحبا بالعالم، ؟ پچژگ");
        assertDecodesAsJava(Iso88596Decoder::decode, "ISO-8859-6", "مرحبا بالعالم، ؟");
        assertDecodesAsJava(Cp1257Decoder::decode, "windows-1257", "Labas rytas ąčęėįšųūž Ą “€”");
        assertDecodesAsJava(Iso885913Table::decode, "ISO-8859-13", "Labas rytas ąčęėįšųūž “”„");
        assertDecodesAsJava(Latin3Decoder::decode, "ISO-8859-3", "Ĉu ĝi ŝanĝiĝas? Ħħ Ċ ż");
        assertDecodesAsJava(Latin9Decoder::decode, "ISO-8859-15", "€ Œœ Šš Žž Ÿ café");
        assertDecodesAsJava(Windows874Table::decode, "x-windows-874", "สวัสดีครับ ๑๒๓ “€5” – …\u00a0");
        // The JDK has no ISO-8859-10 or ISO-8859-14: these two are checked against the standards.
        assertEquals("ĄĐŊ―ĸ", decode(Iso885910Table::toChar,
                new byte[] {(byte) 0xA1, (byte) 0xA9, (byte) 0xAF, (byte) 0xBD, (byte) 0xFF}));
        assertEquals("ḂŴṪŷ", decode(CelticCharsetTable::decode,
                new byte[] {(byte) 0xA1, (byte) 0xD0, (byte) 0xD7, (byte) 0xFE}));
    }
}
