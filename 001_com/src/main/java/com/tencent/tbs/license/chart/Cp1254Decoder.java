package com.tencent.tbs.license.chart;

/**
 * Decoder for Windows-1254 character set.
 *
 */
public class Cp1254Decoder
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
            table[i] = (char)(0xFFFD);
        }

        // Bytes 129, 141-144, 157 and 158 are never set and keep U+FFFD.
        table[128] = 0x20AC; // EURO SIGN
        table[130] = 0x201A; // SINGLE LOW-9 QUOTATION MARK
        table[131] = 0x0192; // LATIN SMALL LETTER F WITH HOOK
        table[132] = 0x201E; // DOUBLE LOW-9 QUOTATION MARK
        table[133] = 0x2026; // HORIZONTAL ELLIPSIS
        table[134] = 0x2020; // DAGGER
        table[135] = 0x2021; // DOUBLE DAGGER
        table[136] = 0x02C6; // MODIFIER LETTER CIRCUMFLEX ACCENT
        table[137] = 0x2030; // PER MILLE SIGN
        table[138] = 0x0160; // LATIN CAPITAL LETTER S WITH CARON
        table[139] = 0x2039; // SINGLE LEFT-POINTING ANGLE QUOTATION MARK
        table[140] = 0x0152; // LATIN CAPITAL LIGATURE OE
        
        table[145] = 0x2018; // LEFT SINGLE QUOTATION MARK
        table[146] = 0x2019; // RIGHT SINGLE QUOTATION MARK
        table[147] = 0x201C; // LEFT DOUBLE QUOTATION MARK
        table[148] = 0x201D; // RIGHT DOUBLE QUOTATION MARK
        table[149] = 0x2022; // BULLET
        table[150] = 0x2013; // EN DASH
        table[151] = 0x2014; // EM DASH
        table[152] = 0x02DC; // SMALL TILDE
        table[153] = 0x2122; // TRADE MARK SIGN
        table[154] = 0x0161; // LATIN SMALL LETTER S WITH CARON
        table[155] = 0x203A; // SINGLE RIGHT-POINTING ANGLE QUOTATION MARK
        table[156] = 0x0153; // LATIN SMALL LIGATURE OE
        table[159] = 0x0178; // LATIN CAPITAL LETTER Y WITH DIAERESIS

        // From 160 to 255 each byte equals its Latin-1 code point, with six exceptions: 208, 221,
        // 222, 240, 253 and 254 map to Turkish letters instead. Keep that in mind when checking or
        // editing this block.
        table[160] = 0x00A0; // NO-BREAK SPACE
        table[161] = 0x00A1; // INVERTED EXCLAMATION MARK
        table[162] = 0x00A2; // CENT SIGN
        table[163] = 0x00A3; // POUND SIGN
        table[164] = 0x00A4; // CURRENCY SIGN
        table[165] = 0x00A5; // YEN SIGN
        table[166] = 0x00A6; // BROKEN BAR
        table[167] = 0x00A7; // SECTION SIGN
        table[168] = 0x00A8; // DIAERESIS
        table[169] = 0x00A9; // COPYRIGHT SIGN
        table[170] = 0x00AA; // FEMININE ORDINAL INDICATOR
        table[171] = 0x00AB; // LEFT-POINTING DOUBLE ANGLE QUOTATION MARK
        table[172] = 0x00AC; // NOT SIGN
        table[173] = 0x00AD; // SOFT HYPHEN
        table[174] = 0x00AE; // REGISTERED SIGN
        table[175] = 0x00AF; // MACRON
        table[176] = 0x00B0; // DEGREE SIGN
        table[177] = 0x00B1; // PLUS-MINUS SIGN
        table[178] = 0x00B2; // SUPERSCRIPT TWO
        table[179] = 0x00B3; // SUPERSCRIPT THREE
        table[180] = 0x00B4; // ACUTE ACCENT
        table[181] = 0x00B5; // MICRO SIGN
        table[182] = 0x00B6; // PILCROW SIGN
        table[183] = 0x00B7; // MIDDLE DOT
        table[184] = 0x00B8; // CEDILLA
        table[185] = 0x00B9; // SUPERSCRIPT ONE
        table[186] = 0x00BA; // MASCULINE ORDINAL INDICATOR
        table[187] = 0x00BB; // RIGHT-POINTING DOUBLE ANGLE QUOTATION MARK
        table[188] = 0x00BC; // VULGAR FRACTION ONE QUARTER
        table[189] = 0x00BD; // VULGAR FRACTION ONE HALF
        table[190] = 0x00BE; // VULGAR FRACTION THREE QUARTERS
        table[191] = 0x00BF; // INVERTED QUESTION MARK
        table[192] = 0x00C0; // LATIN CAPITAL LETTER A WITH GRAVE
        table[193] = 0x00C1; // LATIN CAPITAL LETTER A WITH ACUTE
        table[194] = 0x00C2; // LATIN CAPITAL LETTER A WITH CIRCUMFLEX
        table[195] = 0x00C3; // LATIN CAPITAL LETTER A WITH TILDE
        table[196] = 0x00C4; // LATIN CAPITAL LETTER A WITH DIAERESIS
        table[197] = 0x00C5; // LATIN CAPITAL LETTER A WITH RING ABOVE
        table[198] = 0x00C6; // LATIN CAPITAL LETTER AE
        table[199] = 0x00C7; // LATIN CAPITAL LETTER C WITH CEDILLA
        table[200] = 0x00C8; // LATIN CAPITAL LETTER E WITH GRAVE
        table[201] = 0x00C9; // LATIN CAPITAL LETTER E WITH ACUTE
        table[202] = 0x00CA; // LATIN CAPITAL LETTER E WITH CIRCUMFLEX
        table[203] = 0x00CB; // LATIN CAPITAL LETTER E WITH DIAERESIS
        table[204] = 0x00CC; // LATIN CAPITAL LETTER I WITH GRAVE
        table[205] = 0x00CD; // LATIN CAPITAL LETTER I WITH ACUTE
        table[206] = 0x00CE; // LATIN CAPITAL LETTER I WITH CIRCUMFLEX
        table[207] = 0x00CF; // LATIN CAPITAL LETTER I WITH DIAERESIS
        table[208] = 0x011E; // LATIN CAPITAL LETTER G WITH BREVE
        table[209] = 0x00D1; // LATIN CAPITAL LETTER N WITH TILDE
        table[210] = 0x00D2; // LATIN CAPITAL LETTER O WITH GRAVE
        table[211] = 0x00D3; // LATIN CAPITAL LETTER O WITH ACUTE
        table[212] = 0x00D4; // LATIN CAPITAL LETTER O WITH CIRCUMFLEX
        table[213] = 0x00D5; // LATIN CAPITAL LETTER O WITH TILDE
        table[214] = 0x00D6; // LATIN CAPITAL LETTER O WITH DIAERESIS
        table[215] = 0x00D7; // MULTIPLICATION SIGN
        table[216] = 0x00D8; // LATIN CAPITAL LETTER O WITH STROKE
        table[217] = 0x00D9; // LATIN CAPITAL LETTER U WITH GRAVE
        table[218] = 0x00DA; // LATIN CAPITAL LETTER U WITH ACUTE
        table[219] = 0x00DB; // LATIN CAPITAL LETTER U WITH CIRCUMFLEX
        table[220] = 0x00DC; // LATIN CAPITAL LETTER U WITH DIAERESIS
        table[221] = 0x0130; // LATIN CAPITAL LETTER I WITH DOT ABOVE
        table[222] = 0x015E; // LATIN CAPITAL LETTER S WITH CEDILLA
        table[223] = 0x00DF; // LATIN SMALL LETTER SHARP S
        table[224] = 0x00E0; // LATIN SMALL LETTER A WITH GRAVE
        table[225] = 0x00E1; // LATIN SMALL LETTER A WITH ACUTE
        table[226] = 0x00E2; // LATIN SMALL LETTER A WITH CIRCUMFLEX
        table[227] = 0x00E3; // LATIN SMALL LETTER A WITH TILDE
        table[228] = 0x00E4; // LATIN SMALL LETTER A WITH DIAERESIS
        table[229] = 0x00E5; // LATIN SMALL LETTER A WITH RING ABOVE
        table[230] = 0x00E6; // LATIN SMALL LETTER AE
        table[231] = 0x00E7; // LATIN SMALL LETTER C WITH CEDILLA
        table[232] = 0x00E8; // LATIN SMALL LETTER E WITH GRAVE
        table[233] = 0x00E9; // LATIN SMALL LETTER E WITH ACUTE
        table[234] = 0x00EA; // LATIN SMALL LETTER E WITH CIRCUMFLEX
        table[235] = 0x00EB; // LATIN SMALL LETTER E WITH DIAERESIS
        table[236] = 0x00EC; // LATIN SMALL LETTER I WITH GRAVE
        table[237] = 0x00ED; // LATIN SMALL LETTER I WITH ACUTE
        table[238] = 0x00EE; // LATIN SMALL LETTER I WITH CIRCUMFLEX
        table[239] = 0x00EF; // LATIN SMALL LETTER I WITH DIAERESIS
        table[240] = 0x011F; // LATIN SMALL LETTER G WITH BREVE
        table[241] = 0x00F1; // LATIN SMALL LETTER N WITH TILDE
        table[242] = 0x00F2; // LATIN SMALL LETTER O WITH GRAVE
        table[243] = 0x00F3; // LATIN SMALL LETTER O WITH ACUTE
        table[244] = 0x00F4; // LATIN SMALL LETTER O WITH CIRCUMFLEX
        table[245] = 0x00F5; // LATIN SMALL LETTER O WITH TILDE
        table[246] = 0x00F6; // LATIN SMALL LETTER O WITH DIAERESIS
        table[247] = 0x00F7; // DIVISION SIGN
        table[248] = 0x00F8; // LATIN SMALL LETTER O WITH STROKE
        table[249] = 0x00F9; // LATIN SMALL LETTER U WITH GRAVE
        table[250] = 0x00FA; // LATIN SMALL LETTER U WITH ACUTE
        table[251] = 0x00FB; // LATIN SMALL LETTER U WITH CIRCUMFLEX
        table[252] = 0x00FC; // LATIN SMALL LETTER U WITH DIAERESIS
        table[253] = 0x0131; // LATIN SMALL LETTER DOTLESS I
        table[254] = 0x015F; // LATIN SMALL LETTER S WITH CEDILLA
        table[255] = 0x00FF; // LATIN SMALL LETTER Y WITH DIAERESIS
	}


    /**
     * Decode a byte value according to the Windows-1254 character set.
     * @param a_byte byte value to decode
     * @return decoded Unicode character
     */
    public static char decode(byte a_byte)
    {
        // Masking with 0xFF turns the signed byte into an index from 0 to 255, so the index is
        // never out of range. (byte)0xE9 is -23, becomes 233 and decodes to U+00E9. (byte)0xD0
        // becomes 208 and decodes to U+011E.
        return table[a_byte & 0x00FF];
    }
}
