/*
 * Maps single bytes to chars through a 256-entry table that is filled once, when the class is
 * initialized. Bytes 0x00 to 0x7F map to the same code point. Every higher byte first gets U+FFFD,
 * and then each byte from 0xA0 to 0xFF is given its own value. Bytes 0x80 to 0x9F are never
 * reassigned and so stay U+FFFD.
 */
package com.tencent.tbs.license.chart;

/**
 * Single-byte code table; bytes without a mapping give U+FFFD.
 */
public class Iso88592Table {
    /**
     * Indexed by the unsigned byte value, 0 to 255; after the static block runs, every slot holds
     * a char.
     */
    final static char[] charTable = new char[256];

    static {
        // Identity range: for example byte 0x41 maps to U+0041.
        for (int i = 0; i < 0x80; i++) {
            charTable[i] = (char) i;
        }
        // The placeholder goes in first, so any high byte not assigned below still yields U+FFFD.
        for (int i = 0x80; i < 0x100; i++) {
            charTable[i] = (char) 0xFFFD;
        }
        // Assignments start at 0xA0 and cover every byte through 0xFF.
        charTable[0xA0] = 0x00A0;
        charTable[0xA1] = 0x0104;
        charTable[0xA2] = 0x02D8;
        charTable[0xA3] = 0x0141;
        charTable[0xA4] = 0x00A4;
        charTable[0xA5] = 0x013D;
        charTable[0xA6] = 0x015A;
        charTable[0xA7] = 0x00A7;
        charTable[0xA8] = 0x00A8;
        charTable[0xA9] = 0x0160;
        charTable[0xAA] = 0x015E;
        charTable[0xAB] = 0x0164;
        charTable[0xAC] = 0x0179;
        charTable[0xAD] = 0x00AD;
        charTable[0xAE] = 0x017D;
        charTable[0xAF] = 0x017B;
        charTable[0xB0] = 0x00B0;
        charTable[0xB1] = 0x0105;
        charTable[0xB2] = 0x02DB;
        charTable[0xB3] = 0x0142;
        charTable[0xB4] = 0x00B4;
        charTable[0xB5] = 0x013E;
        charTable[0xB6] = 0x015B;
        charTable[0xB7] = 0x02C7;
        charTable[0xB8] = 0x00B8;
        charTable[0xB9] = 0x0161;
        charTable[0xBA] = 0x015F;
        charTable[0xBB] = 0x0165;
        charTable[0xBC] = 0x017A;
        charTable[0xBD] = 0x02DD;
        charTable[0xBE] = 0x017E;
        charTable[0xBF] = 0x017C;
        charTable[0xC0] = 0x0154;
        charTable[0xC1] = 0x00C1;
        charTable[0xC2] = 0x00C2;
        charTable[0xC3] = 0x0102;
        charTable[0xC4] = 0x00C4;
        charTable[0xC5] = 0x0139;
        charTable[0xC6] = 0x0106;
        charTable[0xC7] = 0x00C7;
        charTable[0xC8] = 0x010C;
        charTable[0xC9] = 0x00C9;
        charTable[0xCA] = 0x0118;
        charTable[0xCB] = 0x00CB;
        charTable[0xCC] = 0x011A;
        charTable[0xCD] = 0x00CD;
        charTable[0xCE] = 0x00CE;
        charTable[0xCF] = 0x010E;
        charTable[0xD0] = 0x0110;
        charTable[0xD1] = 0x0143;
        charTable[0xD2] = 0x0147;
        charTable[0xD3] = 0x00D3;
        charTable[0xD4] = 0x00D4;
        charTable[0xD5] = 0x0150;
        charTable[0xD6] = 0x00D6;
        charTable[0xD7] = 0x00D7;
        charTable[0xD8] = 0x0158;
        charTable[0xD9] = 0x016E;
        charTable[0xDA] = 0x00DA;
        charTable[0xDB] = 0x0170;
        charTable[0xDC] = 0x00DC;
        charTable[0xDD] = 0x00DD;
        charTable[0xDE] = 0x0162;
        charTable[0xDF] = 0x00DF;
        charTable[0xE0] = 0x0155;
        charTable[0xE1] = 0x00E1;
        charTable[0xE2] = 0x00E2;
        charTable[0xE3] = 0x0103;
        charTable[0xE4] = 0x00E4;
        charTable[0xE5] = 0x013A;
        charTable[0xE6] = 0x0107;
        charTable[0xE7] = 0x00E7;
        charTable[0xE8] = 0x010D;
        charTable[0xE9] = 0x00E9;
        charTable[0xEA] = 0x0119;
        charTable[0xEB] = 0x00EB;
        charTable[0xEC] = 0x011B;
        charTable[0xED] = 0x00ED;
        charTable[0xEE] = 0x00EE;
        charTable[0xEF] = 0x010F;
        charTable[0xF0] = 0x0111;
        charTable[0xF1] = 0x0144;
        charTable[0xF2] = 0x0148;
        charTable[0xF3] = 0x00F3;
        charTable[0xF4] = 0x00F4;
        charTable[0xF5] = 0x0151;
        charTable[0xF6] = 0x00F6;
        charTable[0xF7] = 0x00F7;
        charTable[0xF8] = 0x0159;
        charTable[0xF9] = 0x016F;
        charTable[0xFA] = 0x00FA;
        charTable[0xFB] = 0x0171;
        charTable[0xFC] = 0x00FC;
        charTable[0xFD] = 0x00FD;
        charTable[0xFE] = 0x0163;
        charTable[0xFF] = 0x02D9;
    }

    /**
     * Java bytes are signed, so the mask turns -128 to -1 into indexes 128 to 255. For example,
     * byte -1 reads slot 0xFF. Without the mask, a negative index would throw.
     */
    public static char toChar(byte hp) {
        return charTable[hp & 0xFF];
    }
}
