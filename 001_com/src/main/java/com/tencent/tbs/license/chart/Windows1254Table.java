/*
 * Fills a static 256-entry byte-to-char table once, at class load, and decodes single bytes with
 * decode. Two loops first set an identity range and a fallback. The explicit assignments that
 * follow must come after them, because they overwrite the fallback slot by slot.
 */
package com.tencent.tbs.license.chart;

public class Windows1254Table {

    /** The table. */
    final static char table[] = new char[256];

    static {
        // Bytes 0–127 map to the char with the same value.
        for (int ii =    0; ii <  128; ++ii) {
            table[ii] = (char) ii;
        }
        // All bytes 128–255 first get 65533. Any slot not named below keeps it.
        for (int ii =  128; ii <  256; ++ii) {
            table[ii] = (char) 65533;
        }
        // Among 128–159, the slots left at 65533 are 129, 141–144, 157 and 158. Every other slot
        // in that range is set here.
        table[128] = (char) 8364;
        table[130] = (char) 8218;
        table[131] = (char) 402;
        table[132] = (char) 8222;
        table[133] = (char) 8230;
        table[134] = (char) 8224;
        table[135] = (char) 8225;
        table[136] = (char) 710;
        table[137] = (char) 8240;
        table[138] = (char) 352;
        table[139] = (char) 8249;
        table[140] = (char) 338;
        table[145] = (char) 8216;
        table[146] = (char) 8217;
        table[147] = (char) 8220;
        table[148] = (char) 8221;
        table[149] = (char) 8226;
        table[150] = (char) 8211;
        table[151] = (char) 8212;
        table[152] = (char) 732;
        table[153] = (char) 8482;
        table[154] = (char) 353;
        table[155] = (char) 8250;
        table[156] = (char) 339;
        table[159] = (char) 376;
        // Every slot from 160 to 255 is assigned. Each maps to its own index except 208, 221, 222,
        // 240, 253 and 254.
        table[160] = (char) 160;
        table[161] = (char) 161;
        table[162] = (char) 162;
        table[163] = (char) 163;
        table[164] = (char) 164;
        table[165] = (char) 165;
        table[166] = (char) 166;
        table[167] = (char) 167;
        table[168] = (char) 168;
        table[169] = (char) 169;
        table[170] = (char) 170;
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
        table[186] = (char) 186;
        table[187] = (char) 187;
        table[188] = (char) 188;
        table[189] = (char) 189;
        table[190] = (char) 190;
        table[191] = (char) 191;
        table[192] = (char) 192;
        table[193] = (char) 193;
        table[194] = (char) 194;
        table[195] = (char) 195;
        table[196] = (char) 196;
        table[197] = (char) 197;
        table[198] = (char) 198;
        table[199] = (char) 199;
        table[200] = (char) 200;
        table[201] = (char) 201;
        table[202] = (char) 202;
        table[203] = (char) 203;
        table[204] = (char) 204;
        table[205] = (char) 205;
        table[206] = (char) 206;
        table[207] = (char) 207;
        // The first slot above 159 whose value differs from its index.
        table[208] = (char) 286;
        table[209] = (char) 209;
        table[210] = (char) 210;
        table[211] = (char) 211;
        table[212] = (char) 212;
        table[213] = (char) 213;
        table[214] = (char) 214;
        table[215] = (char) 215;
        table[216] = (char) 216;
        table[217] = (char) 217;
        table[218] = (char) 218;
        table[219] = (char) 219;
        table[220] = (char) 220;
        table[221] = (char) 304;
        table[222] = (char) 350;
        table[223] = (char) 223;
        table[224] = (char) 224;
        table[225] = (char) 225;
        table[226] = (char) 226;
        table[227] = (char) 227;
        table[228] = (char) 228;
        table[229] = (char) 229;
        table[230] = (char) 230;
        table[231] = (char) 231;
        table[232] = (char) 232;
        table[233] = (char) 233;
        table[234] = (char) 234;
        table[235] = (char) 235;
        table[236] = (char) 236;
        table[237] = (char) 237;
        table[238] = (char) 238;
        table[239] = (char) 239;
        table[240] = (char) 287;
        table[241] = (char) 241;
        table[242] = (char) 242;
        table[243] = (char) 243;
        table[244] = (char) 244;
        table[245] = (char) 245;
        table[246] = (char) 246;
        table[247] = (char) 247;
        table[248] = (char) 248;
        table[249] = (char) 249;
        table[250] = (char) 250;
        table[251] = (char) 251;
        table[252] = (char) 252;
        table[253] = (char) 305;
        table[254] = (char) 351;
        table[255] = (char) 255;
    }

    public static char decode(final byte b)
    {
        // Masking turns the signed byte into an index from 0 to 255. For example, (byte)0x80 is
        // -128, and -128 & 255 is 128, so the lookup is table[128] and never negative.
        return table[b & 255];
    }

}
