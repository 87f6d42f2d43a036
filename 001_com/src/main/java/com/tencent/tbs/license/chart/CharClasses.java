/*
 * Classifies characters by reading bits from a byte table that holds one entry per UTF-16 unit.
 * The static initializer fills the table once, and the file also adds arithmetic for splitting and
 * joining surrogate pairs. The initializer ORs a mask into each value of several lists and ranges,
 * then clears a few bits for single entries, so the order of its steps fixes the final table. For
 * values below 0x10000 each is* test reads one bit; values from 0x10000 to 0x10FFFF are decided by
 * range checks alone. isNameString applies the isNameChar test to every char of a string.
 */
package com.tencent.tbs.license.chart;

public class CharClasses
{

    public CharClasses()
    {
    }

    /**
     * Checks chars, not code points, so any string that contains a supplementary character returns
     * false, because surrogate units lie outside every list that sets bit 0x08. A null argument
     * throws NullPointerException at length().
     */
    public static boolean isNameString(String s)
    {
        // Without this guard the loop would not run and an empty string would return true.
        if(s.length() == 0)
            return false;
        for(int i = 0; i < s.length(); i++)
            if(!isNameChar(s.charAt(i)))
                return false;

        return true;
    }

    /**
     * Bit 0x20 is set for every unit in the initializer's valid ranges and then cleared only for
     * 60, 38 and 93. So 45 and 48 pass while 60 fails, and supplementary code points pass without
     * a lookup. A negative argument indexes the table and throws ArrayIndexOutOfBoundsException,
     * as in the other table tests.
     */
    public static boolean isNameStartChar(int i)
    {
        return i < 0x10000 && (charFlags[i] & 0x20) != 0 || 0x10000 <= i && i <= 0x10ffff;
    }

    /**
     * Returns true for any value above 0x10FFFF, and for any unit below 0x10000 that lacks
     * bit 1.
     */
    public static boolean isNotBaseChar(int i)
    {
        // For every non-negative argument the result is exactly the negation of isBaseChar, since
        // code points from 0x10000 to 0x10FFFF fail both clauses here.
        return i < 0x10000 && (charFlags[i] & 1) == 0 || i > 0x10ffff;
    }

    public static boolean isCombiningChar(int i)
    {
        // Bit 0x80 is set by the same 0xCC and 0x88 masks that set bit 0x08, and the final clear
        // removes it only for 58. Below 0x10000 this therefore equals isNameChar except at 58, and
        // supplementary code points return false.
        return i < 0x10000 && (charFlags[i] & 0x80) != 0;
    }

    public static boolean isExtender(int i)
    {
        // Bit 0x40 comes only from the 0xCC mask (58, 95 and the letter lists) and is cleared
        // again for 58. For example, 65 returns true and 48 returns false, since digits get only
        // 0x88.
        return i < 0x10000 && (charFlags[i] & 0x40) != 0;
    }

    public static boolean isNameChar(int i)
    {
        // Bit 0x08 is set by every 0xCC and 0x88 mask and survives the final clear on 58; for
        // example, 45 returns true and 32 returns false. Unlike isNameStartChar, supplementary
        // code points return false.
        return i < 0x10000 && (charFlags[i] & 8) != 0;
    }

    public static boolean isDigitChar(int i)
    {
        // Bit 0x04 is set only by the 0xCC mask, so it holds for 58, 95 and the letter lists. For
        // example, 65 returns true while 48, which gets only 0x88, returns false.
        return i < 0x10000 && (charFlags[i] & 4) != 0;
    }

    public static boolean isPubidChar(int i)
    {
        // Bit 0x10 comes only from the two lists at the end of the initializer; for example, 61
        // returns true while 34, 60 and 62 return false.
        return i < 0x10000 && (charFlags[i] & 0x10) != 0;
    }

    public static boolean isWhitespace(int i)
    {
        // The bound keeps values above 32 out of the table, so any large value returns false
        // instead of throwing. Only 9, 10, 13 and 32 carry bit 0x02.
        return i <= 32 && (charFlags[i] & 2) != 0;
    }

    public static boolean isBaseChar(int i)
    {
        // Bit 0x01 comes only from the valid ranges and no later step clears it. Units 0–8, 11,
        // 12, 14–31, 55296–57343, 65534 and 65535 therefore return false.
        return i < 0x10000 && (charFlags[i] & 1) != 0 || 0x10000 <= i && i <= 0x10ffff;
    }

    public static char toHighSurrogate(int i)
    {
        // 55232 is 0xD800 minus 0x40, which folds the subtraction of 0x10000 (0x40 after the
        // shift) into the constant. For example, 0x1F600 >> 10 is 0x7D, and adding 0xD7C0 gives
        // 0xD83D. The argument is not range-checked, so it must lie in 0x10000–0x10FFFF to give a
        // valid surrogate.
        return (char)((i >> 10) + 55232);
    }

    public static char toLowSurrogate(int i)
    {
        // Puts the low ten bits under 0xDC00; for example, 0x1F600 & 0x3FF is 0x200, giving
        // 0xDE00.
        return (char)(0xdc00 | i & 0x3ff);
    }

    public static int toCodePoint(char high, char low)
    {
        // Shift binds looser than subtraction, so the first term is (high − 0xD800) << 10. For
        // example, 0xD83D and 0xDE00 give 0xF400 + 0x10000 + 0x200 = 0x1F600, undoing the two
        // methods above. The inputs are not checked to be surrogates.
        return (high - 55296 << 10) + 0x10000 + (low - 56320);
    }

    public static boolean isHighSurrogate(int i)
    {
        // 55296–56319 is 0xD800–0xDBFF, the range toHighSurrogate produces for supplementary code
        // points.
        return 55296 <= i && i <= 56319;
    }

    public static boolean isLowSurrogate(int i)
    {
        // 56320–57343 is 0xDC00–0xDFFF, the range toLowSurrogate produces.
        return 56320 <= i && i <= 57343;
    }

    public static boolean isSupplementary(int i)
    {
        return i >= 0x10000 && i <= 0x10ffff;
    }

    public static boolean isMarkupChar(int i)
    {
        // Compares the three values directly rather than using the table. 60 and 38 are among the
        // units whose bit 0x20 the initializer clears, while 37 keeps it.
        return i == 60 || i == 38 || i == 37;
    }

    public static final int FLAG_BASE_CHAR = 1;
    public static final int FLAG_IDEOGRAPHIC = 2;
    public static final int FLAG_COMBINING = 4;
    public static final int FLAG_DIGIT = 8;
    public static final int FLAG_EXTENDER = 16;
    public static final int FLAG_NAME_CHAR = 32;
    public static final int FLAG_LETTER = 64;
    public static final int FLAG_WHITESPACE = 128;
    /**
     * Holds one byte per unit 0–0xFFFF, all zero until the static block runs. The tests read bit
     * 0x01 for isBaseChar, 0x02 for isWhitespace, 0x04 for isDigitChar, 0x08 for isNameChar, 0x10
     * for isPubidChar, 0x20 for isNameStartChar, 0x40 for isExtender and 0x80 for isCombiningChar.
     */
    private static final byte charFlags[] = new byte[0x10000];

    /**
     * Steps run top to bottom, and every setting step ORs, so overlapping lists are harmless. Each
     * clearing step must come after the steps that set the same bits, or a later OR would restore
     * them.
     */
    static 
    {

        int validRanges[][] = {
            {
                9, 10
            }, {
                13, 13
            }, {
                32, 55295
            }, {
                57344, 65533
            }
        };
        // Mask 33 is 0x21, which sets bits 0x01 and 0x20 for each unit in the inclusive ranges;
        // all other units stay zero at this point.
        for(int i = 0; i < validRanges.length; i++)
            for(int ch = validRanges[i][0]; ch <= validRanges[i][1]; ch++)
                charFlags[ch] |= 33;

        int nonContentChars[] = {
            60, 38, 93
        };
        // -33 is ~0x20 in two's complement, so this clears only bit 0x20 and leaves bit 0x01. It
        // has to follow the valid-range loop.
        for(int i = 0; i < nonContentChars.length; i++)
            charFlags[nonContentChars[i]] &= -33;

        int whitespaceChars[] = {
            32, 9, 13, 10
        };
        // Only these four units ever get bit 0x02.
        for(int i = 0; i < whitespaceChars.length; i++)
            charFlags[whitespaceChars[i]] |= 2;

        int nameStartSingles[] = {
            58, 95
        };
        // Mask 204 is 0xCC, which sets bits 0x80, 0x40, 0x08 and 0x04. The letter ranges and
        // letter singles below use the same mask.
        for(int i = 0; i < nameStartSingles.length; i++)
            charFlags[nameStartSingles[i]] |= 204;

        int letterRanges[][] = {
            {
                65, 90
            }, {
                97, 122
            }, {
                192, 214
            }, {
                216, 246
            }, {
                248, 305
            }, {
                308, 318
            }, {
                321, 328
            }, {
                330, 382
            }, {
                384, 451
            }, {
                461, 496
            }, {
                500, 501
            }, {
                506, 535
            }, {
                592, 680
            }, {
                699, 705
            }, {
                904, 906
            }, {
                910, 929
            }, {
                931, 974
            }, {
                976, 982
            }, {
                994, 1011
            }, {
                1025, 1036
            }, {
                1038, 1103
            }, {
                1105, 1116
            }, {
                1118, 1153
            }, {
                1168, 1220
            }, {
                1223, 1224
            }, {
                1227, 1228
            }, {
                1232, 1259
            }, {
                1262, 1269
            }, {
                1272, 1273
            }, {
                1329, 1366
            }, {
                1377, 1414
            }, {
                1488, 1514
            }, {
                1520, 1522
            }, {
                1569, 1594
            }, {
                1601, 1610
            }, {
                1649, 1719
            }, {
                1722, 1726
            }, {
                1728, 1742
            }, {
                1744, 1747
            }, {
                1765, 1766
            }, {
                2309, 2361
            }, {
                2392, 2401
            }, {
                2437, 2444
            }, {
                2447, 2448
            }, {
                2451, 2472
            }, {
                2474, 2480
            }, {
                2486, 2489
            }, {
                2524, 2525
            }, {
                2527, 2529
            }, {
                2544, 2545
            }, {
                2565, 2570
            }, {
                2575, 2576
            }, {
                2579, 2600
            }, {
                2602, 2608
            }, {
                2610, 2611
            }, {
                2613, 2614
            }, {
                2616, 2617
            }, {
                2649, 2652
            }, {
                2674, 2676
            }, {
                2693, 2699
            }, {
                2703, 2705
            }, {
                2707, 2728
            }, {
                2730, 2736
            }, {
                2738, 2739
            }, {
                2741, 2745
            }, {
                2821, 2828
            }, {
                2831, 2832
            }, {
                2835, 2856
            }, {
                2858, 2864
            }, {
                2866, 2867
            }, {
                2870, 2873
            }, {
                2908, 2909
            }, {
                2911, 2913
            }, {
                2949, 2954
            }, {
                2958, 2960
            }, {
                2962, 2965
            }, {
                2969, 2970
            }, {
                2974, 2975
            }, {
                2979, 2980
            }, {
                2984, 2986
            }, {
                2990, 2997
            }, {
                2999, 3001
            }, {
                3077, 3084
            }, {
                3086, 3088
            }, {
                3090, 3112
            }, {
                3114, 3123
            }, {
                3125, 3129
            }, {
                3168, 3169
            }, {
                3205, 3212
            }, {
                3214, 3216
            }, {
                3218, 3240
            }, {
                3242, 3251
            }, {
                3253, 3257
            }, {
                3296, 3297
            }, {
                3333, 3340
            }, {
                3342, 3344
            }, {
                3346, 3368
            }, {
                3370, 3385
            }, {
                3424, 3425
            }, {
                3585, 3630
            }, {
                3634, 3635
            }, {
                3648, 3653
            }, {
                3713, 3714
            }, {
                3719, 3720
            }, {
                3732, 3735
            }, {
                3737, 3743
            }, {
                3745, 3747
            }, {
                3754, 3755
            }, {
                3757, 3758
            }, {
                3762, 3763
            }, {
                3776, 3780
            }, {
                3904, 3911
            }, {
                3913, 3945
            }, {
                4256, 4293
            }, {
                4304, 4342
            }, {
                4354, 4355
            }, {
                4357, 4359
            }, {
                4363, 4364
            }, {
                4366, 4370
            }, {
                4436, 4437
            }, {
                4447, 4449
            }, {
                4461, 4462
            }, {
                4466, 4467
            }, {
                4526, 4527
            }, {
                4535, 4536
            }, {
                4540, 4546
            }, {
                7680, 7835
            }, {
                7840, 7929
            }, {
                7936, 7957
            }, {
                7960, 7965
            }, {
                7968, 8005
            }, {
                8008, 8013
            }, {
                8016, 8023
            }, {
                8031, 8061
            }, {
                8064, 8116
            }, {
                8118, 8124
            }, {
                8130, 8132
            }, {
                8134, 8140
            }, {
                8144, 8147
            }, {
                8150, 8155
            }, {
                8160, 8172
            }, {
                8178, 8180
            }, {
                8182, 8188
            }, {
                8490, 8491
            }, {
                8576, 8578
            }, {
                12353, 12436
            }, {
                12449, 12538
            }, {
                12549, 12588
            }, {
                44032, 55203
            }, {
                12321, 12329
            }, {
                19968, 40869
            }
        };
        // Range order does not matter because OR is idempotent, which is why entries such as
        // 12321–12329 can follow larger ranges. Bounds are inclusive, and each must stay below
        // 0x10000 to index the table.
        for(int i = 0; i < letterRanges.length; i++)
            for(int ch = letterRanges[i][0]; ch <= letterRanges[i][1]; ch++)
                charFlags[ch] |= 204;

        int letterSingles[] = {
            902, 908, 986, 988, 990, 992, 1369, 1749, 2365, 2482, 
            2654, 2701, 2749, 2784, 2877, 2972, 3294, 3632, 3716, 3722, 
            3725, 3749, 3751, 3760, 3773, 4352, 4361, 4412, 4414, 4416, 
            4428, 4430, 4432, 4441, 4451, 4453, 4455, 4457, 4469, 4510, 
            4520, 4523, 4538, 4587, 4592, 4601, 8025, 8027, 8029, 8126, 
            8486, 8494, 12295
        };
        for(int i = 0; i < letterSingles.length; i++)
            charFlags[letterSingles[i]] |= 204;

        int nameCharSingles[] = {
            45, 46
        };
        // Mask 0x88 sets only bits 0x80 and 0x08, so these units pass isNameChar and
        // isCombiningChar but not isExtender or isDigitChar.
        for(int i = 0; i < nameCharSingles.length; i++)
            charFlags[nameCharSingles[i]] |= 0x88;

        int digitRanges[][] = {
            {
                48, 57
            }, {
                1632, 1641
            }, {
                1776, 1785
            }, {
                2406, 2415
            }, {
                2534, 2543
            }, {
                2662, 2671
            }, {
                2790, 2799
            }, {
                2918, 2927
            }, {
                3047, 3055
            }, {
                3174, 3183
            }, {
                3302, 3311
            }, {
                3430, 3439
            }, {
                3664, 3673
            }, {
                3792, 3801
            }, {
                3872, 3881
            }
        };
        // The digit, combining and extender lists all use this same 0x88 mask, so a unit ends with
        // the same flags whichever of them lists it. For example, 48 ends as 0x21 | 0x88 | 0x10 =
        // 0xB9 after the pubid step.
        for(int i = 0; i < digitRanges.length; i++)
            for(int ch = digitRanges[i][0]; ch <= digitRanges[i][1]; ch++)
                charFlags[ch] |= 0x88;

        int combiningRanges[][] = {
            {
                768, 837
            }, {
                864, 865
            }, {
                1155, 1158
            }, {
                1425, 1441
            }, {
                1443, 1465
            }, {
                1467, 1469
            }, {
                1473, 1474
            }, {
                1611, 1618
            }, {
                1750, 1756
            }, {
                1757, 1759
            }, {
                1760, 1764
            }, {
                1767, 1768
            }, {
                1770, 1773
            }, {
                2305, 2307
            }, {
                2366, 2380
            }, {
                2385, 2388
            }, {
                2402, 2403
            }, {
                2433, 2435
            }, {
                2496, 2500
            }, {
                2503, 2504
            }, {
                2507, 2509
            }, {
                2530, 2531
            }, {
                2624, 2626
            }, {
                2631, 2632
            }, {
                2635, 2637
            }, {
                2672, 2673
            }, {
                2689, 2691
            }, {
                2750, 2757
            }, {
                2759, 2761
            }, {
                2763, 2765
            }, {
                2817, 2819
            }, {
                2878, 2883
            }, {
                2887, 2888
            }, {
                2891, 2893
            }, {
                2902, 2903
            }, {
                2946, 2947
            }, {
                3006, 3010
            }, {
                3014, 3016
            }, {
                3018, 3021
            }, {
                3073, 3075
            }, {
                3134, 3140
            }, {
                3142, 3144
            }, {
                3146, 3149
            }, {
                3157, 3158
            }, {
                3202, 3203
            }, {
                3262, 3268
            }, {
                3270, 3272
            }, {
                3274, 3277
            }, {
                3285, 3286
            }, {
                3330, 3331
            }, {
                3390, 3395
            }, {
                3398, 3400
            }, {
                3402, 3405
            }, {
                3636, 3642
            }, {
                3655, 3662
            }, {
                3764, 3769
            }, {
                3771, 3772
            }, {
                3784, 3789
            }, {
                3864, 3865
            }, {
                3953, 3972
            }, {
                3974, 3979
            }, {
                3984, 3989
            }, {
                3993, 4013
            }, {
                4017, 4023
            }, {
                8400, 8412
            }, {
                12330, 12335
            }
        };
        for(int i = 0; i < combiningRanges.length; i++)
            for(int ch = combiningRanges[i][0]; ch <= combiningRanges[i][1]; ch++)
                charFlags[ch] |= 0x88;

        int combiningSingles[] = {
            1471, 1476, 1648, 2364, 2381, 2492, 2494, 2495, 2519, 2562, 
            2620, 2622, 2623, 2748, 2876, 3031, 3415, 3633, 3761, 3893, 
            3895, 3897, 3902, 3903, 3991, 4025, 8417, 12441, 12442
        };
        for(int i = 0; i < combiningSingles.length; i++)
            charFlags[combiningSingles[i]] |= 0x88;

        int extenderRanges[][] = {
            {
                12337, 12341
            }, {
                12445, 12446
            }, {
                12540, 12542
            }
        };
        for(int i = 0; i < extenderRanges.length; i++)
            for(int ch = extenderRanges[i][0]; ch <= extenderRanges[i][1]; ch++)
                charFlags[ch] |= 0x88;

        int extenderSingles[] = {
            183, 720, 721, 903, 1600, 3654, 3782, 12293
        };
        for(int i = 0; i < extenderSingles.length; i++)
            charFlags[extenderSingles[i]] |= 0x88;

        // ':' keeps its other flags but loses bits 0x40 and 0x80
        charFlags[58] &= 0xffffff3f;

        int pubidSingles[] = {
            10, 13, 32, 33, 35, 36, 37, 61, 95
        };
        // Bit 0x10 is set only by this list and the ranges below, after every other step, so
        // nothing earlier affects isPubidChar.
        for(int i = 0; i < pubidSingles.length; i++)
            charFlags[pubidSingles[i]] |= 0x10;

        int pubidRanges[][] = {
            {
                39, 59
            }, {
                63, 90
            }, {
                97, 122
            }
        };
        for(int i = 0; i < pubidRanges.length; i++)
            for(int ch = pubidRanges[i][0]; ch <= pubidRanges[i][1]; ch++)
                charFlags[ch] |= 0x10;

    }
}
