/*
 * Converts single bytes to chars through a fixed 256-entry table that the static initializer
 * builds once. Indices 0 to 127 and 160 to 255 map to the char with the same number. Indices 128
 * to 159 hold the listed chars, and 129, 141, 143, 144 and 157 stay U+FFFD. toChar is the only
 * lookup, and it masks the byte first so that negative byte values index the upper half.
 */
package com.tencent.tbs.license.chart;

/**
 * Holds only static state; the table is shared by all callers and is filled before toChar first
 * runs, because class initialization completes before any static method executes.
 */
public class Windows1252Table {
    // Byte-to-char lookup; bytes without a mapping become U+FFFD.
    static final char[] table;

    static {
        // One slot for each of the 256 values an unsigned byte can take, so any masked byte is a
        // valid index.
        table = new char[256];
        // The identity fill for 0 to 127, followed by the U+FFFD fill for 128 to 255, gives every
        // slot a value before the specific entries below overwrite some of them.
        for (int i = 0; i < 0x80; ++i) {
            Windows1252Table.table[i] = (char)i;
        }
        for (int j = 128; j < 256; ++j) {
            Windows1252Table.table[j] = '\ufffd';
        }
        // These assignments must come after the U+FFFD fill loop; if they ran earlier, that loop
        // would overwrite them.
        Windows1252Table.table[128] = '\u20ac';
        // Index 129 is skipped, so it keeps U+FFFD from the fill loop.
        Windows1252Table.table[130] = '\u201a';
        Windows1252Table.table[131] = '\u0192';
        Windows1252Table.table[132] = '\u201e';
        Windows1252Table.table[133] = '\u2026';
        Windows1252Table.table[134] = '\u2020';
        Windows1252Table.table[135] = '\u2021';
        Windows1252Table.table[136] = '\u02c6';
        Windows1252Table.table[137] = '\u2030';
        Windows1252Table.table[138] = '\u0160';
        Windows1252Table.table[139] = '\u2039';
        Windows1252Table.table[140] = '\u0152';
        // Index 141 is skipped between these two lines and keeps U+FFFD.
        Windows1252Table.table[142] = '\u017d';
        // Indices 143 and 144 are skipped and keep U+FFFD.
        Windows1252Table.table[145] = '\u2018';
        Windows1252Table.table[146] = '\u2019';
        Windows1252Table.table[147] = '\u201c';
        Windows1252Table.table[148] = '\u201d';
        Windows1252Table.table[149] = '\u2022';
        Windows1252Table.table[150] = '\u2013';
        Windows1252Table.table[151] = '\u2014';
        Windows1252Table.table[152] = '\u02dc';
        Windows1252Table.table[153] = '\u2122';
        Windows1252Table.table[154] = '\u0161';
        Windows1252Table.table[155] = '\u203a';
        Windows1252Table.table[156] = '\u0153';
        // Index 157 is skipped and keeps U+FFFD.
        Windows1252Table.table[158] = '\u017e';
        Windows1252Table.table[159] = '\u0178';
        // From 160 on, each entry equals its own index, for example 160 maps to U+00A0, so this
        // run gives the same result as an identity fill over 160 to 255.
        Windows1252Table.table[160] = '\u00a0';
        Windows1252Table.table[161] = '\u00a1';
        Windows1252Table.table[162] = '\u00a2';
        Windows1252Table.table[163] = '\u00a3';
        Windows1252Table.table[164] = '\u00a4';
        Windows1252Table.table[165] = '\u00a5';
        Windows1252Table.table[166] = '\u00a6';
        Windows1252Table.table[167] = '\u00a7';
        Windows1252Table.table[168] = '\u00a8';
        Windows1252Table.table[169] = '\u00a9';
        Windows1252Table.table[170] = '\u00aa';
        Windows1252Table.table[171] = '\u00ab';
        Windows1252Table.table[172] = '\u00ac';
        Windows1252Table.table[173] = '\u00ad';
        Windows1252Table.table[174] = '\u00ae';
        Windows1252Table.table[175] = '\u00af';
        Windows1252Table.table[176] = '\u00b0';
        Windows1252Table.table[177] = '\u00b1';
        Windows1252Table.table[178] = '\u00b2';
        Windows1252Table.table[179] = '\u00b3';
        Windows1252Table.table[180] = '\u00b4';
        Windows1252Table.table[181] = '\u00b5';
        Windows1252Table.table[182] = '\u00b6';
        Windows1252Table.table[183] = '\u00b7';
        Windows1252Table.table[184] = '\u00b8';
        Windows1252Table.table[185] = '\u00b9';
        Windows1252Table.table[186] = '\u00ba';
        Windows1252Table.table[187] = '\u00bb';
        Windows1252Table.table[188] = '\u00bc';
        Windows1252Table.table[189] = '\u00bd';
        Windows1252Table.table[190] = '\u00be';
        Windows1252Table.table[191] = '\u00bf';
        Windows1252Table.table[192] = '\u00c0';
        Windows1252Table.table[193] = '\u00c1';
        Windows1252Table.table[194] = '\u00c2';
        Windows1252Table.table[195] = '\u00c3';
        Windows1252Table.table[196] = '\u00c4';
        Windows1252Table.table[197] = '\u00c5';
        Windows1252Table.table[198] = '\u00c6';
        Windows1252Table.table[199] = '\u00c7';
        Windows1252Table.table[200] = '\u00c8';
        Windows1252Table.table[201] = '\u00c9';
        Windows1252Table.table[202] = '\u00ca';
        Windows1252Table.table[203] = '\u00cb';
        Windows1252Table.table[204] = '\u00cc';
        Windows1252Table.table[205] = '\u00cd';
        Windows1252Table.table[206] = '\u00ce';
        Windows1252Table.table[207] = '\u00cf';
        Windows1252Table.table[208] = '\u00d0';
        Windows1252Table.table[209] = '\u00d1';
        Windows1252Table.table[210] = '\u00d2';
        Windows1252Table.table[211] = '\u00d3';
        Windows1252Table.table[212] = '\u00d4';
        Windows1252Table.table[213] = '\u00d5';
        Windows1252Table.table[214] = '\u00d6';
        Windows1252Table.table[215] = '\u00d7';
        Windows1252Table.table[216] = '\u00d8';
        Windows1252Table.table[217] = '\u00d9';
        Windows1252Table.table[218] = '\u00da';
        Windows1252Table.table[219] = '\u00db';
        Windows1252Table.table[220] = '\u00dc';
        Windows1252Table.table[221] = '\u00dd';
        Windows1252Table.table[222] = '\u00de';
        Windows1252Table.table[223] = '\u00df';
        Windows1252Table.table[224] = '\u00e0';
        Windows1252Table.table[225] = '\u00e1';
        Windows1252Table.table[226] = '\u00e2';
        Windows1252Table.table[227] = '\u00e3';
        Windows1252Table.table[228] = '\u00e4';
        Windows1252Table.table[229] = '\u00e5';
        Windows1252Table.table[230] = '\u00e6';
        Windows1252Table.table[231] = '\u00e7';
        Windows1252Table.table[232] = '\u00e8';
        Windows1252Table.table[233] = '\u00e9';
        Windows1252Table.table[234] = '\u00ea';
        Windows1252Table.table[235] = '\u00eb';
        Windows1252Table.table[236] = '\u00ec';
        Windows1252Table.table[237] = '\u00ed';
        Windows1252Table.table[238] = '\u00ee';
        Windows1252Table.table[239] = '\u00ef';
        Windows1252Table.table[240] = '\u00f0';
        Windows1252Table.table[241] = '\u00f1';
        Windows1252Table.table[242] = '\u00f2';
        Windows1252Table.table[243] = '\u00f3';
        Windows1252Table.table[244] = '\u00f4';
        Windows1252Table.table[245] = '\u00f5';
        Windows1252Table.table[246] = '\u00f6';
        Windows1252Table.table[247] = '\u00f7';
        Windows1252Table.table[248] = '\u00f8';
        Windows1252Table.table[249] = '\u00f9';
        Windows1252Table.table[250] = '\u00fa';
        Windows1252Table.table[251] = '\u00fb';
        Windows1252Table.table[252] = '\u00fc';
        Windows1252Table.table[253] = '\u00fd';
        Windows1252Table.table[254] = '\u00fe';
        Windows1252Table.table[255] = '\u00ff';
    }

    /**
     * Returns the table char for the unsigned value of b; byte -128 masks to 128 and returns
     * U+20AC, and byte 65 returns char 65.
     */
    public static char toChar(final byte b) {
        // The & 0xFF widens b without sign extension; without it, a negative byte would give an
        // index below zero and throw ArrayIndexOutOfBoundsException.
        return Windows1252Table.table[b & 0xFF];
    }
}
