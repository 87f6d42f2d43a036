package com.tencent.tbs.license.chart;

/**
 * Single-byte decoder that looks each byte up in a 256-entry table built on first use of the
 * class.
 */
public class Cp1256Table {
	static final char[] decodeTable = new char[256];

	static {
		for (int i = 0; i < 128; i++) {
			decodeTable[i] = (char) i;
		}

		// Every high byte gets U+FFFD before the explicit entries. They must follow this loop, or
		// it would overwrite them.
		for (int i = 128; i < 256; i++) {
			decodeTable[i] = 0xFFFD;
		}

		// Every byte from 0x80 to 0xFF has an entry, so the U+FFFD from the fill loop never
		// survives. Deleting an entry would make that byte decode to U+FFFD.
		decodeTable[0x80] = 0x20AC; // EURO SIGN
		decodeTable[0x81] = 0x067E; // ARABIC LETTER PEH
		decodeTable[0x82] = 0x201A; // SINGLE LOW-9 QUOTATION MARK
		decodeTable[0x83] = 0x0192; // LATIN SMALL LETTER F WITH HOOK
		decodeTable[0x84] = 0x201E; // DOUBLE LOW-9 QUOTATION MARK
		decodeTable[0x85] = 0x2026; // HORIZONTAL ELLIPSIS
		decodeTable[0x86] = 0x2020; // DAGGER
		decodeTable[0x87] = 0x2021; // DOUBLE DAGGER
		decodeTable[0x88] = 0x02C6; // MODIFIER LETTER CIRCUMFLEX ACCENT
		decodeTable[0x89] = 0x2030; // PER MILLE SIGN
		decodeTable[0x8A] = 0x0679; // ARABIC LETTER TTEH
		decodeTable[0x8B] = 0x2039; // SINGLE LEFT-POINTING ANGLE QUOTATION MARK
		decodeTable[0x8C] = 0x0152; // LATIN CAPITAL LIGATURE OE
		decodeTable[0x8D] = 0x0686; // ARABIC LETTER TCHEH
		decodeTable[0x8E] = 0x0698; // ARABIC LETTER JEH
		decodeTable[0x8F] = 0x0688; // ARABIC LETTER DDAL
		decodeTable[0x90] = 0x06AF; // ARABIC LETTER GAF
		decodeTable[0x91] = 0x2018; // LEFT SINGLE QUOTATION MARK
		decodeTable[0x92] = 0x2019; // RIGHT SINGLE QUOTATION MARK
		decodeTable[0x93] = 0x201C; // LEFT DOUBLE QUOTATION MARK
		decodeTable[0x94] = 0x201D; // RIGHT DOUBLE QUOTATION MARK
		decodeTable[0x95] = 0x2022; // BULLET
		decodeTable[0x96] = 0x2013; // EN DASH
		decodeTable[0x97] = 0x2014; // EM DASH
		decodeTable[0x98] = 0x06A9; // ARABIC LETTER KEHEH
		decodeTable[0x99] = 0x2122; // TRADE MARK SIGN
		decodeTable[0x9A] = 0x0691; // ARABIC LETTER RREH
		decodeTable[0x9B] = 0x203A; // SINGLE RIGHT-POINTING ANGLE QUOTATION MARK
		decodeTable[0x9C] = 0x0153; // LATIN SMALL LIGATURE OE
		// 0x9D and 0x9E decode to zero-width joiner characters, and 0xFD and 0xFE decode to
		// direction marks. Each takes a char in the output but draws nothing.
		decodeTable[0x9D] = 0x200C; // ZERO WIDTH NON-JOINER
		decodeTable[0x9E] = 0x200D; // ZERO WIDTH JOINER
		decodeTable[0x9F] = 0x06BA; // ARABIC LETTER NOON GHUNNA
		decodeTable[0xA0] = 0x00A0; // NO-BREAK SPACE
		decodeTable[0xA1] = 0x060C; // ARABIC COMMA
		decodeTable[0xA2] = 0x00A2; // CENT SIGN
		decodeTable[0xA3] = 0x00A3; // POUND SIGN
		decodeTable[0xA4] = 0x00A4; // CURRENCY SIGN
		decodeTable[0xA5] = 0x00A5; // YEN SIGN
		decodeTable[0xA6] = 0x00A6; // BROKEN BAR
		decodeTable[0xA7] = 0x00A7; // SECTION SIGN
		decodeTable[0xA8] = 0x00A8; // DIAERESIS
		decodeTable[0xA9] = 0x00A9; // COPYRIGHT SIGN
		decodeTable[0xAA] = 0x06BE; // ARABIC LETTER HEH DOACHASHMEE
		decodeTable[0xAB] = 0x00AB; // LEFT-POINTING DOUBLE ANGLE QUOTATION MARK
		decodeTable[0xAC] = 0x00AC; // NOT SIGN
		decodeTable[0xAD] = 0x00AD; // SOFT HYPHEN
		decodeTable[0xAE] = 0x00AE; // REGISTERED SIGN
		decodeTable[0xAF] = 0x00AF; // MACRON
		decodeTable[0xB0] = 0x00B0; // DEGREE SIGN
		decodeTable[0xB1] = 0x00B1; // PLUS-MINUS SIGN
		decodeTable[0xB2] = 0x00B2; // SUPERSCRIPT TWO
		decodeTable[0xB3] = 0x00B3; // SUPERSCRIPT THREE
		decodeTable[0xB4] = 0x00B4; // ACUTE ACCENT
		decodeTable[0xB5] = 0x00B5; // MICRO SIGN
		decodeTable[0xB6] = 0x00B6; // PILCROW SIGN
		decodeTable[0xB7] = 0x00B7; // MIDDLE DOT
		decodeTable[0xB8] = 0x00B8; // CEDILLA
		decodeTable[0xB9] = 0x00B9; // SUPERSCRIPT ONE
		decodeTable[0xBA] = 0x061B; // ARABIC SEMICOLON
		decodeTable[0xBB] = 0x00BB; // RIGHT-POINTING DOUBLE ANGLE QUOTATION MARK
		decodeTable[0xBC] = 0x00BC; // VULGAR FRACTION ONE QUARTER
		decodeTable[0xBD] = 0x00BD; // VULGAR FRACTION ONE HALF
		decodeTable[0xBE] = 0x00BE; // VULGAR FRACTION THREE QUARTERS
		decodeTable[0xBF] = 0x061F; // ARABIC QUESTION MARK
		decodeTable[0xC0] = 0x06C1; // ARABIC LETTER HEH GOAL
		decodeTable[0xC1] = 0x0621; // ARABIC LETTER HAMZA
		decodeTable[0xC2] = 0x0622; // ARABIC LETTER ALEF WITH MADDA ABOVE
		decodeTable[0xC3] = 0x0623; // ARABIC LETTER ALEF WITH HAMZA ABOVE
		decodeTable[0xC4] = 0x0624; // ARABIC LETTER WAW WITH HAMZA ABOVE
		decodeTable[0xC5] = 0x0625; // ARABIC LETTER ALEF WITH HAMZA BELOW
		decodeTable[0xC6] = 0x0626; // ARABIC LETTER YEH WITH HAMZA ABOVE
		decodeTable[0xC7] = 0x0627; // ARABIC LETTER ALEF
		decodeTable[0xC8] = 0x0628; // ARABIC LETTER BEH
		decodeTable[0xC9] = 0x0629; // ARABIC LETTER TEH MARBUTA
		decodeTable[0xCA] = 0x062A; // ARABIC LETTER TEH
		decodeTable[0xCB] = 0x062B; // ARABIC LETTER THEH
		decodeTable[0xCC] = 0x062C; // ARABIC LETTER JEEM
		decodeTable[0xCD] = 0x062D; // ARABIC LETTER HAH
		decodeTable[0xCE] = 0x062E; // ARABIC LETTER KHAH
		decodeTable[0xCF] = 0x062F; // ARABIC LETTER DAL
		decodeTable[0xD0] = 0x0630; // ARABIC LETTER THAL
		decodeTable[0xD1] = 0x0631; // ARABIC LETTER REH
		decodeTable[0xD2] = 0x0632; // ARABIC LETTER ZAIN
		decodeTable[0xD3] = 0x0633; // ARABIC LETTER SEEN
		decodeTable[0xD4] = 0x0634; // ARABIC LETTER SHEEN
		decodeTable[0xD5] = 0x0635; // ARABIC LETTER SAD
		decodeTable[0xD6] = 0x0636; // ARABIC LETTER DAD
		// Latin entries sit among the Arabic ones, so code points are not a fixed offset from the
		// byte. 0xD6 gives U+0636, 0xD7 gives U+00D7 and 0xD8 gives U+0637.
		decodeTable[0xD7] = 0x00D7; // MULTIPLICATION SIGN
		decodeTable[0xD8] = 0x0637; // ARABIC LETTER TAH
		decodeTable[0xD9] = 0x0638; // ARABIC LETTER ZAH
		decodeTable[0xDA] = 0x0639; // ARABIC LETTER AIN
		decodeTable[0xDB] = 0x063A; // ARABIC LETTER GHAIN
		decodeTable[0xDC] = 0x0640; // ARABIC TATWEEL
		decodeTable[0xDD] = 0x0641; // ARABIC LETTER FEH
		decodeTable[0xDE] = 0x0642; // ARABIC LETTER QAF
		decodeTable[0xDF] = 0x0643; // ARABIC LETTER KAF
		decodeTable[0xE0] = 0x00E0; // LATIN SMALL LETTER A WITH GRAVE
		decodeTable[0xE1] = 0x0644; // ARABIC LETTER LAM
		decodeTable[0xE2] = 0x00E2; // LATIN SMALL LETTER A WITH CIRCUMFLEX
		decodeTable[0xE3] = 0x0645; // ARABIC LETTER MEEM
		decodeTable[0xE4] = 0x0646; // ARABIC LETTER NOON
		decodeTable[0xE5] = 0x0647; // ARABIC LETTER HEH
		decodeTable[0xE6] = 0x0648; // ARABIC LETTER WAW
		decodeTable[0xE7] = 0x00E7; // LATIN SMALL LETTER C WITH CEDILLA
		decodeTable[0xE8] = 0x00E8; // LATIN SMALL LETTER E WITH GRAVE
		decodeTable[0xE9] = 0x00E9; // LATIN SMALL LETTER E WITH ACUTE
		decodeTable[0xEA] = 0x00EA; // LATIN SMALL LETTER E WITH CIRCUMFLEX
		decodeTable[0xEB] = 0x00EB; // LATIN SMALL LETTER E WITH DIAERESIS
		decodeTable[0xEC] = 0x0649; // ARABIC LETTER ALEF MAKSURA
		decodeTable[0xED] = 0x064A; // ARABIC LETTER YEH
		decodeTable[0xEE] = 0x00EE; // LATIN SMALL LETTER I WITH CIRCUMFLEX
		decodeTable[0xEF] = 0x00EF; // LATIN SMALL LETTER I WITH DIAERESIS
		// Most of 0xF0 to 0xFA are Arabic combining marks, which render attached to the preceding
		// letter rather than standing alone.
		decodeTable[0xF0] = 0x064B; // ARABIC FATHATAN
		decodeTable[0xF1] = 0x064C; // ARABIC DAMMATAN
		decodeTable[0xF2] = 0x064D; // ARABIC KASRATAN
		decodeTable[0xF3] = 0x064E; // ARABIC FATHA
		decodeTable[0xF4] = 0x00F4; // LATIN SMALL LETTER O WITH CIRCUMFLEX
		decodeTable[0xF5] = 0x064F; // ARABIC DAMMA
		decodeTable[0xF6] = 0x0650; // ARABIC KASRA
		decodeTable[0xF7] = 0x00F7; // DIVISION SIGN
		decodeTable[0xF8] = 0x0651; // ARABIC SHADDA
		decodeTable[0xF9] = 0x00F9; // LATIN SMALL LETTER U WITH GRAVE
		decodeTable[0xFA] = 0x0652; // ARABIC SUKUN
		decodeTable[0xFB] = 0x00FB; // LATIN SMALL LETTER U WITH CIRCUMFLEX
		decodeTable[0xFC] = 0x00FC; // LATIN SMALL LETTER U WITH DIAERESIS
		decodeTable[0xFD] = 0x200E; // LEFT-TO-RIGHT MARK
		decodeTable[0xFE] = 0x200F; // RIGHT-TO-LEFT MARK
		decodeTable[0xFF] = 0x06D2; // ARABIC LETTER YEH BARREE

	}

	/**
	 * Masking turns the signed byte into 0..255. For example, (byte) 0xC7 is -57, masks to 199 and
	 * yields U+0627. No input byte fails.
	 */
	public static char decode(byte data) {
		return decodeTable[data & 0x00FF];
	}
}
