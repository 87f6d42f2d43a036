package com.tencent.tbs.license.chart;

public class Iso88597Table {
    // Byte-to-char lookup; bytes without a mapping become U+FFFD.
    static final char[] table;

    static {
        // Every one of the 256 slots is filled, so toChar never returns the default char 0.
        table = new char[256];
        // Bytes 0 to 127 map to the same code point.
        for (int i = 0; i < 128; ++i) {
            Iso88597Table.table[i] = (char)i;
        }
        // Start the upper half as U+FFFD. Only the slots assigned below get a real character.
        for (int j = 128; j < 256; ++j) {
            Iso88597Table.table[j] = '\ufffd';
        }
        // Bytes 128 to 159 get punctuation mappings. Bytes 129, 136, 138, 140 to 144, 152, 154 and
        // 156 to 159 are not assigned, so they stay U+FFFD.
        Iso88597Table.table[128] = '\u20ac';
        Iso88597Table.table[130] = '\u201a';
        Iso88597Table.table[131] = '\u0192';
        Iso88597Table.table[132] = '\u201e';
        Iso88597Table.table[133] = '\u2026';
        Iso88597Table.table[134] = '\u2020';
        Iso88597Table.table[135] = '\u2021';
        Iso88597Table.table[137] = '\u2030';
        Iso88597Table.table[139] = '\u2039';
        Iso88597Table.table[145] = '\u2018';
        Iso88597Table.table[146] = '\u2019';
        Iso88597Table.table[147] = '\u201c';
        Iso88597Table.table[148] = '\u201d';
        Iso88597Table.table[149] = '\u2022';
        Iso88597Table.table[150] = '\u2013';
        Iso88597Table.table[151] = '\u2014';
        Iso88597Table.table[153] = '\u2122';
        Iso88597Table.table[155] = '\u203a';
        // Bytes 170, 210 and 255 are never assigned either, so they also decode to U+FFFD.
        Iso88597Table.table[160] = '\u00a0';
        Iso88597Table.table[161] = '\u0385';
        Iso88597Table.table[162] = '\u0386';
        Iso88597Table.table[163] = '\u00a3';
        Iso88597Table.table[164] = '\u00a4';
        Iso88597Table.table[165] = '\u00a5';
        Iso88597Table.table[166] = '\u00a6';
        Iso88597Table.table[167] = '\u00a7';
        Iso88597Table.table[168] = '\u00a8';
        Iso88597Table.table[169] = '\u00a9';
        Iso88597Table.table[171] = '\u00ab';
        Iso88597Table.table[172] = '\u00ac';
        Iso88597Table.table[173] = '\u00ad';
        Iso88597Table.table[174] = '\u00ae';
        Iso88597Table.table[175] = '\u2015';
        Iso88597Table.table[176] = '\u00b0';
        Iso88597Table.table[177] = '\u00b1';
        Iso88597Table.table[178] = '\u00b2';
        Iso88597Table.table[179] = '\u00b3';
        Iso88597Table.table[180] = '\u0384';
        Iso88597Table.table[181] = '\u00b5';
        Iso88597Table.table[182] = '\u00b6';
        Iso88597Table.table[183] = '\u00b7';
        Iso88597Table.table[184] = '\u0388';
        Iso88597Table.table[185] = '\u0389';
        Iso88597Table.table[186] = '\u038a';
        Iso88597Table.table[187] = '\u00bb';
        Iso88597Table.table[188] = '\u038c';
        Iso88597Table.table[189] = '\u00bd';
        Iso88597Table.table[190] = '\u038e';
        Iso88597Table.table[191] = '\u038f';
        Iso88597Table.table[192] = '\u0390';
        // Bytes 193 to 254, except 210, map to U+0391 to U+03CE by adding 0x2D0. For example, 225
        // (0xE1) gives U+03B1. Skipping 210 keeps the later entries on that same offset.
        Iso88597Table.table[193] = '\u0391';
        Iso88597Table.table[194] = '\u0392';
        Iso88597Table.table[195] = '\u0393';
        Iso88597Table.table[196] = '\u0394';
        Iso88597Table.table[197] = '\u0395';
        Iso88597Table.table[198] = '\u0396';
        Iso88597Table.table[199] = '\u0397';
        Iso88597Table.table[200] = '\u0398';
        Iso88597Table.table[201] = '\u0399';
        Iso88597Table.table[202] = '\u039a';
        Iso88597Table.table[203] = '\u039b';
        Iso88597Table.table[204] = '\u039c';
        Iso88597Table.table[205] = '\u039d';
        Iso88597Table.table[206] = '\u039e';
        Iso88597Table.table[207] = '\u039f';
        Iso88597Table.table[208] = '\u03a0';
        Iso88597Table.table[209] = '\u03a1';
        Iso88597Table.table[211] = '\u03a3';
        Iso88597Table.table[212] = '\u03a4';
        Iso88597Table.table[213] = '\u03a5';
        Iso88597Table.table[214] = '\u03a6';
        Iso88597Table.table[215] = '\u03a7';
        Iso88597Table.table[216] = '\u03a8';
        Iso88597Table.table[217] = '\u03a9';
        Iso88597Table.table[218] = '\u03aa';
        Iso88597Table.table[219] = '\u03ab';
        Iso88597Table.table[220] = '\u03ac';
        Iso88597Table.table[221] = '\u03ad';
        Iso88597Table.table[222] = '\u03ae';
        Iso88597Table.table[223] = '\u03af';
        Iso88597Table.table[224] = '\u03b0';
        Iso88597Table.table[225] = '\u03b1';
        Iso88597Table.table[226] = '\u03b2';
        Iso88597Table.table[227] = '\u03b3';
        Iso88597Table.table[228] = '\u03b4';
        Iso88597Table.table[229] = '\u03b5';
        Iso88597Table.table[230] = '\u03b6';
        Iso88597Table.table[231] = '\u03b7';
        Iso88597Table.table[232] = '\u03b8';
        Iso88597Table.table[233] = '\u03b9';
        Iso88597Table.table[234] = '\u03ba';
        Iso88597Table.table[235] = '\u03bb';
        Iso88597Table.table[236] = '\u03bc';
        Iso88597Table.table[237] = '\u03bd';
        Iso88597Table.table[238] = '\u03be';
        Iso88597Table.table[239] = '\u03bf';
        Iso88597Table.table[240] = '\u03c0';
        Iso88597Table.table[241] = '\u03c1';
        Iso88597Table.table[242] = '\u03c2';
        Iso88597Table.table[243] = '\u03c3';
        Iso88597Table.table[244] = '\u03c4';
        Iso88597Table.table[245] = '\u03c5';
        Iso88597Table.table[246] = '\u03c6';
        Iso88597Table.table[247] = '\u03c7';
        Iso88597Table.table[248] = '\u03c8';
        Iso88597Table.table[249] = '\u03c9';
        Iso88597Table.table[250] = '\u03ca';
        Iso88597Table.table[251] = '\u03cb';
        Iso88597Table.table[252] = '\u03cc';
        Iso88597Table.table[253] = '\u03cd';
        Iso88597Table.table[254] = '\u03ce';
    }

    /**
     * The mask makes the signed byte an index from 0 to 255. For example, (byte)0xE1 is -31 and
     * becomes 225.
     */
    public static char toChar(final byte b) {
        return Iso88597Table.table[b & 0xFF];
    }
}
