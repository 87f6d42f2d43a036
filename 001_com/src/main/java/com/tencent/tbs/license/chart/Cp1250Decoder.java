/*
 * Maps single bytes to chars through a fixed 256-entry lookup table that is built once, when the
 * class loads. The static block first fills bytes 0–127 with the same code value and marks 128–255
 * with the replacement character U+FFFD, then overwrites most of the upper half with specific
 * entries. decode masks the signed byte into 0–255 and returns that table slot. Nothing changes
 * the table after initialisation, so decode needs no setup call beyond class loading.
 */
package com.tencent.tbs.license.chart;

public class Cp1250Decoder {
    /**
     * Indexed by unsigned byte value 0–255; written only in the static initialiser below and read
     * by decode.
     */
    final static char[] CP1250_TABLE = new char[256];

    static {
        // The lower half is identity: byte 65 decodes to char 65, so 7-bit text passes through
        // unchanged.
        for(int i = 0; i < 128; ++i){
            CP1250_TABLE[i] = (char)i;
        }
        // Every upper slot defaults to U+FFFD first; any index the assignments below skip, such as
        // 129, 131, 136, 144 or 152, keeps that replacement character.
        for(int i = 128; i < 256; ++i){
            CP1250_TABLE[i] = '\uFFFD';
        }

      // The explicit entries must come after the default fill; if they ran first, the loop above
      // would overwrite them with U+FFFD.
      CP1250_TABLE[128] = '\u20AC';
      CP1250_TABLE[130] = '\u201A';
      CP1250_TABLE[132] = '\u201E';
      CP1250_TABLE[133] = '\u2026';
      CP1250_TABLE[134] = '\u2020';
      CP1250_TABLE[135] = '\u2021';
      CP1250_TABLE[137] = '\u2030';
      CP1250_TABLE[138] = '\u0160';
      CP1250_TABLE[139] = '\u2039';
      CP1250_TABLE[140] = '\u015A';
      CP1250_TABLE[141] = '\u0164';
      CP1250_TABLE[142] = '\u017D';
      CP1250_TABLE[143] = '\u0179';
      CP1250_TABLE[145] = '\u2018';
      CP1250_TABLE[146] = '\u2019';
      CP1250_TABLE[147] = '\u201C';
      CP1250_TABLE[148] = '\u201D';
      CP1250_TABLE[149] = '\u2022';
      CP1250_TABLE[150] = '\u2013';
      CP1250_TABLE[151] = '\u2014';
      CP1250_TABLE[153] = '\u2122';
      CP1250_TABLE[154] = '\u0161';
      CP1250_TABLE[155] = '\u203A';
      CP1250_TABLE[156] = '\u015B';
      CP1250_TABLE[157] = '\u0165';
      CP1250_TABLE[158] = '\u017E';
      CP1250_TABLE[159] = '\u017A';
      CP1250_TABLE[160] = '\u00A0';
      CP1250_TABLE[161] = '\u02C7';
      CP1250_TABLE[162] = '\u02D8';
      CP1250_TABLE[163] = '\u0141';
      CP1250_TABLE[164] = '\u00A4';
      CP1250_TABLE[165] = '\u0104';
      CP1250_TABLE[166] = '\u00A6';
      CP1250_TABLE[167] = '\u00A7';
      CP1250_TABLE[168] = '\u00A8';
      CP1250_TABLE[169] = '\u00A9';
      CP1250_TABLE[170] = '\u015E';
      CP1250_TABLE[171] = '\u00AB';
      CP1250_TABLE[172] = '\u00AC';
      CP1250_TABLE[173] = '\u00AD';
      CP1250_TABLE[174] = '\u00AE';
      CP1250_TABLE[175] = '\u017B';
      CP1250_TABLE[176] = '\u00B0';
      CP1250_TABLE[177] = '\u00B1';
      CP1250_TABLE[178] = '\u02DB';
      CP1250_TABLE[179] = '\u0142';
      CP1250_TABLE[180] = '\u00B4';
      CP1250_TABLE[181] = '\u00B5';
      CP1250_TABLE[182] = '\u00B6';
      CP1250_TABLE[183] = '\u00B7';
      CP1250_TABLE[184] = '\u00B8';
      CP1250_TABLE[185] = '\u0105';
      CP1250_TABLE[186] = '\u015F';
      CP1250_TABLE[187] = '\u00BB';
      CP1250_TABLE[188] = '\u013D';
      CP1250_TABLE[189] = '\u02DD';
      CP1250_TABLE[190] = '\u013E';
      CP1250_TABLE[191] = '\u017C';
      CP1250_TABLE[192] = '\u0154';
      CP1250_TABLE[193] = '\u00C1';
      CP1250_TABLE[194] = '\u00C2';
      CP1250_TABLE[195] = '\u0102';
      CP1250_TABLE[196] = '\u00C4';
      CP1250_TABLE[197] = '\u0139';
      CP1250_TABLE[198] = '\u0106';
      CP1250_TABLE[199] = '\u00C7';
      CP1250_TABLE[200] = '\u010C';
      CP1250_TABLE[201] = '\u00C9';
      CP1250_TABLE[202] = '\u0118';
      CP1250_TABLE[203] = '\u00CB';
      CP1250_TABLE[204] = '\u011A';
      CP1250_TABLE[205] = '\u00CD';
      CP1250_TABLE[206] = '\u00CE';
      CP1250_TABLE[207] = '\u010E';
      CP1250_TABLE[208] = '\u0110';
      CP1250_TABLE[209] = '\u0143';
      CP1250_TABLE[210] = '\u0147';
      CP1250_TABLE[211] = '\u00D3';
      CP1250_TABLE[212] = '\u00D4';
      CP1250_TABLE[213] = '\u0150';
      CP1250_TABLE[214] = '\u00D6';
      CP1250_TABLE[215] = '\u00D7';
      CP1250_TABLE[216] = '\u0158';
      CP1250_TABLE[217] = '\u016E';
      CP1250_TABLE[218] = '\u00DA';
      CP1250_TABLE[219] = '\u0170';
      CP1250_TABLE[220] = '\u00DC';
      CP1250_TABLE[221] = '\u00DD';
      CP1250_TABLE[222] = '\u0162';
      CP1250_TABLE[223] = '\u00DF';
      CP1250_TABLE[224] = '\u0155';
      CP1250_TABLE[225] = '\u00E1';
      CP1250_TABLE[226] = '\u00E2';
      CP1250_TABLE[227] = '\u0103';
      CP1250_TABLE[228] = '\u00E4';
      CP1250_TABLE[229] = '\u013A';
      CP1250_TABLE[230] = '\u0107';
      CP1250_TABLE[231] = '\u00E7';
      CP1250_TABLE[232] = '\u010D';
      CP1250_TABLE[233] = '\u00E9';
      CP1250_TABLE[234] = '\u0119';
      CP1250_TABLE[235] = '\u00EB';
      CP1250_TABLE[236] = '\u011B';
      CP1250_TABLE[237] = '\u00ED';
      CP1250_TABLE[238] = '\u00EE';
      CP1250_TABLE[239] = '\u010F';
      CP1250_TABLE[240] = '\u0111';
      CP1250_TABLE[241] = '\u0144';
      CP1250_TABLE[242] = '\u0148';
      CP1250_TABLE[243] = '\u00F3';
      CP1250_TABLE[244] = '\u00F4';
      CP1250_TABLE[245] = '\u0151';
      CP1250_TABLE[246] = '\u00F6';
      CP1250_TABLE[247] = '\u00F7';
      CP1250_TABLE[248] = '\u0159';
      CP1250_TABLE[249] = '\u016F';
      CP1250_TABLE[250] = '\u00FA';
      CP1250_TABLE[251] = '\u0171';
      CP1250_TABLE[252] = '\u00FC';
      CP1250_TABLE[253] = '\u00FD';
      CP1250_TABLE[254] = '\u0163';
      CP1250_TABLE[255] = '\u02D9';
    }

    /**
     * Java bytes are signed, so the 0xFF mask is what keeps the index in range. (byte)0x80 is
     * -128, and -128 & 0xFF gives 128, which selects CP1250_TABLE[128] instead of throwing
     * ArrayIndexOutOfBoundsException. Every byte value has a slot, so decode never fails.
     */
    public static char decode(byte b){
        return CP1250_TABLE[b & 0xFF];
    }
}
