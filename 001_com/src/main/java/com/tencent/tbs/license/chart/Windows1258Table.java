package com.tencent.tbs.license.chart;

/**
 * Decodes single bytes to chars through a fixed 256-entry table, filled once when the class loads;
 * a lookup is one array read.
 */
public class Windows1258Table {
    /**
     * Indexed by the unsigned byte value 0 to 255. The array reference is final but its entries
     * are not, so a write from within the package changes every later lookup.
     */
    final static char[] charTable = new char[256];

    static {
        // Bytes 00 to 7F map to the code point of the same value, so ASCII text passes through
        // unchanged.
        for (int i = 0; i < 128; i++) {
            charTable[i] = (char) i;
        }
        // The upper half is filled with U+FFFD first. Bytes that get no entry below (81, 8A, 8D,
        // 8E, 8F, 90, 9A, 9D and 9E) therefore decode to the replacement character instead of
        // U+0000.
        for (int i = 128; i < 256; i++) {
            charTable[i] = (char) 0xFFFD;
        }
        // Bytes 80 to 9F map to punctuation and symbols spread across Unicode, not to the C1
        // control codes of the same value.
        charTable[0x80] = 0x20AC; //EURO SIGN
        charTable[0x82] = 0x201A; //SINGLE LOW-9 QUOTATION MARK
        charTable[0x83] = 0x0192; //LATIN SMALL LETTER F WITH HOOK
        charTable[0x84] = 0x201E; //DOUBLE LOW-9 QUOTATION MARK
        charTable[0x85] = 0x2026; //HORIZONTAL ELLIPSIS
        charTable[0x86] = 0x2020; //DAGGER
        charTable[0x87] = 0x2021; //DOUBLE DAGGER
        // Bytes 88 and 98 give spacing marks (U+02C6, U+02DC) that stand alone. They are unlike
        // the combining accents at CC, D2, DE, EC and F2.
        charTable[0x88] = 0x02C6; //MODIFIER LETTER CIRCUMFLEX ACCENT
        charTable[0x89] = 0x2030; //PER MILLE SIGN
        charTable[0x8B] = 0x2039; //SINGLE LEFT-POINTING ANGLE QUOTATION MARK
        charTable[0x8C] = 0x0152; //LATIN CAPITAL LIGATURE OE
        charTable[0x91] = 0x2018; //LEFT SINGLE QUOTATION MARK
        charTable[0x92] = 0x2019; //RIGHT SINGLE QUOTATION MARK
        charTable[0x93] = 0x201C; //LEFT DOUBLE QUOTATION MARK
        charTable[0x94] = 0x201D; //RIGHT DOUBLE QUOTATION MARK
        charTable[0x95] = 0x2022; //BULLET
        charTable[0x96] = 0x2013; //EN DASH
        charTable[0x97] = 0x2014; //EM DASH
        charTable[0x98] = 0x02DC; //SMALL TILDE
        charTable[0x99] = 0x2122; //TRADE MARK SIGN
        charTable[0x9B] = 0x203A; //SINGLE RIGHT-POINTING ANGLE QUOTATION MARK
        charTable[0x9C] = 0x0153; //LATIN SMALL LIGATURE OE
        charTable[0x9F] = 0x0178; //LATIN CAPITAL LETTER Y WITH DIAERESIS
        // From A0 up a byte maps to the code point of the same value, except C3, CC, D0, D2, D5,
        // DD, DE, E3, EC, F0, F2, F5, FD and FE, which take the letters, combining accents and
        // currency sign named beside them.
        charTable[0xA0] = 0x00A0; //NO-BREAK SPACE
        charTable[0xA1] = 0x00A1; //INVERTED EXCLAMATION MARK
        charTable[0xA2] = 0x00A2; //CENT SIGN
        charTable[0xA3] = 0x00A3; //POUND SIGN
        charTable[0xA4] = 0x00A4; //CURRENCY SIGN
        charTable[0xA5] = 0x00A5; //YEN SIGN
        charTable[0xA6] = 0x00A6; //BROKEN BAR
        charTable[0xA7] = 0x00A7; //SECTION SIGN
        charTable[0xA8] = 0x00A8; //DIAERESIS
        charTable[0xA9] = 0x00A9; //COPYRIGHT SIGN
        charTable[0xAA] = 0x00AA; //FEMININE ORDINAL INDICATOR
        charTable[0xAB] = 0x00AB; //LEFT-POINTING DOUBLE ANGLE QUOTATION MARK
        charTable[0xAC] = 0x00AC; //NOT SIGN
        charTable[0xAD] = 0x00AD; //SOFT HYPHEN
        charTable[0xAE] = 0x00AE; //REGISTERED SIGN
        charTable[0xAF] = 0x00AF; //MACRON
        charTable[0xB0] = 0x00B0; //DEGREE SIGN
        charTable[0xB1] = 0x00B1; //PLUS-MINUS SIGN
        charTable[0xB2] = 0x00B2; //SUPERSCRIPT TWO
        charTable[0xB3] = 0x00B3; //SUPERSCRIPT THREE
        charTable[0xB4] = 0x00B4; //ACUTE ACCENT
        charTable[0xB5] = 0x00B5; //MICRO SIGN
        charTable[0xB6] = 0x00B6; //PILCROW SIGN
        charTable[0xB7] = 0x00B7; //MIDDLE DOT
        charTable[0xB8] = 0x00B8; //CEDILLA
        charTable[0xB9] = 0x00B9; //SUPERSCRIPT ONE
        charTable[0xBA] = 0x00BA; //MASCULINE ORDINAL INDICATOR
        charTable[0xBB] = 0x00BB; //RIGHT-POINTING DOUBLE ANGLE QUOTATION MARK
        charTable[0xBC] = 0x00BC; //VULGAR FRACTION ONE QUARTER
        charTable[0xBD] = 0x00BD; //VULGAR FRACTION ONE HALF
        charTable[0xBE] = 0x00BE; //VULGAR FRACTION THREE QUARTERS
        charTable[0xBF] = 0x00BF; //INVERTED QUESTION MARK
        charTable[0xC0] = 0x00C0; //LATIN CAPITAL LETTER A WITH GRAVE
        charTable[0xC1] = 0x00C1; //LATIN CAPITAL LETTER A WITH ACUTE
        charTable[0xC2] = 0x00C2; //LATIN CAPITAL LETTER A WITH CIRCUMFLEX
        // This is where the same-value rule is first broken: C2 gives U+00C2, but C3 gives U+0102.
        charTable[0xC3] = 0x0102; //LATIN CAPITAL LETTER A WITH BREVE
        charTable[0xC4] = 0x00C4; //LATIN CAPITAL LETTER A WITH DIAERESIS
        charTable[0xC5] = 0x00C5; //LATIN CAPITAL LETTER A WITH RING ABOVE
        charTable[0xC6] = 0x00C6; //LATIN CAPITAL LETTER AE
        charTable[0xC7] = 0x00C7; //LATIN CAPITAL LETTER C WITH CEDILLA
        charTable[0xC8] = 0x00C8; //LATIN CAPITAL LETTER E WITH GRAVE
        charTable[0xC9] = 0x00C9; //LATIN CAPITAL LETTER E WITH ACUTE
        charTable[0xCA] = 0x00CA; //LATIN CAPITAL LETTER E WITH CIRCUMFLEX
        charTable[0xCB] = 0x00CB; //LATIN CAPITAL LETTER E WITH DIAERESIS
        // A combining accent decodes to a char of its own that attaches to the char before it, so
        // decoded text holds more chars than it shows letters.
        charTable[0xCC] = 0x0300; //COMBINING GRAVE ACCENT
        charTable[0xCD] = 0x00CD; //LATIN CAPITAL LETTER I WITH ACUTE
        charTable[0xCE] = 0x00CE; //LATIN CAPITAL LETTER I WITH CIRCUMFLEX
        charTable[0xCF] = 0x00CF; //LATIN CAPITAL LETTER I WITH DIAERESIS
        charTable[0xD0] = 0x0110; //LATIN CAPITAL LETTER D WITH STROKE
        charTable[0xD1] = 0x00D1; //LATIN CAPITAL LETTER N WITH TILDE
        charTable[0xD2] = 0x0309; //COMBINING HOOK ABOVE
        charTable[0xD3] = 0x00D3; //LATIN CAPITAL LETTER O WITH ACUTE
        charTable[0xD4] = 0x00D4; //LATIN CAPITAL LETTER O WITH CIRCUMFLEX
        charTable[0xD5] = 0x01A0; //LATIN CAPITAL LETTER O WITH HORN
        charTable[0xD6] = 0x00D6; //LATIN CAPITAL LETTER O WITH DIAERESIS
        charTable[0xD7] = 0x00D7; //MULTIPLICATION SIGN
        charTable[0xD8] = 0x00D8; //LATIN CAPITAL LETTER O WITH STROKE
        charTable[0xD9] = 0x00D9; //LATIN CAPITAL LETTER U WITH GRAVE
        charTable[0xDA] = 0x00DA; //LATIN CAPITAL LETTER U WITH ACUTE
        charTable[0xDB] = 0x00DB; //LATIN CAPITAL LETTER U WITH CIRCUMFLEX
        charTable[0xDC] = 0x00DC; //LATIN CAPITAL LETTER U WITH DIAERESIS
        charTable[0xDD] = 0x01AF; //LATIN CAPITAL LETTER U WITH HORN
        charTable[0xDE] = 0x0303; //COMBINING TILDE
        charTable[0xDF] = 0x00DF; //LATIN SMALL LETTER SHARP S
        charTable[0xE0] = 0x00E0; //LATIN SMALL LETTER A WITH GRAVE
        charTable[0xE1] = 0x00E1; //LATIN SMALL LETTER A WITH ACUTE
        charTable[0xE2] = 0x00E2; //LATIN SMALL LETTER A WITH CIRCUMFLEX
        charTable[0xE3] = 0x0103; //LATIN SMALL LETTER A WITH BREVE
        charTable[0xE4] = 0x00E4; //LATIN SMALL LETTER A WITH DIAERESIS
        charTable[0xE5] = 0x00E5; //LATIN SMALL LETTER A WITH RING ABOVE
        charTable[0xE6] = 0x00E6; //LATIN SMALL LETTER AE
        charTable[0xE7] = 0x00E7; //LATIN SMALL LETTER C WITH CEDILLA
        charTable[0xE8] = 0x00E8; //LATIN SMALL LETTER E WITH GRAVE
        charTable[0xE9] = 0x00E9; //LATIN SMALL LETTER E WITH ACUTE
        charTable[0xEA] = 0x00EA; //LATIN SMALL LETTER E WITH CIRCUMFLEX
        charTable[0xEB] = 0x00EB; //LATIN SMALL LETTER E WITH DIAERESIS
        // For example, bytes 61 EC decode to U+0061 U+0301, two chars for one shown letter.
        // Nothing here composes them into U+00E1.
        charTable[0xEC] = 0x0301; //COMBINING ACUTE ACCENT
        charTable[0xED] = 0x00ED; //LATIN SMALL LETTER I WITH ACUTE
        charTable[0xEE] = 0x00EE; //LATIN SMALL LETTER I WITH CIRCUMFLEX
        charTable[0xEF] = 0x00EF; //LATIN SMALL LETTER I WITH DIAERESIS
        charTable[0xF0] = 0x0111; //LATIN SMALL LETTER D WITH STROKE
        charTable[0xF1] = 0x00F1; //LATIN SMALL LETTER N WITH TILDE
        charTable[0xF2] = 0x0323; //COMBINING DOT BELOW
        charTable[0xF3] = 0x00F3; //LATIN SMALL LETTER O WITH ACUTE
        charTable[0xF4] = 0x00F4; //LATIN SMALL LETTER O WITH CIRCUMFLEX
        charTable[0xF5] = 0x01A1; //LATIN SMALL LETTER O WITH HORN
        charTable[0xF6] = 0x00F6; //LATIN SMALL LETTER O WITH DIAERESIS
        charTable[0xF7] = 0x00F7; //DIVISION SIGN
        charTable[0xF8] = 0x00F8; //LATIN SMALL LETTER O WITH STROKE
        charTable[0xF9] = 0x00F9; //LATIN SMALL LETTER U WITH GRAVE
        charTable[0xFA] = 0x00FA; //LATIN SMALL LETTER U WITH ACUTE
        charTable[0xFB] = 0x00FB; //LATIN SMALL LETTER U WITH CIRCUMFLEX
        charTable[0xFC] = 0x00FC; //LATIN SMALL LETTER U WITH DIAERESIS
        charTable[0xFD] = 0x01B0; //LATIN SMALL LETTER U WITH HORN
        // FE gives the dong sign U+20AB, so no byte decodes to U+00FE. In the same way, no byte
        // gives U+00C3, U+00D0, U+00DE, U+00E3 or U+00F0.
        charTable[0xFE] = 0x20AB; //DONG SIGN
        charTable[0xFF] = 0x00FF; //LATIN SMALL LETTER Y WITH DIAERESIS
    }

    /**
     * The mask turns the signed byte into an index 0 to 255; without it bytes 80 to FF would be
     * negative and throw. Example: (byte) 0x80 is -128, and -128 & 0xFF is 128, giving U+20AC.
     */
    public static char toChar(byte hp) {
        return charTable[hp & 0xFF];
    }
}
