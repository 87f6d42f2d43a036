package com.tencent.tbs.license.chart;

/**
 * Maps single bytes to chars through a 256-entry lookup table, built once when the class is first
 * used. Each byte yields exactly one char, and no byte sequences are combined.
 */
public class Iso885913Table {
	/**
	 * Sized 256 so that every masked byte has a slot.
	 */
	static final char[] decodeTable = new char[256];

	static {
		// Bytes 0x00 to 0x7F decode to the same code point, so plain ASCII passes through
		// unchanged.
		for (int i = 0; i < 128; i++) {
			decodeTable[i] = (char) i;
		}

		// Every high byte gets U+FFFD first. The explicit entries below overwrite it, so this loop
		// must stay ahead of them or it would wipe them out.
		for (int i = 128; i < 256; i++) {
			// 0xFFFD fits in a char, so the int constant needs no cast. A constant above 0xFFFF
			// would not compile here.
			decodeTable[i] = 0xFFFD;
		}

		// Only 0xA0 to 0xFF are given entries, so bytes 0x80 to 0x9F keep U+FFFD and decode as the
		// replacement character.
		decodeTable[0xA0] = 0x00A0; // NO-BREAK SPACE
		// Not every entry equals its byte value. 0xA1 gives U+201D and 0xA8 gives U+00D8, so a
		// plain cast to char would give different letters.
		decodeTable[0xA1] = 0x201D; // RIGHT DOUBLE QUOTATION MARK
		// From 0xA0 to 0xBF, every entry keeps its own number except 0xA1, 0xA5, 0xA8, 0xAA, 0xAF,
		// 0xB4, 0xB8, 0xBA and 0xBF.
		decodeTable[0xA2] = 0x00A2; // CENT SIGN
		decodeTable[0xA3] = 0x00A3; // POUND SIGN
		decodeTable[0xA4] = 0x00A4; // CURRENCY SIGN
		decodeTable[0xA5] = 0x201E; // DOUBLE LOW-9 QUOTATION MARK
		decodeTable[0xA6] = 0x00A6; // BROKEN BAR
		decodeTable[0xA7] = 0x00A7; // SECTION SIGN
		decodeTable[0xA8] = 0x00D8; // LATIN CAPITAL LETTER O WITH STROKE
		decodeTable[0xA9] = 0x00A9; // COPYRIGHT SIGN
		decodeTable[0xAA] = 0x0156; // LATIN CAPITAL LETTER R WITH CEDILLA
		decodeTable[0xAB] = 0x00AB; // LEFT-POINTING DOUBLE ANGLE QUOTATION MARK
		decodeTable[0xAC] = 0x00AC; // NOT SIGN
		decodeTable[0xAD] = 0x00AD; // SOFT HYPHEN
		decodeTable[0xAE] = 0x00AE; // REGISTERED SIGN
		decodeTable[0xAF] = 0x00C6; // LATIN CAPITAL LETTER AE
		decodeTable[0xB0] = 0x00B0; // DEGREE SIGN
		decodeTable[0xB1] = 0x00B1; // PLUS-MINUS SIGN
		decodeTable[0xB2] = 0x00B2; // SUPERSCRIPT TWO
		decodeTable[0xB3] = 0x00B3; // SUPERSCRIPT THREE
		decodeTable[0xB4] = 0x201C; // LEFT DOUBLE QUOTATION MARK
		decodeTable[0xB5] = 0x00B5; // MICRO SIGN
		decodeTable[0xB6] = 0x00B6; // PILCROW SIGN
		decodeTable[0xB7] = 0x00B7; // MIDDLE DOT
		decodeTable[0xB8] = 0x00F8; // LATIN SMALL LETTER O WITH STROKE
		decodeTable[0xB9] = 0x00B9; // SUPERSCRIPT ONE
		decodeTable[0xBA] = 0x0157; // LATIN SMALL LETTER R WITH CEDILLA
		decodeTable[0xBB] = 0x00BB; // RIGHT-POINTING DOUBLE ANGLE QUOTATION MARK
		decodeTable[0xBC] = 0x00BC; // VULGAR FRACTION ONE QUARTER
		decodeTable[0xBD] = 0x00BD; // VULGAR FRACTION ONE HALF
		decodeTable[0xBE] = 0x00BE; // VULGAR FRACTION THREE QUARTERS
		decodeTable[0xBF] = 0x00E6; // LATIN SMALL LETTER AE
		// From 0xC0 to 0xDE, each capital has its small letter 0x20 higher, except at 0xD7. For
		// example, 0xC0 gives U+0104 and 0xE0 gives U+0105, and 0xA8, 0xAA and 0xAF pair with
		// 0xB8, 0xBA and 0xBF.
		decodeTable[0xC0] = 0x0104; // LATIN CAPITAL LETTER A WITH OGONEK
		decodeTable[0xC1] = 0x012E; // LATIN CAPITAL LETTER I WITH OGONEK
		decodeTable[0xC2] = 0x0100; // LATIN CAPITAL LETTER A WITH MACRON
		decodeTable[0xC3] = 0x0106; // LATIN CAPITAL LETTER C WITH ACUTE
		decodeTable[0xC4] = 0x00C4; // LATIN CAPITAL LETTER A WITH DIAERESIS
		decodeTable[0xC5] = 0x00C5; // LATIN CAPITAL LETTER A WITH RING ABOVE
		decodeTable[0xC6] = 0x0118; // LATIN CAPITAL LETTER E WITH OGONEK
		decodeTable[0xC7] = 0x0112; // LATIN CAPITAL LETTER E WITH MACRON
		decodeTable[0xC8] = 0x010C; // LATIN CAPITAL LETTER C WITH CARON
		decodeTable[0xC9] = 0x00C9; // LATIN CAPITAL LETTER E WITH ACUTE
		decodeTable[0xCA] = 0x0179; // LATIN CAPITAL LETTER Z WITH ACUTE
		decodeTable[0xCB] = 0x0116; // LATIN CAPITAL LETTER E WITH DOT ABOVE
		decodeTable[0xCC] = 0x0122; // LATIN CAPITAL LETTER G WITH CEDILLA
		decodeTable[0xCD] = 0x0136; // LATIN CAPITAL LETTER K WITH CEDILLA
		decodeTable[0xCE] = 0x012A; // LATIN CAPITAL LETTER I WITH MACRON
		decodeTable[0xCF] = 0x013B; // LATIN CAPITAL LETTER L WITH CEDILLA
		decodeTable[0xD0] = 0x0160; // LATIN CAPITAL LETTER S WITH CARON
		decodeTable[0xD1] = 0x0143; // LATIN CAPITAL LETTER N WITH ACUTE
		decodeTable[0xD2] = 0x0145; // LATIN CAPITAL LETTER N WITH CEDILLA
		decodeTable[0xD3] = 0x00D3; // LATIN CAPITAL LETTER O WITH ACUTE
		decodeTable[0xD4] = 0x014C; // LATIN CAPITAL LETTER O WITH MACRON
		decodeTable[0xD5] = 0x00D5; // LATIN CAPITAL LETTER O WITH TILDE
		decodeTable[0xD6] = 0x00D6; // LATIN CAPITAL LETTER O WITH DIAERESIS
		// 0xD7 and 0xF7 keep their own numbers and are not a capital and small pair.
		decodeTable[0xD7] = 0x00D7; // MULTIPLICATION SIGN
		decodeTable[0xD8] = 0x0172; // LATIN CAPITAL LETTER U WITH OGONEK
		decodeTable[0xD9] = 0x0141; // LATIN CAPITAL LETTER L WITH STROKE
		decodeTable[0xDA] = 0x015A; // LATIN CAPITAL LETTER S WITH ACUTE
		decodeTable[0xDB] = 0x016A; // LATIN CAPITAL LETTER U WITH MACRON
		decodeTable[0xDC] = 0x00DC; // LATIN CAPITAL LETTER U WITH DIAERESIS
		decodeTable[0xDD] = 0x017B; // LATIN CAPITAL LETTER Z WITH DOT ABOVE
		decodeTable[0xDE] = 0x017D; // LATIN CAPITAL LETTER Z WITH CARON
		decodeTable[0xDF] = 0x00DF; // LATIN SMALL LETTER SHARP S
		decodeTable[0xE0] = 0x0105; // LATIN SMALL LETTER A WITH OGONEK
		decodeTable[0xE1] = 0x012F; // LATIN SMALL LETTER I WITH OGONEK
		decodeTable[0xE2] = 0x0101; // LATIN SMALL LETTER A WITH MACRON
		decodeTable[0xE3] = 0x0107; // LATIN SMALL LETTER C WITH ACUTE
		decodeTable[0xE4] = 0x00E4; // LATIN SMALL LETTER A WITH DIAERESIS
		decodeTable[0xE5] = 0x00E5; // LATIN SMALL LETTER A WITH RING ABOVE
		decodeTable[0xE6] = 0x0119; // LATIN SMALL LETTER E WITH OGONEK
		decodeTable[0xE7] = 0x0113; // LATIN SMALL LETTER E WITH MACRON
		decodeTable[0xE8] = 0x010D; // LATIN SMALL LETTER C WITH CARON
		decodeTable[0xE9] = 0x00E9; // LATIN SMALL LETTER E WITH ACUTE
		decodeTable[0xEA] = 0x017A; // LATIN SMALL LETTER Z WITH ACUTE
		decodeTable[0xEB] = 0x0117; // LATIN SMALL LETTER E WITH DOT ABOVE
		decodeTable[0xEC] = 0x0123; // LATIN SMALL LETTER G WITH CEDILLA
		decodeTable[0xED] = 0x0137; // LATIN SMALL LETTER K WITH CEDILLA
		decodeTable[0xEE] = 0x012B; // LATIN SMALL LETTER I WITH MACRON
		decodeTable[0xEF] = 0x013C; // LATIN SMALL LETTER L WITH CEDILLA
		decodeTable[0xF0] = 0x0161; // LATIN SMALL LETTER S WITH CARON
		decodeTable[0xF1] = 0x0144; // LATIN SMALL LETTER N WITH ACUTE
		decodeTable[0xF2] = 0x0146; // LATIN SMALL LETTER N WITH CEDILLA
		decodeTable[0xF3] = 0x00F3; // LATIN SMALL LETTER O WITH ACUTE
		decodeTable[0xF4] = 0x014D; // LATIN SMALL LETTER O WITH MACRON
		decodeTable[0xF5] = 0x00F5; // LATIN SMALL LETTER O WITH TILDE
		decodeTable[0xF6] = 0x00F6; // LATIN SMALL LETTER O WITH DIAERESIS
		decodeTable[0xF7] = 0x00F7; // DIVISION SIGN
		decodeTable[0xF8] = 0x0173; // LATIN SMALL LETTER U WITH OGONEK
		decodeTable[0xF9] = 0x0142; // LATIN SMALL LETTER L WITH STROKE
		decodeTable[0xFA] = 0x015B; // LATIN SMALL LETTER S WITH ACUTE
		decodeTable[0xFB] = 0x016B; // LATIN SMALL LETTER U WITH MACRON
		decodeTable[0xFC] = 0x00FC; // LATIN SMALL LETTER U WITH DIAERESIS
		decodeTable[0xFD] = 0x017C; // LATIN SMALL LETTER Z WITH DOT ABOVE
		decodeTable[0xFE] = 0x017E; // LATIN SMALL LETTER Z WITH CARON
		// The last slot is a quotation mark, so 0xFF does not give U+00FF.
		decodeTable[0xFF] = 0x2019; // RIGHT SINGLE QUOTATION MARK
	}

	/**
	 * Java bytes are signed, and masking with 0xFF turns -128..-1 into 128..255 before indexing.
	 * For example, (byte) 0xC0 is -64, masks to 192 and yields U+0104. Without the mask every high
	 * byte would index negatively and throw ArrayIndexOutOfBoundsException. Every byte value has
	 * an entry, so no input fails.
	 */
	public static char decode(byte data) {
		// Class initialisation completes before the first call, so the table is fully built when
		// read.
		return decodeTable[data & 0x00FF];
	}
}
