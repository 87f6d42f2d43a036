package com.tencent.tbs.license.chart;

/**
 * Single-byte decoder that looks each byte up in a 256-entry table filled once on first use of the
 * class.
 */
public class CelticCharsetTable {
	static final char[] decodeTable = new char[256];

	static {
		for (int i = 0; i < 128; i++) {
			decodeTable[i] = (char) i;
		}

		// High bytes get U+FFFD as a placeholder. The entries below must come after this loop so
		// they are not overwritten.
		for (int i = 128; i < 256; i++) {
			decodeTable[i] = 0xFFFD;
		}

		// Only 0xA0 to 0xFF are listed, so bytes 0x80 to 0x9F decode to U+FFFD.
		decodeTable[0xA0] = 0x00A0; // NO-BREAK SPACE
		// Many entries from 0xA1 to 0xBF lie above U+1E00. Each still fits in one char, because
		// every value in this table is below U+FFFF.
		decodeTable[0xA1] = 0x1E02; // LATIN CAPITAL LETTER B WITH DOT ABOVE
		decodeTable[0xA2] = 0x1E03; // LATIN SMALL LETTER B WITH DOT ABOVE
		decodeTable[0xA3] = 0x00A3; // POUND SIGN
		decodeTable[0xA4] = 0x010A; // LATIN CAPITAL LETTER C WITH DOT ABOVE
		decodeTable[0xA5] = 0x010B; // LATIN SMALL LETTER C WITH DOT ABOVE
		decodeTable[0xA6] = 0x1E0A; // LATIN CAPITAL LETTER D WITH DOT ABOVE
		decodeTable[0xA7] = 0x00A7; // SECTION SIGN
		decodeTable[0xA8] = 0x1E80; // LATIN CAPITAL LETTER W WITH GRAVE
		decodeTable[0xA9] = 0x00A9; // COPYRIGHT SIGN
		decodeTable[0xAA] = 0x1E82; // LATIN CAPITAL LETTER W WITH ACUTE
		decodeTable[0xAB] = 0x1E0B; // LATIN SMALL LETTER D WITH DOT ABOVE
		decodeTable[0xAC] = 0x1EF2; // LATIN CAPITAL LETTER Y WITH GRAVE
		decodeTable[0xAD] = 0x00AD; // SOFT HYPHEN
		decodeTable[0xAE] = 0x00AE; // REGISTERED SIGN
		decodeTable[0xAF] = 0x0178; // LATIN CAPITAL LETTER Y WITH DIAERESIS
		decodeTable[0xB0] = 0x1E1E; // LATIN CAPITAL LETTER F WITH DOT ABOVE
		decodeTable[0xB1] = 0x1E1F; // LATIN SMALL LETTER F WITH DOT ABOVE
		decodeTable[0xB2] = 0x0120; // LATIN CAPITAL LETTER G WITH DOT ABOVE
		decodeTable[0xB3] = 0x0121; // LATIN SMALL LETTER G WITH DOT ABOVE
		decodeTable[0xB4] = 0x1E40; // LATIN CAPITAL LETTER M WITH DOT ABOVE
		decodeTable[0xB5] = 0x1E41; // LATIN SMALL LETTER M WITH DOT ABOVE
		decodeTable[0xB6] = 0x00B6; // PILCROW SIGN
		decodeTable[0xB7] = 0x1E56; // LATIN CAPITAL LETTER P WITH DOT ABOVE
		decodeTable[0xB8] = 0x1E81; // LATIN SMALL LETTER W WITH GRAVE
		decodeTable[0xB9] = 0x1E57; // LATIN SMALL LETTER P WITH DOT ABOVE
		decodeTable[0xBA] = 0x1E83; // LATIN SMALL LETTER W WITH ACUTE
		decodeTable[0xBB] = 0x1E60; // LATIN CAPITAL LETTER S WITH DOT ABOVE
		decodeTable[0xBC] = 0x1EF3; // LATIN SMALL LETTER Y WITH GRAVE
		decodeTable[0xBD] = 0x1E84; // LATIN CAPITAL LETTER W WITH DIAERESIS
		decodeTable[0xBE] = 0x1E85; // LATIN SMALL LETTER W WITH DIAERESIS
		decodeTable[0xBF] = 0x1E61; // LATIN SMALL LETTER S WITH DOT ABOVE
		// From 0xC0 up, most bytes map to the same code point, but six do not: 0xD0, 0xD7, 0xDE,
		// 0xF0, 0xF7 and 0xFE. For example, 0xD6 gives U+00D6 while 0xD7 gives U+1E6A, so a plain
		// cast to char would give different letters at those positions.
		decodeTable[0xC0] = 0x00C0; // LATIN CAPITAL LETTER A WITH GRAVE
		decodeTable[0xC1] = 0x00C1; // LATIN CAPITAL LETTER A WITH ACUTE
		decodeTable[0xC2] = 0x00C2; // LATIN CAPITAL LETTER A WITH CIRCUMFLEX
		decodeTable[0xC3] = 0x00C3; // LATIN CAPITAL LETTER A WITH TILDE
		decodeTable[0xC4] = 0x00C4; // LATIN CAPITAL LETTER A WITH DIAERESIS
		decodeTable[0xC5] = 0x00C5; // LATIN CAPITAL LETTER A WITH RING ABOVE
		decodeTable[0xC6] = 0x00C6; // LATIN CAPITAL LETTER AE
		decodeTable[0xC7] = 0x00C7; // LATIN CAPITAL LETTER C WITH CEDILLA
		decodeTable[0xC8] = 0x00C8; // LATIN CAPITAL LETTER E WITH GRAVE
		decodeTable[0xC9] = 0x00C9; // LATIN CAPITAL LETTER E WITH ACUTE
		decodeTable[0xCA] = 0x00CA; // LATIN CAPITAL LETTER E WITH CIRCUMFLEX
		decodeTable[0xCB] = 0x00CB; // LATIN CAPITAL LETTER E WITH DIAERESIS
		decodeTable[0xCC] = 0x00CC; // LATIN CAPITAL LETTER I WITH GRAVE
		decodeTable[0xCD] = 0x00CD; // LATIN CAPITAL LETTER I WITH ACUTE
		decodeTable[0xCE] = 0x00CE; // LATIN CAPITAL LETTER I WITH CIRCUMFLEX
		decodeTable[0xCF] = 0x00CF; // LATIN CAPITAL LETTER I WITH DIAERESIS
		decodeTable[0xD0] = 0x0174; // LATIN CAPITAL LETTER W WITH CIRCUMFLEX
		decodeTable[0xD1] = 0x00D1; // LATIN CAPITAL LETTER N WITH TILDE
		decodeTable[0xD2] = 0x00D2; // LATIN CAPITAL LETTER O WITH GRAVE
		decodeTable[0xD3] = 0x00D3; // LATIN CAPITAL LETTER O WITH ACUTE
		decodeTable[0xD4] = 0x00D4; // LATIN CAPITAL LETTER O WITH CIRCUMFLEX
		decodeTable[0xD5] = 0x00D5; // LATIN CAPITAL LETTER O WITH TILDE
		decodeTable[0xD6] = 0x00D6; // LATIN CAPITAL LETTER O WITH DIAERESIS
		decodeTable[0xD7] = 0x1E6A; // LATIN CAPITAL LETTER T WITH DOT ABOVE
		decodeTable[0xD8] = 0x00D8; // LATIN CAPITAL LETTER O WITH STROKE
		decodeTable[0xD9] = 0x00D9; // LATIN CAPITAL LETTER U WITH GRAVE
		decodeTable[0xDA] = 0x00DA; // LATIN CAPITAL LETTER U WITH ACUTE
		decodeTable[0xDB] = 0x00DB; // LATIN CAPITAL LETTER U WITH CIRCUMFLEX
		decodeTable[0xDC] = 0x00DC; // LATIN CAPITAL LETTER U WITH DIAERESIS
		decodeTable[0xDD] = 0x00DD; // LATIN CAPITAL LETTER Y WITH ACUTE
		decodeTable[0xDE] = 0x0176; // LATIN CAPITAL LETTER Y WITH CIRCUMFLEX
		decodeTable[0xDF] = 0x00DF; // LATIN SMALL LETTER SHARP S
		decodeTable[0xE0] = 0x00E0; // LATIN SMALL LETTER A WITH GRAVE
		decodeTable[0xE1] = 0x00E1; // LATIN SMALL LETTER A WITH ACUTE
		decodeTable[0xE2] = 0x00E2; // LATIN SMALL LETTER A WITH CIRCUMFLEX
		decodeTable[0xE3] = 0x00E3; // LATIN SMALL LETTER A WITH TILDE
		decodeTable[0xE4] = 0x00E4; // LATIN SMALL LETTER A WITH DIAERESIS
		decodeTable[0xE5] = 0x00E5; // LATIN SMALL LETTER A WITH RING ABOVE
		decodeTable[0xE6] = 0x00E6; // LATIN SMALL LETTER AE
		decodeTable[0xE7] = 0x00E7; // LATIN SMALL LETTER C WITH CEDILLA
		decodeTable[0xE8] = 0x00E8; // LATIN SMALL LETTER E WITH GRAVE
		decodeTable[0xE9] = 0x00E9; // LATIN SMALL LETTER E WITH ACUTE
		decodeTable[0xEA] = 0x00EA; // LATIN SMALL LETTER E WITH CIRCUMFLEX
		decodeTable[0xEB] = 0x00EB; // LATIN SMALL LETTER E WITH DIAERESIS
		decodeTable[0xEC] = 0x00EC; // LATIN SMALL LETTER I WITH GRAVE
		decodeTable[0xED] = 0x00ED; // LATIN SMALL LETTER I WITH ACUTE
		decodeTable[0xEE] = 0x00EE; // LATIN SMALL LETTER I WITH CIRCUMFLEX
		decodeTable[0xEF] = 0x00EF; // LATIN SMALL LETTER I WITH DIAERESIS
		decodeTable[0xF0] = 0x0175; // LATIN SMALL LETTER W WITH CIRCUMFLEX
		decodeTable[0xF1] = 0x00F1; // LATIN SMALL LETTER N WITH TILDE
		decodeTable[0xF2] = 0x00F2; // LATIN SMALL LETTER O WITH GRAVE
		decodeTable[0xF3] = 0x00F3; // LATIN SMALL LETTER O WITH ACUTE
		decodeTable[0xF4] = 0x00F4; // LATIN SMALL LETTER O WITH CIRCUMFLEX
		decodeTable[0xF5] = 0x00F5; // LATIN SMALL LETTER O WITH TILDE
		decodeTable[0xF6] = 0x00F6; // LATIN SMALL LETTER O WITH DIAERESIS
		decodeTable[0xF7] = 0x1E6B; // LATIN SMALL LETTER T WITH DOT ABOVE
		decodeTable[0xF8] = 0x00F8; // LATIN SMALL LETTER O WITH STROKE
		decodeTable[0xF9] = 0x00F9; // LATIN SMALL LETTER U WITH GRAVE
		decodeTable[0xFA] = 0x00FA; // LATIN SMALL LETTER U WITH ACUTE
		decodeTable[0xFB] = 0x00FB; // LATIN SMALL LETTER U WITH CIRCUMFLEX
		decodeTable[0xFC] = 0x00FC; // LATIN SMALL LETTER U WITH DIAERESIS
		decodeTable[0xFD] = 0x00FD; // LATIN SMALL LETTER Y WITH ACUTE
		decodeTable[0xFE] = 0x0177; // LATIN SMALL LETTER Y WITH CIRCUMFLEX
		decodeTable[0xFF] = 0x00FF; // LATIN SMALL LETTER Y WITH DIAERESIS
	}

	/**
	 * The mask maps the signed byte to 0..255. For example, (byte) 0xD0 is -48, masks to 208 and
	 * yields U+0174. Every byte has an entry, so no input fails.
	 */
	public static char decode(byte data) {
		return decodeTable[data & 0x00FF];
	}
}
