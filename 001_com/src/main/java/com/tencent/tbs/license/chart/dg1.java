package com.tencent.tbs.license.chart;

/** Marker kinds: x2.a counts the c:symbol values in the schema's order. */
public class dg1 {
    private static final int[] SYMBOLS = {
            b3.CIRCLE, b3.DASH, b3.DIAMOND, b3.DOT, b3.NONE, b3.NONE, b3.PLUS, b3.SQUARE, b3.STAR,
            b3.TRIANGLE, b3.X, b3.SQUARE }; // circle dash diamond dot none picture plus square star triangle x auto

    /** The b3 symbol drawn for a marker kind; none for an unknown kind. */
    public static int h(int kind) {
        return kind >= 0 && kind < SYMBOLS.length ? SYMBOLS[kind] : b3.NONE;
    }
}
