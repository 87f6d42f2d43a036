/*
 * Cp1251Decoder turns single bytes into chars through a 256-entry lookup table built once in the
 * static initializer. Codes 0 to 127 map to the same char values, and the upper half is filled
 * from the assignments below.
 */
package com.tencent.tbs.license.chart;

public class Cp1251Decoder {
	/**
	 * Indexed by the unsigned byte value, so it must hold exactly 256 entries.
	 */
	final static char[] charTable = new char[256];
	static {
		//CP1251 is a superset of ASCII table.
		for(int i = 0; i < 128; i++){
			// Identity mapping: byte 65 gives char 65, so plain ASCII text passes through
			// unchanged.
			charTable[i] = (char) i;
		}
		//for non-used entries.
		for(int i = 128; i < 256; i++){
			// Every upper code starts as the Unicode replacement character, so a code without an
			// assignment below decodes to it instead of to char 0.
			charTable[i] = (char) 0xFFFD;
		}
		
		//CP1251 specific.
		charTable[128] = (char)0x0402;
		charTable[129] = (char)0x0403;
		charTable[130] = (char)0x201A;
		charTable[131] = (char)0x0453;
		charTable[132] = (char)0x201E;
		charTable[133] = (char)0x2026;
		charTable[134] = (char)0x2020;
		charTable[135] = (char)0x2021;
		charTable[136] = (char)0x20AC;
		charTable[137] = (char)0x2030;
		charTable[138] = (char)0x0409;
		charTable[139] = (char)0x2039;
		charTable[140] = (char)0x040A;
		charTable[141] = (char)0x040C;
		charTable[142] = (char)0x040B;
		charTable[143] = (char)0x040F;
		charTable[144] = (char)0x0452;
		charTable[145] = (char)0x2018;
		charTable[146] = (char)0x2019;
		charTable[147] = (char)0x201C;
		charTable[148] = (char)0x201D;
		charTable[149] = (char)0x2022;
		charTable[150] = (char)0x2013;
		charTable[151] = (char)0x2014;
		
		// Index 152 receives no assignment and so keeps the replacement character from the fill
		// loop.
		charTable[153] = (char)0x2122;
		charTable[154] = (char)0x0459;
		charTable[155] = (char)0x203A;
		charTable[156] = (char)0x045A;
		charTable[157] = (char)0x045C;
		charTable[158] = (char)0x045B;
		charTable[159] = (char)0x045F;
		charTable[160] = (char)0x00A0;
		charTable[161] = (char)0x040E;
		charTable[162] = (char)0x045E;
		charTable[163] = (char)0x0408;
		charTable[164] = (char)0x00A4;
		charTable[165] = (char)0x0490;
		charTable[166] = (char)0x00A6;
		charTable[167] = (char)0x00A7;
		charTable[168] = (char)0x0401;
		charTable[169] = (char)0x00A9;
		charTable[170] = (char)0x0404;
		charTable[171] = (char)0x00AB;
		charTable[172] = (char)0x00AC;
		charTable[173] = (char)0x00AD;
		charTable[174] = (char)0x00AE;
		charTable[175] = (char)0x0407;
		charTable[176] = (char)0x00B0;
		charTable[177] = (char)0x00B1;
		charTable[178] = (char)0x0406;
		charTable[179] = (char)0x0456;
		charTable[180] = (char)0x0491;
		charTable[181] = (char)0x00B5;
		charTable[182] = (char)0x00B6;
		charTable[183] = (char)0x00B7;
		charTable[184] = (char)0x0451;
		charTable[185] = (char)0x2116;
		charTable[186] = (char)0x0454;
		charTable[187] = (char)0x00BB;
		charTable[188] = (char)0x0458;
		charTable[189] = (char)0x0405;
		charTable[190] = (char)0x0455;
		charTable[191] = (char)0x0457;
		charTable[192] = (char)0x0410;
		charTable[193] = (char)0x0411;
		charTable[194] = (char)0x0412;
		charTable[195] = (char)0x0413;
		charTable[196] = (char)0x0414;
		charTable[197] = (char)0x0415;
		charTable[198] = (char)0x0416;
		charTable[199] = (char)0x0417;
		charTable[200] = (char)0x0418;
		charTable[201] = (char)0x0419;
		charTable[202] = (char)0x041A;
		charTable[203] = (char)0x041B;
		charTable[204] = (char)0x041C;
		charTable[205] = (char)0x041D;
		charTable[206] = (char)0x041E;
		charTable[207] = (char)0x041F;
		charTable[208] = (char)0x0420;
		charTable[209] = (char)0x0421;
		charTable[210] = (char)0x0422;
		charTable[211] = (char)0x0423;
		charTable[212] = (char)0x0424;
		charTable[213] = (char)0x0425;
		charTable[214] = (char)0x0426;
		charTable[215] = (char)0x0427;
		charTable[216] = (char)0x0428;
		charTable[217] = (char)0x0429;
		charTable[218] = (char)0x042A;
		charTable[219] = (char)0x042B;
		charTable[220] = (char)0x042C;
		charTable[221] = (char)0x042D;
		charTable[222] = (char)0x042E;
		charTable[223] = (char)0x042F;
		
		charTable[224] = (char)0x0430;
		charTable[225] = (char)0x0431;
		charTable[226] = (char)0x0432;
		charTable[227] = (char)0x0433;
		charTable[228] = (char)0x0434;
		charTable[229] = (char)0x0435;
		charTable[230] = (char)0x0436;
		charTable[231] = (char)0x0437;
		charTable[232] = (char)0x0438;
		charTable[233] = (char)0x0439;
		charTable[234] = (char)0x043A;
		charTable[235] = (char)0x043B;
		charTable[236] = (char)0x043C;
		charTable[237] = (char)0x043D;
		charTable[238] = (char)0x043E;
		charTable[239] = (char)0x043F;
		charTable[240] = (char)0x0440;
		charTable[241] = (char)0x0441;
		charTable[242] = (char)0x0442;
		charTable[243] = (char)0x0443;
		charTable[244] = (char)0x0444;
		charTable[245] = (char)0x0445;
		charTable[246] = (char)0x0446;
		charTable[247] = (char)0x0447;
		charTable[248] = (char)0x0448;
		charTable[249] = (char)0x0449;
		charTable[250] = (char)0x044A;
		charTable[251] = (char)0x044B;
		charTable[252] = (char)0x044C;
		charTable[253] = (char)0x044D;
		charTable[254] = (char)0x044E;
		charTable[255] = (char)0x044F;
	}
	public static char decode(byte b){
		// Masking with 0xFF turns Java's signed byte into an index from 0 to 255; for example
		// (byte)0xC0 is -64, and -64 & 0xFF gives 192.
		return charTable[b & 0xFF];
	}
}
