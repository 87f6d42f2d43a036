/*
 * Maps single bytes to chars through a fixed 256-entry table built once when the class loads.
 * Bytes 0 to 127 map to the char with the same code, bytes 128 to 159 map to U+FFFD, and bytes 160
 * to 255 take the values set one by one below. toChar is the only entry point and does the
 * signed-to-unsigned step itself, so callers can pass raw bytes from a buffer.
 */
package com.tencent.tbs.license.chart;

public class Iso885910Table {
    // Byte-to-char lookup; bytes without a mapping become U+FFFD.
    static final char[] table;

    static {
        // There are 256 slots, one for each unsigned byte value; toChar's mask keeps every index
        // inside 0 to 255.
        table = new char[256];
        int code = 0;
        // Fills 0 to 127 with the identity mapping, so byte 65 gives char 65, and so on up to 127.
        while (true) {
            if (code >= 128) {
                break;
            }
            Iso885910Table.table[code] = (char)code;
            ++code;
        }
        // Every high byte first gets U+FFFD. The assignments that follow overwrite only 160 to
        // 255, so 128 to 159 are left as U+FFFD.
        for (int i = 128; i < 256; ++i) {
            Iso885910Table.table[i] = '\ufffd';
        }
        // From here each of the 96 values from 160 to 255 gets its own char. A byte left out of
        // this list would keep U+FFFD instead of raising an error.
        Iso885910Table.table[160] = '\u00a0';
        Iso885910Table.table[161] = '\u0104';
        Iso885910Table.table[162] = '\u0112';
        Iso885910Table.table[163] = '\u0122';
        Iso885910Table.table[164] = '\u012a';
        Iso885910Table.table[165] = '\u0128';
        Iso885910Table.table[166] = '\u0136';
        Iso885910Table.table[167] = '\u00a7';
        Iso885910Table.table[168] = '\u013b';
        Iso885910Table.table[169] = '\u0110';
        Iso885910Table.table[170] = '\u0160';
        Iso885910Table.table[171] = '\u0166';
        Iso885910Table.table[172] = '\u017d';
        Iso885910Table.table[173] = '\u00ad';
        Iso885910Table.table[174] = '\u016a';
        Iso885910Table.table[175] = '\u014a';
        Iso885910Table.table[176] = '\u00b0';
        Iso885910Table.table[177] = '\u0105';
        Iso885910Table.table[178] = '\u0113';
        Iso885910Table.table[179] = '\u0123';
        Iso885910Table.table[180] = '\u012b';
        Iso885910Table.table[181] = '\u0129';
        Iso885910Table.table[182] = '\u0137';
        Iso885910Table.table[183] = '\u00b7';
        Iso885910Table.table[184] = '\u013c';
        Iso885910Table.table[185] = '\u0111';
        Iso885910Table.table[186] = '\u0161';
        Iso885910Table.table[187] = '\u0167';
        Iso885910Table.table[188] = '\u017e';
        Iso885910Table.table[189] = '\u2015';
        Iso885910Table.table[190] = '\u016b';
        Iso885910Table.table[191] = '\u014b';
        Iso885910Table.table[192] = '\u0100';
        Iso885910Table.table[193] = '\u00c1';
        Iso885910Table.table[194] = '\u00c2';
        Iso885910Table.table[195] = '\u00c3';
        Iso885910Table.table[196] = '\u00c4';
        Iso885910Table.table[197] = '\u00c5';
        Iso885910Table.table[198] = '\u00c6';
        Iso885910Table.table[199] = '\u012e';
        Iso885910Table.table[200] = '\u010c';
        Iso885910Table.table[201] = '\u00c9';
        Iso885910Table.table[202] = '\u0118';
        Iso885910Table.table[203] = '\u00cb';
        Iso885910Table.table[204] = '\u0116';
        Iso885910Table.table[205] = '\u00cd';
        Iso885910Table.table[206] = '\u00ce';
        Iso885910Table.table[207] = '\u00cf';
        Iso885910Table.table[208] = '\u00d0';
        Iso885910Table.table[209] = '\u0145';
        Iso885910Table.table[210] = '\u014c';
        Iso885910Table.table[211] = '\u00d3';
        Iso885910Table.table[212] = '\u00d4';
        Iso885910Table.table[213] = '\u00d5';
        Iso885910Table.table[214] = '\u00d6';
        Iso885910Table.table[215] = '\u0168';
        Iso885910Table.table[216] = '\u00d8';
        Iso885910Table.table[217] = '\u0172';
        Iso885910Table.table[218] = '\u00da';
        Iso885910Table.table[219] = '\u00db';
        Iso885910Table.table[220] = '\u00dc';
        Iso885910Table.table[221] = '\u00dd';
        Iso885910Table.table[222] = '\u00de';
        Iso885910Table.table[223] = '\u00df';
        Iso885910Table.table[224] = '\u0101';
        Iso885910Table.table[225] = '\u00e1';
        Iso885910Table.table[226] = '\u00e2';
        Iso885910Table.table[227] = '\u00e3';
        Iso885910Table.table[228] = '\u00e4';
        Iso885910Table.table[229] = '\u00e5';
        Iso885910Table.table[230] = '\u00e6';
        Iso885910Table.table[231] = '\u012f';
        Iso885910Table.table[232] = '\u010d';
        Iso885910Table.table[233] = '\u00e9';
        Iso885910Table.table[234] = '\u0119';
        Iso885910Table.table[235] = '\u00eb';
        Iso885910Table.table[236] = '\u0117';
        Iso885910Table.table[237] = '\u00ed';
        Iso885910Table.table[238] = '\u00ee';
        Iso885910Table.table[239] = '\u00ef';
        Iso885910Table.table[240] = '\u00f0';
        Iso885910Table.table[241] = '\u0146';
        Iso885910Table.table[242] = '\u014d';
        Iso885910Table.table[243] = '\u00f3';
        Iso885910Table.table[244] = '\u00f4';
        Iso885910Table.table[245] = '\u00f5';
        Iso885910Table.table[246] = '\u00f6';
        Iso885910Table.table[247] = '\u0169';
        Iso885910Table.table[248] = '\u00f8';
        Iso885910Table.table[249] = '\u0173';
        Iso885910Table.table[250] = '\u00fa';
        Iso885910Table.table[251] = '\u00fb';
        Iso885910Table.table[252] = '\u00fc';
        Iso885910Table.table[253] = '\u00fd';
        Iso885910Table.table[254] = '\u00fe';
        Iso885910Table.table[255] = '\u0138';
    }

    /**
     * Java bytes are signed, so b & 0xFF turns -128..-1 into 128..255 before the lookup; for
     * example (byte) 0xA0 is -96 and indexes slot 160. No input can go out of range.
     */
    public static char toChar(final byte b) {
        return Iso885910Table.table[b & 0xFF];
    }
}
