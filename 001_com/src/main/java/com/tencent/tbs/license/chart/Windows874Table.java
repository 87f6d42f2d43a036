/*
 * Decodes single bytes to chars through a 256-entry lookup table built once in the static
 * initializer. Indices below 0x80 map to the same code point. Every index from 128 up is first set
 * to U+FFFD, and explicit assignments then overwrite the mapped ones. decode reads the table by
 * the byte's unsigned value. The array is package-visible and is never copied, so all code in this
 * package shares the one instance.
 */
package com.tencent.tbs.license.chart;

/**
 * This is a class that just holds the windows-874 character table.
 */
public class Windows874Table {

    /**
     * The table to use for windows-874
     */
    final static char[] table = new char[256];

    static {
        // Identity range: byte 0x41 decodes to char 0x41.
        for (int i = 0; i < 0x80; ++i) {
            table[i] = (char) i;
        }
        // Every high byte without an explicit entry decodes to U+FFFD, for example 129 to 132, 219
        // to 222 and 252 to 255.
        for (int ii =  128; ii <  256; ++ii) {
            // This fill must come before the explicit entries below, or it would overwrite them.
            table[ii] = (char) 65533;
        }
        // The euro sign, ellipsis, quotes, bullet, dashes and no-break space.
        table[128] = (char) 8364;
        table[133] = (char) 8230;
        table[145] = (char) 8216;
        table[146] = (char) 8217;
        table[147] = (char) 8220;
        table[148] = (char) 8221;
        table[149] = (char) 8226;
        table[150] = (char) 8211;
        table[151] = (char) 8212;
        // Index 160 maps to itself, like the ASCII range.
        table[160] = (char) 160;
        // From index 161 to 218, each value is the index plus 3424, e.g. 161 gives 3585 and 218
        // gives 3642.
        table[161] = (char) 3585;
        table[162] = (char) 3586;
        table[163] = (char) 3587;
        table[164] = (char) 3588;
        table[165] = (char) 3589;
        table[166] = (char) 3590;
        table[167] = (char) 3591;
        table[168] = (char) 3592;
        table[169] = (char) 3593;
        table[170] = (char) 3594;
        table[171] = (char) 3595;
        table[172] = (char) 3596;
        table[173] = (char) 3597;
        table[174] = (char) 3598;
        table[175] = (char) 3599;
        table[176] = (char) 3600;
        table[177] = (char) 3601;
        table[178] = (char) 3602;
        table[179] = (char) 3603;
        table[180] = (char) 3604;
        table[181] = (char) 3605;
        table[182] = (char) 3606;
        table[183] = (char) 3607;
        table[184] = (char) 3608;
        table[185] = (char) 3609;
        table[186] = (char) 3610;
        table[187] = (char) 3611;
        table[188] = (char) 3612;
        table[189] = (char) 3613;
        table[190] = (char) 3614;
        table[191] = (char) 3615;
        table[192] = (char) 3616;
        table[193] = (char) 3617;
        table[194] = (char) 3618;
        table[195] = (char) 3619;
        table[196] = (char) 3620;
        table[197] = (char) 3621;
        table[198] = (char) 3622;
        table[199] = (char) 3623;
        table[200] = (char) 3624;
        table[201] = (char) 3625;
        table[202] = (char) 3626;
        table[203] = (char) 3627;
        table[204] = (char) 3628;
        table[205] = (char) 3629;
        table[206] = (char) 3630;
        table[207] = (char) 3631;
        table[208] = (char) 3632;
        table[209] = (char) 3633;
        table[210] = (char) 3634;
        table[211] = (char) 3635;
        table[212] = (char) 3636;
        table[213] = (char) 3637;
        table[214] = (char) 3638;
        table[215] = (char) 3639;
        table[216] = (char) 3640;
        table[217] = (char) 3641;
        table[218] = (char) 3642;
        // The run resumes at 223 with the same offset of 3424 and goes up to 251, which gives
        // 3675.
        table[223] = (char) 3647;
        table[224] = (char) 3648;
        table[225] = (char) 3649;
        table[226] = (char) 3650;
        table[227] = (char) 3651;
        table[228] = (char) 3652;
        table[229] = (char) 3653;
        table[230] = (char) 3654;
        table[231] = (char) 3655;
        table[232] = (char) 3656;
        table[233] = (char) 3657;
        table[234] = (char) 3658;
        table[235] = (char) 3659;
        table[236] = (char) 3660;
        table[237] = (char) 3661;
        table[238] = (char) 3662;
        table[239] = (char) 3663;
        table[240] = (char) 3664;
        table[241] = (char) 3665;
        table[242] = (char) 3666;
        table[243] = (char) 3667;
        table[244] = (char) 3668;
        table[245] = (char) 3669;
        table[246] = (char) 3670;
        table[247] = (char) 3671;
        table[248] = (char) 3672;
        table[249] = (char) 3673;
        table[250] = (char) 3674;
        table[251] = (char) 3675;
    }

    public static char decode(final byte b) {
        // Masking with 0xFF turns the signed byte into 0 to 255. Without it, byte 0xA1 (-95) would
        // be a negative index and throw ArrayIndexOutOfBoundsException; the mask sends it to
        // table[161].
        return table[b & 0xFF];
    }
}
