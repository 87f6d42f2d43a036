/*
 * Decodes one byte to a char through a 256-entry table that is the identity except for eight
 * upper-half entries set after the fill; decode masks the byte to 0 to 255 first.
 */
package com.tencent.tbs.license.chart;

public class Latin9Decoder
{
	static final char[] table = new char[256];
	
	static
	{
		for (int i = 0; i < 256; ++i)
			table[i] = (char) i;

		table[0xa4] = (char) 0x20ac;
		table[0xa6] = (char) 0x0160;
		table[0xa8] = (char) 0x0161;
		table[0xb4] = (char) 0x017d;
		table[0xb8] = (char) 0x017e;
		table[0xbc] = (char) 0x0152;
		table[0xbd] = (char) 0x0153;
		table[0xbe] = (char) 0x0178;
	}
	
	public static char decode(byte b)
	{
		return table[b & 0xff];
	}
}
