/*
 * Builds a static byte-to-char table at class load and decodes one byte per call. Explicit entries
 * overwrite the defaults set by the two loops.
 */
package com.tencent.tbs.license.chart;

/**
 * A 256-entry single-byte table built the same way as Windows1254Table.
 */
public class Windows1255Table
{

	  final static char table[] = new char[256];

	  static
	  {
	    // Bytes 0–127 map to the char with the same value.
	    for (int i=0; i<0x80; ++i)
	    {
	      table[i] = (char) i;
	    }

	    // All high bytes start at 0xFFFD, and only the slots named below replace it.
	    for (int i=0x80; i<0x100; ++i)
	    {
	      table[i] = (char) 0xFFFD;
	    }

	    // In 128–159, the slots left at 0xFFFD are 129, 138, 140–144, 154 and 156–159.
	    table[128] = (char) 8364;
	    table[130] = (char) 8218;
	    table[131] = (char) 402;
	    table[132] = (char) 8222;
	    table[133] = (char) 8230;
	    table[134] = (char) 8224;
	    table[135] = (char) 8225;
	    table[136] = (char) 710;
	    table[137] = (char) 8240;
	    table[139] = (char) 8249;
	    table[145] = (char) 8216;
	    table[146] = (char) 8217;
	    table[147] = (char) 8220;
	    table[148] = (char) 8221;
	    table[149] = (char) 8226;
	    table[150] = (char) 8211;
	    table[151] = (char) 8212;
	    table[152] = (char) 732;
	    table[153] = (char) 8482;
	    table[155] = (char) 8250;
	    // From 160 to 255, the slots left at 0xFFFD are 202, 217–223, 251, 252 and 255. In
	    // 160–191, each slot maps to its own index except 164, 170 and 186.
	    table[160] = (char) 160;
	    table[161] = (char) 161;
	    table[162] = (char) 162;
	    table[163] = (char) 163;
	    table[164] = (char) 8362;
	    table[165] = (char) 165;
	    table[166] = (char) 166;
	    table[167] = (char) 167;
	    table[168] = (char) 168;
	    table[169] = (char) 169;
	    table[170] = (char) 215;
	    table[171] = (char) 171;
	    table[172] = (char) 172;
	    table[173] = (char) 173;
	    table[174] = (char) 174;
	    table[175] = (char) 175;
	    table[176] = (char) 176;
	    table[177] = (char) 177;
	    table[178] = (char) 178;
	    table[179] = (char) 179;
	    table[180] = (char) 180;
	    table[181] = (char) 181;
	    table[182] = (char) 182;
	    table[183] = (char) 183;
	    table[184] = (char) 184;
	    table[185] = (char) 185;
	    table[186] = (char) 247;
	    table[187] = (char) 187;
	    table[188] = (char) 188;
	    table[189] = (char) 189;
	    table[190] = (char) 190;
	    table[191] = (char) 191;
	    table[192] = (char) 1456;
	    table[193] = (char) 1457;
	    table[194] = (char) 1458;
	    table[195] = (char) 1459;
	    table[196] = (char) 1460;
	    table[197] = (char) 1461;
	    table[198] = (char) 1462;
	    table[199] = (char) 1463;
	    table[200] = (char) 1464;
	    table[201] = (char) 1465;
	    table[203] = (char) 1467;
	    table[204] = (char) 1468;
	    table[205] = (char) 1469;
	    table[206] = (char) 1470;
	    table[207] = (char) 1471;
	    table[208] = (char) 1472;
	    table[209] = (char) 1473;
	    table[210] = (char) 1474;
	    table[211] = (char) 1475;
	    table[212] = (char) 1520;
	    table[213] = (char) 1521;
	    table[214] = (char) 1522;
	    table[215] = (char) 1523;
	    table[216] = (char) 1524;
	    table[224] = (char) 1488;
	    table[225] = (char) 1489;
	    table[226] = (char) 1490;
	    table[227] = (char) 1491;
	    table[228] = (char) 1492;
	    table[229] = (char) 1493;
	    table[230] = (char) 1494;
	    table[231] = (char) 1495;
	    table[232] = (char) 1496;
	    table[233] = (char) 1497;
	    table[234] = (char) 1498;
	    table[235] = (char) 1499;
	    table[236] = (char) 1500;
	    table[237] = (char) 1501;
	    table[238] = (char) 1502;
	    table[239] = (char) 1503;
	    table[240] = (char) 1504;
	    table[241] = (char) 1505;
	    table[242] = (char) 1506;
	    table[243] = (char) 1507;
	    table[244] = (char) 1508;
	    table[245] = (char) 1509;
	    table[246] = (char) 1510;
	    table[247] = (char) 1511;
	    table[248] = (char) 1512;
	    table[249] = (char) 1513;
	    table[250] = (char) 1514;
	    table[253] = (char) 8206;
	    table[254] = (char) 8207;
	  }

	  public static char decode(final byte b)
	  {
	    // Masking turns the signed byte into an index from 0 to 255. For example, (byte)0xFE is
	    // -2, and -2 & 255 is 254.
	    return table[b & 255];
	  }

}
