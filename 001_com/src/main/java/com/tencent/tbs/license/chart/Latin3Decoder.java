/*
 * Decodes one byte to one char through a 256-entry table built in the static initializer. Values
 * 0–127 map to the same code, while values 128–255 start as U+FFFD and the explicit assignments
 * then overwrite most of 160–255. Bytes 128–159 and the seven upper values with no assignment
 * (165, 174, 190, 195, 208, 227, 240) keep U+FFFD.
 */
package com.tencent.tbs.license.chart;

public class Latin3Decoder
{

    public Latin3Decoder()
    {
    }

    public static char decode(byte value)
    {
        // Masking with 0xff turns the signed byte into an index 0–255, so byte -1 reads entry 255
        // (U+02D9) instead of throwing on a negative index.
        return latin3Chars[value & 0xff];
    }

    static final char latin3Chars[] = new char[256];

    static 
    {

        for(int i = 0; i < 128; i++)
            latin3Chars[i] = (char)i;

        // The U+FFFD fill must run before the explicit entries, which overwrite it; reversing the
        // order would erase them.
        for(int j = 128; j < 256; j++)
            latin3Chars[j] = '\uFFFD';

        // An octal escape such as '\240' is the char whose number equals its index, so those
        // entries map a byte to its own value.
        latin3Chars[160] = '\240';
        latin3Chars[161] = 'Ħ';
        latin3Chars[162] = '˘';
        latin3Chars[163] = '\243';
        latin3Chars[164] = '\244';
        latin3Chars[166] = 'Ĥ';
        latin3Chars[167] = '\247';
        latin3Chars[168] = '\250';
        latin3Chars[169] = 'İ';
        latin3Chars[170] = 'Ş';
        latin3Chars[171] = 'Ğ';
        latin3Chars[172] = 'Ĵ';
        latin3Chars[173] = '\255';
        latin3Chars[175] = 'Ż';
        latin3Chars[176] = '\260';
        latin3Chars[177] = 'ħ';
        latin3Chars[178] = '\262';
        latin3Chars[179] = '\263';
        latin3Chars[180] = '\264';
        latin3Chars[181] = '\265';
        latin3Chars[182] = 'ĥ';
        latin3Chars[183] = '\267';
        latin3Chars[184] = '\270';
        latin3Chars[185] = 'ı';
        latin3Chars[186] = 'ş';
        latin3Chars[187] = 'ğ';
        latin3Chars[188] = 'ĵ';
        latin3Chars[189] = '\275';
        latin3Chars[191] = 'ż';
        latin3Chars[192] = '\300';
        latin3Chars[193] = '\301';
        latin3Chars[194] = '\302';
        latin3Chars[196] = '\304';
        latin3Chars[197] = 'Ċ';
        latin3Chars[198] = 'Ĉ';
        latin3Chars[199] = '\307';
        latin3Chars[200] = '\310';
        latin3Chars[201] = '\311';
        latin3Chars[202] = '\312';
        latin3Chars[203] = '\313';
        latin3Chars[204] = '\314';
        latin3Chars[205] = '\315';
        latin3Chars[206] = '\316';
        latin3Chars[207] = '\317';
        latin3Chars[209] = '\321';
        latin3Chars[210] = '\322';
        latin3Chars[211] = '\323';
        latin3Chars[212] = '\324';
        latin3Chars[213] = '\u0120';
        latin3Chars[214] = '\326';
        latin3Chars[215] = '\327';
        latin3Chars[216] = 'Ĝ';
        latin3Chars[217] = '\331';
        latin3Chars[218] = '\332';
        latin3Chars[219] = '\333';
        latin3Chars[220] = '\334';
        latin3Chars[221] = 'Ŭ';
        latin3Chars[222] = 'Ŝ';
        latin3Chars[223] = '\337';
        latin3Chars[224] = '\340';
        latin3Chars[225] = '\341';
        latin3Chars[226] = '\342';
        latin3Chars[228] = '\344';
        latin3Chars[229] = 'ċ';
        latin3Chars[230] = 'ĉ';
        latin3Chars[231] = '\347';
        latin3Chars[232] = '\350';
        latin3Chars[233] = '\351';
        latin3Chars[234] = '\352';
        latin3Chars[235] = '\353';
        latin3Chars[236] = '\354';
        latin3Chars[237] = '\355';
        latin3Chars[238] = '\356';
        latin3Chars[239] = '\357';
        latin3Chars[241] = '\361';
        latin3Chars[242] = '\362';
        latin3Chars[243] = '\363';
        latin3Chars[244] = '\364';
        latin3Chars[245] = '\u0121';
        latin3Chars[246] = '\366';
        latin3Chars[247] = '\367';
        latin3Chars[248] = 'ĝ';
        latin3Chars[249] = '\371';
        latin3Chars[250] = '\372';
        latin3Chars[251] = '\373';
        latin3Chars[252] = '\374';
        latin3Chars[253] = 'ŭ';
        latin3Chars[254] = 'ŝ';
        latin3Chars[255] = '\u02D9';
    }
}
