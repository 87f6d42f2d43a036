package com.tencent.tbs.license.chart;

/**
 * Decoder for the ISO-8859-7 (Greek) character set.
 *
 */
public class Iso88597Decoder
{
    /** Lookup table mapping from encoded bytes to Unicode character values. */
    static final char[] table = new char[256];

    /**
     * The ASCII half is copied so bytes below 128 decode unchanged. The default fill must run
     * before the specific entries, or it would overwrite them.
     */
    static
    {
        // U+0000 to U+007F is same as Unicode
        for (int i=0; i<128; i++)
        {
            table[i] = (char)i;
        }

        // Unassigned high range
        for (int i=128; i<256; i++)
        {
            // Without this fill, unlisted bytes such as 255 would decode to U+0000, the array's
            // default, instead of U+FFFD.
            table[i] = (char)(0xFFFD);
        }

        // Bytes 128-159 and 164, 165, 170, 174, 210 and 255 are not set below and decode to
        // U+FFFD.
        table[160] = 0x00A0; // NO-BREAK SPACE
        // These two run opposite to their code points: 161 gives U+02BD and 162 gives U+02BC.
        table[161] = 0x02BD; // MODIFIER LETTER REVERSED COMMA
        table[162] = 0x02BC; // MODIFIER LETTER APOSTROPHE
        // From 163 to 179 the code point equals the byte value, except 175, which gives U+2015.
        table[163] = 0x00A3; // POUND SIGN
        table[166] = 0x00A6; // BROKEN BAR
        table[167] = 0x00A7; // SECTION SIGN
        table[168] = 0x00A8; // DIAERESIS
        table[169] = 0x00A9; // COPYRIGHT SIGN
        table[171] = 0x00AB; // LEFT-POINTING DOUBLE ANGLE QUOTATION MARK
        table[172] = 0x00AC; // NOT SIGN
        table[173] = 0x00AD; // SOFT HYPHEN
        table[175] = 0x2015; // HORIZONTAL BAR
        table[176] = 0x00B0; // DEGREE SIGN
        table[177] = 0x00B1; // PLUS-MINUS SIGN
        table[178] = 0x00B2; // SUPERSCRIPT TWO
        table[179] = 0x00B3; // SUPERSCRIPT THREE
        // For the Greek entries the code point is the byte plus 0x2D0: 180 gives 0x384, 193 gives
        // 0x391 and 254 gives 0x3CE. Bytes 183, 187 and 189 break this pattern and keep Latin-1
        // signs.
        table[180] = 0x0384; // GREEK TONOS
        table[181] = 0x0385; // GREEK DIALYTIKA TONOS
        table[182] = 0x0386; // GREEK CAPITAL LETTER ALPHA WITH TONOS
        table[183] = 0x00B7; // MIDDLE DOT
        table[184] = 0x0388; // GREEK CAPITAL LETTER EPSILON WITH TONOS
        table[185] = 0x0389; // GREEK CAPITAL LETTER ETA WITH TONOS
        table[186] = 0x038A; // GREEK CAPITAL LETTER IOTA WITH TONOS
        table[187] = 0x00BB; // RIGHT-POINTING DOUBLE ANGLE QUOTATION MARK
        table[188] = 0x038C; // GREEK CAPITAL LETTER OMICRON WITH TONOS
        table[189] = 0x00BD; // VULGAR FRACTION ONE HALF
        table[190] = 0x038E; // GREEK CAPITAL LETTER UPSILON WITH TONOS
        table[191] = 0x038F; // GREEK CAPITAL LETTER OMEGA WITH TONOS
        table[192] = 0x0390; // GREEK SMALL LETTER IOTA WITH DIALYTIKA AND TONOS
        // Capitals 193 to 217 and lower case 225 to 249 sit 32 bytes apart, with code points 0x20
        // apart: 193 gives 0x391 and 225 gives 0x3B1.
        table[193] = 0x0391; // GREEK CAPITAL LETTER ALPHA
        table[194] = 0x0392; // GREEK CAPITAL LETTER BETA
        table[195] = 0x0393; // GREEK CAPITAL LETTER GAMMA
        table[196] = 0x0394; // GREEK CAPITAL LETTER DELTA
        table[197] = 0x0395; // GREEK CAPITAL LETTER EPSILON
        table[198] = 0x0396; // GREEK CAPITAL LETTER ZETA
        table[199] = 0x0397; // GREEK CAPITAL LETTER ETA
        table[200] = 0x0398; // GREEK CAPITAL LETTER THETA
        table[201] = 0x0399; // GREEK CAPITAL LETTER IOTA
        table[202] = 0x039A; // GREEK CAPITAL LETTER KAPPA
        table[203] = 0x039B; // GREEK CAPITAL LETTER LAMDA
        table[204] = 0x039C; // GREEK CAPITAL LETTER MU
        table[205] = 0x039D; // GREEK CAPITAL LETTER NU
        table[206] = 0x039E; // GREEK CAPITAL LETTER XI
        table[207] = 0x039F; // GREEK CAPITAL LETTER OMICRON
        table[208] = 0x03A0; // GREEK CAPITAL LETTER PI
        table[209] = 0x03A1; // GREEK CAPITAL LETTER RHO
        // With 210 unset, capital sigma starts at 211 (0x3A3). Its lower-case slot 243 holds
        // sigma, and 242, the partner of the empty 210, holds final sigma (0x3C2).
        table[211] = 0x03A3; // GREEK CAPITAL LETTER SIGMA
        table[212] = 0x03A4; // GREEK CAPITAL LETTER TAU
        table[213] = 0x03A5; // GREEK CAPITAL LETTER UPSILON
        table[214] = 0x03A6; // GREEK CAPITAL LETTER PHI
        table[215] = 0x03A7; // GREEK CAPITAL LETTER CHI
        table[216] = 0x03A8; // GREEK CAPITAL LETTER PSI
        table[217] = 0x03A9; // GREEK CAPITAL LETTER OMEGA
        table[218] = 0x03AA; // GREEK CAPITAL LETTER IOTA WITH DIALYTIKA
        table[219] = 0x03AB; // GREEK CAPITAL LETTER UPSILON WITH DIALYTIKA
        table[220] = 0x03AC; // GREEK SMALL LETTER ALPHA WITH TONOS
        table[221] = 0x03AD; // GREEK SMALL LETTER EPSILON WITH TONOS
        table[222] = 0x03AE; // GREEK SMALL LETTER ETA WITH TONOS
        table[223] = 0x03AF; // GREEK SMALL LETTER IOTA WITH TONOS
        table[224] = 0x03B0; // GREEK SMALL LETTER UPSILON WITH DIALYTIKA AND TONOS
        table[225] = 0x03B1; // GREEK SMALL LETTER ALPHA
        table[226] = 0x03B2; // GREEK SMALL LETTER BETA
        table[227] = 0x03B3; // GREEK SMALL LETTER GAMMA
        table[228] = 0x03B4; // GREEK SMALL LETTER DELTA
        table[229] = 0x03B5; // GREEK SMALL LETTER EPSILON
        table[230] = 0x03B6; // GREEK SMALL LETTER ZETA
        table[231] = 0x03B7; // GREEK SMALL LETTER ETA
        table[232] = 0x03B8; // GREEK SMALL LETTER THETA
        table[233] = 0x03B9; // GREEK SMALL LETTER IOTA
        table[234] = 0x03BA; // GREEK SMALL LETTER KAPPA
        table[235] = 0x03BB; // GREEK SMALL LETTER LAMDA
        table[236] = 0x03BC; // GREEK SMALL LETTER MU
        table[237] = 0x03BD; // GREEK SMALL LETTER NU
        table[238] = 0x03BE; // GREEK SMALL LETTER XI
        table[239] = 0x03BF; // GREEK SMALL LETTER OMICRON
        table[240] = 0x03C0; // GREEK SMALL LETTER PI
        table[241] = 0x03C1; // GREEK SMALL LETTER RHO
        table[242] = 0x03C2; // GREEK SMALL LETTER FINAL SIGMA
        table[243] = 0x03C3; // GREEK SMALL LETTER SIGMA
        table[244] = 0x03C4; // GREEK SMALL LETTER TAU
        table[245] = 0x03C5; // GREEK SMALL LETTER UPSILON
        table[246] = 0x03C6; // GREEK SMALL LETTER PHI
        table[247] = 0x03C7; // GREEK SMALL LETTER CHI
        table[248] = 0x03C8; // GREEK SMALL LETTER PSI
        table[249] = 0x03C9; // GREEK SMALL LETTER OMEGA
        table[250] = 0x03CA; // GREEK SMALL LETTER IOTA WITH DIALYTIKA
        table[251] = 0x03CB; // GREEK SMALL LETTER UPSILON WITH DIALYTIKA
        table[252] = 0x03CC; // GREEK SMALL LETTER OMICRON WITH TONOS
        table[253] = 0x03CD; // GREEK SMALL LETTER UPSILON WITH TONOS
        // This is the last entry, so 255 keeps the default fill.
        table[254] = 0x03CE; // GREEK SMALL LETTER OMEGA WITH TONOS
	}


    /**
     * Decode a byte value according to the ISO-8859-7 character set.
     * @param a_byte byte value to decode
     * @return decoded Unicode character
     */
    public static char decode(byte a_byte)
    {
        // Masking with 0xFF turns the signed byte into an index from 0 to 255, so the index is
        // never out of range. (byte)0xC1 is -63, becomes 193 and decodes to U+0391.
        return table[a_byte & 0x00FF];
    }
}
