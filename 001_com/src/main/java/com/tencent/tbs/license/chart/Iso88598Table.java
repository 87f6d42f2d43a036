/*
 * Fills a static 256-entry byte-to-char table once, at class load, and decodes single bytes by
 * indexing it.
 */
package com.tencent.tbs.license.chart;

public class Iso88598Table
{

    static final char[] CHAR_TABLE = new char[256];

    static
    {
        // Bytes 0x00–0x7F map to the char with the same value.
        for (int i = 0; i < 0x80; ++i)
        {
            CHAR_TABLE[i] = (char) i;
        }

        // Every high byte starts at 0xFFFD. The explicit assignments below overwrite selected
        // slots, so they must run after this loop.
        for (int i = 0x80; i < 0x100; ++i)
        {
            CHAR_TABLE[i] = (char) 0xFFFD;
        }

        // Slots left at 0xFFFD are 0x80–0x9F, 0xA1, 0xBF–0xDE and 0xFB–0xFF. From 0xA0 to 0xBE,
        // slots keep their own byte value except 0xAA, 0xAF and 0xBA.
        CHAR_TABLE[0xA0] = 0x00A0;
        CHAR_TABLE[0xA2] = 0x00A2;
        CHAR_TABLE[0xA3] = 0x00A3;
        CHAR_TABLE[0xA4] = 0x00A4;
        CHAR_TABLE[0xA5] = 0x00A5;
        CHAR_TABLE[0xA6] = 0x00A6;
        CHAR_TABLE[0xA7] = 0x00A7;
        CHAR_TABLE[0xA8] = 0x00A8;
        CHAR_TABLE[0xA9] = 0x00A9;
        CHAR_TABLE[0xAA] = 0x00D7;
        CHAR_TABLE[0xAB] = 0x00AB;
        CHAR_TABLE[0xAC] = 0x00AC;
        CHAR_TABLE[0xAD] = 0x00AD;
        CHAR_TABLE[0xAE] = 0x00AE;
        CHAR_TABLE[0xAF] = 0x203E;
        CHAR_TABLE[0xB0] = 0x00B0;
        CHAR_TABLE[0xB1] = 0x00B1;
        CHAR_TABLE[0xB2] = 0x00B2;
        CHAR_TABLE[0xB3] = 0x00B3;
        CHAR_TABLE[0xB4] = 0x00B4;
        CHAR_TABLE[0xB5] = 0x00B5;
        CHAR_TABLE[0xB6] = 0x00B6;
        CHAR_TABLE[0xB7] = 0x00B7;
        CHAR_TABLE[0xB8] = 0x00B8;
        CHAR_TABLE[0xB9] = 0x00B9;
        CHAR_TABLE[0xBA] = 0x00F7;
        CHAR_TABLE[0xBB] = 0x00BB;
        CHAR_TABLE[0xBC] = 0x00BC;
        CHAR_TABLE[0xBD] = 0x00BD;
        CHAR_TABLE[0xBE] = 0x00BE;
        CHAR_TABLE[0xDF] = 0x2017;
        CHAR_TABLE[0xE0] = 0x05D0;
        CHAR_TABLE[0xE1] = 0x05D1;
        CHAR_TABLE[0xE2] = 0x05D2;
        CHAR_TABLE[0xE3] = 0x05D3;
        CHAR_TABLE[0xE4] = 0x05D4;
        CHAR_TABLE[0xE5] = 0x05D5;
        CHAR_TABLE[0xE6] = 0x05D6;
        CHAR_TABLE[0xE7] = 0x05D7;
        CHAR_TABLE[0xE8] = 0x05D8;
        CHAR_TABLE[0xE9] = 0x05D9;
        CHAR_TABLE[0xEA] = 0x05DA;
        CHAR_TABLE[0xEB] = 0x05DB;
        CHAR_TABLE[0xEC] = 0x05DC;
        CHAR_TABLE[0xED] = 0x05DD;
        CHAR_TABLE[0xEE] = 0x05DE;
        CHAR_TABLE[0xEF] = 0x05DF;
        CHAR_TABLE[0xF0] = 0x05E0;
        CHAR_TABLE[0xF1] = 0x05E1;
        CHAR_TABLE[0xF2] = 0x05E2;
        CHAR_TABLE[0xF3] = 0x05E3;
        CHAR_TABLE[0xF4] = 0x05E4;
        CHAR_TABLE[0xF5] = 0x05E5;
        CHAR_TABLE[0xF6] = 0x05E6;
        CHAR_TABLE[0xF7] = 0x05E7;
        CHAR_TABLE[0xF8] = 0x05E8;
        CHAR_TABLE[0xF9] = 0x05E9;
        CHAR_TABLE[0xFA] = 0x05EA;
    }

    /**
     * Decode a single byte.
     *
     * @param b the byte to decode.
     * @return the corresponding character.
     */
    public static char decodeByte(byte b)
    {
        // Masking with 255 turns the signed byte into an index from 0 to 255. For example,
        // (byte)0xE0 is -32, and -32 & 255 is 224, so no input can index outside the table.
        int i = 255 & b;
        return CHAR_TABLE[i];
    }
}
