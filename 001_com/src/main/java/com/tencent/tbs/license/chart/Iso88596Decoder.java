package com.tencent.tbs.license.chart;

/**
 * Decoder for the ISO-8859-6 (Arabic) character set; Cp1256Table holds Windows-1256.
 *
 */
public class Iso88596Decoder
{
    /** Lookup table mapping from encoded bytes to Unicode character values. */
    static final char[] table = new char[256];

    /**
     * The default fill must run before the specific entries, or it would overwrite them. Every
     * byte from 128 to 255 not listed below decodes to U+FFFD, including all of 128-159.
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
            // Without this fill, unlisted bytes would decode to U+0000, the array's default,
            // instead of U+FFFD.
            table[i] = (char)(0xFFFD);
        }

        // Only 160, 164 and 173 keep their own value. 161 to 163 and 165 to 171 have no entry.
        table[160] = 0x00A0; // NO-BREAK SPACE
        table[164] = 0x00A4; // CURRENCY SIGN
        table[172] = 0x060C; // ARABIC COMMA
        table[173] = 0x00AD; // SOFT HYPHEN
        table[187] = 0x061B; // ARABIC SEMICOLON
        table[191] = 0x061F; // ARABIC QUESTION MARK
        // From here the code point is the byte plus 0x560: 193 gives 0x621 and 218 gives 0x63A.
        table[193] = 0x0621; // ARABIC LETTER HAMZA
        table[194] = 0x0622; // ARABIC LETTER ALEF WITH MADDA ABOVE
        table[195] = 0x0623; // ARABIC LETTER ALEF WITH HAMZA ABOVE
        table[196] = 0x0624; // ARABIC LETTER WAW WITH HAMZA ABOVE
        table[197] = 0x0625; // ARABIC LETTER ALEF WITH HAMZA BELOW
        table[198] = 0x0626; // ARABIC LETTER YEH WITH HAMZA ABOVE
        table[199] = 0x0627; // ARABIC LETTER ALEF
        table[200] = 0x0628; // ARABIC LETTER BEH
        table[201] = 0x0629; // ARABIC LETTER TEH MARBUTA
        table[202] = 0x062A; // ARABIC LETTER TEH
        table[203] = 0x062B; // ARABIC LETTER THEH
        table[204] = 0x062C; // ARABIC LETTER JEEM
        table[205] = 0x062D; // ARABIC LETTER HAH
        table[206] = 0x062E; // ARABIC LETTER KHAH
        table[207] = 0x062F; // ARABIC LETTER DAL
        table[208] = 0x0630; // ARABIC LETTER THAL
        table[209] = 0x0631; // ARABIC LETTER REH
        table[210] = 0x0632; // ARABIC LETTER ZAIN
        table[211] = 0x0633; // ARABIC LETTER SEEN
        table[212] = 0x0634; // ARABIC LETTER SHEEN
        table[213] = 0x0635; // ARABIC LETTER SAD
        table[214] = 0x0636; // ARABIC LETTER DAD
        table[215] = 0x0637; // ARABIC LETTER TAH
        table[216] = 0x0638; // ARABIC LETTER ZAH
        table[217] = 0x0639; // ARABIC LETTER AIN
        table[218] = 0x063A; // ARABIC LETTER GHAIN
        // The run resumes with the same offset after a gap: 224 gives 0x640 and 242 gives 0x652.
        // 219 to 223 stay U+FFFD.
        table[224] = 0x0640; // ARABIC TATWEEL
        table[225] = 0x0641; // ARABIC LETTER FEH
        table[226] = 0x0642; // ARABIC LETTER QAF
        table[227] = 0x0643; // ARABIC LETTER KAF
        table[228] = 0x0644; // ARABIC LETTER LAM
        table[229] = 0x0645; // ARABIC LETTER MEEM
        table[230] = 0x0646; // ARABIC LETTER NOON
        table[231] = 0x0647; // ARABIC LETTER HEH
        table[232] = 0x0648; // ARABIC LETTER WAW
        table[233] = 0x0649; // ARABIC LETTER ALEF MAKSURA
        table[234] = 0x064A; // ARABIC LETTER YEH
        table[235] = 0x064B; // ARABIC FATHATAN
        table[236] = 0x064C; // ARABIC DAMMATAN
        table[237] = 0x064D; // ARABIC KASRATAN
        table[238] = 0x064E; // ARABIC FATHA
        table[239] = 0x064F; // ARABIC DAMMA
        table[240] = 0x0650; // ARABIC KASRA
        table[241] = 0x0651; // ARABIC SHADDA
        // Bytes 243 to 255 have no entry and decode to U+FFFD.
        table[242] = 0x0652; // ARABIC SUKUN
	}


    /**
     * Decode a byte value according to the ISO-8859-6 character set.
     * @param a_byte byte value to decode
     * @return decoded Unicode character
     */
    public static char decode(byte a_byte)
    {
        // Masking with 0xFF turns the signed byte into an index from 0 to 255, so the index is
        // never out of range. For example, (byte)0xC7 is -57, becomes 199 and decodes to U+0627.
        return table[a_byte & 0x00FF];
    }
}
