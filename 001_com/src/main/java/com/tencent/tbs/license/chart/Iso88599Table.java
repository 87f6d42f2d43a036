/*
 * Fills a static 256-entry byte-to-char table once, at class load, and decodes single bytes
 * through decodeByte. The two loops set defaults and the explicit assignments then override slots,
 * so their order matters.
 */
package com.tencent.tbs.license.chart;

public class Iso88599Table
{

    static final char[] CHAR_TABLE = new char[256];

    static
    {
        // Bytes 0x00–0x7F map to the char with the same value.
        for (int i = 0; i < 0x80; ++i)
        {
            CHAR_TABLE[i] = (char) i;
        }

        // Every high byte first gets 0xFFFD, which stays only where no later assignment replaces
        // it.
        for (int i = 0x80; i < 0x100; ++i)
        {
            CHAR_TABLE[i] = (char) 0xFFFD;
        }

        // Every slot from 0xA0 to 0xFF is assigned below, so only 0x80–0x9F keep 0xFFFD. Slots
        // 0xA0–0xCF all map to their own byte value.
        CHAR_TABLE[0xA0] = 0x00A0;
        CHAR_TABLE[0xA1] = 0x00A1;
        CHAR_TABLE[0xA2] = 0x00A2;
        CHAR_TABLE[0xA3] = 0x00A3;
        CHAR_TABLE[0xA4] = 0x00A4;
        CHAR_TABLE[0xA5] = 0x00A5;
        CHAR_TABLE[0xA6] = 0x00A6;
        CHAR_TABLE[0xA7] = 0x00A7;
        CHAR_TABLE[0xA8] = 0x00A8;
        CHAR_TABLE[0xA9] = 0x00A9;
        CHAR_TABLE[0xAA] = 0x00AA;
        CHAR_TABLE[0xAB] = 0x00AB;
        CHAR_TABLE[0xAC] = 0x00AC;
        CHAR_TABLE[0xAD] = 0x00AD;
        CHAR_TABLE[0xAE] = 0x00AE;
        CHAR_TABLE[0xAF] = 0x00AF;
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
        CHAR_TABLE[0xBA] = 0x00BA;
        CHAR_TABLE[0xBB] = 0x00BB;
        CHAR_TABLE[0xBC] = 0x00BC;
        CHAR_TABLE[0xBD] = 0x00BD;
        CHAR_TABLE[0xBE] = 0x00BE;
        CHAR_TABLE[0xBF] = 0x00BF;
        CHAR_TABLE[0xC0] = 0x00C0;
        CHAR_TABLE[0xC1] = 0x00C1;
        CHAR_TABLE[0xC2] = 0x00C2;
        CHAR_TABLE[0xC3] = 0x00C3;
        CHAR_TABLE[0xC4] = 0x00C4;
        CHAR_TABLE[0xC5] = 0x00C5;
        CHAR_TABLE[0xC6] = 0x00C6;
        CHAR_TABLE[0xC7] = 0x00C7;
        CHAR_TABLE[0xC8] = 0x00C8;
        CHAR_TABLE[0xC9] = 0x00C9;
        CHAR_TABLE[0xCA] = 0x00CA;
        CHAR_TABLE[0xCB] = 0x00CB;
        CHAR_TABLE[0xCC] = 0x00CC;
        CHAR_TABLE[0xCD] = 0x00CD;
        CHAR_TABLE[0xCE] = 0x00CE;
        CHAR_TABLE[0xCF] = 0x00CF;
        // 0xD0 is the first slot whose value differs from its index. The others that differ are
        // 0xDD, 0xDE, 0xF0, 0xFD and 0xFE, and every remaining slot maps to itself.
        CHAR_TABLE[0xD0] = 0x011E;
        CHAR_TABLE[0xD1] = 0x00D1;
        CHAR_TABLE[0xD2] = 0x00D2;
        CHAR_TABLE[0xD3] = 0x00D3;
        CHAR_TABLE[0xD4] = 0x00D4;
        CHAR_TABLE[0xD5] = 0x00D5;
        CHAR_TABLE[0xD6] = 0x00D6;
        CHAR_TABLE[0xD7] = 0x00D7;
        CHAR_TABLE[0xD8] = 0x00D8;
        CHAR_TABLE[0xD9] = 0x00D9;
        CHAR_TABLE[0xDA] = 0x00DA;
        CHAR_TABLE[0xDB] = 0x00DB;
        CHAR_TABLE[0xDC] = 0x00DC;
        CHAR_TABLE[0xDD] = 0x0130;
        CHAR_TABLE[0xDE] = 0x015E;
        CHAR_TABLE[0xDF] = 0x00DF;
        CHAR_TABLE[0xE0] = 0x00E0;
        CHAR_TABLE[0xE1] = 0x00E1;
        CHAR_TABLE[0xE2] = 0x00E2;
        CHAR_TABLE[0xE3] = 0x00E3;
        CHAR_TABLE[0xE4] = 0x00E4;
        CHAR_TABLE[0xE5] = 0x00E5;
        CHAR_TABLE[0xE6] = 0x00E6;
        CHAR_TABLE[0xE7] = 0x00E7;
        CHAR_TABLE[0xE8] = 0x00E8;
        CHAR_TABLE[0xE9] = 0x00E9;
        CHAR_TABLE[0xEA] = 0x00EA;
        CHAR_TABLE[0xEB] = 0x00EB;
        CHAR_TABLE[0xEC] = 0x00EC;
        CHAR_TABLE[0xED] = 0x00ED;
        CHAR_TABLE[0xEE] = 0x00EE;
        CHAR_TABLE[0xEF] = 0x00EF;
        CHAR_TABLE[0xF0] = 0x011F;
        CHAR_TABLE[0xF1] = 0x00F1;
        CHAR_TABLE[0xF2] = 0x00F2;
        CHAR_TABLE[0xF3] = 0x00F3;
        CHAR_TABLE[0xF4] = 0x00F4;
        CHAR_TABLE[0xF5] = 0x00F5;
        CHAR_TABLE[0xF6] = 0x00F6;
        CHAR_TABLE[0xF7] = 0x00F7;
        CHAR_TABLE[0xF8] = 0x00F8;
        CHAR_TABLE[0xF9] = 0x00F9;
        CHAR_TABLE[0xFA] = 0x00FA;
        CHAR_TABLE[0xFB] = 0x00FB;
        CHAR_TABLE[0xFC] = 0x00FC;
        CHAR_TABLE[0xFD] = 0x0131;
        CHAR_TABLE[0xFE] = 0x015F;
        CHAR_TABLE[0xFF] = 0x00FF;
    }

    /**
     * Decode a single byte.
     *
     * @param b the byte to decode.
     * @return the corresponding character.
     */
    public static char decodeByte(byte b)
    {
        // Masking turns the signed byte into an index from 0 to 255. For example, (byte)-1 becomes
        // 255 and reads CHAR_TABLE[0xFF], so no byte can go out of range.
        int i = 255 & b;
        return CHAR_TABLE[i];
    }
}
