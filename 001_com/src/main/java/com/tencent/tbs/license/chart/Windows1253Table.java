/*
 * Builds, once when the class initialises, a 256-entry table that turns one byte into one char,
 * and toChar only reads it. The lower half maps each value to the char with the same number. The
 * upper half is first filled with U+FFFD and then given its listed entries one by one, so an upper
 * value with no line of its own keeps U+FFFD.
 */
package com.tencent.tbs.license.chart;

public class Windows1253Table {
    // Byte-to-char lookup; bytes without a mapping become U+FFFD.
    static final char[] table;

    static {
        // Sized to cover every value an unsigned byte can take, 0 to 255, so the masked index in
        // toChar is always in range.
        table = new char[256];
        // Values 0 to 127 map to themselves: byte 0x41 (65) gives char 65, 'A', and a tab (9)
        // stays a tab.
        for (int i = 0; i < 128; ++i) {
            Windows1253Table.table[i] = (char)i;
        }
        // Every upper value is first set to U+FFFD, so the assignments below only need to name the
        // values that have a char; those they skip, such as 129, 136, 152, 170, 210 and 255, stay
        // U+FFFD.
        for (int j = 128; j < 256; ++j) {
            Windows1253Table.table[j] = '\ufffd';
        }
        // Individual overrides for the upper half; each replaces the U+FFFD filler at its index,
        // and their order does not matter because no index is written twice here.
        Windows1253Table.table[128] = '\u20ac';
        Windows1253Table.table[130] = '\u201a';
        Windows1253Table.table[131] = '\u0192';
        Windows1253Table.table[132] = '\u201e';
        Windows1253Table.table[133] = '\u2026';
        Windows1253Table.table[134] = '\u2020';
        Windows1253Table.table[135] = '\u2021';
        Windows1253Table.table[137] = '\u2030';
        Windows1253Table.table[139] = '\u2039';
        Windows1253Table.table[145] = '\u2018';
        Windows1253Table.table[146] = '\u2019';
        Windows1253Table.table[147] = '\u201c';
        Windows1253Table.table[148] = '\u201d';
        Windows1253Table.table[149] = '\u2022';
        Windows1253Table.table[150] = '\u2013';
        Windows1253Table.table[151] = '\u2014';
        Windows1253Table.table[153] = '\u2122';
        Windows1253Table.table[155] = '\u203a';
        // From 160 upward nearly every entry is assigned; within 160 to 254 only 170 and 210 are
        // left at U+FFFD.
        Windows1253Table.table[160] = '\u00a0';
        Windows1253Table.table[161] = '\u0385';
        Windows1253Table.table[162] = '\u0386';
        Windows1253Table.table[163] = '\u00a3';
        Windows1253Table.table[164] = '\u00a4';
        Windows1253Table.table[165] = '\u00a5';
        Windows1253Table.table[166] = '\u00a6';
        Windows1253Table.table[167] = '\u00a7';
        Windows1253Table.table[168] = '\u00a8';
        Windows1253Table.table[169] = '\u00a9';
        Windows1253Table.table[171] = '\u00ab';
        Windows1253Table.table[172] = '\u00ac';
        Windows1253Table.table[173] = '\u00ad';
        Windows1253Table.table[174] = '\u00ae';
        Windows1253Table.table[175] = '\u2015';
        Windows1253Table.table[176] = '\u00b0';
        Windows1253Table.table[177] = '\u00b1';
        Windows1253Table.table[178] = '\u00b2';
        Windows1253Table.table[179] = '\u00b3';
        Windows1253Table.table[180] = '\u0384';
        Windows1253Table.table[181] = '\u00b5';
        Windows1253Table.table[182] = '\u00b6';
        Windows1253Table.table[183] = '\u00b7';
        Windows1253Table.table[184] = '\u0388';
        Windows1253Table.table[185] = '\u0389';
        Windows1253Table.table[186] = '\u038a';
        Windows1253Table.table[187] = '\u00bb';
        Windows1253Table.table[188] = '\u038c';
        Windows1253Table.table[189] = '\u00bd';
        Windows1253Table.table[190] = '\u038e';
        Windows1253Table.table[191] = '\u038f';
        Windows1253Table.table[192] = '\u0390';
        Windows1253Table.table[193] = '\u0391';
        Windows1253Table.table[194] = '\u0392';
        Windows1253Table.table[195] = '\u0393';
        Windows1253Table.table[196] = '\u0394';
        Windows1253Table.table[197] = '\u0395';
        Windows1253Table.table[198] = '\u0396';
        Windows1253Table.table[199] = '\u0397';
        Windows1253Table.table[200] = '\u0398';
        Windows1253Table.table[201] = '\u0399';
        Windows1253Table.table[202] = '\u039a';
        Windows1253Table.table[203] = '\u039b';
        Windows1253Table.table[204] = '\u039c';
        Windows1253Table.table[205] = '\u039d';
        Windows1253Table.table[206] = '\u039e';
        Windows1253Table.table[207] = '\u039f';
        Windows1253Table.table[208] = '\u03a0';
        Windows1253Table.table[209] = '\u03a1';
        Windows1253Table.table[211] = '\u03a3';
        Windows1253Table.table[212] = '\u03a4';
        Windows1253Table.table[213] = '\u03a5';
        Windows1253Table.table[214] = '\u03a6';
        Windows1253Table.table[215] = '\u03a7';
        Windows1253Table.table[216] = '\u03a8';
        Windows1253Table.table[217] = '\u03a9';
        Windows1253Table.table[218] = '\u03aa';
        Windows1253Table.table[219] = '\u03ab';
        Windows1253Table.table[220] = '\u03ac';
        Windows1253Table.table[221] = '\u03ad';
        Windows1253Table.table[222] = '\u03ae';
        Windows1253Table.table[223] = '\u03af';
        Windows1253Table.table[224] = '\u03b0';
        Windows1253Table.table[225] = '\u03b1';
        Windows1253Table.table[226] = '\u03b2';
        Windows1253Table.table[227] = '\u03b3';
        Windows1253Table.table[228] = '\u03b4';
        Windows1253Table.table[229] = '\u03b5';
        Windows1253Table.table[230] = '\u03b6';
        Windows1253Table.table[231] = '\u03b7';
        Windows1253Table.table[232] = '\u03b8';
        Windows1253Table.table[233] = '\u03b9';
        Windows1253Table.table[234] = '\u03ba';
        Windows1253Table.table[235] = '\u03bb';
        Windows1253Table.table[236] = '\u03bc';
        Windows1253Table.table[237] = '\u03bd';
        Windows1253Table.table[238] = '\u03be';
        Windows1253Table.table[239] = '\u03bf';
        Windows1253Table.table[240] = '\u03c0';
        Windows1253Table.table[241] = '\u03c1';
        Windows1253Table.table[242] = '\u03c2';
        Windows1253Table.table[243] = '\u03c3';
        Windows1253Table.table[244] = '\u03c4';
        Windows1253Table.table[245] = '\u03c5';
        Windows1253Table.table[246] = '\u03c6';
        Windows1253Table.table[247] = '\u03c7';
        Windows1253Table.table[248] = '\u03c8';
        Windows1253Table.table[249] = '\u03c9';
        Windows1253Table.table[250] = '\u03ca';
        Windows1253Table.table[251] = '\u03cb';
        Windows1253Table.table[252] = '\u03cc';
        Windows1253Table.table[253] = '\u03cd';
        Windows1253Table.table[254] = '\u03ce';
    }

    /**
     * Maps a byte to its char through the table; the byte is masked with 0xFF because Java bytes
     * are signed, so a negative byte still lands in the upper half: (byte) -1 becomes 255 and
     * returns U+FFFD, and (byte) -128 becomes 128 and returns the entry set for 128.
     */
    public static char toChar(final byte b) {
        return Windows1253Table.table[b & 0xFF];
    }
}
