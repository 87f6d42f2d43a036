/*
 * Maps single bytes to chars through a 256-entry table that is built once when the class loads.
 * decode is a plain array lookup with no other state. Bytes 0 to 127 map to the same code value.
 * The upper half is first filled with a default and then overwritten entry by entry.
 */
package com.tencent.tbs.license.chart;

public class Cp1257Decoder
{
	/**
	 * The table is indexed by the unsigned byte value 0 to 255. It is final, but its elements can
	 * still be written from within the package, and any such write changes what decode returns for
	 * every caller.
	 */
	static final char[] table = new char[256];
	
	static
	{
		// The lower half is the identity, so byte 0x41 decodes to 'A' (0x41).
		for (int i = 0; i < 128; ++i)
			table[i] = (char) i;
		// Every upper-half byte starts as 0xFFFD. The twelve bytes 129, 131, 136, 138, 140, 144,
		// 152, 154, 156, 159, 161 and 165 are never reassigned below, so they decode to 0xFFFD.
		for (int i = 128; i < 256; ++i)
			table[i] = (char) 0xFFFD;
		
		// These assignments must come after the default fill, because running that loop later
		// would reset them all to 0xFFFD.
		table[128] = (char) 0x20AC;
		table[130] = (char) 0x201A;
		table[132] = (char) 0x201E;
		table[133] = (char) 0x2026;
		table[134] = (char) 0x2020;
		table[135] = (char) 0x2021;
		table[137] = (char) 0x2030;
		table[139] = (char) 0x2039;
		table[141] = (char) 0x00A8;
		table[142] = (char) 0x02C7;
		table[143] = (char) 0x00B8;
		table[145] = (char) 0x2018;
		table[146] = (char) 0x2019;
		table[147] = (char) 0x201C;
		table[148] = (char) 0x201D;
		table[149] = (char) 0x2022;
		table[150] = (char) 0x2013;
		table[151] = (char) 0x2014;
		table[153] = (char) 0x2122;
		table[155] = (char) 0x203A;
		table[157] = (char) 0x00AF;
		table[158] = (char) 0x02DB;
		table[160] = (char) 0x00A0;
		table[162] = (char) 0x00A2;
		table[163] = (char) 0x00A3;
		table[164] = (char) 0x00A4;
		table[166] = (char) 0x00A6;
		table[167] = (char) 0x00A7;
		table[168] = (char) 0x00D8;
		table[169] = (char) 0x00A9;
		table[170] = (char) 0x0156;
		table[171] = (char) 0x00AB;
		table[172] = (char) 0x00AC;
		table[173] = (char) 0x00AD;
		table[174] = (char) 0x00AE;
		table[175] = (char) 0x00C6;
		table[176] = (char) 0x00B0;
		table[177] = (char) 0x00B1;
		table[178] = (char) 0x00B2;
		table[179] = (char) 0x00B3;
		table[180] = (char) 0x00B4;
		table[181] = (char) 0x00B5;
		table[182] = (char) 0x00B6;
		table[183] = (char) 0x00B7;
		table[184] = (char) 0x00F8;
		table[185] = (char) 0x00B9;
		table[186] = (char) 0x0157;
		table[187] = (char) 0x00BB;
		table[188] = (char) 0x00BC;
		table[189] = (char) 0x00BD;
		table[190] = (char) 0x00BE;
		table[191] = (char) 0x00E6;
		table[192] = (char) 0x0104;
		table[193] = (char) 0x012E;
		table[194] = (char) 0x0100;
		table[195] = (char) 0x0106;
		table[196] = (char) 0x00C4;
		table[197] = (char) 0x00C5;
		table[198] = (char) 0x0118;
		table[199] = (char) 0x0112;
		table[200] = (char) 0x010C;
		table[201] = (char) 0x00C9;
		table[202] = (char) 0x0179;
		table[203] = (char) 0x0116;
		table[204] = (char) 0x0122;
		table[205] = (char) 0x0136;
		table[206] = (char) 0x012A;
		table[207] = (char) 0x013B;
		table[208] = (char) 0x0160;
		table[209] = (char) 0x0143;
		table[210] = (char) 0x0145;
		table[211] = (char) 0x00D3;
		table[212] = (char) 0x014C;
		table[213] = (char) 0x00D5;
		table[214] = (char) 0x00D6;
		table[215] = (char) 0x00D7;
		table[216] = (char) 0x0172;
		table[217] = (char) 0x0141;
		table[218] = (char) 0x015A;
		table[219] = (char) 0x016A;
		table[220] = (char) 0x00DC;
		table[221] = (char) 0x017B;
		table[222] = (char) 0x017D;
		table[223] = (char) 0x00DF;
		table[224] = (char) 0x0105;
		table[225] = (char) 0x012F;
		table[226] = (char) 0x0101;
		table[227] = (char) 0x0107;
		table[228] = (char) 0x00E4;
		table[229] = (char) 0x00E5;
		table[230] = (char) 0x0119;
		table[231] = (char) 0x0113;
		table[232] = (char) 0x010D;
		table[233] = (char) 0x00E9;
		table[234] = (char) 0x017A;
		table[235] = (char) 0x0117;
		table[236] = (char) 0x0123;
		table[237] = (char) 0x0137;
		table[238] = (char) 0x012B;
		table[239] = (char) 0x013C;
		table[240] = (char) 0x0161;
		table[241] = (char) 0x0144;
		table[242] = (char) 0x0146;
		table[243] = (char) 0x00F3;
		table[244] = (char) 0x014D;
		table[245] = (char) 0x00F5;
		table[246] = (char) 0x00F6;
		table[247] = (char) 0x00F7;
		table[248] = (char) 0x0173;
		table[249] = (char) 0x0142;
		table[250] = (char) 0x015B;
		table[251] = (char) 0x016B;
		table[252] = (char) 0x00FC;
		table[253] = (char) 0x017C;
		table[254] = (char) 0x017E;
		table[255] = (char) 0x02D9;
	}
	
	public static char decode(byte b)
	{
		// The mask turns the signed byte into 0 to 255 before indexing. For example, (byte) 0x81
		// is -127 in Java, and -127 & 0xff is 129, which selects table[129]. Without the mask, any
		// byte above 0x7F would throw ArrayIndexOutOfBoundsException.
		return table[b & 0xff];
	}
}
